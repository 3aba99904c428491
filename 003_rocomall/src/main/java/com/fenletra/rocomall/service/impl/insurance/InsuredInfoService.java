/*
 * Maintains insured person records, the user rows created for them under a username, and the
 * relations between insured records, all in class-level transactions. Lookups by username or card
 * number return the first match or null. The create and save methods rely on these lookups to
 * avoid duplicates: a user row is added only when the username is unused, a relation only when its
 * count is zero, and saveOrUpdate updates the record sharing the card number or else inserts a new
 * one.
 */
package com.fenletra.rocomall.service.impl.insurance;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.insurance.InsuredInfo;
import com.fenletra.rocomall.repository.insurance.InsuredInfoDao;
import com.fenletra.rocomall.service.insurance.IInsuredInfoService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class InsuredInfoService extends CrudService<InsuredInfoDao, InsuredInfo> implements IInsuredInfoService {
    @Override
    public InsuredInfo getByMobileOrOpenid(String username){
        // When several records share the username the first is returned; a null or empty result
        // gives null.
        List<InsuredInfo> list = entityDao.findByUsername(username);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }
    @Override
    public List<InsuredInfo> findByRelationId(Long id){
        return  entityDao.findByRelationId(id);
    }

    @Override
    public void createUserInfo(Long id,String username){
        if(StringUtils.isBlank(username)){
            return;
        }
        // The user row is written only when no record already has this username.
        InsuredInfo hasUser = getByMobileOrOpenid(username);
        if(hasUser == null){
            entityDao.createUserInfo(id, username);
        }
    }

    @Override
    public void createUserRelationship(InsuredInfo loginUser,InsuredInfo relationUser,boolean isLogin){
        if(loginUser == null || relationUser == null ){
            return;
        }
        Long loginUserId = loginUser.getId();
        Long relationId =relationUser.getId();
        if(isLogin){//绑定已登录用户
            if(!hasRelation(loginUserId, relationId)){
                entityDao.createUserRelationship(loginUserId, relationId);
            }
        }else {//绑定未登录用户
            // For a user who is not logged in, the mobile number is looked up, and if it is
            // already registered the relation is attached to that registered id instead of the
            // given one.
            InsuredInfo hasRegistUser = getByMobileOrOpenid(loginUser.getMobile());
            if(hasRegistUser != null){//已注册用户
                loginUserId = hasRegistUser.getId();
            }
            if(!hasRelation(loginUserId, relationId)){
                entityDao.createUserRelationship(loginUserId, relationId);
            }
        }
    }

    @Override
    public void saveOrUpdate(InsuredInfo insuredInfo){
        if(insuredInfo == null)
            return;
        // Card number decides identity: a match lends its id so update overwrites that record,
        // while a blank card number never matches and always inserts.
        InsuredInfo exsistUser = getByCardNo(insuredInfo.getCardNo());
        if(exsistUser != null){//证件号码是否重复
            insuredInfo.setId(exsistUser.getId());
            this.update(insuredInfo);
        }else{//新增
            this.insert(insuredInfo);
        }
    }
    @Override
    public  InsuredInfo getByCardNo(String cardNo){
        if(StringUtils.isNotBlank(cardNo)){
            List<InsuredInfo> list =entityDao.findByCardNo(cardNo);
            if(list != null && list.size() > 0){
                return list.get(0);
            }
        }
        return null;
    }

    @Override
    public boolean hasRelation(Long insuredId,Long relationId){
        Long count =entityDao.getRelationCount(insuredId, relationId);
        // Any positive count means the relation already exists.
        if(count>0){
            return true;
        }
        return false;
    }

    @Override
    public void createNewAccount(InsuredInfo insuredInfo,String username){
        InsuredInfo exsistAccount =getByMobileOrOpenid(username);
        // Nothing is written when the username is taken; otherwise the record is inserted before
        // createUserInfo, which is given the record's id.
        if(exsistAccount == null){
            this.insert(insuredInfo);
            createUserInfo(insuredInfo.getId(),username);
        }
    }

}
