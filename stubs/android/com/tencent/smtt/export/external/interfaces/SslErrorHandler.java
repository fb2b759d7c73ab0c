/*
 * Stand-in for Tencent X5 (TBS) SslErrorHandler, the answer to a certificate error.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
