/*
 * Immutable page of rows for the admin table. The draw token is sent back unchanged, and one total
 * fills both count fields.
 */
package com.fenletra.rocomall.dto;

import java.util.List;

/**
 * 后台表格的分页数据：draw原样返回，recordsTotal与recordsFiltered为记录总数，data为当页数据
 */
public class PageTable {

    private String draw;

    private Integer recordsTotal;

    private Integer recordsFiltered;

    private List<?> data;

    public PageTable(List<?> data, String draw, Integer total) {
        this.data = data;
        this.draw = draw;
        // Both counts get the same value, so the table never shows a filtered count that differs
        // from the total.
        this.recordsTotal = total;
        this.recordsFiltered = total;
    }

    public String getDraw() {
        return draw;
    }

    public Integer getRecordsTotal() {
        return recordsTotal;
    }

    public Integer getRecordsFiltered() {
        return recordsFiltered;
    }

    public List<?> getData() {
        return data;
    }
}
