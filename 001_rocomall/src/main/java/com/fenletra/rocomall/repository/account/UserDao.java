/*
 * Declares user lookups on top of CrudDao: fetch one user by username or by mobile number, or
 * fetch every user whose username is in a given list.
 */
package com.fenletra.rocomall.repository.account;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface UserDao extends CrudDao<User> {
    public User getByUsername(@Param("username") String username);

    public User getByMobile(String mobile);

    /**
     * 通过用户表中用户名集合查询用户列表.
     *
     * @param userNames 用户名集合
     * @return
     */
    public List<User> findUserByUserNames(List userNames);
}
