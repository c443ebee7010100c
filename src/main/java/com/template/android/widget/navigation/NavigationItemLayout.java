/*
 * A weighted tab cell for a navigation bar that inflates an icon, a label and a hidden badge, then
 * redraws them from a NavigationTabInfo. setTabInfo must run before notifyData, select or
 * unSelect, because each reads tabInfo without a null check. select and unSelect flip the shared
 * isSelected flag and swap the icon and text color. When hasTabChange is set and the two text
 * sizes differ, they also animate the label size over animationDuration.
 */
package com.template.android.widget.navigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.template.android.widget.imageview.GifSimpleDraweeView;
import com.ynjkeji.boxgo.mhdr.R;

public class NavigationItemLayout extends LinearLayout {
    private Context context;
    private GifSimpleDraweeView imageView;
    private TextView textView;
    private TextView badgeView;
    private NavigationTabInfo tabInfo;
    /**
     * notifyData reads this flag so a rebind keeps the current selected look, and isSelected()
     * returns it instead of View's own selected state.
     */
    private boolean isSelected;
    /**
     * Length of the text-size animations, in milliseconds.
     */
    private int animationDuration = 200;

    public NavigationItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NavigationItemLayout(Context context) {
        this(context, null);
    }

    public NavigationItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(getContext()).inflate(R.layout.navigation_item_layout, this, true);

        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
        badgeView = findViewById(R.id.badgeView);
        // The badge starts hidden, and callers reach it only through getBadgeView.
        badgeView.setVisibility(GONE);

        // Weight 1 lets sibling items split a LinearLayout parent's space equally.
        LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        setLayoutParams(params);
    }

    public TextView getBadgeView() {
        return badgeView;
    }

    public NavigationItemLayout setTabInfo(NavigationTabInfo tabInfo) {
        this.tabInfo = tabInfo;
        return this;
    }

    public NavigationTabInfo getTabInfo() {
        return tabInfo;
    }

    public String getTabKey() {
        return tabInfo.tabKey;
    }

    public void notifyData() {
        if (!TextUtils.isEmpty(tabInfo.text)) {
            textView.setVisibility(VISIBLE);
            textView.setText(tabInfo.text);
            textView.setTextSize(tabInfo.textSize);
        } else {
            textView.setVisibility(GONE);
        }
        setImage(tabInfo, isSelected);
        setTextColor(tabInfo, isSelected);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public void select(boolean hasTabChange, boolean animation) {
        // Selecting an already selected item does nothing unless animation is true, which forces
        // the redraw and possible resize to run again.
        if (isSelected && !animation)
            return;
        isSelected = true;
        setImage(tabInfo, true);
        setTextColor(tabInfo, isSelected);

        // With textSize 12 and textSizeSelected 14, a tab change animates the label from 12 to 14
        // over 200 ms. Without a tab change, the label size is left as it was.
        if (tabInfo.textSize != tabInfo.textSizeSelected && hasTabChange) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(tabInfo.textSize, tabInfo.textSizeSelected);
            valueAnimator.addUpdateListener(animator -> textView.setTextSize((Float) animator.getAnimatedValue()));
            valueAnimator.setDuration(animationDuration);
            valueAnimator.start();
        }
    }

    public void unSelect(boolean hasTabChange, boolean animation) {
        // Mirrors select: unselecting an item that is not selected does nothing unless animation
        // is true.
        if (!isSelected && !animation)
            return;
        isSelected = false;
        setImage(tabInfo, false);
        setTextColor(tabInfo, isSelected);

        if (tabInfo.textSize != tabInfo.textSizeSelected && hasTabChange) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(tabInfo.textSizeSelected, tabInfo.textSize);
            valueAnimator.addUpdateListener(animator -> textView.setTextSize((Float) animator.getAnimatedValue()));
            valueAnimator.setDuration(animationDuration);
            valueAnimator.start();
        }
    }

    private void setImage(NavigationTabInfo info, boolean select) {
        // Network icons are used only when both URLs are non-empty, so a single URL falls back to
        // the resource ids.
        if (TextUtils.isEmpty(info.netWorkIconSelected) || TextUtils.isEmpty(info.netWorkIcon)) {
            imageView.setImageResource(select ? info.iconSelected : info.icon);
        } else {
            imageView.setImageURI(select ? info.netWorkIconSelected : info.netWorkIcon);
        }
    }

    private void setTextColor(NavigationTabInfo info, boolean select) {
        // Unselected text always uses textColor, and selected text falls back to it when
        // textColorSelected is 0. When the chosen id is still 0, the current color is kept.
        int textColorId = select ? info.textColorSelected : 0;
        if (textColorId == 0) {
            textColorId = info.textColor;
        }
        if (textColorId != 0) {
            textView.setTextColor(ContextCompat.getColor(context, textColorId));
        }
    }
}
