/*
 * Serves the admin API for distribution orders: paged lists of single and merged orders, an Excel
 * export that merges cells sharing a merge code, a downloadable logistics template, two Excel
 * imports, and merge and split actions with their preview endpoints. Each query endpoint puts only
 * the filters actually supplied into a search map, passes it with a PageRequest to
 * IDistributionOrderService, then swaps the express and warehouse references on the results for
 * full dictionary entries through buildDictData or buildMergeOrderDictData. The imports turn an
 * uploaded path into a file, check its extension and read rows into LogisticInfo objects through
 * ExcelUtil. They then hand the service partial DistributionOrder objects that are matched by
 * code. Request dates bind as yyyy-MM-dd and strings pass through StringEscapeEditor, both set up
 * in initBinder.
 */
package com.fenletra.rocomall.rest.admin.order;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.dto.PageTable;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.dto.admin.DistributeOrderExportToExcelDto;
import com.fenletra.rocomall.dto.admin.LogisticInfo;
import com.fenletra.rocomall.entity.dict.DictWarehouse;
import com.fenletra.rocomall.entity.dict.express.DictExpress;
import com.fenletra.rocomall.entity.order.DistributionOrder;
import com.fenletra.rocomall.entity.order.MergeDistributeOrder;
import com.fenletra.rocomall.entity.order.OrderDelivery;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.service.IUploadService;
import com.fenletra.rocomall.service.dict.IDictWarehouseService;
import com.fenletra.rocomall.service.dict.express.IDictExpressService;
import com.fenletra.rocomall.service.order.IDistributionOrderService;
import com.fenletra.rocomall.service.order.IOrderItemService;
import com.fenletra.rocomall.utils.ExcelMergeRegion;
import com.fenletra.rocomall.utils.ExcelUtil;
import com.fenletra.rocomall.utils.StringEscapeEditor;
import com.fenletra.rocomall.utils.WebUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 配送单
 *
 */
@RestController
@RequestMapping("/api/distributeOrder")
public class DistributionOrderRestController extends BaseController {

    /**
     * Handles every read and write of distribution orders: searches, merge-code assignment,
     * logistics imports, status updates and outbound-order creation.
     */
    @Autowired
    private IDistributionOrderService distributeOrderService;

    /**
     * Gives a batch lookup of express entries by code during import, and a full id-to-entry map
     * for enrichment.
     */
    @Autowired
    private IDictExpressService expressService;

    /**
     * Turns the client-supplied upload path into a File for the two import endpoints.
     */
    @Autowired
    private IUploadService uploadService;

    /**
     * Gives the id-to-warehouse map used to replace warehouse references on listed orders.
     */
    @Autowired
    private IDictWarehouseService wareHouseService;

    /**
     * Used only by split, to reset the statuses of the order items behind the split distribution
     * orders.
     */
    @Autowired
    private IOrderItemService orderItemService;

