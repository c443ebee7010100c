/*
 * Stand-in for Bytedance AppLog's IAppLogInstance: Bytedance AppLog is ad attribution, not served
 * from a public registry; with no server here its observers are never called.
 * Only the type is passed (to BDConvert.init).
 */
package com.bytedance.applog;

public interface IAppLogInstance {
}
