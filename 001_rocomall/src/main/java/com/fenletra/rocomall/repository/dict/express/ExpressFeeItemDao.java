/*
 * Persistence contract for fee items of express fee templates and the city rows tied to each item.
 * Items are read per template or per city and express pair. Removal is split in two: item rows are
 * deleted per template, and item-city rows are deleted by item ids.
 */
package com.fenletra.rocomall.repository.dict.express;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.dict.express.ExpressFeeItem;
import com.fenletra.rocomall.entity.dict.express.FeeItemCity;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface ExpressFeeItemDao extends CrudDao<ExpressFeeItem> {

    void saveItemCitys(List<FeeItemCity> feeItemCitys);

    List<ExpressFeeItem> findItemsByTemplateId(Long templateId);

    /**
     * 根据城市id查找运费明细
     * @param cityId
     * @return
     */
    ExpressFeeItem getFeeItemByCityIdAndExpressId(@Param("cityId") Long cityId, @Param("expressId") Long expressId);

    /**
     * Deletes every fee item of one template.
     */
    void deleteItemsByTemplateId(Long templateId);

    /**
     * Takes the item ids as an unnamed list, which MyBatis binds under its default collection
     * names.
     */
    void deleteItemCitysByItemIds(List<Long> ids);

}
