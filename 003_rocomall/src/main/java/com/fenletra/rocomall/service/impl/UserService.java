/*
 * Manages user accounts on top of a generic CRUD service: password changes and checks, lookups by
 * username or mobile, paged search, mobile binding, status switching and per-user catalog
 * bindings. Most updates build a User holding only the id and the fields to change, then pass it
 * to the inherited entityDao or super.update. Passwords go through PasswordUtil, which hashes the
 * plain text with a salt; checks rehash the given text with the stored salt and compare. Because
 * the class is transactional, personalSettingsSave runs its user update and relation rewrite in
 * one transaction.
 */
package com.fenletra.rocomall.service.impl;

import com.google.common.collect.Maps;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.UserCatalogRelation;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.enumconst.SwitchStatus;
import com.fenletra.rocomall.repository.UserCatalogRelationDao;
import com.fenletra.rocomall.repository.account.UserDao;
import com.fenletra.rocomall.service.IUserService;
import com.fenletra.rocomall.utils.PasswordUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class UserService extends CrudService<UserDao, User> implements IUserService {

	@Autowired
	private UserCatalogRelationDao userCatalogRelationDao;

	/**
	 * 修改用户登录密码
	 *
	 * @param userId
	 *            用户id
	 * @param newPlainPwd
	 *            新密码明文
	 */
	public void updateLoginPassword(long userId, String newPlainPwd) {
		// Ids of zero or below are silently ignored, unlike bindMobileByUserId, which throws.
		if(userId>0){
			User user = new User(userId);
			user.setPlainPassword(newPlainPwd);
			// Must follow setPlainPassword, since entryptPassword derives the stored hash from the
			// plain password set on the user.
			PasswordUtil.entryptPassword(user);
			entityDao.update(user);
		}
    }

    public boolean isLoginPasswordCorrect(String username, String loginPassword)
    {
        User user = getUserByUsername(username);
        // Any missing piece returns false rather than throwing, so an unknown username or null
        // input looks the same as a wrong password.
        if (user == null || user.getPassword() == null || user.getSalt() == null || loginPassword == null)
        {
            return false;
        }
        return PasswordUtil.hashPassword(loginPassword, user.getSalt()).equals(user.getPassword());
    }

    /**
     * 用户名是否已经注册
     */
    public boolean isUsernameRegisted(String username) {
        return getUserByUsername(username) != null;
    }

    @Override
    public User getUserByUsername(String username) {
        return entityDao.getByUsername(username);
    }

    @Override
	public User getByMobile(String mobile) {
		return entityDao.getByMobile(mobile);
	}

    public Page<User> searchUser(Date registStartDate, Date registEndDate, String userNameOrName, String mobilePhone,
	        SwitchStatus status, Pageable pageable) {
    	Map<String, Object> parameters = Maps.newHashMap();

		if (registStartDate != null) {
			parameters.put("registStartDate", registStartDate);
		}
		if (registEndDate != null) {
			parameters.put("registEndDate", registEndDate);
		}
		if (status != null) {
			parameters.put("status", status);
		}
		// Filters enter the map only when set, so an absent key marks an unused filter.
		if (StringUtils.isNotBlank(userNameOrName)) {
			parameters.put("userNameOrName", userNameOrName);
		}
		if (StringUtils.isNotBlank(mobilePhone)) {
			parameters.put("mobilePhone", mobilePhone);
		}

		parameters.put("sort", pageable.getSort());
		parameters.put("offset", pageable.getOffset());
		parameters.put("pageSize", pageable.getPageSize());

		long total = entityDao.searchTotal(parameters);

		List<User> users = Collections.emptyList();
		// Skips the row query once the offset passes the total: with 25 users and page size 10,
		// offset 20 still loads rows, while offset 30 yields an empty page that still reports
		// total 25.
		if (total > pageable.getOffset()) {
			users = entityDao.search(parameters);
		}

		return new PageImpl<User>(users, pageable, total);
	}

	public void bindMobileByUserId(long userId, String mobile) {
		if (userId < 1L || StringUtils.isBlank(mobile)) {
			throw new IllegalArgumentException("userId必须大于零并且，mobile不能为空");
		}
		User user = new User();
		user.setId(userId);
		user.setMobilePhone(mobile);
		super.update(user);
	}

	/**
	 * Unlike bindMobileByUserId, the id is not checked here.
	 */
	public void switchUser(Long userId, SwitchStatus status) {
		User user = new User();
		user.setId(userId);
		user.setStatus(status);

		super.update(user);
	}

	public List<Long> findCatalogIdsByUserId(Long loggedUserId) {
		return userCatalogRelationDao.findCatalogIdsByUserId(loggedUserId);
	}

	public void personalSettingsSave(User user, Long[] catalogIds) {
		this.entityDao.update(user);
		this.saveUserCatalogRelations(user.getId(), catalogIds);
    }

	/**
	 * Deletes every existing binding first, so a null or empty array leaves the user with no
	 * catalogs, and a repeated id is inserted once per occurrence.
	 */
	private void saveUserCatalogRelations(Long userId, Long[] catalogIds) {
		this.userCatalogRelationDao.deleteByUserId(userId);
		if (!ArrayUtils.isEmpty(catalogIds)) {
			for (Long catalogid : catalogIds) {
				this.userCatalogRelationDao.insert(new UserCatalogRelation(userId, catalogid));
			}
		}
    }

    @Override
    public User getByUsername(String username) {
        return entityDao.getByUsername(username);
    }

    /**
     * 注册会员：手机号作为绑定手机，散列明文密码，状态为启用
     */
    @Override
    public StatusDto register(User user) {
        // Copies the registration mobile into the bound-phone field and enables the account;
        // hashing comes before insert so the stored row carries the hashed password.
        user.setMobilePhone(user.getMobile());
        user.setStatus(SwitchStatus.OPEN);
        PasswordUtil.entryptPassword(user);
        entityDao.insert(user);
        return StatusDto.buildSuccessStatusDto("注册成功");
    }
}
