/*
 * Points request detail entity with no fields beyond IdEntity's.
 */
package com.fenletra.rocomall.entity.cent;

import com.fenletra.rocomall.entity.IdEntity;

/**
 * 积分申请明细
 */
public class CentApplyDetail extends IdEntity {

    private static final long serialVersionUID = 1L;
}
