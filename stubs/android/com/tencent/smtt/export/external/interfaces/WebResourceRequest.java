/*
 * Stand-in for Tencent X5 (TBS) WebResourceRequest, the request of a failed resource load.
 * The app reads nothing from it.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
