package com.fenletra.rocomall.enumconst;

/**
 * TTL 单位
 */
public enum TTLUnit {
    /**
     * Only day and month granularity exist; there is no hour or week unit.
     */
    DAY, MONTH;
}
