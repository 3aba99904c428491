package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Brand;

/**
 * Brand service; the name check is used to stop duplicate brand names.
 */
public interface IBrandService extends IBaseService<Brand> {

    /**
     * 判断名称是否存在
     * @param brand 品牌
     *
     * @return 结果
     */
    boolean isExistName(Brand brand);
}
