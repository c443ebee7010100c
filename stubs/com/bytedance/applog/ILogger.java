/*
 * Stand-in for Bytedance AppLog's ILogger: Bytedance AppLog is ad attribution, not served from a
 * public registry; with no server here its observers are never called.
 */
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable t);
}
