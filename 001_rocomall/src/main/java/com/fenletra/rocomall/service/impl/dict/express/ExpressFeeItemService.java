/*
 * Stores express fee items together with the cities each item covers and removes them by template,
 * in READ_COMMITTED transactions so item rows and city rows change together. It also looks up the
 * item priced for one city and express pair.
 */
package com.fenletra.rocomall.service.impl.dict.express;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.dict.express.ExpressFeeItem;
import com.fenletra.rocomall.entity.dict.express.FeeItemCity;
import com.fenletra.rocomall.repository.dict.express.ExpressFeeItemDao;
import com.fenletra.rocomall.service.dict.express.IExpressFeeItemService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.utils.Collections3;

/**
 * 收费项目
 */
@Service
public class ExpressFeeItemService extends CrudService<ExpressFeeItemDao, ExpressFeeItem> implements IExpressFeeItemService {

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED)
    public void insert(ExpressFeeItem feeItem) {
        if (feeItem != null) {
            // The item is inserted before its cities because each FeeItemCity takes
            // feeItem.getId() as its link to the item.
            super.insert(feeItem);
            if (CollectionUtils.isNotEmpty(feeItem.getItemCitys())) {
                for (FeeItemCity itemCity : feeItem.getItemCitys()) {
                    itemCity.setFeeItemId(feeItem.getId());
                }
                this.entityDao.saveItemCitys(feeItem.getItemCitys());
            }
        }
    }

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED)
    public void deleteFeeItemsByTemplateId(long templateId) {
        // A template id of zero or below, or a template with no items, does nothing.
        if (templateId > 0) {
            // Items are read before deletion because their ids are needed for the city delete;
            // once removed by template id they could no longer be found.
            List<ExpressFeeItem> itemList = this.entityDao.findItemsByTemplateId(templateId);
            if (CollectionUtils.isNotEmpty(itemList)) {
                this.entityDao.deleteItemsByTemplateId(templateId);
                // Collects the id property of each item into a list for the batch city delete.
                List<Long> itemIdList = Collections3.extractToList(itemList, "id");
                this.entityDao.deleteItemCitysByItemIds(itemIdList);
            }
        }
    }

    @Override
    public ExpressFeeItem getFeeItemByCityIdAndExpressId(Long cityId, Long expressId) {
        return this.entityDao.getFeeItemByCityIdAndExpressId(cityId, expressId);
    }

}
