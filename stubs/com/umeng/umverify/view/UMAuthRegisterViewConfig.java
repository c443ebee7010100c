/*
 * Stand-in for Umeng one-key login's UMAuthRegisterViewConfig: Umeng one-key login is a carrier
 * sign-in service, not served from a public registry, and no carrier sign-in is possible here.
 * Keeps the custom view and where it goes.
 */
package com.umeng.umverify.view;

import android.view.View;

public class UMAuthRegisterViewConfig {

    public interface RootViewId {
        int ROOT_VIEW_ID_BODY = 0;
    }

    private final View view;
    private final int rootViewId;

    private UMAuthRegisterViewConfig(View view, int rootViewId) {
        this.view = view;
        this.rootViewId = rootViewId;
    }

    public static class Builder {
        private View view;
        private int rootViewId;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public UMAuthRegisterViewConfig build() {
            return new UMAuthRegisterViewConfig(view, rootViewId);
        }
    }
}
