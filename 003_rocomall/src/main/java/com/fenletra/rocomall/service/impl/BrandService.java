/*
 * Manages brands on top of CrudService and keeps each brand's image file in step with its row
 * through UploadService. Writes run in READ_COMMITTED transactions and evict 'cache.brand.all'.
 * Delete and update also evict the per-brand entry 'cache.brand.<id>'. Paging queries the rows and
 * the total with one shared parameter map.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Brand;
import com.fenletra.rocomall.repository.BrandDao;
import com.fenletra.rocomall.service.IBrandService;
import com.fenletra.rocomall.service.UploadService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Caching;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BrandService extends CrudService<BrandDao, Brand> implements IBrandService {
    @Autowired
    private UploadService uploadService;

    /**
     * 分页获取
     *
     * @param params
     * @param pageable
     * @return
     */
    @Transactional(isolation = Isolation.READ_COMMITTED, readOnly = true)
    public Page<Brand> findBrandByPage(Map<String, Object> params, Pageable pageable) {
        if(params == null) {
            params = new HashMap<String, Object>();
        }
        // Both DAO calls get the same map, so the filters and the offset, page size and sort keys
        // added here reach search and searchTotal alike. A caller's map is changed in place.
        params.put("offset", pageable.getOffset());
        params.put("pageSize", pageable.getPageSize());
        params.put("sort", pageable.getSort());
        List<Brand> pageData = entityDao.search(params);
        Long count = entityDao.searchTotal(params);

        return new PageImpl<Brand>(pageData, pageable, count);
    }

    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @CacheEvict(value = "cache", key = "'cache.brand.all'")
    public void save(Brand brand) {
        // A blank image path is inserted as is; otherwise the path returned by submitPath replaces
        // it before the insert.
        if(StringUtils.isNotBlank(brand.getImagePath())){
            //上传文件
            String submitPath = uploadService.submitPath(brand.getImagePath());
            brand.setImagePath(submitPath);
        }
        entityDao.insert(brand);
    }

    @Caching(evict = {
            @CacheEvict(value = "cache", key = "'cache.brand.'+#brandId"),
            @CacheEvict(value = "cache", key = "'cache.brand.all'")
    })
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void deleteById(Long brandId) {
        // The brand is read before the row delete so its image path is still known. The call goes
        // through the proxy so that any advice on getById applies to this self-call.
        Brand brand = ((BrandService) AopContext.currentProxy()).getById(brandId);
        entityDao.deleteById(brandId);

        // The file is removed after the row delete in the same transaction; if the delete throws,
        // the file is kept. A brand already gone has no file to remove.
        if (brand != null) {
            uploadService.delete(brand.getImagePath());
        }

    }

    @Caching(evict = {
            @CacheEvict(value = "cache", key = "'cache.brand.'+#brand.id"),
            @CacheEvict(value = "cache", key = "'cache.brand.all'")
    })
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public void update(Brand brand) {
        // A null image path means the image is unchanged: the row is updated without reading the
        // old brand or touching files. When the path differs from the stored one, the old file is
        // deleted before the new one is submitted.
        if(brand.getImagePath() != null) {
            Brand oldBrand = entityDao.getById(brand.getId());
            if (!brand.getImagePath().equals(oldBrand.getImagePath())) {
                uploadService.delete(oldBrand.getImagePath());
                //上传文件
                String submitPath = uploadService.submitPath(brand.getImagePath());
                brand.setImagePath(submitPath);
            }
        }
        entityDao.update(brand);
    }

    @Override
    public boolean isExistName(Brand brand) {
        if (brand == null || StringUtils.isBlank(brand.getName())) {
            return false;
        }
        // Existence is decided by the DAO's countName query on the whole brand. A null brand or a
        // blank name counts as absent.
        if(entityDao.countName(brand) > 0) {
            return true;
        }
        return false;
    }
}
