/*
 * Exposes Android's NumberPicker to React Native as WheelView. The items prop sets the displayed
 * strings, with values 0 to n-1. The selectedIndex prop sets the chosen value and is also
 * remembered per picker in a WeakHashMap, so it can be reapplied when items arrive later. Each
 * user change sends onItemSelected with the new index and its text.
 */
package com.template.android.widget.rnwheelview;

import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * RN 滚轮选择器 WheelView：items 为显示的文字，selectedIndex 为选中项，选中变化时发 onItemSelected
 */
public class RNWheelViewManager extends SimpleViewManager<NumberPicker> {

    private static final String REACT_CLASS = "WheelView";
    private static final String EVENT_ITEM_SELECTED = REACT_CLASS + ".onItemSelected";
    private static final String REGISTRATION_NAME = "registrationName";

    // JS 设置的选中项：props 顺序不定，items 后到时再选中
    private final Map<NumberPicker, Integer> mSelectedIndex = new WeakHashMap<>();

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        NumberPicker picker = new NumberPicker(reactContext);
        // With wrapping off, the first and last items are hard ends. FOCUS_BLOCK_DESCENDANTS keeps
        // the picker's inner text field from taking focus and opening the keyboard.
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    @ReactProp(name = "items")
    public void setItems(NumberPicker view, ReadableArray items) {
        // A null or empty list leaves the picker unchanged, since setMaxValue(-1) would be
        // rejected.
        if (items == null || items.size() == 0) {
            return;
        }
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = items.getString(i);
        }
        // 先清空旧文字，避免新范围超出旧数组
        view.setDisplayedValues(null);
        view.setMinValue(0);
        view.setMaxValue(values.length - 1);
        view.setDisplayedValues(values);
        view.setWrapSelectorWheel(false);
        // Example: JS sets selectedIndex 2 before items arrive, so setValue clamps it to the old
        // range. Once ['a','b','c'] are in place, this reapplies 2.
        Integer index = mSelectedIndex.get(view);
        if (index != null) {
            view.setValue(index);
        }
    }

    @ReactProp(name = "selectedIndex")
    public void setSelectedIndex(NumberPicker view, int selectedIndex) {
        mSelectedIndex.put(view, selectedIndex);
        view.setValue(selectedIndex);
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, NumberPicker view) {
        RCTEventEmitter eventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        view.setOnValueChangedListener((picker, oldVal, newVal) -> {
            WritableMap event = Arguments.createMap();
            event.putInt("index", newVal);
            // newVal indexes the displayed values directly because setItems sets the minimum value
            // to 0.
            event.putString("value", picker.getDisplayedValues()[newVal]);
            eventEmitter.receiveEvent(view.getId(), EVENT_ITEM_SELECTED, event);
        });
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of(EVENT_ITEM_SELECTED,
                MapBuilder.of(REGISTRATION_NAME, "onItemSelected"));
    }
}
