/*
 * Holder for one rectangular cell range, given by first and last row and column, which ExcelUtil
 * merges when it exports.
 */
package com.fenletra.rocomall.utils;

/**
 * 导出Excel时需要合并的单元格区域（行列号从0开始，标题行为第0行）
 */
public class ExcelMergeRegion {

    /**
     * All four bounds are inclusive, as CellRangeAddress takes them. The title row is 0, so data
     * rows start at 1.
     */
    private int firstRow;

    private int lastRow;

    private int firstCol;

    private int lastCol;

    public int getFirstRow() {
        return firstRow;
    }

    public void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    public int getFirstCol() {
        return firstCol;
    }

    public void setFirstCol(int firstCol) {
        this.firstCol = firstCol;
    }

    public int getLastCol() {
        return lastCol;
    }

    public void setLastCol(int lastCol) {
        this.lastCol = lastCol;
    }
}
