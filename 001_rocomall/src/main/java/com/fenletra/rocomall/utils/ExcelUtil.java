/*
 * Reads and writes sheets whose columns come from getters annotated with ExcelTitle, ordered by
 * the annotation's order. Import maps each title in the first row to its column index, then fills
 * a new object per row through String setters. Export writes a title row and one row per object,
 * either into a new workbook or below the existing rows of a template. Values are handled as text
 * in both directions: reading formats cells with DataFormatter, and writing uses each getter's
 * toString, or empty for null.
 */
package com.fenletra.rocomall.utils;

import com.fenletra.rocomall.common.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel与对象互转：列由类中带ExcelTitle注解的getter决定，按order排序，第一行为标题行
 */
public class ExcelUtil {

    /**
     * A stateless singleton. Each method builds its own workbook and formatter, so concurrent
     * calls share no mutable state.
     */
    private static final ExcelUtil INSTANCE = new ExcelUtil();

    private ExcelUtil() {
    }

    public static ExcelUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 读取Excel第一个工作表，按标题找到各列；全空的行跳过，必填列为空时抛出ServiceException
     */
    public <T> List<T> readExcel2ObjsByFile(File file, Class<T> clz) {
        // The stream and the workbook are both closed when the method ends. WorkbookFactory
        // detects xls or xlsx from the content.
        try (InputStream in = new FileInputStream(file); Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            DataFormatter formatter = new DataFormatter();
            Map<String, Integer> titleIndex = new HashMap<>();
            // The title row is the first physical row, so empty rows above it are ignored. If
            // titles repeat, the column iterated last wins, because later puts overwrite.
            Row titleRow = sheet.getRow(sheet.getFirstRowNum());
            for (Cell cell : titleRow) {
                // Header text is trimmed before it is matched against ExcelTitle.title(), so
                // spaces around a header do not break the match.
                titleIndex.put(StringUtils.trim(formatter.formatCellValue(cell)), cell.getColumnIndex());
            }
            List<Method> getters = getTitleGetters(clz);
            List<T> objs = new ArrayList<>();
            // Rows run from just after the title row up to and including getLastRowNum. Messages
            // add 1 to the zero-based index, so rowNum 4 is reported as row 5.
            for (int rowNum = titleRow.getRowNum() + 1; rowNum <= sheet.getLastRowNum(); rowNum++) {
                Row row = sheet.getRow(rowNum);
                // Missing rows, and rows whose cells all format to blank, are skipped instead of
                // being read as empty objects.
                if (isBlankRow(row, formatter)) {
                    continue;
                }
                // clz needs an accessible no-argument constructor.
                T obj = clz.newInstance();
                for (Method getter : getters) {
                    ExcelTitle title = getter.getAnnotation(ExcelTitle.class);
                    Integer col = titleIndex.get(title.title());
                    // A title absent from the sheet and a blank or missing cell both give null,
                    // and only then does required matter.
                    String value = col == null ? null : StringUtils.trimToNull(formatter.formatCellValue(row.getCell(col)));
                    if (value == null && title.required()) {
                        throw new ServiceException("第" + (rowNum + 1) + "行的【" + title.title() + "】不能为空");
                    }
                    // The setter name is the getter name with get replaced by set, and the setter
                    // must take a String. Example: getName leads to setName(String). Only
                    // get-prefixed getters can therefore carry ExcelTitle here.
                    clz.getMethod("set" + getter.getName().substring(3), String.class).invoke(obj, value);
                }
                objs.add(obj);
            }
            return objs;
        } catch (ServiceException e) {
            // A validation error is rethrown unchanged so its row message reaches the caller. Any
            // other failure, such as an unreadable file or a missing setter, is wrapped with the
            // cause's message.
            throw e;
        } catch (Exception e) {
            throw new ServiceException("读取Excel文件失败: " + e.getMessage(), e);
        }
    }

    /**
     * 导出对象列表为Excel：isXssf为true时为xlsx，否则为xls；mergeRegions为需要合并的单元格区域
     */
    public void exportObj2Excel(OutputStream os, List<?> objs, Class<?> clz, boolean isXssf,
                                ExcelMergeRegion... mergeRegions) throws IOException {
        // isXssf chooses XSSFWorkbook (xlsx) or HSSFWorkbook (xls). The xls format holds at most
        // 65536 rows per sheet.
        try (Workbook workbook = isXssf ? new XSSFWorkbook() : new HSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            List<Method> getters = getTitleGetters(clz);
            // Titles go in row 0 and data from row 1, both in getter order, so column i of every
            // row belongs to getters.get(i).
            Row titleRow = sheet.createRow(0);
            for (int i = 0; i < getters.size(); i++) {
                titleRow.createCell(i).setCellValue(getters.get(i).getAnnotation(ExcelTitle.class).title());
            }
            int rowNum = 1;
            for (Object obj : objs) {
                Row row = sheet.createRow(rowNum++);
                for (int i = 0; i < getters.size(); i++) {
                    // Every value is written as a text cell, so numbers and dates appear as
                    // strings in the sheet.
                    row.createCell(i).setCellValue(getValue(getters.get(i), obj));
                }
            }
            // Regions use the same zero-based indices as the rows written here, with the title row
            // at 0. A null array is skipped.
            if (mergeRegions != null) {
                for (ExcelMergeRegion region : mergeRegions) {
                    sheet.addMergedRegion(new CellRangeAddress(region.getFirstRow(), region.getLastRow(),
                            region.getFirstCol(), region.getLastCol()));
                }
            }
            // The workbook is written out before the try block closes it. os itself is not closed
            // here and stays with the caller.
            workbook.write(os);
        }
    }

