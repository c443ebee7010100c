/*
 * Shows a centred modal alert with an optional title, a plain or spannable message and up to two
 * text buttons, or a close icon instead of the buttons in tip mode. Callers chain the setters
 * before the dialog is first shown. onCreate then inflates the layout, sizes the window, finds the
 * views and copies the stored values into them once, so values set after that are not applied to
 * the views.
 */
package com.template.android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.template.android.util.SystemUtil;
import com.ynjkeji.boxgo.mhdr.R;

public class CommonDialog extends AlertDialog {

    private String title;
    private String message;
    private SpannableString messageSS;
    private String leftBtnTxt;
    private String rightBtnTxt;
    /**
     * Window width in pixels; zero or less means 85% of the screen width is used instead.
     */
    private int width = 0;
    /**
     * When true, the button row is hidden and the close icon is shown in its place.
     */
    private boolean isTipDialog = false;
    /**
     * Receives BUTTON_NEGATIVE from the left button and BUTTON_POSITIVE from the right one; the
     * dialog does not dismiss itself on these clicks, so the listener must do it.
     */
    private OnClickListener onClickListener;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout btnLayout;
    private TextView leftBtnView;
    private TextView rightBtnView;
    private View lineView;
    private ImageView closeImageView;
    /**
     * A colour of zero keeps the layout's colour, and a size of zero or less keeps the layout's
     * size; the same holds for the message colour and size below.
     */
    private int titleTextColor;
    private int titleTextSize;
    private int messageTextColor;
    private int messageTextSize;
    /**
     * Chooses centre or left gravity for the message text.
     */
    private boolean isMessageCenter = true;

    /**
     * Delegates to the themed constructor with the app's default dialog style resource.
     */
    public CommonDialog(@NonNull Context context) {
        this(context, R.style.DialogFadeInTheme);
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Setters only store values and return this for chaining; they take effect when onCreate runs.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Spannable message whose clickable spans become tappable; a non-empty plain message, if also
     * set, replaces its text.
     */
    public CommonDialog setMessageSS(SpannableString messageSS) {
        this.messageSS = messageSS;
        return this;

    }

    public CommonDialog setIsMessageCenter(boolean isMessageCenter) {
        this.isMessageCenter = isMessageCenter;
        return this;
    }

    public CommonDialog setLeftBtn(String leftBtnTxt) {
        this.leftBtnTxt = leftBtnTxt;
        return this;
    }

    public CommonDialog setRightBtn(String rightBtnTxt) {
        this.rightBtnTxt = rightBtnTxt;
        return this;
    }

    public CommonDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * The layout is inflated first because findViewById in initView needs the content view to
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        if (width > 0) {
            wl.width = width;
        } else {
            // Example: a 1080-pixel-wide screen gives (int)(1080 * 0.85) = 918 pixels.
            wl.width = (int) (SystemUtil.getScreenWidth() * 0.85);
        }
        window.setAttributes(wl);
        // Neither the back key nor an outside touch closes the dialog, so the buttons or the close
        // icon are the only ways out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // initView must run before initData, which writes into the views that initView finds.
        initView();

        initData();
    }

    private void initView() {
        titleView = this.findViewById(R.id.titleView);
        messageView = this.findViewById(R.id.messageView);
        btnLayout = this.findViewById(R.id.btnLayout);
        leftBtnView = this.findViewById(R.id.leftBtn);
        rightBtnView = this.findViewById(R.id.rightBtn);
        lineView = this.findViewById(R.id.lineView);
        closeImageView = this.findViewById(R.id.closeImageView);

        // Left button reports BUTTON_NEGATIVE; with no listener set, the click does nothing.
        leftBtnView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(CommonDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        rightBtnView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });

        // The close icon dismisses directly without notifying the listener.
        closeImageView.setOnClickListener(v -> dismiss());
    }

    private void initData() {
        // A null or empty title hides the title view entirely.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            if (titleTextColor != 0) {
                titleView.setTextColor(titleTextColor);
            }
            if (titleTextSize > 0) {
                titleView.setTextSize(titleTextSize);
            }
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        messageView.setGravity(isMessageCenter ? Gravity.CENTER : Gravity.LEFT);

        // LinkMovementMethod makes clickable spans respond to taps, and the fully transparent
        // highlight keeps a tapped link from being tinted.
        if (messageSS != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setHighlightColor(Color.parseColor("#00000000"));
            messageView.setText(messageSS);
        }

        // Runs after the spannable branch, so a non-empty plain message overrides it; the colour
        // and size overrides apply only in this branch.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            if (messageTextColor != 0) {
                messageView.setTextColor(messageTextColor);
            }
            if (messageTextSize > 0) {
                messageView.setTextSize(messageTextSize);
            }
            messageView.setVisibility(View.VISIBLE);
        }


        if (isTipDialog) {
            closeImageView.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
        } else {
            closeImageView.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
            // The divider stays visible only when both buttons have text; either one being null or
            // empty hides it along with that button.
            lineView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(leftBtnTxt)) {
                leftBtnView.setText(leftBtnTxt);
                leftBtnView.setVisibility(View.VISIBLE);
            } else {
                leftBtnView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(rightBtnTxt)) {
                rightBtnView.setText(rightBtnTxt);
                rightBtnView.setVisibility(View.VISIBLE);
            } else {
                rightBtnView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        }

    }
}
