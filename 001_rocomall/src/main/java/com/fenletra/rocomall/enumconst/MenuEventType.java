/*
 * Menu event kinds with lower-case constant names used as values.
 */
package com.fenletra.rocomall.enumconst;

public enum  MenuEventType{
    /**
     * 跳转URL
     */
    view,
    /**
     * 点击推事件
     */
    click;
}
