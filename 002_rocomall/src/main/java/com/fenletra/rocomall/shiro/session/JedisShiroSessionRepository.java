/*
 * Stores Shiro sessions in Redis under shiro-session: plus the session id, each as a
 * Java-serialized, Base64-encoded string. Every save rewrites the whole session and resets its
 * Redis expiry to the session's own timeout. A session that is not saved again within that time
 * disappears from Redis.
 */
package com.fenletra.rocomall.shiro.session;

import com.fenletra.rocomall.redis.JedisTemplate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import org.apache.shiro.io.DefaultSerializer;
import org.apache.shiro.io.Serializer;
import org.apache.shiro.session.Session;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 把Shiro会话序列化后存入Redis，过期时间取会话的超时时间
 */
public class JedisShiroSessionRepository implements ShiroSessionRepository {

    private static final String REDIS_SHIRO_SESSION = "shiro-session:";

    private final Serializer<Object> serializer = new DefaultSerializer<>();

    @Autowired
    private JedisTemplate jedisTemplate;

    @Override
    public void saveSession(Session session) {
        String value = Base64.getEncoder().encodeToString(serializer.serialize(session));
        // getTimeout is in milliseconds and setex takes seconds, so a 30-minute timeout of 1800000
        // ms becomes 1800.
        jedisTemplate.setex(buildRedisSessionKey(session.getId()), value, (int) (session.getTimeout() / 1000));
    }

    @Override
    public void deleteSession(Serializable sessionId) {
        jedisTemplate.del(buildRedisSessionKey(sessionId));
    }

    @Override
    public Session getSession(Serializable sessionId) {
        // Reading never touches the expiry; only saveSession renews it.
        return getSessionWithoutExpire(sessionId);
    }

    @Override
    public Session getSessionWithoutExpire(Serializable sessionId) {
        return toSession(jedisTemplate.get(buildRedisSessionKey(sessionId)));
    }

    @Override
    public Collection<Session> getAllSessions() {
        List<Session> sessions = new ArrayList<>();
        for (String key : jedisTemplate.keys(REDIS_SHIRO_SESSION + "*")) {
            Session session = toSession(jedisTemplate.get(key));
            // A key found by the scan can expire before it is read, and the null that results is
            // dropped.
            if (session != null) {
                sessions.add(session);
            }
        }
        return sessions;
    }

    private Session toSession(String value) {
        return value == null ? null : (Session) serializer.deserialize(Base64.getDecoder().decode(value));
    }

    private String buildRedisSessionKey(Serializable sessionId) {
        // The id is joined through its string form, so the same id always maps to the same key.
        return REDIS_SHIRO_SESSION + sessionId;
    }
}
