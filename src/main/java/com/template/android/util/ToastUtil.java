/*
 * Shows short toasts and skips any call with a null context or empty text. Plain toasts go to the
 * bottom or the center through the shared show method. The custom toast is built from an inflated
 * layout and is cancelled after one second by a background java.util.Timer.
 */
package com.template.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ynjkeji.boxgo.mhdr.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {

    public static void showBottom(Context context, String str) {
        show(context, str, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    public static void showCenter(Context context, String str) {
        show(context, str, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void show(Context context, String str, int duration, int gravity) {
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }
        Toast toast = Toast.makeText(context, str, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();

    }

    /**
     * 创建自定义toast
     */
    public static void showCustom(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }
        // The text is set both on the inflated TextView and through makeText; the view passed to
        // setView is what appears on screen.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView textView = view.findViewById(R.id.toastTextView);
        textView.setText(str);

        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        controlToastTime(toast, 1000);
    }

    /**
     * 控制Toast的显示时间
     */
    public static void controlToastTime(final Toast toast, int totalTime) {
        // Each call creates its own Timer thread. Cancelling the timer inside its single task lets
        // that thread end instead of waiting for more tasks.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                timer.cancel();
            }
        }, totalTime);
    }
}
