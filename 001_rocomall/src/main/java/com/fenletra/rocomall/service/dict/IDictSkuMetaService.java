/*
 * SKU meta dictionary service contract; it declares nothing beyond the inherited base service.
 */
package com.fenletra.rocomall.service.dict;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.dict.DictSkuMeta;

public interface IDictSkuMetaService extends IBaseService<DictSkuMeta> {
}
