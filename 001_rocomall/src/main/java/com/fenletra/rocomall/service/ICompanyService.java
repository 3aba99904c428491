package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Company;

/**
 * 快递公司Service
 *
 */
public interface ICompanyService extends IBaseService<Company> {
    /**
     * 根据代码获取快递公司信息
     *
     * @param code
     * @return
     */
    Company getByCode(String code);
}
