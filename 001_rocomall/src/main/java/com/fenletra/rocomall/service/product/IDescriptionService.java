package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Description;

/**
 * 描述表(Description)接口
 *
 */
public interface IDescriptionService extends IBaseService<Description> {
    /**
     * 通过商品ID获取描述信息
     *
     * @param id 商品ID
     * @return 描述
     */
    Description findByProductId(Long id);
}
