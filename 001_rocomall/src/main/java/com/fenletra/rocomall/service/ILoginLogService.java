/*
 * Login log service that adds an explicit insert and a filtered, paged search.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.PageRowItemList;
import com.fenletra.rocomall.entity.account.LoginLog;

import java.util.Map;

import org.springframework.data.domain.Pageable;

/**
 * 登陆日志Service
 *
 */
public interface ILoginLogService extends IBaseService<LoginLog> {
    void insert(LoginLog loginLog);

    /**
     * This takes a Spring Pageable but returns the project's PageRowItemList wrapper instead of a
     * Spring Page.
     */
    PageRowItemList<LoginLog> search(Map<String, Object> filter, Pageable pageable);
}
