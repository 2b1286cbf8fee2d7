/*
 * Shows a fixed help information layout whose only action is leaving. The title-bar back button
 * and the hardware back key both call finishActivity.
 */
package com.solbeto.haohaoxiuchesf.module.ui.help;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;
import com.solbeto.haohaoxiuchesf.module.ui.base.BaseActivity;

public class ShowWillInfo extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView toptext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_help_will_info);
        rl_back = (RelativeLayout) findViewById(R.id.rl_bt_main_back);
        // toptext is looked up, but its text is left as the layout sets it.
        toptext = (TextView) findViewById(R.id.iv_main_toptext);
        rl_back.setOnClickListener(this);

    }

    @Override
    public void handMsg(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bt_main_back:
                finishActivity();
                break;
            default:
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and returns true, so the default back handling does not
        // also run. Every other key goes to the superclass.
        boolean isback = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            isback = true;
        } else {
            isback = super.onKeyDown(keyCode, event);
        }
        return isback;
    }
}
