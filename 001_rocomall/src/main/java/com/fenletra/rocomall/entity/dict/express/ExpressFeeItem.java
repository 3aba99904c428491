/*
 * Describes one row of a postage template: its first and additional quantity-amount pair, the
 * owning template, and the cities the row applies to. The cities come either as linked city rows
 * or as a raw id string received from the page.
 */
package com.fenletra.rocomall.entity.dict.express;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fenletra.rocomall.entity.IdEntity;

import java.util.List;

import org.springframework.data.annotation.Transient;

/**
 * 邮费模板详情entity
 */
public class ExpressFeeItem extends IdEntity {

    private static final long serialVersionUID = -5820834882547080639L;

    private ExpressFeeTemplate feeTemplate;

    /**
     * 数量、金额JSON对象
     */
    private QuantityAmt qamt;

    /**
     * 与city属于一对多关系，一个成本可以对应多个城市
     */
    @Transient
    private List<FeeItemCity> itemCitys;

    /**
     * 从界面接收的cityId字符串
     */
    @Transient
    private String cityIds;

    public QuantityAmt getQamt() {
        return qamt;
    }

    public void setQamt(QuantityAmt qamt) {
        this.qamt = qamt;
    }

    @JsonIgnore
    public ExpressFeeTemplate getFeeTemplate() {
        return feeTemplate;
    }

    public void setFeeTemplate(ExpressFeeTemplate feeTemplate) {
        this.feeTemplate = feeTemplate;
    }

    /**
     * Both itemCitys and cityIds are marked transient for Spring Data, so they are not stored with
     * the item and must be filled by the caller.
     */
    public List<FeeItemCity> getItemCitys() {
        return itemCitys;
    }

    public void setItemCitys(List<FeeItemCity> itemCitys) {
        this.itemCitys = itemCitys;
    }

    public String getCityIds() {
        return cityIds;
    }

    public void setCityIds(String cityIds) {
        this.cityIds = cityIds;
    }
}
