package com.fenletra.rocomall.shiro;

import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.crypto.hash.Sha1Hash;
import org.springframework.beans.factory.FactoryBean;

public class CustomShiroCredentialsMatherFactoryBean implements FactoryBean<HashedCredentialsMatcher> {
    @Override
    public HashedCredentialsMatcher getObject() throws Exception {
        HashedCredentialsMatcher shaCredentialsMatcher = new HashedCredentialsMatcher(Sha1Hash.ALGORITHM_NAME);
        shaCredentialsMatcher.setHashIterations(1024);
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
