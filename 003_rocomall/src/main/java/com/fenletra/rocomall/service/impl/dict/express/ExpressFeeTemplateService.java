/*
 * Manages express fee templates with their per-city fee items and prices deliveries from them.
 * Insert and update first write the template and then save its items through the item service,
 * each inside one READ_COMMITTED transaction; update deletes the old items before re-inserting
 * them. Cloning loads a detail copy and sends it through the same insert path. Fee calculation
 * uses a rule matched on city and express and falls back to the template's default rule for that
 * express.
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

@Service
public class ExpressFeeTemplateService extends CrudService<ExpressFeeTemplateDao, ExpressFeeTemplate>
        implements IExpressFeeTemplateService{

    /**
     * Owns the item rows: the template methods delegate every item insert and delete to it.
     */
    @Autowired
    private IExpressFeeItemService feeItemService;


    @Transactional(isolation = Isolation.READ_COMMITTED)
    @Override
    public void insert(ExpressFeeTemplate feeTemplate){
        if(feeTemplate != null){
            super.insert(feeTemplate);
            saveTempateItems(feeTemplate);
        }
    }

    @Transactional(isolation = Isolation.READ_COMMITTED)
    @Override
    public void update(ExpressFeeTemplate feeTemplate){
        if(feeTemplate != null){
            super.update(feeTemplate);
            // Old items are removed first, so the re-insert below replaces the template's item set
            // rather than adding duplicates.
            feeItemService.deleteFeeItemsByTemplateId(feeTemplate.getId());
            saveTempateItems(feeTemplate);
        }
    }

    private void saveTempateItems(ExpressFeeTemplate feeTemplate){
        if(CollectionUtils.isNotEmpty(feeTemplate.getItems())){
            for(ExpressFeeItem item :feeTemplate.getItems()){
                // Links each item to its parent template before inserting it, so the item row
                // refers to this template.
                item.setFeeTemplate(feeTemplate);
                feeItemService.insert(item);
            }
        }
    }

    @Override
    public ExpressFeeTemplate getTemplateDetailById(Long id){
        if(id == null){
            throw new ServiceException("模板ID为空！");
        }
        return entityDao.getTemplateDetailById(id);
    }

    @Override
    public double calculateDeliverFee(Long cityId, Long expressId,int orderWeight){
        QuantityAmt qAmt = null;
        ExpressFeeItem  feeItem = feeItemService.getFeeItemByCityIdAndExpressId(cityId,expressId);
        if(feeItem != null){
            qAmt = feeItem.getQamt();
        }else{
            ExpressFeeTemplate feeTemplate = entityDao.getByExpressId(expressId);
            if(feeTemplate != null){
                qAmt = feeTemplate.getDef();
            }
        }
        if(qAmt == null){
            // Neither a matching item nor a template for the express gives no pricing rule, so the
            // fee is 0.0.
            return 0.0;
        }
        // Weights up to and including the initial quantity pay only the initial amount.
        if(orderWeight <= qAmt.getInitQuantity()){
            return qAmt.getInitAmt();
        }
        int orderOverWeight =orderWeight - qAmt.getInitQuantity();
        // Example: initQuantity 1000, initAmt 10, incrUnit 500, incrAmt 2, weight 2500 gives
        // over-weight 1500, overFee 1500*2/500 = 6, total 16 after rounding to 2 decimals.
        double overFee = orderOverWeight *qAmt.getIncrAmt()/qAmt.getIncrUnit();
        double totalFee =ArithUtils.round(overFee+qAmt.getInitAmt(),2);
        return totalFee;
    }

    @Override
    public long countTemplateByExpress(ExpressFeeTemplate expressTemplate){
        long count = 0;
        // Queries only when the template has an express with a positive id; otherwise it returns 0
        // without touching the DAO.
        if (expressTemplate !=null &&expressTemplate.getExpress()!=null && expressTemplate.getExpress().getId() > 0){
           count = entityDao.countTemplateByExpress(expressTemplate);
        }
        return count;
    }

    @Override
    public ExpressFeeTemplate cloneTemplate(Long id) {
        if (id == null){
            throw new ServiceException("原始模板ID为空！");
        }
        ExpressFeeTemplate template = getTemplateDetailById(id);
        if (template == null){
            throw new ServiceException("没有此模板！");
        }

        //修改名称
        template.setName(creatColneName(template.getName()));
        // Clearing id and express makes the copy a new row not bound to any express; insert then
        // saves it with its copied items.
        template.setId(null);
        template.setExpress(null);
        this.insert(template);
        return template;
    }

    private String creatColneName(String oldName){
        // Cuts the name at the last earlier copy suffix before appending a new one with the
        // current milliseconds, so repeated clones do not stack suffixes; a name without the
        // marker gets the suffix appended whole.
        int index = oldName.lastIndexOf("复制(");
        String  newName ="";
        if (index != -1){
            newName = oldName.substring(0,index)+ "复制(" + new Date().getTime() + ")";
        } else {
            newName = oldName+ "复制(" + new Date().getTime() + ")";
        }
        return newName;
    }

}
