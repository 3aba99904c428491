/*
 * Authenticates members and administrators against their own account tables, and builds roles and
 * permissions for administrators. Shiro calls supports to pick this realm, then
 * doGetAuthenticationInfo with the login token. The token's UserType chooses which DAO looks up
 * the username, a disabled status stops the login, and the stored password and salt go back to
 * Shiro for its credential check. The principal collection holds the user id first and the
 * UserType second, and doGetAuthorizationInfo reads both back from that layout.
 */
package com.fenletra.rocomall.shiro;

import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.account.Role;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.enumconst.SwitchStatus;
import com.fenletra.rocomall.enumconst.UserType;
import com.fenletra.rocomall.repository.account.AdminUserDao;
import com.fenletra.rocomall.repository.account.UserDao;
import com.fenletra.rocomall.shiro.token.MyUsernamePasswordToken;

import java.util.Arrays;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.codec.Hex;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.util.ByteSource;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 会员与管理员的认证、管理员的授权。主体为用户id，另带其UserType；
 * 未指明类型的令牌（后台登录表单）按管理员认证
 */
public class ShiroDbRealm extends AuthorizingRealm {

    @Autowired
    private UserDao userDao;

    @Autowired
    private AdminUserDao adminUserDao;

    @Override
    public boolean supports(AuthenticationToken token) {
        // Any UsernamePasswordToken is accepted, including the MyUsernamePasswordToken subclass,
        // so untyped form logins also reach this realm.
        return token instanceof UsernamePasswordToken;
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) {
        UsernamePasswordToken token = (UsernamePasswordToken) authcToken;
        // An untyped token is handled as an administrator login. A typed token with a null type
        // also takes the else branch below, because only MEMBER selects the member table.
        UserType userType = token instanceof MyUsernamePasswordToken
                ? ((MyUsernamePasswordToken) token).getUserType() : UserType.ADMIN;
        Long id;
        String password;
        String salt;
        SwitchStatus status;
        if (userType == UserType.MEMBER) {
            User user = userDao.getByUsername(token.getUsername());
            // An unknown username fails with UnknownAccountException before any password is
            // compared, and the admin branch does the same.
            if (user == null) {
                throw new UnknownAccountException();
            }
            id = user.getId();
            password = user.getPassword();
            salt = user.getSalt();
            status = user.getStatus();
        } else {
            AdminUser admin = adminUserDao.getByUsername(token.getUsername());
            if (admin == null) {
                throw new UnknownAccountException();
            }
            id = admin.getId();
            password = admin.getPassword();
            salt = admin.getSalt();
            status = admin.getStatus();
        }
        // A null status counts as enabled. Any value other than OPEN rejects the login, even when
        // the password would match.
        if (status != null && status != SwitchStatus.OPEN) {
            throw new DisabledAccountException();
        }
        // The id goes first so it becomes the primary principal that getLoggedUserId and
        // doGetAuthorizationInfo read. The UserType second lets authorization tell members from
        // admins without another lookup.
        SimplePrincipalCollection principals = new SimplePrincipalCollection(Arrays.asList(id, userType), getName());
        // The salt is stored as hex text and is turned into bytes here. Checking the password
        // against the submitted credentials is left to the realm's credentials matcher.
        return new SimpleAuthenticationInfo(principals, password, ByteSource.Util.bytes(Hex.decode(salt)));
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        // Only admins get roles and permissions. A member, or a principal set without a UserType,
        // gets an empty info, so every role or permission check fails for them.
        if (principals.oneByType(UserType.class) == UserType.ADMIN) {
            // A deleted admin, or one with no roles, also ends with an empty info rather than an
            // error.
            AdminUser admin = adminUserDao.getById((Long) principals.getPrimaryPrincipal());
            if (admin != null && admin.getRoles() != null) {
                for (Role role : admin.getRoles()) {
                    info.addRole(role.getName());
                    if (role.getPermissions() != null) {
                        // Permission strings from every role are merged, so an admin with several
                        // roles holds the union of them.
                        info.addStringPermissions(role.getPermissions());
                    }
                }
            }
        }
        return info;
    }
}
