package com.fenletra.rocomall.service.dict;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.dict.DictCentAttribution;

/**
 * 佣金归属服务
 */
public interface IDictCentAttributionService extends IBaseService<DictCentAttribution> {

    /**
     * 判断指定的归属编码是否存在
     * @param code
     * @return
     */
    boolean isExistCode(String code);

    /**
     * 判断指定的归属名称是否存在
     * @param name
     * @return
     */
    boolean isExistName(String name);
}
