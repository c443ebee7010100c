/*
 * Routes named actions onto Android intents and app flows: doFun maps a function name plus Bundle
 * extras to dialing, APK download or opening a decoded link, and the other helpers start single
 * system screens, printing stack traces when startActivity fails. exitApp sends the task home
 * first, then after a half-second timer finishes all tracked activities through ActivityUtil and
 * ends the process. downloadApk hands off to BaseActivity.startDownload, requesting storage
 * permissions through RxPermissions only below Android Q.
 */
package com.template.android.util.router;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;

import com.template.android.base.BaseActivity;
import com.template.android.github.rxpermissions3.RxPermissions;
import com.template.android.util.AppUtil;
import com.template.android.util.DialogUtil;

import java.net.URLDecoder;

import rx.android.schedulers.AndroidSchedulers;

public class RouterFun {

    public static void doFun(Activity activity, String fun, Bundle bundle) {
        if (activity == null || TextUtils.isEmpty(fun) || bundle == null) {
            return;
        }

        // Unrecognized names are ignored without any feedback.
        switch (fun) {
            case "openTel":
                try {
                    openTel(activity, bundle.getString("tel"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "downloadApk":
                downloadApk(activity, bundle.getString("apkUrl"));
                break;
            case "openApp":
                try {
                    // The link arrives URL-encoded, so it is decoded as UTF-8 before parsing;
                    // decoding failures are caught and printed.
                    toActionView(activity, Uri.parse(URLDecoder.decode(bundle.getString("link"), "UTF-8")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /***
     * 退出应用
     */
    public static void exitApp(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        goDesktop(activity);

        // A single 500 ms tick orders the steps so the home screen is started before activities
        // finish and the process exits.
        new CountDownTimer(500, 500) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                try {
                    // Passing null keeps no activity, since no tracked activity is equal to null.
                    ActivityUtil.exitAllActivityExceptSpecify(null);
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * 返回桌面
     */
    public static void goDesktop(Activity activity) {
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            // ACTION_MAIN with CATEGORY_HOME targets the launcher, which moves this task to the
            // background without finishing it.
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(home);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳手机的系统应用信息界面
     */
    public static void startAppSetting(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI selects this app's own details page; requestCode lets the caller
            // recognize the return in onActivityResult.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param data     系统的基本功能，直接打开第三方应用。类似打开第三方链接
     */
    public static void toActionView(Activity activity, Uri data) {
        try {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(data);
            activity.startActivity(webIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openTel(Activity activity, String tel) {
        try {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed; a null tel
            // yields the literal "tel:null".
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadApk(Activity activity, String apkUrl) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(apkUrl)) {
            return;
        }

        // From Q on, no storage permission is requested; an activity that is not a BaseActivity
        // gets no download on either path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).startDownload(apkUrl);
            }
            return;
        }
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE};
        new RxPermissions(activity)
                .request(permissions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).startDownload(apkUrl);
                        }
                    } else {
                        // On denial, a dialog names the app and asks the user to enable storage
                        // permission in the app's permission settings.
                        DialogUtil.showMissingPermissionDialog(activity, null, AppUtil
                                .getAppName() + "需要存储权限，" + "\n" + "请在应用权限管理开启该权限");
                    }
                });
    }
}
