/*
 * Wraps the Umeng SDK as a lazily created singleton that starts analytics once and drives the
 * one-tap phone-number login flow. A verify helper is built on first use of accelerateLoginPage or
 * startAuth, keyed by the running package's secret. startAuth then applies the page styling and an
 * extra WeChat/SMS view before requesting a token. Token callbacks and failures end in
 * handleResult, which closes the page for non-success codes and sends oneKeyLoginConfirmEvent with
 * a code and result through RNEventManager. Two static flags set whether the privacy box starts
 * ticked and whether the WeChat option is shown.
 */
package com.template.android.third.umeng;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.template.android.base.Config;
import com.template.android.common.Constant;
import com.template.android.rnbase.RNEventManager;
import com.template.android.util.AppUtil;
import com.template.android.util.L;
import com.template.android.util.LogCatHelper;
import com.template.android.util.SystemUtil;
import com.template.android.util.ToastUtil;
import com.template.android.util.task.UIThread;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.ynjkeji.boxgo.mhdr.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 友盟
 */
public class UMSDKUtil {

    /**
     * Maps each supported application package name to its verify secret; a package absent from the
     * map leaves the login helper unbuilt, so startAuth then reports code -1.
     */
    private static final Map<String, String> APP_SECRET_MAP = new HashMap<String, String>() {{
        put("com.ynjkeji.box.mhnn", "YOUR_UMVERIFY_SECRET_1");
        put("com.ynjkeji.boxgo.mhdr", "YOUR_UMVERIFY_SECRET_2");
    }};

    /**
     * Read by initUI on every startAuth, so a change takes effect the next time the login page is
     * opened.
     */
    public static boolean isConsentAgreement = true;
    /**
     * Read by createOtherLoginView on every startAuth; false hides the WeChat row.
     */
    public static boolean isShowWX = true;

