/*
 * Status reply whose data is a string-keyed map, so one response can carry several named values
 * beside the inherited code and message. The factories wrap the two-argument constructor, and
 * setSomeData fills the map lazily.
 */
package com.fenletra.rocomall.dto;

import java.util.HashMap;

/**
 * 一个Controller方法返回多个数据的情形
 */
public class MutipleDataStatusDto extends StatusDto<HashMap<String,Object>> {




    public MutipleDataStatusDto() {
    }




    public MutipleDataStatusDto(String code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

    public static MutipleDataStatusDto buildMutipleDataDto(String code, String message){
        return new MutipleDataStatusDto(code,message);
    }

    public static MutipleDataStatusDto buildSuccessMutipleDataDto(String message) {
        return new MutipleDataStatusDto(SUCCESS, message);
    }

    public static MutipleDataStatusDto buildSuccessMutipleDataDto() {
        return new MutipleDataStatusDto(SUCCESS, "Success");
    }

    /**
     * Creates the map on the first call; a repeated key replaces the earlier value.
     */
    public void setSomeData(String key,Object value){
        if(this.data==null){
            this.data=new HashMap<String,Object>();
        }
        this.data.put(key,value);
    }
}
