/*
 * Stand-in for Bytedance AppLog's InitConfig: Bytedance AppLog is ad attribution, not served from
 * a public registry; with no server here its observers are never called.
 * Takes the settings BytedanceAD makes; nothing reads them.
 */
package com.bytedance.applog;

public class InitConfig {

    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setLogger(ILogger logger) {
    }
}
