/*
 * Dialog that lists a string array and writes the tapped item into a given TextView, then closes
 * itself. The three-argument constructor supplies the array and target, and onCreate builds the
 * layout and fills the ListView from that array.
 */
package com.solbeto.haohaoxiuchesf.module.ui.self;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.haohaoxiuchesf.R;

/**
 * 行业选择Dialog
 */
public class ProfessionDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context context;
    private TextView tv_selection;
    private String[] dataArr;

    /**
     * Leaves the array and the target view unset.
     */
    public ProfessionDialog(final Context context) {
        super(context, R.style.self_profession_dialog);
        this.context = context;

    }

    public ProfessionDialog(Context context, String[] arr, TextView tv) {
        super(context, R.style.self_profession_dialog);
        Window dialogWindow = this.getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Asks for the full screen width; onCreate runs later and replaces it with 70%.
        p.width = (int) d.getWidth(); // 宽度设置为屏幕
        dialogWindow.setAttributes(p);
        this.context = context;
        this.tv_selection = tv;
        this.dataArr = arr;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profession_job);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display display = window.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: on a display 1080 pixels wide the dialog is (int) 756.0 = 756 pixels wide.
        params.width = (int) (display.getWidth() * 0.7);

        window.setAttributes(params);
        setCanceledOnTouchOutside(true);

        init();

    }

    private void init() {
        ListView lv_list = (ListView) findViewById(R.id.profession_dialog_list);
        lv_list.setOnItemClickListener(this);
        // Each array entry becomes one row using the item_text_view layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_text_view, dataArr);
        lv_list.setAdapter(adapter);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        // With no target view the tap only closes the dialog.
        if (tv_selection == null) {
            dismiss();
        } else {
            // The row position indexes dataArr directly, because the adapter shows the array in
            // order.
            tv_selection.setText(dataArr[position]);
            dismiss();
        }

    }

}
