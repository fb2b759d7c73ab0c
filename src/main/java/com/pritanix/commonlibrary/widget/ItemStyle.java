/*
 * Lets a list item report its clickability and text color resource.
 */
package com.pritanix.commonlibrary.widget;

/**
 * Item有样式
 */
public interface ItemStyle {
    boolean isEnabled();

    int getColor();
}
