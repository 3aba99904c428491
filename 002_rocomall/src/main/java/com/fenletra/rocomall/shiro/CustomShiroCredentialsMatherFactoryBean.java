/*
 * Supplies Spring with a single Shiro credentials matcher. It hashes a submitted password with
 * SHA-1 over PasswordUtil.HASH_ITERATIONS rounds and compares the result to the stored hash, so
 * stored passwords must use the same algorithm and count to match.
 */
package com.fenletra.rocomall.shiro;

import com.fenletra.rocomall.utils.PasswordUtil;

import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.crypto.hash.Sha1Hash;
import org.springframework.beans.factory.FactoryBean;

public class CustomShiroCredentialsMatherFactoryBean implements FactoryBean<HashedCredentialsMatcher> {
    @Override
    public HashedCredentialsMatcher getObject() throws Exception {
        HashedCredentialsMatcher shaCredentialsMatcher = new HashedCredentialsMatcher(Sha1Hash.ALGORITHM_NAME);
        shaCredentialsMatcher.setHashIterations(PasswordUtil.HASH_ITERATIONS);
        return shaCredentialsMatcher;
    }

    @Override
    public Class<?> getObjectType() {
        return HashedCredentialsMatcher.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }
}
