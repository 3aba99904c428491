package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Brand;
import com.fenletra.rocomall.repository.BrandDao;
import com.fenletra.rocomall.service.product.IBrandService;

import org.springframework.stereotype.Service;

/**
 * 品牌Service
 */
@Service
public class BrandService extends CrudService<BrandDao, Brand> implements IBrandService {
}
