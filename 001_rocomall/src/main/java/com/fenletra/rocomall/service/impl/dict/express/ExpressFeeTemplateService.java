/*
 * Manages express fee templates, which hold a default price rule plus per-city fee items, and
 * computes delivery fees from them. Insert and update write the template and then its items
 * through IExpressFeeItemService; update replaces items by deleting those of the template and
 * inserting the submitted ones. Fee calculation prefers a city and express specific item, falls
 * back to the template for the express, and charges nothing when neither exists. Cloning copies a
 * stored template under a new name with no express attached.
 */
package com.fenletra.rocomall.service.impl.dict.express;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.entity.dict.express.ExpressFeeItem;
import com.fenletra.rocomall.entity.dict.express.ExpressFeeTemplate;
import com.fenletra.rocomall.entity.dict.express.QuantityAmt;
import com.fenletra.rocomall.repository.dict.express.ExpressFeeTemplateDao;
import com.fenletra.rocomall.service.dict.express.IExpressFeeItemService;
import com.fenletra.rocomall.service.dict.express.IExpressFeeTemplateService;
import com.fenletra.rocomall.utils.ArithUtils;

import java.util.Date;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 物流模板.
 * 
 */
@Service
public class ExpressFeeTemplateService extends CrudService<ExpressFeeTemplateDao, ExpressFeeTemplate>
        implements IExpressFeeTemplateService {
    @Autowired
    private IExpressFeeItemService feeItemService;

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED)
    public void insert(ExpressFeeTemplate feeTemplate) {
        if (feeTemplate != null) {
            super.insert(feeTemplate);
            saveTempateItems(feeTemplate);
        }
    }

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED)
    public void update(ExpressFeeTemplate feeTemplate) {
        if (feeTemplate != null) {
            super.update(feeTemplate);
            // Old items and their cities are deleted before the submitted items are saved, so the
            // template ends with exactly the submitted list.
            feeItemService.deleteFeeItemsByTemplateId(feeTemplate.getId());
            saveTempateItems(feeTemplate);
        }
    }

    private void saveTempateItems(ExpressFeeTemplate feeTemplate) {
        if (CollectionUtils.isNotEmpty(feeTemplate.getItems())) {
            for (ExpressFeeItem item : feeTemplate.getItems()) {
                // Each item gets the back-reference to its template before insert;
                // feeItemService.insert also saves that item's cities.
                item.setFeeTemplate(feeTemplate);
                feeItemService.insert(item);
            }
        }
    }

    @Override
    public ExpressFeeTemplate getTemplateDetailById(Long id) {
        if (id == null) {
            throw new ServiceException("模板ID为空！");
        }
        return this.entityDao.getTemplateDetailById(id);
    }

    @Override
    public double calculateDeliverFee(Long cityId, Long expressId, int orderWeight) {
        QuantityAmt qAmt = null;
        // 以城市+物流查找是否存在
        ExpressFeeItem feeItem = feeItemService.getFeeItemByCityIdAndExpressId(cityId, expressId);
        if (feeItem != null) {
            qAmt = feeItem.getQamt();
        } else {
            // 以物流作为参数查找模板
            ExpressFeeTemplate feeTemplate = this.entityDao.getByExpressId(expressId);
            if (feeTemplate != null) {
                qAmt = feeTemplate.getDef();
            }
        }
        if (qAmt == null) {
            // 找不到，直接返回0，免运费
            return 0;
        }

        // Worked case: initQuantity 1000, initAmt 10, incrUnit 500, incrAmt 5 and weight 1800 give
        // 800 over, 800*5/500 = 8 and a fee of 18; a weight of 900 gives just 10.
        if (orderWeight <= qAmt.getInitQuantity()) {
            // 小于等于初始重量(单位)
            return qAmt.getInitAmt();
        } else {
            int orderOverWeight = orderWeight - qAmt.getInitQuantity();
            // (orderOverWeight/weightUnit)为新增计费单位的个数
            double overFee = (orderOverWeight * qAmt.getIncrAmt() / qAmt.getIncrUnit());
            double totalFee = ArithUtils.round(overFee + qAmt.getInitAmt(), 2);
            return totalFee;
        }
    }

    @Override
    public long countTemplateByExpress(ExpressFeeTemplate expressTemplate) {
        long count = 0;
        // Without an express id above zero no query runs and the count stays 0.
        if (expressTemplate != null && expressTemplate.getExpress() != null && expressTemplate.getExpress().getId() > 0L) {
            count = this.entityDao.countTemplateByExpress(expressTemplate);
        }
        return count;
    }

    @Override
    public ExpressFeeTemplate cloneTemplate(Long id) {
        if (id == null) {
            throw new ServiceException("原始模板ID为空！");
        }
        ExpressFeeTemplate template = getTemplateDetailById(id);
        if (template == null) {
            throw new ServiceException("没有此模板！");
        }
        template.setName(creatColneName(template.getName()));
        // Clearing id makes insert create a new row, and clearing express leaves the copy unbound
        // to any express.
        template.setId(null);
        template.setExpress(null);
        insert(template);
        return template;
    }

    private String creatColneName(String oldName) {
        // For example "T复制(5)" becomes "T复制(" plus the current epoch milliseconds plus ")", and a
        // plain "T" gets the same suffix appended.
        int index = oldName.lastIndexOf("复制(");
        // 已包含 复制( 时，截掉最后一个 复制( 及其后的内容，再追加新的后缀

        String newName = "";
        if (index != -1) {
            newName = oldName.substring(0, index) + "复制(" + new Date().getTime() + ")";
        } else {
            newName = oldName + "复制(" + new Date().getTime() + ")";
        }
        return newName;
    }
}
