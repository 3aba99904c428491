/*
 * Keeps SKU attribute dictionary entries unique by both name and display name: insert and update
 * each check the database before delegating to CrudService. Each check builds a probe entity with
 * a single field set and counts matching rows through the DAO.
 */
package com.fenletra.rocomall.service.impl.dict;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.entity.dict.DictSkuMeta;
import com.fenletra.rocomall.repository.dict.DictSkuMetaDao;
import com.fenletra.rocomall.service.dict.IDictSkuMetaService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * SKU-字典-属性
 */
@Service
public class DictSkuMetaService extends CrudService<DictSkuMetaDao, DictSkuMeta> implements IDictSkuMetaService {

    @Override
    public void insert(DictSkuMeta entity) {
        // Name is checked before display name, so an entry clashing on both reports the name
        // error.
        if (isExistName(entity.getName())) {
            throw new ServiceException("名称已经存在");
        }
        if (isExistDisPlayName(entity.getDisplayName())) {
            throw new ServiceException("显示名称已经存在");
        }
        super.insert(entity);
    }

    @Override
    public void update(DictSkuMeta entity) {
        // The stored row is read first so unchanged names can be told apart from renamed ones.
        DictSkuMeta dbentity = this.getById(entity.getId());
        if (dbentity == null) {
            throw new ServiceException("数据不存在");
        }

        // Only a changed name is checked; otherwise the entry's own row would count as a duplicate
        // and every save without a rename would fail.
        if (!StringUtils.equals(entity.getName(), dbentity.getName())
                && isExistName(entity.getName())) {
            throw new ServiceException("名称已经存在");
        }

        if (!StringUtils.equals(entity.getDisplayName(), dbentity.getDisplayName())
                && isExistDisPlayName(entity.getDisplayName())) {
            throw new ServiceException("显示名称已经存在");
        }
        super.update(entity);
    }

    /**
     * 判断条目是否存在.
     *
     * @param dictSkuMeta the dict sku meta
     * @return true, if is exist
     */
    private boolean isExist(DictSkuMeta dictSkuMeta) {
        // Any count above zero means some row matches the probe; which columns the count filters
        // on is set by the DAO query.
        return this.entityDao.countMeta(dictSkuMeta) > 0;
    }

    /**
     * 判断名称是否存在.
     *
     * @param name the name
     * @return true, if is exist name
     */
    private boolean isExistName(String name) {
        DictSkuMeta dictSkuMeta = new DictSkuMeta();
        dictSkuMeta.setName(name);
        return isExist(dictSkuMeta);
    }

    /**
     * 判断显示名称是否存在.
     *
     * @param disPlayname the dis play name
     * @return true, if is exist dis play name
     */
    private boolean isExistDisPlayName(String disPlayname) {
        DictSkuMeta dictSkuMeta = new DictSkuMeta();
        dictSkuMeta.setDisplayName(disPlayname);
        return isExist(dictSkuMeta);
    }
}
