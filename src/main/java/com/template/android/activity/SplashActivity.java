/*
 * Launch screen that makes startup wait for user consent. If the consent flag is already stored,
 * it starts React Native initialization at once. Otherwise it shows an agreement dialog whose
 * accept button stores the flag, runs Config.initAfterAgreement and then initializes. On success
 * it opens MainActivity with this activity's extras and finishes. On failure it shows a retry
 * dialog that calls initRN again, with no limit on retries.
 */
package com.template.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.template.android.base.BaseActivity;
import com.template.android.base.Config;
import com.template.android.rnbase.RNInstanceManager;
import com.template.android.util.DialogUtil;
import com.template.android.util.L;
import com.template.android.util.SPUtil;

/**
 * 启动页：用户协议同意后初始化RN，完成后进入首页
 */
public class SplashActivity extends BaseActivity {

    public static void startActivity(Context context, Bundle extras) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // Consent is read from this exact key only. A consent stored under any other key name does
        // not count, so the dialog is shown again.
        if (SPUtil.getBoolean("sp_hasConsentAgreement_v5", false)) {
            initRN();
        } else {
            showAgreementDialog();
        }
    }

    /**
     * 用户协议与隐私政策
     */
    private void showAgreementDialog() {
        String message = "欢迎使用！请您在使用前仔细阅读并充分理解《用户协议》和《隐私政策》各条款。"
                + "如您同意，请点击“同意”开始接受我们的服务。";
        DialogUtil.show(this, "用户协议与隐私政策", message, "不同意", "同意", (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                SPUtil.putBoolean("sp_hasConsentAgreement_v5", true);
                // initRN comes after both the stored flag and Config.initAfterAgreement, so on
                // this path RN setup always runs after post-consent initialization.
                Config.initAfterAgreement();
                dialog.dismiss();
                initRN();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // 不同意，退出App
                dialog.dismiss();
                // Closes the splash without starting anything else. No flag is stored, so the
                // dialog appears again on the next launch.
                finish();
            }
        });
    }

    /**
     * 初始化RN，JS调用configure.loadAppPage后回调
     */
    private void initRN() {
        RNInstanceManager.init(success -> {
            L.v("SplashActivity=====> initRN: " + success);
            if (success) {
                // homeId is null, so MainActivity falls back to the first tab. The original launch
                // extras, such as a key_router value, are passed along.
                MainActivity.startActivity(this, null, getIntent().getExtras());
                finish();
            } else {
                DialogUtil.show(this, null, "加载失败", null, "重试", (dialog, which) -> {
                    dialog.dismiss();
                    // Retry restarts the whole initialization. Each failure shows a new dialog.
                    initRN();
                });
            }
        });
    }
}
