/*
 * Storage contract for Shiro sessions keyed by session id: save, delete, two lookups by id and a
 * listing of every stored session.
 */
package com.fenletra.rocomall.shiro.session;

import java.io.Serializable;
import java.util.Collection;

import org.apache.shiro.session.Session;

/**
 * 集群Session DAO，定义为接口。
 *
 */
public interface ShiroSessionRepository {

    void saveSession(final Session session);

    void deleteSession(Serializable sessionId);

    Session getSession(Serializable sessionId);

    Session getSessionWithoutExpire(Serializable sessionId);

    Collection<Session> getAllSessions();


}
