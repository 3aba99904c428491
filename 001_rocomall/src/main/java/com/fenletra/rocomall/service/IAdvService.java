package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Adv;
import com.fenletra.rocomall.enumconst.AdvType;

import java.util.List;

/**
 * 网站广告Service
 *
 */
public interface IAdvService extends IBaseService<Adv> {
    /**
     * 根据广告类型获取对应类型可用的itemCount数量的广告数据
     *
     * @param advType
     * @param itemCount
     * @return
     */
    List<Adv> findByType(AdvType advType, int itemCount);
}
