/*
 * Stand-in for React Native's ViewManager: RN's bridge and JS engine are native Android libraries
 * that cannot load on a JVM, so no JS runs here.
 * The members the app overrides, plus two helpers for callers playing JS: createView
 * (createViewInstance + addEventEmitters, as RN does) and updateProperties (calls the @ReactProp
 * setter named by each prop, converting the value to the setter's type; a null value gives a
 * primitive setter its annotation default and an object setter null, as in RN).
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public void receiveCommand(T root, String commandId, ReadableArray args) {
    }

    /**
     * Stand-in only: makes a view the way RN does for JS.
     */
    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        addEventEmitters(reactContext, view);
        return view;
    }

    /**
     * Stand-in only: sets the props JS would set, through the @ReactProp setters.
     */
    public void updateProperties(T view, ReadableMap props) {
        Map<String, Object> values = props.toHashMap();
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            Class<?>[] types = method.getParameterTypes();
            if (prop == null || types.length != 2 || !values.containsKey(prop.name())) {
                continue;
            }
            boolean isNull = values.get(prop.name()) == null;
            try {
                method.invoke(this, view, propValue(prop, types[1], props, isNull));
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException("Error while updating prop " + prop.name(), e);
            }
        }
    }

    private static Object propValue(ReactProp prop, Class<?> type, ReadableMap props, boolean isNull) {
        String name = prop.name();
        if (type == boolean.class) {
            return isNull ? prop.defaultBoolean() : props.getBoolean(name);
        } else if (type == int.class) {
            return isNull ? prop.defaultInt() : props.getInt(name);
        } else if (isNull) {
            return null;
        } else if (type == String.class) {
            return props.getString(name);
        }
        return props.getArray(name);
    }
}