    /**
     * Makes init run its SDK configuration at most once; the flag is set before UMConfigure.init,
     * so a failing init is not retried.
     */
    private boolean hasInit = false;
    private static UMSDKUtil instance;

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static UMSDKUtil getInstance() {
        if (instance == null) {
            synchronized (UMSDKUtil.class) {
                if (instance == null) {
                    instance = new UMSDKUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化友盟
     *
     * @param context
     */
    public void init(Context context) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        UMConfigure.setLogEnabled(Config.isDebug); // 设置 log 开关
        // Registers the app key, the channel from AppUtil and the phone device type, plus the push
        // secret.
        UMConfigure.init(context,
                "YOUR_UMENG_APPKEY",
                AppUtil.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_PUSH_SECRET");

        L.v("UMSDKUtil=====>init");
    }

    /**
     * Null until initUMVerifyHelper succeeds; it stays null when the package has no secret or
     * creation throws, which is why each public entry point checks it.
     */
    private UMVerifyHelper uMVerifyHelper;

    /**
     * Runs its body only while the helper is null, so later calls reuse the first context and the
     * single mUMTokenResultListener.
     */
    private void initUMVerifyHelper(Context context) {

        if (uMVerifyHelper != null) {
            return;
        }

        try {
            // A missing entry or empty string returns with the helper still null.
            String appSecret = APP_SECRET_MAP.get(AppUtil.getPackageName());
            if (TextUtils.isEmpty(appSecret)) {
                return;
            }

            // 获取授权页实例
            uMVerifyHelper = UMVerifyHelper.getInstance(context, mUMTokenResultListener);
            // 设置秘钥
            uMVerifyHelper.setAuthSDKInfo(appSecret);
        } catch (Exception e) {
            // Errors are only printed; if setAuthSDKInfo is the call that throws, the helper stays
            // assigned and later calls skip this setup.
            e.printStackTrace();
        }
    }


    /**
     * 加速一键登录标识位
     *
     * @param context
     */
    public void accelerateLoginPage(Context context) {

        initUMVerifyHelper(context);

        if (uMVerifyHelper == null) {
            return;
        }

        // Prefetch with a 5000 timeout; both callbacks are empty, so callers get no signal of
        // success or failure.
        uMVerifyHelper.accelerateLoginPage(5000, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
            }
        });
    }

    /**
     * 开启一键登录
     *
     * @param context
     */
    public void startAuth(Context context) {
        // Failures are reported as code -1 through handleResult rather than thrown; the login
        // result itself arrives later through mUMTokenResultListener.
        try {
            initUMVerifyHelper(context);
            // initUI dereferences the helper, so this null check must stay ahead of it.
            if (uMVerifyHelper == null) {
                handleResult("-1", "一键登录初始化失败");
                return;
            }
            // 设置UI
            initUI(context);

            // 开启授权页
            uMVerifyHelper.getLoginToken(context, 5000);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text is appended so the receiver sees why setup failed.
            handleResult("-1", "一键登录初始化失败\te: " + e.toString());
        }
    }

    /**
     * 退出一键登录
     */
    public void quitLoginPage() {
        // Does nothing when the helper was never built, so handleResult can call it on any failure
        // path.
        if (uMVerifyHelper != null) {
            uMVerifyHelper.quitLoginPage();
        }
    }


    /**
     * 设置界面
     */
    private void initUI(Context context) {
        // 导航栏返回按钮隐藏
        boolean authReturnHidden = false;
        // 导航栏标题
        String authSlogan = " ";

        // 样式相关
        // 导航栏背景色
        int authNavColor = 0xFFFFFFFF;
        // 导航栏标题颜色
        int authNavTextColor = 0xFF1A1A1A;
        // 导航栏返回
        String authNavReturnImgPath = "um_back";
        // 导航栏返回按钮宽
        int authNavReturnImgWidth = 20;
        // 导航栏返回按钮高
        int authNavReturnImgHeight = 13;
        // 导航栏返回按钮图片缩放类型
        ImageView.ScaleType authNavReturnScaleType = ImageView.ScaleType.FIT_CENTER;

        // logo
        // logo图标的宽
        int logoWidth = 80;
        // logo图片高
        int logoHeight = 80;
        // logo图标的y轴偏移
        int logoYOffset = 15;
        // logo图片路径
        String logoImgPath = "app_logo";
        // 隐藏logo
        boolean logoHidden = false;
        // 手机号码颜色
        int numberColor = 0xFF262626;
        // 号码y轴偏移
        int numFieldOffsetY = 135;
        // 手机号码字体大小
        int numberSize = 20;
        // 隐藏slogan
        boolean sloganTextHidden = true;
        // These slogan style values are still passed to the builder while sloganTextHidden is
        // true.
        int sloganTextColor = 0xFF9B9B9B;
        int sloganTextSize = 13;
        int sloganTextOffsetY = 180;

        // 登录按钮相关
        int logBtnTextColor = 0xFFFFFFFF;
        String logBtnImgPath = "btn_onekeylogin";
        String logBtnText = " ";
        int logBtnTextSize = 17;
        // Screen width in dp minus 40, which leaves the 20 margin on each side; a screen reported
        // as 360 dp gives 320.
        int logBtnWidth = AppUtil.px2dp(SystemUtil.getScreenWidth()) - 40;
        // Keeps a 1036:198 width-to-height ratio; width 320 gives 320 / 1036 * 198 = 61.16,
        // truncated to 61.
        int logBtnHeight = (int) (1.0 * logBtnWidth / 1036 * 198);
        int logBtnOffsetY = 177;
        int logBtnMarginLeftAndRight = 20;

        // 隐私政策
        boolean privacyState = isConsentAgreement;
        // Agreement URLs are read from Constant.H5Url each time the page is configured.
        String appPP = Constant.H5Url.agreement_register();
        String privacyOperatorAf = Constant.H5Url.agreement_privacy();
        String pPUrl1 = "《";
        String pPUrl2 = "》";
        int pPClick = 0xFF9B9B9B;
        int pPUnClick = 0xFF666666;
        // 协议第一行文字
        String privacyBefore = "\n我已阅读并同意";
        int privacySize = 12;
        // privacyOffsetY just below places the agreement text 5 under the button: with height 61
        // and offset 177 it is 61 + 177 + 5 = 243.
        int privacyMarginL = 13; // 协议距离左边距
        // 协议位于登录按钮下方
        int privacyOffsetY = logBtnHeight + logBtnOffsetY + 5;
        // 勾选框勾选时的图片
        String checkedImgPath = "um_checkbox_selected";
        // 勾选框未勾选时的图片
        String uncheckedImgPath = "um_checkbox_normal";
        int protocolGravity = Gravity.LEFT;
        int checkBoxW = 36;
        int checkBoxH = 60;
        boolean checkboxHidden = false;

        // Animations, icons and backgrounds are given as resource names, not resource ids.
        UMAuthUIConfig builder = new UMAuthUIConfig.Builder()
                // 进入动画
                .setAuthPageActIn("right_in", "fade_out")
                // 退出动画
                .setAuthPageActOut("fade_in", "right_out")

                .setStatusBarColor(Color.WHITE)
                .setLightColor(true) // true为黑色字体，false为白色字体

                .setNavColor(authNavColor) // 自定义导航栏背景色
                .setNavText(authSlogan) // 自定义导航栏标题文字
                .setNavTextColor(authNavTextColor) // 自定义导航栏标题文字颜色
                .setNavReturnHidden(authReturnHidden) // 是否隐藏返回按钮，true是隐藏，false是显示
                .setNavReturnImgPath(authNavReturnImgPath) // 自定义导航栏返回按钮图标
                .setNavReturnImgWidth(authNavReturnImgWidth) // 返回按钮宽度
                .setNavReturnImgHeight(authNavReturnImgHeight) // 返回按钮高度
                .setNavReturnScaleType(
                        authNavReturnScaleType) // 导航栏返回按钮图片的缩放类型

                .setWebNavColor(Color.WHITE) // 自定义协议(H5)页面导航栏背景色
                .setWebNavTextColor(0xFF111111) // 自定义协议(H5)页面导航栏文字颜色
                .setWebNavTextSize(18) // 自定义协议(H5)页面导航栏文字大小

                .setBottomNavColor(Color.WHITE)
                // logo
                .setLogoImgPath(logoImgPath) // 自定义logo图片
                .setLogoWidth(logoWidth) // 自定义logo宽度
                .setLogoHeight(logoHeight) // 自定义logo高度
                .setLogoOffsetY(logoYOffset) // 自定义logo相对于导航栏下边界Y偏移
                .setLogoHidden(logoHidden) // 是否隐藏logo,默认显示(false)

                // 手机号码
                .setNumberColor(numberColor) // 自定义手机号码字体颜色
                .setNumberSize(numberSize) // 自定义手机号码字体大小
                .setNumFieldOffsetY(numFieldOffsetY) // 自定义手机号码相对于导航栏底部的Y偏移

                // 隐藏当前页面slogan文字
                .setSloganHidden(sloganTextHidden) // 自定义是否隐藏slogan文字。默认false
                .setSloganTextColor(sloganTextColor) // 自定义Slogan文字字体颜色
                .setSloganTextSize(sloganTextSize) // 自定义Slogan文字字体大小
                .setSloganOffsetY(sloganTextOffsetY)

                // 登录按钮
                .setLogBtnText(logBtnText) // 自定义登录按钮文字
                .setLogBtnTextSize(logBtnTextSize) // 自定义登录按钮文字大小
                .setLogBtnTextColor(logBtnTextColor) // 自定义登录按钮文字颜色
                .setLogBtnBackgroundPath(logBtnImgPath) // 自定义登录按钮Button的背景图
                .setLogBtnWidth(logBtnWidth) // 设置登录按钮的宽度
                .setLogBtnHeight(logBtnHeight) // 设置登录按钮的高度
                .setLogBtnMarginLeftAndRight(logBtnMarginLeftAndRight)
                .setLogBtnOffsetY(logBtnOffsetY) // 自定义登录按钮相对于导航栏底部的Y偏移

                // 协议
                .setPrivacyBefore(privacyBefore)
                .setAppPrivacyOne("《用户协议》", appPP)
                .setAppPrivacyTwo("《隐私政策》", privacyOperatorAf)
                .setVendorPrivacyPrefix(pPUrl1) // 运营商协议名称的前缀符号
                .setVendorPrivacySuffix(pPUrl2) // 运营商协议名称的后缀符号
                .setAppPrivacyColor(pPClick, pPUnClick) // 协议基础文字颜色和协议名称颜色
                .setPrivacyTextSize(privacySize) // 自定义协议条款字号大小
                .setPrivacyMargin(privacyMarginL) // 自定义协议条款页面左右两侧到屏幕的边距
                .setPrivacyOffsetX(-11)
                .setPrivacyOffsetY(privacyOffsetY) // 自定义协议条款相对于导航栏底部的Y偏移
                .setPrivacyState(privacyState) // 隐私条款是否默认勾选
                .setCheckedImgPath(checkedImgPath) // 自定义checkBox选中图片
                .setUncheckedImgPath(uncheckedImgPath) // 自定义checkBox未选中图片
                .setCheckBoxWidth(checkBoxW)
                .setCheckBoxHeight(checkBoxH)
                .setCheckboxHidden(checkboxHidden) // 是否隐藏勾选框
                .setProtocolGravity(protocolGravity) // 自定义协议条款对齐方式

                .setWebSupportedJavascript(true)
                .setLogBtnToastHidden(true) // 隐藏未勾选协议时点击登录按钮的默认toast
                .setSwitchAccHidden(true) // 是否隐藏底部 "切换到其他方式登录" 的按钮

                .create();
        // Reapplied on every startAuth, so flag and URL values refresh each time the page opens.
        uMVerifyHelper.setAuthUIConfig(builder);

        // Earlier custom views are removed first so repeated startAuth calls do not stack
        // duplicate switch_msg views.
        uMVerifyHelper.removeAuthRegisterViewConfig();
        uMVerifyHelper.removeAuthRegisterXmlConfig();
        // Built fresh on each call, picking up the current isShowWX.
        View other = createOtherLoginView(context);
        uMVerifyHelper.addAuthRegistViewConfig("switch_msg", new UMAuthRegisterViewConfig.Builder()
                .setView(other)
                .setRootViewId(UMAuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .build());

        // Click codes are first mapped to a local index; unknown codes leave it at -1 and no
        // branch runs.
        uMVerifyHelper.setUIClickListener((code, clickContext, jsonObj) -> {
            try {
                // A parse failure or a missing isChecked key throws and is swallowed by the empty
                // catch below.
                final JSONObject jsonObject = new JSONObject(jsonObj);

                int index = -1;
                switch (code) {
                    // 未勾选协议时点击登录按钮
                    case "700002":
                        index = 0;
                        break;

                    // 点击勾选框
                    case "700003":
                        index = 1;
                        break;
                }

                switch (index) {
                    case 0:
                        // The toast shows only when the box is unticked, standing in for the SDK
                        // toast turned off by setLogBtnToastHidden.
                        if (!jsonObject.getBoolean("isChecked")) {
                            ToastUtil.showCustom(context, "请阅读并同意相关协议");
                        }
                        break;

                    case 1:
                        L.v("UMSDKUtil=====>", "checkbox状态变为" + jsonObject.getBoolean("isChecked"));
                        break;
                }
            } catch (Exception e) {
            }
        });
    }

    private View createOtherLoginView(Context context) {

        // Inflated without a parent, so layout params are set explicitly to pin the view 30 dp
        // above the bottom of the page body.
        View bgView = LayoutInflater.from(context).inflate(R.layout.layout_umeng_custom, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置相对于父布局的底部对齐方式
        layoutParams.setMargins(0, 0, 0, AppUtil.dp2px(30));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bgView.setLayoutParams(layoutParams);

        if (!isShowWX) {
            bgView.findViewById(R.id.loginWXLayout).setVisibility(View.GONE);
        }

        // The listener is attached even when the row was set GONE above.
        bgView.findViewById(R.id.loginWXLayout).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("loginKey", "wx");
            // Both rows send the same event name and differ only in loginKey, wx or sms; this
            // handler does not close the login page.
            RNEventManager.sendEvent("oneKeyLoginOpenOtherEvent", params);
        });

        bgView.findViewById(R.id.loginSMSLayout).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("loginKey", "sms");
            RNEventManager.sendEvent("oneKeyLoginOpenOtherEvent", params);

        });
        return bgView;
    }


