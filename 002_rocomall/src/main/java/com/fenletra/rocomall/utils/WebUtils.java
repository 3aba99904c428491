/*
 * Static helpers for the web layer. They read the current request, the Shiro session and the
 * logged-in id, check an SMS code kept in that session, and build failure responses with a
 * StatusDto body.
 */
package com.fenletra.rocomall.utils;

import com.fenletra.rocomall.dto.StatusDto;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Web层工具方法
 */
public class WebUtils {

    /**
     * 短信验证码允许输错的次数，达到后验证码作废
     */
    private static final int MAX_CODE_WRONG_COUNT = 5;

    /**
     * 当前线程处理的请求，不在请求中时为null
     */
    public static HttpServletRequest getRequest() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : attributes.getRequest();
    }

    /**
     * 当前用户的Shiro会话，没有时创建
     */
    public static Session getSession() {
        return SecurityUtils.getSubject().getSession();
    }

    /**
     * 当前登录用户的id，未登录时为null
     */
    public static Long getLoggedUserId() {
        // The principal is the first entry of the collection that ShiroDbRealm builds, which is
        // the user id, so the cast to Long holds for logins made through that realm.
        return (Long) SecurityUtils.getSubject().getPrincipal();
    }

    /**
     * 列表查询条件中的供应商id：指定了供应商时只查该供应商，否则为null（不按供应商过滤）
     */
    public static List<Long> getWhereClauseSupplierIds(Long supplierId) {
        // For example, 7 gives the one-element list [7]. Null gives null, not an empty list, and
        // callers treat null as no supplier filter.
        return supplierId == null ? null : Collections.singletonList(supplierId);
    }

    /**
     * 与会话中的短信验证码vcode比对，输错时累计codeWrongCount，次数用尽后验证码作废
     */
    public static boolean isSmsVCodeValid(String code) {
        Session session = getSession();
        String vcode = (String) session.getAttribute("vcode");
        if (vcode == null) {
            return false;
        }
        // codeWrongCount stays on the session between calls and is never reset here, not even
        // after a correct code.
        Integer wrongCount = (Integer) session.getAttribute("codeWrongCount");
        int count = wrongCount == null ? 0 : wrongCount;
        // Trace: five wrong codes raise the count from 0 to 5. The sixth call drops vcode and
        // returns false even with the right code. Every later call then returns false at the null
        // check until a new code is stored.
        if (count >= MAX_CODE_WRONG_COUNT) {
            session.removeAttribute("vcode");
            return false;
        }
        // A null code never matches, because equals on the non-null vcode returns false.
        if (vcode.equals(code)) {
            return true;
        }
        session.setAttribute("codeWrongCount", count + 1);
        return false;
    }

    /**
     * 400应答，内容为失败的StatusDto
     */
    public static ResponseEntity<Object> response400(String message) {
        return new ResponseEntity<>(StatusDto.buildFailureStatusDto(message), HttpStatus.BAD_REQUEST);
    }

    /**
     * 500应答，内容为失败的StatusDto
     */
    public static ResponseEntity<Object> response500(String message) {
        return new ResponseEntity<>(StatusDto.buildFailureStatusDto(message), HttpStatus.INTERNAL_SERVER_ERROR);
    }
}
