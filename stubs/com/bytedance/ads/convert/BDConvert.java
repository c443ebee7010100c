/*
 * Stand-in for Bytedance's BDConvert (ad conversion): ad attribution, not served from a public
 * registry; with no server here there is nothing to convert.
 */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.IAppLogInstance;

public class BDConvert {

    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IAppLogInstance appLogInstance) {
    }
}
