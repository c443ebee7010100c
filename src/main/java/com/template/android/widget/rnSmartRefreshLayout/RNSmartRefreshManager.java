/*
 * Exposes SmartRefreshLayout to React Native as the SmartRefreshLayout component. Each created
 * layout gets a BezierFooter, and addView routes JS children into the header, content or plain
 * child slots. Refresh and load-more callbacks become the direct events onRefresh and onLoadMore,
 * sent through the emitter cached at creation. JS commands, given by number or by name, start or
 * finish the header refresh and the footer load.
 */
package com.template.android.widget.rnSmartRefreshLayout;

import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.template.android.util.L;
import com.template.android.widget.recyclerview.header.RefreshingHeader;

import java.util.Map;

public class RNSmartRefreshManager extends ViewGroupManager<SmartRefreshLayout> {

    private static final String REACT_CLASS = "SmartRefreshLayout";
    private static final String EVENT_PULLTOREFRESH = REACT_CLASS + ".PullToRefreshEvent";
    private static final String EVENT_PULLTOLOADMORE = REACT_CLASS + ".PullToLoadMoreEvent";
    private static final String REGISTRATION_NAME = "registrationName";

    private RCTEventEmitter mEventEmitter;

    @Override
    protected SmartRefreshLayout createViewInstance(ThemedReactContext reactContext) {
        // The emitter is kept in one field shared by every layout this manager creates, and
        // addEventEmitters reads it later, so createViewInstance must run first.
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        SmartRefreshLayout refreshLayout = new SmartRefreshLayout(reactContext);
        // addEventEmitters casts the footer to BezierFooter, so replacing it with another footer
        // type would throw ClassCastException there.
        refreshLayout.setRefreshFooter(new BezierFooter(reactContext));
        return refreshLayout;
    }

    @Override
    public void addView(SmartRefreshLayout parent, View child, int index) {
        L.v(REACT_CLASS, "child--" + child.getClass().getSimpleName() + "--index--" + index);
        // A RefreshingHeader child becomes the header. The first other child becomes the scrolling
        // content, since hasContent is checked first. Any later children are added as plain
        // children at the JS index.
        if (child instanceof RefreshingHeader) {
            parent.setRefreshHeader((RefreshingHeader) child);
        } else if (!hasContent(parent)) {
            parent.setRefreshContent(child);
        } else {
            super.addView(parent, child, index);
        }
    }

    // header、footer 以外已有子 view，即已有 content
    private boolean hasContent(SmartRefreshLayout parent) {
        // Header and footer implement RefreshComponent and are skipped; any other child means
        // content is already installed.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (!(parent.getChildAt(i) instanceof RefreshComponent)) {
                return true;
            }
        }
        return false;
    }

    @ReactProp(name = "enableRefresh", defaultBoolean = false)
    public void setEnableRefresh(SmartRefreshLayout layout, boolean enableRefresh) {
        layout.setEnableRefresh(enableRefresh);
    }

    @ReactProp(name = "enableLoadMore", defaultBoolean = false)
    public void setEnableLoadmore(SmartRefreshLayout layout, boolean enableLoadmore) {
        layout.setEnableLoadMore(enableLoadmore);
    }

    @ReactProp(name = "overScrollDrag", defaultBoolean = false)
    public void setEnableOverScrollDrag(SmartRefreshLayout layout, boolean enableOverScrollDrag) {
        layout.setEnableOverScrollDrag(enableOverScrollDrag);
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext,
                                    SmartRefreshLayout refreshLayout) {
        // Events carry no payload (null) and target the layout's React tag, so JS learns only
        // which view fired.
        refreshLayout.setOnRefreshListener(item ->
                mEventEmitter.receiveEvent(refreshLayout.getId(), EVENT_PULLTOREFRESH, null));
        // BezierFooter 松手超过阈值时触发
        ((BezierFooter) refreshLayout.getRefreshFooter()).setOnLoadMoreListener(item ->
                mEventEmitter.receiveEvent(refreshLayout.getId(), EVENT_PULLTOLOADMORE, null));
        // The layout's own load-more callback sends the same event as the footer listener above,
        // so onLoadMore can come from either source.
        refreshLayout.setOnLoadMoreListener(item ->
                mEventEmitter.receiveEvent(refreshLayout.getId(), EVENT_PULLTOLOADMORE, null));
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Registers both native event names as direct events and maps each one to its JS prop,
        // onRefresh or onLoadMore.
        return MapBuilder.<String, Object>builder()
                .put(EVENT_PULLTOREFRESH,
                        MapBuilder.of(REGISTRATION_NAME, "onRefresh"))
                .put(EVENT_PULLTOLOADMORE,
                        MapBuilder.of(REGISTRATION_NAME, "onLoadMore"))
                .build();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Ids 1 to 4 map to these names; the int overload of receiveCommand translates them back,
        // so both command forms share one switch.
        return MapBuilder.of(
                "beginRefreshing", 1,
                "endRefreshing", 2,
                "beginFooterRefreshing", 3,
                "endFooterRefreshing", 4);
    }

    @Override
    public void receiveCommand(SmartRefreshLayout root, int commandId, ReadableArray args) {
        // An unknown id leaves commandStr empty, and the string overload then returns without
        // acting.
        String commandStr = "";
        switch (commandId) {
            case 1:
                commandStr = "beginRefreshing";
                break;
            case 2:
                commandStr = "endRefreshing";
                break;
            case 3:
                commandStr = "beginFooterRefreshing";
                break;
            case 4:
                commandStr = "endFooterRefreshing";
                break;
            default:
        }
        receiveCommand(root, commandStr, args);
    }

    @Override
    public void receiveCommand(SmartRefreshLayout root, String commandId, ReadableArray args) {
        if (TextUtils.isEmpty(commandId)) {
            return;
        }
        switch (commandId) {
            case "beginRefreshing":
                root.autoRefresh();
                break;
            case "endRefreshing":
                root.finishRefresh();
                break;
            case "beginFooterRefreshing":
                root.autoLoadMore();
                break;
            case "endFooterRefreshing":
                // A delay of 0 ms closes the footer at once.
                root.finishLoadMore(0);
                break;
            default:
        }
    }
}
