/*
 * Stand-in for Tencent X5 (TBS) SslError, the certificate error handed to
 * WebViewClient.onReceivedSslError. The app reads nothing from it.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
