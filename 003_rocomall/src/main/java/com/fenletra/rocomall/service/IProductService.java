package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Product;

public interface IProductService extends IBaseService<Product> {

    /**
     * 创建
     *
     * @param product
     * @param userId
     */
    void create(Product product, Long userId);


    /**
     * 编辑
     *
     * @param product
     * @param userId
     */
    void update(Product product, Long userId);
}
