/*
 * Looks up companies by code through CompanyDao, on top of the generic CRUD service; the
 * class-level @Transactional wraps every public method, getByCode included, in a default Spring
 * transaction.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Company;
import com.fenletra.rocomall.repository.CompanyDao;
import com.fenletra.rocomall.service.ICompanyService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class CompanyService extends CrudService<CompanyDao, Company> implements ICompanyService {
    @Override
    public Company getByCode(String code) {
        return entityDao.getByCode(code);
    }
}
