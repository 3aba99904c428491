/*
 * Links one city to one postage template item by their ids. It also holds a city name that is
 * marked transient and so is not persisted with the link.
 */
package com.fenletra.rocomall.entity.dict.express;

import com.fenletra.rocomall.entity.IdEntity;

import org.springframework.data.annotation.Transient;

/**
 * 邮费模板详情对应城市entity
 *
 */
public class FeeItemCity extends IdEntity {

    private static final long serialVersionUID = 1457008756748714494L;

    /**
     * 城市ID
     */
    private Long cityId;

    /**
     * 邮费模板详情ID
     */
    private Long feeItemId;

    /**
     * 城市名称
     */
    @Transient
    private String cityName;


    /**
     * Declaring the two-argument constructor removes Java's implicit default one, so this explicit
     * no-argument constructor keeps reflective creation possible.
     */
    public FeeItemCity() {
    }

    public FeeItemCity(Long cityId, Long feeItemId) {
        this.cityId = cityId;
        this.feeItemId = feeItemId;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getFeeItemId() {
        return feeItemId;
    }

    public void setFeeItemId(Long feeItemId) {
        this.feeItemId = feeItemId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
