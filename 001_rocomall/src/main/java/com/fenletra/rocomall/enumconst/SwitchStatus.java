/*
 * A two-valued on/off switch, OPEN or CLOSE, that is a separate type from the Status enum.
 */
package com.fenletra.rocomall.enumconst;

/**
 * 启用/停用状态
 */
public enum SwitchStatus {
    OPEN, CLOSE
}
