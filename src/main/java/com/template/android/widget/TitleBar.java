/*
 * A title bar built from an inflated layout: a status-bar spacer, then a bar with a left back
 * area, a centered title and a right text area, plus a divider line. init inflates the layout,
 * caches the child views, sizes the spacer, then applies showLeft, titleText and rightText from
 * XML. Setters return this for chaining and work on the cached views.
 */
package com.template.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.template.android.util.SystemUtil;
import com.ynjkeji.boxgo.mhdr.R;

/**
 * Summary: 自定义控件
 */
public class TitleBar extends LinearLayout {

    private Context context;

    private View statusBar;
    private RelativeLayout titleBarLayout;
    private LinearLayout centerView;
    private LinearLayout leftView;
    private LinearLayout rightView;
    private View lineView;
    private TextView titleTextView;
    private LinearLayout backLayoutView;
    private TextView rightTextView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this, true);

        statusBar = findViewById(R.id.status_bar_view);
        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        centerView = (LinearLayout) findViewById(R.id.title_bar_center_layout);
        leftView = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        rightView = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        lineView = findViewById(R.id.title_bar_line_view);
        titleTextView = (TextView) findViewById(R.id.title_bar_title_text_view);
        backLayoutView = (LinearLayout) findViewById(R.id.title_bar_left_back_view);
        rightTextView = (TextView) findViewById(R.id.title_bar_right_text_view);

        // This must run after statusBar is looked up, because it replaces that view's layout
        // params.
        initStatusBarHeight();
        //初始化属性
        TypedArray array = context.obtainStyledAttributes(attrs, com.template.android.R.styleable.widgets_TitleBar);
        // showLeft defaults to true, so the back area shows unless XML turns it off. Missing
        // titleText or rightText come back as null.
        boolean showLeft = array.getBoolean(com.template.android.R.styleable.widgets_TitleBar_showLeft, true);
        String titleText = array.getString(com.template.android.R.styleable.widgets_TitleBar_titleText);
        String rightText = array.getString(com.template.android.R.styleable.widgets_TitleBar_rightText);
        array.recycle();

        // Every section is forced visible, overriding whatever visibility the layout file set.
        // Only the back area is then toggled by showLeft.
        statusBar.setVisibility(VISIBLE);
        titleBarLayout.setVisibility(VISIBLE);
        centerView.setVisibility(VISIBLE);
        leftView.setVisibility(VISIBLE);
        rightView.setVisibility(VISIBLE);
        lineView.setVisibility(VISIBLE);

        backLayoutView.setVisibility(showLeft ? VISIBLE : GONE);
        titleTextView.setText(titleText);
        // Unlike setRightText, this sets the text without touching visibility, so an empty
        // rightText leaves the right text view's visibility as it was.
        rightTextView.setText(rightText);
    }

    /**
     * 设置状态栏高度
     */
    private void initStatusBarHeight() {
        // 设置占位View高度为状态栏高度
        int statusBarHeight = 0;
        // 判断版本是否支持透明状态栏
        if (SystemUtil.canTransparentStatusBar()) {
            // When transparent status bars are not supported, the height stays 0 and the spacer
            // takes no vertical space.
            statusBarHeight = SystemUtil.getStatusBarHeight();
        }
        // Width matches the parent and height is the computed value, for example 0, or the status
        // bar height reported by SystemUtil.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBar.setLayoutParams(params);
    }

    /**
     * 设置标题文字
     */
    public TitleBar setTitle(String text) {
        titleTextView.setText(text);
        return this;
    }

    /**
     * 标题文本控件
     */
    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * 是否显示返回
     */
    public TitleBar showBack(boolean isShow) {
        backLayoutView.setVisibility(isShow ? VISIBLE : GONE);
        return this;
    }

    /**
     * 返回监听
     */
    public TitleBar setBackOnClickListener(View.OnClickListener listener) {
        // The listener goes on the back container as a whole. After showBack(false) the container
        // is GONE and receives no clicks.
        backLayoutView.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置右侧文本
     */
    public TitleBar setRightText(String text) {
        // Null or empty text hides the right text view instead of leaving a blank one. Non-empty
        // text also makes it visible again after an earlier hide.
        if (!TextUtils.isEmpty(text)) {
            rightTextView.setText(text);
            rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 右侧文本控件
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * 右侧事件
     */
    public TitleBar setRightOnClickListener(OnClickListener listener) {
        // The listener is set on the whole right container rather than on rightTextView, so a tap
        // anywhere in that area triggers it.
        rightView.setOnClickListener(listener);
        return this;
    }
}
