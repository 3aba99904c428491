/*
 * Passes Shiro's session DAO calls on to a ShiroSessionRepository. Create, read, update, delete
 * and the listing of active sessions each go straight to the repository, which must be set through
 * the setter before Shiro uses the DAO.
 */
package com.fenletra.rocomall.shiro.session;

import java.io.Serializable;
import java.util.Collection;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.AbstractSessionDAO;

/**
 * Shiro的会话DAO，会话的存取交给ShiroSessionRepository
 */
public class CustomShiroSessionDAO extends AbstractSessionDAO {

    private ShiroSessionRepository shiroSessionRepository;

    @Override
    protected Serializable doCreate(Session session) {
        // The id is assigned before saving because JedisShiroSessionRepository builds its Redis
        // key from session.getId().
        Serializable sessionId = generateSessionId(session);
        assignSessionId(session, sessionId);
        shiroSessionRepository.saveSession(session);
        return sessionId;
    }

    @Override
    protected Session doReadSession(Serializable sessionId) {
        return shiroSessionRepository.getSession(sessionId);
    }

    @Override
    public void update(Session session) {
        // Each update writes the whole session again. With the Redis repository this also renews
        // the stored expiry.
        shiroSessionRepository.saveSession(session);
    }

    @Override
    public void delete(Session session) {
        shiroSessionRepository.deleteSession(session.getId());
    }

    @Override
    public Collection<Session> getActiveSessions() {
        return shiroSessionRepository.getAllSessions();
    }

    public void setShiroSessionRepository(ShiroSessionRepository shiroSessionRepository) {
        this.shiroSessionRepository = shiroSessionRepository;
    }
}
