/*
 * Service for SKU metadata records that inherits the generic CrudService operations and adds a
 * single lookup by product id, passed straight to the DAO.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.SkuMeta;
import com.fenletra.rocomall.repository.SkuMetaDao;
import com.fenletra.rocomall.service.ISkuMetaService;

import org.springframework.stereotype.Service;

/**
 * SKU元数据 服务层实现类
 */
@Service
public class SkuMetaService extends CrudService<SkuMetaDao, SkuMeta> implements
    ISkuMetaService {

  @Override
  public SkuMeta getByProductId(Long productId) {
    return entityDao.getByProductId(productId);
  }
}