    /**
     * 按模板导出：模板第一个工作表的第一行为标题行，数据写在其后，列按标题对应；
     * datas中的键出现在模板单元格中时替换为对应的值；isClasspath为true时模板从classpath读取
     */
    public void exportObj2ExcelByTemplate(Map<String, String> datas, String template, OutputStream os,
                                          List<?> objs, Class<?> clz, boolean isClasspath) throws IOException {
        // A classpath template is resolved through the class loader from the classpath root, so
        // its path has no leading slash. Otherwise template is a file-system path.
        try (InputStream in = isClasspath ? ExcelUtil.class.getClassLoader().getResourceAsStream(template)
                : new FileInputStream(template); Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            DataFormatter formatter = new DataFormatter();
            // Placeholders are replaced first, across every row of the first sheet, the title row
            // included. A cell matches only when its whole formatted text equals a key. Example:
            // key {name} replaces a cell reading exactly {name} but not one reading Name: {name}.
            // A title cell can itself be a placeholder, and it is matched after replacement.
            if (datas != null) {
                for (Row row : sheet) {
                    for (Cell cell : row) {
                        String text = formatter.formatCellValue(cell);
                        if (datas.containsKey(text)) {
                            cell.setCellValue(datas.get(text));
                        }
                    }
                }
            }
            // The template's first physical row is the title row. Each annotated getter is paired
            // with every cell whose trimmed text equals its title, so one getter can fill several
            // columns.
            Row titleRow = sheet.getRow(sheet.getFirstRowNum());
            Map<Integer, Method> columns = new HashMap<>();
            for (Method getter : getTitleGetters(clz)) {
                for (Cell cell : titleRow) {
                    if (getter.getAnnotation(ExcelTitle.class).title().equals(StringUtils.trim(formatter.formatCellValue(cell)))) {
                        columns.put(cell.getColumnIndex(), getter);
                    }
                }
            }
            // Data is appended after the template's last row, so rows already below the titles
            // stay above the new data.
            int rowNum = sheet.getLastRowNum() + 1;
            for (Object obj : objs) {
                Row row = sheet.createRow(rowNum++);
                // Only template columns with a matching title are written; the other cells of the
                // new rows are never created.
                for (Map.Entry<Integer, Method> column : columns.entrySet()) {
                    row.createCell(column.getKey()).setCellValue(getValue(column.getValue(), obj));
                }
            }
            workbook.write(os);
        } catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
            // A template that POI cannot parse as a workbook is reported as an IOException naming
            // the template.
            throw new IOException("Excel模板不合法: " + template, e);
        }
    }

    /**
     * Collects every public annotated method, inherited ones included, and sorts them by order.
     * The sort is stable, so methods with equal order keep the order of getMethods, which the JVM
     * does not fix.
     */
    private List<Method> getTitleGetters(Class<?> clz) {
        List<Method> getters = new ArrayList<>();
        for (Method method : clz.getMethods()) {
            if (method.isAnnotationPresent(ExcelTitle.class)) {
                getters.add(method);
            }
        }
        getters.sort(Comparator.comparingInt(m -> m.getAnnotation(ExcelTitle.class).order()));
        return getters;
    }

    /**
     * Null becomes empty text. Any reflection failure, including an exception thrown by the getter
     * itself, becomes IllegalStateException.
     */
    private String getValue(Method getter, Object obj) {
        try {
            Object value = getter.invoke(obj);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            throw new IllegalStateException("读取属性失败: " + getter.getName(), e);
        }
    }

    /**
     * A row is blank when it is missing or all of its existing cells format to whitespace or
     * nothing; one non-blank cell makes it a data row.
     */
    private boolean isBlankRow(Row row, DataFormatter formatter) {
        if (row == null) {
            return true;
        }
        for (Cell cell : row) {
            if (StringUtils.isNotBlank(formatter.formatCellValue(cell))) {
                return false;
            }
        }
        return true;
    }
}
