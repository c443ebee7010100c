/*
 * Horizontal tab bar holding one NavigationItemLayout per NavigationTabInfo. Callers build it in
 * order: cleanAll, addItem for each tab, optionally setFirstSelectIndex and
 * setOnTabSelectedListener, then initialise, which alone attaches the item views. Clicks and
 * tabChange both go through selectTabInternal. It records the index and offers the tab key to the
 * listener. Unless the listener returns true, it calls refreshItems to mark one tab selected and
 * the rest unselected.
 */
package com.template.android.widget.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class NavigationLayout extends LinearLayout {
    private Context context;
    private List<NavigationItemLayout> itemLayoutList;
    /**
     * Starts at -1, so initialise selects nothing unless it is set; cleanAll changes it to 0.
     */
    private int firstSelectIndex = -1;
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * Set before the listener is asked, so it holds the tapped index even when the listener
     * returns true.
     */
    private int mSelectIndex = -1;

    public NavigationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NavigationLayout(Context context) {
        this(context, null);
    }

    public NavigationLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        super.setOrientation(HORIZONTAL);
        this.context = context;
        itemLayoutList = new ArrayList<>();
    }

    public void cleanAll() {
        super.removeAllViews();
        itemLayoutList.clear();
        firstSelectIndex = 0;
    }

    public NavigationLayout addItem(NavigationTabInfo info) {
        // The index is the current list size, so the tags run 0, 1, 2… and match list positions;
        // the new view is not shown until initialise runs.
        NavigationItemLayout itemLayout = createItemView(itemLayoutList.size(), info);
        itemLayoutList.add(itemLayout);
        return this;
    }

    public NavigationLayout setFirstSelectIndex(int firstSelectIndex) {
        this.firstSelectIndex = firstSelectIndex;
        return this;
    }

    public NavigationLayout setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
        return this;
    }

    public void initialise() {
        // Clearing first means a second initialise call re-adds the items without duplicating
        // children.
        super.removeAllViews();

        if (itemLayoutList.isEmpty()) {
            return;
        }

        for (View itemLayout : itemLayoutList) {
            super.addView(itemLayout);
        }

        // With four tabs, an index of 4 or -1 skips the initial selection.
        if (firstSelectIndex >= 0 && firstSelectIndex < itemLayoutList.size()) {
            selectTabInternal(firstSelectIndex, false);
        }
    }

    /**
     * A null or empty key is ignored, the first tab with a matching key wins, and an unknown key
     * leaves the selection as it was.
     */
    public void tabChange(String tabKey) {
        if (TextUtils.isEmpty(tabKey))
            return;
        for (int i = 0; i < itemLayoutList.size(); i++) {
            if (tabKey.equals(itemLayoutList.get(i).getTabKey())) {
                selectTabInternal(i, false);
                break;
            }
        }
    }

    private NavigationItemLayout createItemView(int index, NavigationTabInfo info) {
        NavigationItemLayout itemLayout = new NavigationItemLayout(getContext());
        itemLayout.setTabInfo(info).notifyData();
        itemLayout.setTag(index);
        // The tag stores the list position and is cast back on click; clicks pass animation as
        // true.
        itemLayout.setOnClickListener(v -> selectTabInternal((int) v.getTag(), true));
        return itemLayout;
    }

    private void selectTabInternal(int index, boolean animation) {
        mSelectIndex = index;
        NavigationItemLayout itemLayout = itemLayoutList.get(index);
        if (onTabSelectedListener != null) {
            // Returning true means the listener handled the change, so refreshItems is skipped.
            if (onTabSelectedListener.onSelect(itemLayout.getTabKey(), animation)) {
                return;
            }
        }
        // The animation flag received here is not forwarded; refreshItems always gets false.
        refreshItems(index, false);
    }

    /**
     * An out-of-range index such as -1 matches no item, so every item is unselected and none
     * selected.
     */
    public void refreshItems(int index, boolean animation) {
        NavigationItemLayout itemLayout = null;
        if (index >= 0 && index < itemLayoutList.size()) {
            itemLayout = itemLayoutList.get(index);
        }
        for (NavigationItemLayout item : itemLayoutList) {
            if (item != itemLayout && item != null) {
                item.unSelect(true, animation);
            }
        }
        if (itemLayout != null) {
            itemLayout.select(true, animation);
        }
    }

    /**
     * Returns the internal list itself, so changes to it affect this layout.
     */
    public List<NavigationItemLayout> getItemLayoutList() {
        return itemLayoutList;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public interface OnTabSelectedListener {
        /**
         * Return true to take over the selection; false lets the layout refresh the items.
         */
        boolean onSelect(String tabKey, boolean animation);
    }
}
