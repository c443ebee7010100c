/*
 * Exposes a React Native module that relays ticks from the shared TimerHelper singleton to
 * JavaScript as timer events. startTimer registers this module's one listener and starts the
 * helper, and stopTimer detaches that listener; both do this work on the UI thread. Each tick
 * reaches the listener, which wraps the time in a map and sends it through RNEventManager.
 */
package com.template.android.rnmodule;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.template.android.rnbase.RNEventManager;
import com.template.android.util.TimerHelper;

import java.util.HashMap;
import java.util.Map;

public class RNAppEventModule extends ReactContextBaseJavaModule {
    private static final String REACT_NAME = "appEventEmitter";

    private final TimerHelper.TimerLister timerLister = new TimerHelper.TimerLister() {
        @Override
        public void onResult(long time) {
            Map<String, Object> hashMap = new HashMap<>();
            // Integer division by 1000 truncates, so 1,700,000,000,999 becomes 1,700,000,000.
            hashMap.put("serverTime", time / 1000);
            RNEventManager.sendEvent("AZTimerSecondChangeEvent", hashMap);
        }
    };
    public RNAppEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_NAME;
    }

    @ReactMethod
    public void startTimer(Integer delay) {
        // Zero or negative delays are ignored, so neither the listener nor the timer is touched.
        if(delay <= 0){
            return;
        }
        UiThreadUtil.runOnUiThread(() -> {
            TimerHelper.getInstance().addTimerListener(timerLister);
            // The delay is multiplied as a long, so 5 becomes 5000 and large values cannot
            // overflow int.
            TimerHelper.getInstance().startTimer(delay * 1000L);
        });
    }

    @ReactMethod
    public void stopTimer() {
        if(timerLister != null){
            // Only the listener is removed here; the helper itself is not asked to stop.
            UiThreadUtil.runOnUiThread(() -> TimerHelper.getInstance().removeTimerListener(timerLister));
        }
    }
}
