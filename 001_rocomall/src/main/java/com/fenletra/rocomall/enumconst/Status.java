package com.fenletra.rocomall.enumconst;

/**
 * 启用/停用状态（快递公司、仓库、公司等字典数据共用）
 */
public enum Status {
    /** 启用 */
    OPEN,
    /** 停用 */
    CLOSE
}
