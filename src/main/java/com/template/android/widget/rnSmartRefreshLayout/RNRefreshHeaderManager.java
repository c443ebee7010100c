/*
 * A React Native view manager that creates a RefreshingHeader for each AndroidRefreshHeader
 * element and adds no props, events or commands of its own.
 */
package com.template.android.widget.rnSmartRefreshLayout;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.template.android.widget.recyclerview.header.RefreshingHeader;

public class RNRefreshHeaderManager extends SimpleViewManager<RefreshingHeader> {

    /**
     * The name JavaScript uses to find this manager, returned by getName.
     */
    public static final String REACT_CLASS = "AndroidRefreshHeader";

    @Override
    protected RefreshingHeader createViewInstance(ThemedReactContext themedReactContext) {
        return new RefreshingHeader(themedReactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