    /**
     * Backs a paged table. draw is echoed in the PageTable so the client can match a reply to its
     * request. orderSort is upper-cased before Sort.Direction.valueOf, so "desc" is accepted, but
     * a value other than asc or desc throws IllegalArgumentException.
     */
    @RequestMapping(method = RequestMethod.GET)
    public Object list(@RequestParam(required = false) String draw,
                       @RequestParam(defaultValue = "0") int start,
                       @RequestParam(defaultValue = "20") int length,
                       @RequestParam(defaultValue = "id") String orderColumn,
                       @RequestParam(defaultValue = "DESC") String orderSort,
                       @RequestParam(required = false) String keyword,
                       @RequestParam(required = false) Date startDate,
                       @RequestParam(required = false) Date endDate,
                       @RequestParam(required = false) Long expressId,
                       @RequestParam(required = false) Boolean exported,
                       @RequestParam(required = false) Boolean merged
    ) {
        // A filter goes into the map only when given, so a missing filter places no restriction on
        // the search and is never a match on null.
        Map<String, Object> searchParams = Maps.newHashMap();
        if (StringUtils.isNotBlank(keyword)) {
            searchParams.put("keyword", keyword.trim());
        }
        if (startDate != null) {
            searchParams.put("startDate", startDate);
        }
        if (endDate != null) {
            searchParams.put("endDate", endDate);
        }
        if (expressId != null) {
            searchParams.put("expressId", expressId);
        }
        if (exported != null) {
            searchParams.put("exported", exported);
        }
        if (merged != null) {
            searchParams.put("merged", merged);
        }
        // start and length become the PageRequest page number and page size. With the defaults
        // this asks for page 0 of 20 rows, sorted by id descending.
        PageRequest pageable = new PageRequest(start, length, new Sort(
                Sort.Direction.valueOf(orderSort.toUpperCase()), orderColumn));
        Page<DistributionOrder> page = distributeOrderService.searchScrollPage(searchParams, pageable);
        // Enriches the page's entities in place before they are serialized, so the response
        // carries full express and warehouse objects rather than references that hold only an id.
        buildDictData(page.getContent());
        // The long total count is turned into an Integer through its decimal string, for the
        // PageTable record count.
        return new PageTable(page.getContent(), draw, Integer.valueOf(page
                .getTotalElements()
                + ""));
    }

    /**
     * Lists groups of merged orders. Only keyword and express filters apply, and no Sort is given,
     * so row order is whatever the service returns. Results are enriched by
     * buildMergeOrderDictData, whose element type differs from buildDictData's.
     */
    @RequestMapping(value = "mergeList", method = RequestMethod.GET)
    public Object mergeList(@RequestParam(required = false) String draw,
                            @RequestParam(defaultValue = "0") int start,
                            @RequestParam(defaultValue = "20") int length,
                            @RequestParam(required = false) String keyword,
                            @RequestParam(required = false) Long expressId) {
        Map<String, Object> searchParams = Maps.newHashMap();
        if (StringUtils.isNotBlank(keyword)) {
            searchParams.put("keyword", keyword.trim());
        }
        if (expressId != null) {
            searchParams.put("expressId", expressId);
        }
        PageRequest pageable = new PageRequest(start, length);
        Page<MergeDistributeOrder> page = distributeOrderService.searchMergeDistributeOrder(searchParams, pageable);
        buildMergeOrderDictData(page.getContent());
        return new PageTable(page.getContent(), draw, Integer.valueOf(page
                .getTotalElements()
                + ""));
    }

