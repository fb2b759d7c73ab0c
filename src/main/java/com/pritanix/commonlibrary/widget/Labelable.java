/*
 * Gives a list item its display text instead of toString().
 */
package com.pritanix.commonlibrary.widget;

/**
 * 当前Item有显示文字
 */
public interface Labelable {
    String getLabel();
}
