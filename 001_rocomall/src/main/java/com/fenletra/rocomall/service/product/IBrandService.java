package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Brand;

/**
 * 品牌表(Brand)接口
 *
 */
public interface IBrandService extends IBaseService<Brand> {

}
