package com.fenletra.rocomall.service.dict;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.dict.DictCentConsumeType;

/**
 * 佣金消费类型服务
 */
public interface IDictCentConsumeTypeService extends IBaseService<DictCentConsumeType> {

    /**
     * 判断指定的消费类型编码是否存在
     * @param code
     * @return
     */
    boolean isExistCode(String code);

    /**
     * 判断指定的消费类型名称是否存在
     * @param name
     * @return
     */
    boolean isExistName(String name);
}
