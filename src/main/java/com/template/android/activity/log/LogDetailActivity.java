/*
 * Displays one log file as formatted JSON and offers a button that copies the file's text.
 * startActivity passes the file path as the "filePath" extra. onInitView sets up the title bar and
 * finds the text view, and onInit reads the file and fills that view.
 */
package com.template.android.activity.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.template.android.base.BaseActivity;
import com.template.android.util.FileUtil;
import com.template.android.util.JsonUtil;
import com.template.android.util.SystemUtil;
import com.template.android.util.ToastUtil;
import com.template.android.widget.TitleBar;
import com.ynjkeji.boxgo.mhdr.R;

import java.io.File;

public class LogDetailActivity extends BaseActivity {

    private TitleBar titleBar;
    private TextView textView;
    /**
     * Holds the unformatted file text, so Copy copies the raw log rather than the formatted JSON
     * shown on screen.
     */
    private String logDetail;

    public static void startActivity(Activity activity, String filePath) {
        Intent intent = new Intent(activity, LogDetailActivity.class);
        intent.putExtra("filePath", filePath);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // The resource name is spelled "activtity" and must match the layout file exactly.
        return R.layout.activtity_log_detail;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("日志详情")
                .setBackOnClickListener(v -> finish());
        titleBar.setRightText("Copy").setRightOnClickListener(v -> {
            SystemUtil.copy(logDetail);
            ToastUtil.showBottom(mActivity, "copy successfully!");
        });
        // onInit writes into this view, so it depends on onInitView having set the field.
        textView = (TextView) findViewById(R.id.textView);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        String filePath = getIntent().getStringExtra("filePath");
        // A null path (new File(null) throws), a read error or a formatting error is printed and
        // leaves the view empty. If only formatting fails, logDetail still holds the raw text for
        // Copy.
        try {
            logDetail = FileUtil.readFile(new File(filePath));
            String json = JsonUtil.formatJson(logDetail);
            textView.setText(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        changeStatusBarTextColor(true);
    }

}
