package com.template.android.rnbase;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.template.android.third.BuglyUtil;
import com.template.android.util.L;
import com.template.android.util.LogCatHelper;

/**
 * Reports exceptions thrown by native module calls: it prints the stack trace, logs the message,
 * sends the exception to crash reporting and writes its text to a log file under the "RN-error"
 * tag.
 */
public class RNNativeModuleCallExceptionHandler implements NativeModuleCallExceptionHandler {
    @Override
    public void handleException(Exception e) {
        e.printStackTrace();

        L.e("handleException=====>" + e.toString());
        BuglyUtil.postCatchException("RN-error", e);
        LogCatHelper.writeToFile("RN-error", e.toString());
    }
}
