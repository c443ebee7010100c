/*
 * Serializable, builder-style holder for one tab's settings. Each setter assigns fields and
 * returns this so calls chain. Colors and icons are resource ids paired as normal and selected.
 * Text sizes default to 12 for both states, and text colors default to the textColor and tabColor
 * resources until setTextColor overrides them.
 */
package com.template.android.widget.navigation;

import com.ynjkeji.boxgo.mhdr.R;

import java.io.Serializable;

public class NavigationTabInfo implements Serializable {
    /**
     * Key matched by NavigationLayout.tabChange and passed to the selection listener.
     */
    public String tabKey;
    public String text;
    public int textSize = 12;
    public int textSizeSelected = 12;
    public int textColor = R.color.textColor;
    public int textColorSelected = R.color.tabColor;
    /**
     * Resource ids of 0 until setIcon is called.
     */
    public int icon;
    public int iconSelected;
    public String netWorkIcon;
    public String netWorkIconSelected;
    public String statisticKey;

    public NavigationTabInfo(String tabKey) {
        this.tabKey = tabKey;
    }

    public NavigationTabInfo setText(String text) {
        this.text = text;
        return this;
    }

    public NavigationTabInfo setIcon(int icon, int iconSelected) {
        this.icon = icon;
        this.iconSelected = iconSelected;
        return this;
    }

    public NavigationTabInfo setNetworkIcon(String netWorkIcon, String netWorkIconSelected) {
        this.netWorkIcon = netWorkIcon;
        this.netWorkIconSelected = netWorkIconSelected;
        return this;
    }

    public NavigationTabInfo setTextColor(int color, int colorSelected) {
        textColor = color;
        textColorSelected = colorSelected;
        return this;
    }

    public NavigationTabInfo setTextSize(int size, int sizeSelected) {
        textSize = size;
        textSizeSelected = sizeSelected;
        return this;
    }

    public NavigationTabInfo setStatisticKey(String statisticKey) {
        this.statisticKey = statisticKey;
        return this;
    }
}