    /**
     * Single listener handed to the helper at creation; every path calls handleResult except code
     * 600001, which only sends oneKeyLoginOpenedEvent with no params.
     */
    private UMTokenResultListener mUMTokenResultListener = new UMTokenResultListener() {
        @Override
        public void onTokenSuccess(final String data) {
            L.v("UMSDKUtil=====>onTokenSuccess: " + data);

            try {
                final UMTokenRet tokenRet = UMTokenRet.fromJson(data);
                // A null parse is handled like an unknown code: -9 with the raw data.
                if (tokenRet == null) {
                    handleResult("-9", data);
                    return;
                }
                String code = tokenRet.getCode();
                if ("600001".equals(code)) {
                    // 授权页已打开
                    RNEventManager.sendEvent("oneKeyLoginOpenedEvent", null);
                } else if ("600000".equals(code)) {
                    // Success: the token becomes the result and, because the code is 1,
                    // handleResult leaves the page open.
                    handleResult("1", tokenRet.getToken());
                } else if ("700000".equals(code)
                        || "700001".equals(code)) {
                    // 用户取消或切换其他方式登录
                    handleResult("-2", data);
                } else {
                    // Any other code maps to -9 carrying the raw JSON.
                    handleResult("-9", data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A thrown parse still ends in a -9 result carrying the raw data and the exception
                // text.
                handleResult("-9", data + "\te: " + e.toString());
            }
        }

        @Override
        public void onTokenFailed(final String data) {
            // Same mapping as onTokenSuccess without the opened and success cases: 700000 or
            // 700001 give -2, anything else -9.
            L.v("UMSDKUtil=====>onTokenFailed: " + data);
            try {

                final UMTokenRet tokenRet = UMTokenRet.fromJson(data);
                if (tokenRet == null) {
                    handleResult("-9", data);
                    return;
                }

                String code = tokenRet.getCode();
                if ("700000".equals(code)
                        || "700001".equals(code)) {
                    // 用户取消或切换其他方式登录
                    handleResult("-2", data);
                } else {
                    handleResult("-9", data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleResult("-9", data + "\te: " + e.toString());
            }
        }
    };

    /**
     * 处理结果，复位界面
     *
     * @param code
     * @param result
     */
    private void handleResult(final String code, final String result) {
        // 成功时 result 为登录 token，不写入日志
        String logResult = "1".equals(code) ? "***" : result;
        L.v("UMSDKUtil=====>handleResult: " + "\tcode: " + code + "\tresult: " + logResult);
        LogCatHelper.writeToFile("UMSDKUtil", "handleResult: " + "\tcode: " + code + "\tresult: " + logResult);
        // Codes in use are 1, -1, -2 and -9; only 1 skips quitLoginPage, so on success the page
        // stays until quitLoginPage is called.
        if (!"1".equals(code)) {
            // 关闭授权页
            quitLoginPage();
        }

        UIThread.runOnUiThread(() -> {
            // Copied to a local so the null check and the hide call use the same reference even if
            // the field changes before the task runs.
            final UMVerifyHelper umVerifyHelper = uMVerifyHelper;
            if (umVerifyHelper != null) {
                umVerifyHelper.hideLoginLoading();
            }

            Map<String, String> params = new HashMap();
            params.put("code", code);
            // Unlike the masked log line, the event carries the real token on success.
            params.put("result", result);

            RNEventManager.sendEvent("oneKeyLoginConfirmEvent", params);
        });
    }

}
