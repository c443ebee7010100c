/*
 * A React Native view manager that exposes HorizontalRefreshLayout to JavaScript.
 * createViewInstance builds each layout with refresh off and a HorizontalFooter attached, and
 * caches the event emitter. addEventEmitters then uses that emitter to forward refresh and
 * load-more callbacks as direct events, mapped to the onRefresh and onLoadMore props. Three
 * boolean props switch refresh, load-more and over-scroll drag. JavaScript commands may arrive by
 * number or by name: the numeric overload turns numbers into names, and the string overload runs
 * them.
 */
package com.template.android.widget.rnHorizontalRefreshLayout;

import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.template.android.util.L;

import java.util.Map;

public class HorizontalRefreshLayoutManager extends ViewGroupManager<HorizontalRefreshLayout> {

    private static final String REACT_CLASS = "HorizontalRefreshLayout";
    private static final String EVENT_PULLTOREFRESH = REACT_CLASS + ".PullToRefreshEvent";
    private static final String EVENT_PULLTOLOADMORE = REACT_CLASS + ".PullToLoadMoreEvent";
    private static final String REGISTRATION_NAME = "registrationName";

    /**
     * One emitter field serves every view this manager creates; each createViewInstance call
     * reassigns it from that view's context before the listeners that read it are installed.
     */
    private RCTEventEmitter mEventEmitter;

    @Override
    protected HorizontalRefreshLayout createViewInstance(ThemedReactContext reactContext) {
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        HorizontalRefreshLayout refreshLayout = new HorizontalRefreshLayout(reactContext);
        // Refresh starts disabled, which matches the enableRefresh prop default, so the
        // pull-to-refresh side stays off unless JavaScript asks for it.
        refreshLayout.setEnableRefresh(false);
        // setRefreshFooter returns the layout, so the footer height of 100 is set on the same
        // instance in one chain.
        refreshLayout.setRefreshFooter(new HorizontalFooter(reactContext)).setFooterHeight(100);
        return refreshLayout;
    }

    @Override
    public void addView(HorizontalRefreshLayout parent, View child, int index) {
        L.v(REACT_CLASS, "child--" + child.getClass().getSimpleName() + "--index--" + index);
        // The child at index 0 becomes the scrollable content the layout drags; a later child, for
        // example one at index 1, is added as an ordinary child.
        if (index == 0) {
            parent.setRefreshContent(child);
        } else {
            super.addView(parent, child, index);
        }
    }

    /**
     * With defaultBoolean false, omitting or clearing the prop in JavaScript disables refresh
     * again.
     */
    @ReactProp(name = "enableRefresh", defaultBoolean = false)
    public void setEnableRefresh(HorizontalRefreshLayout layout, boolean enableRefresh) {
        layout.setEnableRefresh(enableRefresh);
    }

    @ReactProp(name = "enableLoadMore", defaultBoolean = false)
    public void setEnableLoadmore(HorizontalRefreshLayout layout, boolean enableLoadmore) {
        layout.setEnableLoadMore(enableLoadmore);
    }

    /**
     * The JavaScript prop is named overScrollDrag although the layout setter is
     * setEnableOverScrollDrag.
     */
    @ReactProp(name = "overScrollDrag", defaultBoolean = false)
    public void setEnableOverScrollDrag(HorizontalRefreshLayout layout, boolean enableOverScrollDrag) {
        layout.setEnableOverScrollDrag(enableOverScrollDrag);

    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext,
                                    HorizontalRefreshLayout refreshLayout) {
        // Each event is sent with the view's id and a null payload; the lambda ignores the layout
        // argument the listener receives.
        refreshLayout.setOnRefreshListener(item ->
                mEventEmitter.receiveEvent(refreshLayout.getId(), EVENT_PULLTOREFRESH, null));
        refreshLayout.setOnLoadMoreListener(item ->
                mEventEmitter.receiveEvent(refreshLayout.getId(), EVENT_PULLTOLOADMORE, null));
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps each native event name to the JavaScript prop that handles it, so
        // PullToRefreshEvent reaches onRefresh and PullToLoadMoreEvent reaches onLoadMore.
        return MapBuilder.<String, Object>builder()
                .put(EVENT_PULLTOREFRESH,
                        MapBuilder.of(REGISTRATION_NAME, "onRefresh"))
                .put(EVENT_PULLTOLOADMORE,
                        MapBuilder.of(REGISTRATION_NAME, "onLoadMore"))
                .build();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // These numbers must stay in step with the switch in the numeric receiveCommand, or a
        // command would arrive under the wrong name.
        return MapBuilder.of(
                "beginRefreshing", 1,
                "endRefreshing", 2,
                "beginFooterRefreshing", 3,
                "endFooterRefreshing", 4);
    }

    @Override
    public void receiveCommand(HorizontalRefreshLayout root, int commandId, ReadableArray args) {
        // An unknown number leaves the name empty, and the string overload returns early on an
        // empty name, so for example command 7 does nothing.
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
    public void receiveCommand(HorizontalRefreshLayout root, String commandId, ReadableArray args) {
        if (TextUtils.isEmpty(commandId)) {
            return;
        }
        switch (commandId) {
            case "beginRefreshing":
                // Starts a refresh from code even though refresh is disabled by default; its
                // effect depends on enableRefresh.
                root.autoRefresh();
                break;
            case "endRefreshing":
                root.finishRefresh();
                break;
            case "beginFooterRefreshing":
                root.autoLoadMore();
                break;
            case "endFooterRefreshing":
                // The argument 0 asks the layout to finish load-more with no delay.
                root.finishLoadMore(0);
                break;
            default:
        }
    }
}
