/*
 * Debug screen. onInitView binds the title bar, switch and text views, and onInit then fills them,
 * so onInit depends on onInitView having run first. onInit shows joined diagnostic text from three
 * utility classes. It also ties the switch to the stored boolean sp_rnDebugSwitch and opens the
 * logList route when the log entry is tapped.
 */
package com.template.android.activity;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import com.template.android.base.BaseActivity;
import com.template.android.util.AppUtil;
import com.template.android.util.FileUtil;
import com.template.android.util.SPUtil;
import com.template.android.util.SystemUtil;
import com.template.android.util.router.RouterUtil;
import com.template.android.widget.TitleBar;
import com.ynjkeji.boxgo.mhdr.R;

/**
 * 调试页面
 */
public class DebugActivity extends BaseActivity {

    private TitleBar titleBar;
    private Switch rnDebugSwitch;
    private TextView logListTextView;
    private TextView infoTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle("调试").setBackOnClickListener(v -> finish());
        rnDebugSwitch = findViewById(R.id.rnDebugSwitch);
        logListTextView = findViewById(R.id.logListTextView);
        infoTextView = findViewById(R.id.infoTextView);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        infoTextView.setText(AppUtil.test() + SystemUtil.test() + FileUtil.test());

        // RN调试开关
        rnDebugSwitch.setChecked(SPUtil.getBoolean("sp_rnDebugSwitch", false));
        // The checked state is set before the listener is attached, so opening the screen does not
        // write the default back. Each toggle is stored under the same key it was read from.
        rnDebugSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SPUtil.putBoolean("sp_rnDebugSwitch", isChecked));

        // 日志列表
        logListTextView.setOnClickListener(v -> RouterUtil.router(this, "logList"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume rather than once, so the status bar text setting is applied again
        // whenever this screen comes back to the front.
        changeStatusBarTextColor(true);
    }
}
