/*
 * Salts and hashes user passwords, and recomputes a hash from a stored hex salt, so new passwords
 * and later checks go through the same steps.
 */
package com.fenletra.rocomall.utils;

import com.fenletra.rocomall.entity.account.User;

import org.apache.shiro.codec.Hex;
import org.apache.shiro.crypto.SecureRandomNumberGenerator;
import org.apache.shiro.crypto.hash.Sha1Hash;

/**
 * 密码散列：随机盐，SHA-1迭代1024次，与CustomShiroCredentialsMatherFactoryBean的匹配器一致
 */
public class PasswordUtil {

    /**
     * Changing this count makes every stored hash stop matching.
     */
    public static final int HASH_ITERATIONS = 1024;

    private static final int SALT_SIZE = 8;

    /**
     * 由plainPassword生成盐和散列后的密码
     */
    public static void entryptPassword(User user) {
        // 8 random bytes, stored on the user as 16 hex characters.
        byte[] salt = new SecureRandomNumberGenerator().nextBytes(SALT_SIZE).getBytes();
        user.setSalt(Hex.encodeToString(salt));
        // plainPassword must already be set. The salt is read back from the user, so hashing uses
        // the same hex form that is stored.
        user.setPassword(hashPassword(user.getPlainPassword(), user.getSalt()));
    }

    /**
     * 用十六进制的盐散列明文密码，返回十六进制
     */
    public static String hashPassword(String plainPassword, String salt) {
        return new Sha1Hash(plainPassword, Hex.decode(salt), HASH_ITERATIONS).toHex();
    }
}
