/*
 * Entity for a member-to-platform account binding, with no fields beyond IdEntity's.
 */
package com.fenletra.rocomall.entity.account;

import com.fenletra.rocomall.entity.IdEntity;

/**
 * 会员与合作平台账户的绑定关系
 */
public class UserBind extends IdEntity {

    private static final long serialVersionUID = 1L;
}
