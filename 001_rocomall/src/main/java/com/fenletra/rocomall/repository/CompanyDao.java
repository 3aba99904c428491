/*
 * Company storage over CrudDao, adding getByCode, which returns the Company matching a unique
 * code.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.Company;

@MyBatisRepository
public interface CompanyDao extends CrudDao<Company> {

    /**
     * 根据公司唯一码获取相关公司
     *
     * @param code 公司唯一码
     * @return Company对象
     */
    Company getByCode(String code);
}
