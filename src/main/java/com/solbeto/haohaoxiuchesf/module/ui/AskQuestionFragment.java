/*
 * Shows a question-entry screen. onCreateView inflates the layout, and init wires the commit
 * button, whose click handler checks login before it checks the length of the typed text. onResume
 * and onPause report the same page name to MobclickAgent, so each visit is recorded as a start
 * followed by an end.
 */
package com.solbeto.haohaoxiuchesf.module.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.base.BaseApplication;
import com.solbeto.haohaoxiuchesf.module.base.UIHelper;
import com.solbeto.haohaoxiuchesf.module.entry.User;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class AskQuestionFragment extends BaseFragment {
    private EditText et_content;
    private Button bt_commit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ask_question_fragment, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        et_content = (EditText) view.findViewById(R.id.et_ask_question_content);
        bt_commit = (Button) view.findViewById(R.id.bt_ask_question_commit);
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the application object to BaseApplication, so the app's Application class
                // must be that type. A null user stops here with a login prompt, before the text
                // is read.
                final User user = ((BaseApplication) getActivity().getApplication()).getUser_2();
                if (user == null) {
                    UIHelper.showToastShort("请先登录！");
                    return;
                }
                // The text is trimmed first, so padding does not count: "  ab  " becomes "ab",
                // whose length 2 is at most 3, so the prompt is shown.
                String content = et_content.getText().toString().trim();
                if (content.length() <= 3)
                    UIHelper.showToastShort("请详细填写您的问题。谢谢！");
            }
        });
    }

    @Override
    public void handMsg(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AskQuestion");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AskQuestion");
    }

}
