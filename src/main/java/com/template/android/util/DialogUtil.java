/*
 * Builds and shows CommonDialog prompts on an Activity. One is a general two-button dialog driven
 * by a caller listener. The other is a permission prompt whose positive button opens the app
 * settings page through RouterFun.
 */
package com.template.android.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.template.android.util.router.RouterFun;
import com.template.android.widget.dialog.CommonDialog;

public class DialogUtil {

    public static CommonDialog getCommonDialog(Activity context) {
        return new CommonDialog(context);
    }

    public static CommonDialog show(Activity context, String title, String message, String leftBtn, String rightBtn, DialogInterface.OnClickListener listener) {
        // Returns null without building a dialog when the activity is absent or finishing, so
        // callers must null-check the result.
        if(context == null || context.isFinishing()) {
            return null;
        }
        CommonDialog dialog = getCommonDialog(context);
        dialog.setTitle(title)
                .setMessage(message)
                .setLeftBtn(leftBtn)
                .setRightBtn(rightBtn)
                .setOnClickListener(listener)
                .show();
        return dialog;
    }

    /**
     * The button labels are fixed here, and only the title and message come from the caller.
     */
    public static CommonDialog showMissingPermissionDialog(Activity context, String title, String message) {
        CommonDialog dialog = getCommonDialog(context);
        dialog.setTitle(title)
                .setMessage(message)
                .setLeftBtn("取消")
                .setRightBtn("设置")
                .setOnClickListener((dialogInterface, which) -> {
                    // Only BUTTON_POSITIVE opens the app settings, and every click then dismisses
                    // the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {    // 设置
                        RouterFun.startAppSetting(context, 0);
                    }
                    dialogInterface.dismiss();
                })
                .show();
        return dialog;
    }

}
