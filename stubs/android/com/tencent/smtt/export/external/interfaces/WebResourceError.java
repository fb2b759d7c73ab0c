/*
 * Stand-in for Tencent X5 (TBS) WebResourceError, a failed resource load.
 */
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
    public abstract CharSequence getDescription();
}
