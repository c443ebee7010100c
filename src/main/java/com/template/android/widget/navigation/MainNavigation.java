/*
 * Inflates a layout containing a NavigationLayout and fills it with four fixed bottom tabs, each
 * keyed by a route-like string with normal and selected colors and icons. The constructor only
 * inflates and finds the NavigationLayout. initBMNavigation must be called afterwards to clear old
 * tabs, add the four tabs, wrap the caller's listener, then set the starting index and call
 * initialise. initialise attaches the item views and selects the starting tab.
 */
package com.template.android.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.template.android.bean.MessageEvent;
import com.ynjkeji.boxgo.mhdr.R;

public class MainNavigation extends LinearLayout{
    private NavigationLayout navigationLayout;

    public MainNavigation(Context context) {
        this(context, null);
    }

    public MainNavigation(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainNavigation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void onMessageEvent(MessageEvent event) {
        switch (event.getEventType()) {
            default:
                break;
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.navigation_layout, this, true);
        navigationLayout = findViewById(R.id.navigationLayout);
    }

    public NavigationLayout getNavigationLayout() {
        return navigationLayout;
    }

    /**
     * selectIndex is a position among the four tabs added below, 0 to 3; any other value leaves no
     * tab selected after initialise, because NavigationLayout range-checks it.
     */
    public void initBMNavigation(final int selectIndex, final NavigationLayout.OnTabSelectedListener listener) {
        navigationLayout.cleanAll();
        navigationLayout.addItem(new NavigationTabInfo("main/home")
                .setText("首页")
                .setTextColor(R.color.subTextColor, R.color.tabColor)
                .setIcon(R.drawable.tab_1_0, R.drawable.tab_1_1));
        navigationLayout.addItem(new NavigationTabInfo("main/goodsList")
                .setText("商城")
                .setTextColor(R.color.subTextColor, R.color.tabColor)
                .setIcon(R.drawable.tab_2_0, R.drawable.tab_2_1));
        navigationLayout.addItem(new NavigationTabInfo("main/boxList")
                .setText("盒柜")
                .setTextColor(R.color.subTextColor, R.color.tabColor)
                .setIcon(R.drawable.tab_3_0, R.drawable.tab_3_1)
        );
        navigationLayout.addItem(new NavigationTabInfo("main/mine")
                .setText("我的")
                .setTextColor(R.color.subTextColor, R.color.tabColor)
                .setIcon(R.drawable.tab_4_0, R.drawable.tab_4_1));

        // With no listener the wrapper returns false, so NavigationLayout refreshes the tab
        // visuals itself; a listener returning true takes over, and the visuals change only if it
        // calls refreshItems.
        navigationLayout.setOnTabSelectedListener((tabKey, animation) -> {
            if (listener != null) {
                return listener.onSelect(tabKey, animation);
            }
            return false;
        });
        // This must come after cleanAll, which resets the start index to 0; initialise is the step
        // that actually attaches the tab views.
        navigationLayout.setFirstSelectIndex(selectIndex).initialise();
    }
}