    /**
     * Streams an .xls of matching orders. When isDistributeExport is true it exports only orders
     * not yet exported, and after writing the file it also creates outbound orders for them.
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET)
    public void export(@RequestParam(required = false) String keyword,
                       @RequestParam(required = false) Date startDate,
                       @RequestParam(required = false) Date endDate,
                       @RequestParam(required = false) Long expressId,
                       @RequestParam(required = false) Boolean isDistributeExport,
                       HttpServletResponse response) {

        // 构造查询条件
        Map<String, Object> searchParams = Maps.newHashMap();
        if (StringUtils.isNotBlank(keyword)) {
            searchParams.put("keyword", keyword.trim());
        }
        if (startDate != null) {
            searchParams.put("startDate", startDate);
        }
        if (endDate != null) {
            searchParams.put("endDate", endDate);
        }
        if (expressId != null) {
            searchParams.put("expressId", expressId);
        }
        // 是否导出配送单
        if (Boolean.TRUE.equals(isDistributeExport)) {
            // Only a true flag filters. With null or false, exported is left out, so both exported
            // and unexported orders are written and no outbound orders are created below.
            searchParams.put("exported", Boolean.FALSE);
        }

        // 设定当前页 为0，即查询第一页的内容 | 最多查询5千条记录
        // 设定排序为按照合单标识码（merge_code）降序
        int start = 0;
        // The export reads one page of at most 5000 rows, and any matching rows beyond that are
        // not written.
        int maxLength = 5000;
        // Sorting by merge_code descending keeps rows with the same merge code next to each other.
        // The merge regions built below depend on this, because a region only grows its lastRow by
        // one for each matching row and so spans the right cells only when those rows are
        // contiguous.
        String orderColumn = "merge_code";

        PageRequest pageable = new PageRequest(start, maxLength, new Sort(
                Sort.Direction.DESC, orderColumn));

        // 执行查询
        Page<DistributionOrder> page = distributeOrderService.searchScrollPage(searchParams, pageable);
        // 获取结果list
        List<DistributionOrder> distriOrderList = page.getContent();
        // Fills in the express dictionary entries, whose names feed the express column.
        buildDictData(distriOrderList);
        List<DistributeOrderExportToExcelDto> exportDataList = Lists.newArrayList();

        // 将结果list转换成导出专用的dto对象
        ExcelMergeRegion[] mergeRanges = null; // 准备需要合并的区域对象

        if (CollectionUtils.isNotEmpty(distriOrderList)) {
            // 准备数据
            Map<String, ExcelMergeRegion> mergeRangeMap = Maps.newLinkedHashMap(); // 存放合并区域的对象
            int mergeColIndex = 2; // 需要合并的列索引：合单标识码所在列
            // Worked example: rows carrying merge codes "A", "A" and none. Row 1 creates region A
            // with firstRow = lastRow = 1. Row 2 raises A's lastRow to 2. Row 3 adds no region but
            // is still exported, with an empty merge code.
            for (int rowIdx = 1; rowIdx <= distriOrderList.size(); rowIdx++) { // rowIdx：行索引，从1开始
                DistributionOrder distriOrder = distriOrderList.get(rowIdx - 1);
                // 构造导出对象
                DistributeOrderExportToExcelDto toExcel = new DistributeOrderExportToExcelDto();
                // trimToEmpty turns a null merge code into "", so null and blank codes both count
                // as unmerged.
                String mergeCode = StringUtils.trimToEmpty(distriOrder.getMergeCode()); // 获取合单标识码
                if (!mergeCode.isEmpty()) {
                    // 如果合单标识码有效，则需要将其放入合并区域对象
                    ExcelMergeRegion region = mergeRangeMap.get(mergeCode);
                    if (region == null) {
                        region = new ExcelMergeRegion(); // 构建一个新的 需要合并的区域对象
                        region.setFirstCol(mergeColIndex); // 第X列
                        region.setLastCol(mergeColIndex); // 第X列
                        region.setFirstRow(rowIdx); // 一开始，合并区域：起始行号=结束行号
                        region.setLastRow(rowIdx); // 一开始，合并区域：起始行号=结束行号
                        mergeRangeMap.put(mergeCode, region); // 存入 待合并区域对象map
                    } else {
                        int lastRowIndex = region.getLastRow(); // 取出合并区域 之前的 结束行号
                        lastRowIndex++; // 将当前这行 也合并进去
                        region.setLastRow(lastRowIndex); // 更新合并区域的 结束行号
                    }
                }
                toExcel.setMergeCode(mergeCode); // 设置合单标识码
                // The item, its order and that order's delivery are dereferenced directly, so each
                // exported order must have all three.
                OrderItem item = distriOrder.getOrderItem(); // 获取关联的 订单项
                OrderDelivery delivery = item.getOrder().getDelivery();
                // The address prefix and detail are joined with no separator between them.
                String address = delivery.getAddrPrefix() + delivery.getAddrDetail();
                toExcel.setAddress(address); // 收货详细地址
                toExcel.setDistriOrderCode(distriOrder.getCode()); // 配送单号码
                toExcel.setPostcode(delivery.getPostcode()); // 邮政编码
                toExcel.setRecipient(delivery.getRecipient()); // 收货人
                toExcel.setRecipientPhone(delivery.getRecipientPhone()); // 收货人电话
                // Orders without an express leave the express-name column unset.
                if (distriOrder.hasExpress()) {
                    toExcel.setExpressName(distriOrder.getExpress().getName()); // 快递公司名称
                }
                // The date column uses the order item's creation time, not the distribution
                // order's.
                toExcel.setOrderCreateTime(DateFormatUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss")); // 订单创建日期
                toExcel.setOrderItemCode(item.getOrderCode()); // 订单项号码
                toExcel.setQuantity(String.valueOf(item.getQuantity())); // 数量
                toExcel.setSkuCode(item.getSku().getCode()); // sku编码
                toExcel.setSkuName(item.getProductName()); // sku名称
                toExcel.setWareHouseName(item.getWareHouse().getName()); // 仓库名称
                exportDataList.add(toExcel);
            }
            // The LinkedHashMap keeps insertion order, so regions enter the array in the order
            // their first rows appeared. mergeRanges stays null when no row has a merge code.
            if (MapUtils.isNotEmpty(mergeRangeMap)) {
                mergeRanges = new ExcelMergeRegion[mergeRangeMap.size()];
                Iterator<ExcelMergeRegion> iter = mergeRangeMap.values().iterator();
                int idx = 0;
                while (iter.hasNext()) {
                    mergeRanges[idx] = iter.next();
                    idx++;
                }
            }
        }
        // 返回 HttpServletResponse 输出流
        try {
            // Content type and the fixed file name are set before anything is written to the body.
            response.setContentType("application/vnd.ms-excel");
            response.setHeader("content-disposition", "attachment;filename=" + "distributeOrder.xls");
            // Outbound orders are created only after the workbook has been written. An IOException
            // while writing skips the catch's generation step, so no outbound orders are created
            // for that export.
            ExcelUtil.getInstance().exportObj2Excel(response.getOutputStream(), exportDataList, DistributeOrderExportToExcelDto.class, false, mergeRanges);
            // 导出配送单的数据 需要同时 新建出库单数据
            if (Boolean.TRUE.equals(isDistributeExport)) {
                // 创建出库单
                distributeOrderService.generateOutstoreOrder(distriOrderList, WebUtils.getLoggedUserId());
            }
        } catch (IOException e) {
            // The IOException is only printed; the client gets whatever had already been written
            // to the response.
            e.printStackTrace();
        }
    }

    /**
     * Streams the classpath resource template/logistic_template.xls as an attachment, loaded
     * through the thread's context class loader.
     */
    @RequestMapping(value = "/downloadLogistic", method = RequestMethod.GET)
    public void downloadLogisticTemplate(HttpServletResponse response) {
        String templateFileName = "logistic_template.xls";
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment; filename=" + templateFileName);
        String templateClassPath = "template/" + templateFileName;
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(templateClassPath);

        OutputStream out = null;
        try {
            out = response.getOutputStream();
            IOUtils.copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed quietly in finally, whether or not the copy succeeded.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }


    /**
     * Imports transport numbers and express companies from an uploaded sheet. Every row becomes
     * one partial update, and the whole batch is sent to importLogistics in a single call.
     */
    @RequestMapping(value = "importLogistic", method = RequestMethod.POST)
    public Object importLogisticInfo(@RequestParam(required = true) String filePath) {
        File file = uploadService.submitPathAndGetfile(filePath);
        // The extension check is case-sensitive, so "a.xls" passes and "a.XLS" gets a failure
        // status.
        if (!isExcelFile(file)) {
            return StatusDto.buildFailureStatusDto("\u6587\u4ef6\u683c\u5f0f\u4e0d\u5408\u6cd5\uff0c\u8bf7\u9009\u62e9Excel\u6587\u4ef6");
        }
        try {

            // Everything from reading the sheet to the service call is inside one catch. A failure
            // anywhere returns the failure status, and if it happens before importLogistics, no
            // update is sent at all.
            List<LogisticInfo> logisticList = ExcelUtil.getInstance().readExcel2ObjsByFile(file, LogisticInfo.class);
            if (CollectionUtils.isNotEmpty(logisticList)) {
                // 收集快递公司编码，并执行一次批量查询，之后就不需要一个个查了
                Set<String> expressCodeSet = Sets.newHashSet();
                Map<String, DictExpress> expressMap = Maps.newHashMap();
                for (LogisticInfo logis : logisticList) {
                    if (StringUtils.isNotBlank(logis.getExpressCode())) {
                        expressCodeSet.add(logis.getExpressCode().trim());
                    }
                }
                // With no express codes, expressMap stays the empty map created above, so every
                // later lookup gives null.
                if (!expressCodeSet.isEmpty()) {
                    expressMap = expressService.findExpressMapByCodesIn(Lists.newArrayList(expressCodeSet.iterator()));
                }
                // 遍历文件中的数据，准备更新数据
                List<DistributionOrder> updateList = Lists.newArrayList();
                for (LogisticInfo logis : logisticList) {
                    // Rows with a blank distribution-order code are skipped, which covers empty
                    // rows in the sheet.
                    if (StringUtils.isBlank(logis.getDistributeOrderCode())) { // 防止空行
                        continue;
                    }
                    String distributeOrderCode = logis.getDistributeOrderCode().trim();

                    // The update object carries only code, transport number and express, so the
                    // service must find the stored order by its code, not by id.
                    DistributionOrder update = new DistributionOrder();
                    update.setCode(distributeOrderCode);
                    // A row with a null transport number throws here and the whole import reports
                    // failure.
                    update.setTransportNo(logis.getTransportNo().trim()); // 物流编号

                    // A code missing from the dictionary gives a null express on the update. A
                    // null express code throws and fails the whole import.
                    DictExpress exp = expressMap.get(logis.getExpressCode().trim());
                    update.setExpress(exp);
                    updateList.add(update);
                }
                distributeOrderService.importLogistics(updateList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return StatusDto.buildFailureStatusDto("\u5bfc\u5165\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u6587\u4ef6\u5185\u5bb9");
        }


        return StatusDto.buildSuccessStatusDto("\u7269\u6d41\u5355\u5bfc\u5165\u6210\u529f");
    }

    /**
     * Imports signed-for sheets with the same row rules as importLogisticInfo, except that the
     * express column is ignored. The service then sets both Status and AdmStatus of the matching
     * order items to FINISH.
     */
    @RequestMapping(value = "importSignLogistic", method = RequestMethod.POST)
    public Object importSignLogistic(@RequestParam(required = true) String filePath) {
        File file = uploadService.submitPathAndGetfile(filePath);
        if (!isExcelFile(file)) {
            return StatusDto.buildFailureStatusDto("\u6587\u4ef6\u683c\u5f0f\u4e0d\u5408\u6cd5\uff0c\u8bf7\u9009\u62e9Excel\u6587\u4ef6");
        }
        try {

            List<LogisticInfo> logisticList = ExcelUtil.getInstance().readExcel2ObjsByFile(file, LogisticInfo.class);
            if (CollectionUtils.isNotEmpty(logisticList)) {
                // 遍历文件中的数据，准备更新数据
                List<DistributionOrder> updateList = Lists.newArrayList();
                for (LogisticInfo logis : logisticList) {
                    if (StringUtils.isBlank(logis.getDistributeOrderCode())) { // 防止空行
                        continue;
                    }
                    String distributeOrderCode = logis.getDistributeOrderCode().trim();

                    DistributionOrder update = new DistributionOrder();
                    update.setCode(distributeOrderCode);
                    update.setTransportNo(logis.getTransportNo().trim()); // 物流编号
                    updateList.add(update);
                }
                distributeOrderService.updateOrderItemStatus(updateList, OrderItem.Status.FINISH, OrderItem.AdmStatus.FINISH);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return StatusDto.buildFailureStatusDto("\u5bfc\u5165\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u6587\u4ef6\u5185\u5bb9");
        }


        return StatusDto.buildSuccessStatusDto("\u7269\u6d41\u7b7e\u6536\u5355\u5bfc\u5165\u6210\u529f");
    }

    /**
     * Assigns one merge code to two or more distribution orders, after checking them pairwise
     * against the first one found. Checking each order against the first is enough: if every order
     * matches the first, they all match each other.
     */
    @RequestMapping(value = "merge", method = RequestMethod.GET)
    public Object mergeDistributeOrder(@RequestParam String mergeCode,
                                       @RequestParam List<Long> distriOrderIdList) {
        // 1 验证基本参数
        if (StringUtils.isEmpty(mergeCode)) {
            return StatusDto.buildFailureStatusDto("\u5408\u5355\u64cd\u4f5c\uff1amergeCode\u4e0d\u80fd\u4e3a\u7a7a");
        }
        // The id list is a required parameter, so it is never null here, and fewer than two ids is
        // rejected before any query.
        if (distriOrderIdList.size() < 2) {
            return StatusDto.buildFailureStatusDto("\u5408\u5355\uff0c\u53c2\u6570distriOrderIdList\u7684size\u4e0d\u80fd\u5c0f\u4e8e2");
        }

        List<DistributionOrder> distriOrderList = distributeOrderService.findDistributeOrderWithItemAddrByIdIn(distriOrderIdList);
        // 合单的必要前提
        if (distriOrderList.size() < 2) {
            return StatusDto.buildFailureStatusDto("\u4f20\u9012\u7684\u53c2\u6570distriOrderIdList\u6709\u8bef\uff0c\u6ca1\u6709\u627e\u5230\u80fd\u591f\u5408\u5e76\u7684\u914d\u9001\u5355\u8bb0\u5f55");
        }
        // 合单的判定条件
        DistributionOrder firstDistriOrder = distriOrderList.get(0) ;
        for (int i = 0; i < distriOrderList.size(); i++) {
            DistributionOrder destOrder = distriOrderList.get(i) ;
            // Every order, the first included, must not have been exported and must already have
            // an express. Only orders from the second onward are compared with the first for
            // express, warehouse and delivery.
            if ( destOrder.getExported() ) {
                return StatusDto.buildFailureStatusDto("\u914d\u9001\u5355(" + destOrder.getCode() + ")\u72b6\u6001\u662f\u201c\u5df2\u914d\u9001\u5bfc\u51fa\u201d,\u4e0d\u80fd\u505a\u5408\u5e76\u64cd\u4f5c\u3002" );
            }
            if ( ! destOrder.hasExpress() ) {
                return StatusDto.buildFailureStatusDto("\u914d\u9001\u5355(" + destOrder.getCode() + ")\u8fd8\u6ca1\u6709\u5bfc\u5165\u7269\u6d41\u4fe1\u606f,\u4e0d\u80fd\u505a\u5408\u5e76\u64cd\u4f5c\u3002" );
            }
            if ( i >= 1) {
                // 用其他的 与 第一条 作比较
                if ( ! destOrder.getExpress().getId().equals(firstDistriOrder.getExpress().getId()) ) {
                    return StatusDto.buildFailureStatusDto("\u914d\u9001\u5355(" + destOrder.getCode() + ")\u5feb\u9012\u516c\u53f8\u4e0d\u540c,\u4e0d\u80fd\u505a\u5408\u5e76\u64cd\u4f5c\u3002" );
                }
                if ( ! destOrder.getOrderItem().getWareHouse().getId().equals(firstDistriOrder.getOrderItem().getWareHouse().getId())) {
                    return StatusDto.buildFailureStatusDto("\u914d\u9001\u5355(" + destOrder.getCode() + ")\u5173\u8054\u8ba2\u5355Item\u7684\u4ed3\u5e93\u4e0d\u540c,\u4e0d\u80fd\u505a\u5408\u5e76\u64cd\u4f5c\u3002" );
                }
                if ( ! isSameDelivery(firstDistriOrder, destOrder) ) {
                    return StatusDto.buildFailureStatusDto("\u914d\u9001\u5355(" + destOrder.getCode() + ")\u7684\u6536\u83b7\u5730\u5740\u4fe1\u606f\u4e0d\u540c,\u4e0d\u80fd\u505a\u5408\u5e76\u64cd\u4f5c\u3002" );
                }
            }
        }
        // 2 执行合单操作
        distributeOrderService.mergeOrSplit(distriOrderIdList, mergeCode);
        return StatusDto.buildSuccessStatusDto("\u914d\u9001\u5355\u5408\u5e76\u6210\u529f");
    }

    /**
     * 合单 UI
     */
    @RequestMapping(value = "mergeUI", method = RequestMethod.GET)
    public Object mergeUIDistriOrders(@RequestParam List<Long> distriOrderIdList) {
        if (CollectionUtils.isEmpty(distriOrderIdList) || distriOrderIdList.size() < 2) {
            return StatusDto.buildFailureStatusDto("\u53c2\u6570distriOrderIdList\u7684size\u4e0d\u80fd\u5c0f\u4e8e2");
        }
        StatusDto<List<DistributionOrder>> statusDto = StatusDto.buildDataSuccessStatusDto();
        List<DistributionOrder> distrOrderList = distributeOrderService.findDistributeOrderWithItemAddrByIdIn(distriOrderIdList);
        // 处理字典数据
        buildDictData(distrOrderList);

        statusDto.setData(distrOrderList);
        return statusDto;
    }

    /**
     * 拆单 UI
     */
    @RequestMapping(value = "splitUI/{mergeCode}", method = RequestMethod.GET)
    public Object splitUIDistriOrders(@PathVariable String mergeCode) {
        // 1 验证基本参数
        if (StringUtils.isEmpty(mergeCode)) {
            return StatusDto.buildFailureStatusDto("\u53c2\u6570mergeCode\u4e0d\u80fd\u4e3a\u7a7a");
        }
        // 2 拼装返回
        StatusDto<List<DistributionOrder>> statusDto = StatusDto.buildDataSuccessStatusDto();

        List<DistributionOrder> mergedDistrOrderList = distributeOrderService.findDistributeOrderWithItemAddrByIdIn(distributeOrderService.findDistributeOrderIdsByMergeCode(mergeCode));
        // 处理字典数据
        buildDictData(mergedDistrOrderList);

        statusDto.setData(mergedDistrOrderList);
        return statusDto;
    }

    /**
     * Clears the merge code on the given orders, then reloads them to reach their order items,
     * because the request carries only distribution-order ids. Those items are set to PAID and
     * DISTRIBUTION_WAIT_OUT. The status update is skipped when the reload returns nothing.
     */
    @RequestMapping(value = "split", method = RequestMethod.GET)
    public Object splitDistributeOrder(@RequestParam List<Long> distriOrderIdList) {
        if (CollectionUtils.isEmpty(distriOrderIdList) || distriOrderIdList.size() < 2) {
            return StatusDto.buildFailureStatusDto("\u62c6\u5355\uff0c\u53c2\u6570distriOrderIdList\u7684size\u4e0d\u80fd\u5c0f\u4e8e2");
        }
        distributeOrderService.mergeOrSplit(distriOrderIdList, "");
        List<DistributionOrder> distributionOrders = distributeOrderService.findDistributeOrderWithItemAddrByIdIn(distriOrderIdList);
        if (distributionOrders != null && distributionOrders.size() > 0) {
            List<Long> ids = new ArrayList<>();
            for (DistributionOrder order : distributionOrders) {
                ids.add(order.getOrderItem().getId());
            }
            orderItemService.batchUpdateStatus(OrderItem.Status.PAID, OrderItem.AdmStatus.DISTRIBUTION_WAIT_OUT, ids);
        }
        return StatusDto.buildSuccessStatusDto("\u62c6\u5355\u6210\u529f");
    }

    /**
     * FilenameUtils.getExtension returns the text after the last dot, so "report.v2.xlsx" gives
     * "xlsx", while a name with no dot gives "" and is rejected.
     */
    private boolean isExcelFile(File file) {
        String extName = FilenameUtils.getExtension(file.getName());
        if (!"xls".equals(extName) && !"xlsx".equals(extName)) {
            return false;
        }
        return true;
    }

    /**
     * 比较配送单是否是相同的 收获地址 信息
     */
    private boolean isSameDelivery(DistributionOrder sourceDistrOrder, DistributionOrder targetDistrOrder) {
        OrderDelivery sourceDelivery = sourceDistrOrder.getOrderItem().getOrder().getDelivery();
        OrderDelivery targeDelivery = targetDistrOrder.getOrderItem().getOrder().getDelivery();
        if (sourceDelivery == null) {
            return targeDelivery == null;
        }
        if (sourceDelivery.getRecipient().equals(targeDelivery.getRecipient())
                && sourceDelivery.getProvince().equals(targeDelivery.getProvince())
                && sourceDelivery.getCity().equals(targeDelivery.getCity())
                && sourceDelivery.getCounty().equals(targeDelivery.getCounty())
                && sourceDelivery.getAddrDetail().equals(targeDelivery.getAddrDetail())
                ) {
            return true;
        }
        return false;
    }

    /**
     * 处理合单的字典数据
     */
    private void buildMergeOrderDictData(List<MergeDistributeOrder> mergeOrderList) {
        if (CollectionUtils.isNotEmpty(mergeOrderList)) {
            Map<Long, DictWarehouse> wareHouseMap = wareHouseService.findAllWarehouseMap();
            Map<Long, DictExpress> expressMap = expressService.findAllExpressMap();

            for (MergeDistributeOrder mergeOrder : mergeOrderList) {
                if (mergeOrder.getExpress() != null && mergeOrder.getExpress().getId() > 0L) {
                    mergeOrder.setExpress(expressMap.get(mergeOrder.getExpress().getId()));
                }
                mergeOrder.setWareHouse(wareHouseMap.get(mergeOrder.getWareHouse().getId()));
            }
        }
    }

    /**
     * 配送单列表中的 字典数据
     */
    private void buildDictData(List<DistributionOrder> distriOrderList) {
        if (CollectionUtils.isNotEmpty(distriOrderList)) {
            Map<Long, DictWarehouse> wareHouseMap = wareHouseService.findAllWarehouseMap();
            Map<Long, DictExpress> expressMap = expressService.findAllExpressMap();

            for (DistributionOrder distrOrder : distriOrderList) {
                if (distrOrder.hasExpress()) {
                    distrOrder.setExpress(expressMap.get(distrOrder.getExpress().getId()));
                }
                distrOrder.getOrderItem().setWareHouse(wareHouseMap.get(distrOrder.getOrderItem().getWareHouse().getId()));
            }
        }
    }

    /**
     * Registers editors for all parameters of this controller. Dates parse as yyyy-MM-dd, and
     * empty text becomes null because allowEmpty is true. Every String parameter, including
     * keyword, filePath and mergeCode, passes through StringEscapeEditor before it reaches the
     * handlers.
     */
    @Override
    @InitBinder
    protected void initBinder(final HttpServletRequest request,
                              final ServletRequestDataBinder binder) throws Exception {
        binder.registerCustomEditor(Date.class, new CustomDateEditor(
                new SimpleDateFormat("yyyy-MM-dd"), true));
        binder.registerCustomEditor(String.class, new StringEscapeEditor());
    }
}
