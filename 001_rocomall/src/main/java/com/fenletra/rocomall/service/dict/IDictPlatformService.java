package com.fenletra.rocomall.service.dict;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.dict.DictPlatform;

import java.util.List;

/**
 * Partner platform dictionary: name and code existence checks for uniqueness, plus listing
 * filtered by visibility.
 */
public interface IDictPlatformService extends IBaseService<DictPlatform> {
    /**
     * 判断合作平台名称是否存在
     *
     * @param name
     * @return
     */
    boolean isExistName(String name);

    /**
     * 判断合作平台编码是否存在
     *
     * @param code
     * @return
     */
    public boolean isExistCode(String code);

    /**
     * 根据显示状态获取合作平台列表
     *
     * @param visibility
     * @return
     */
    List<DictPlatform> findByVisibility(Boolean visibility);
}
