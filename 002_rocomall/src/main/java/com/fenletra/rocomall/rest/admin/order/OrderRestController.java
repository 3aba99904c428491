/*
 * Admin HTTP endpoints for order items, most of them handing the work to orderItemService. The
 * paged search and the Excel export both feed their optional filters through buildSearchParamMap
 * and send the map to the service. The per-item endpoints cover reading detail, dealing, shipping,
 * reshipping, cancelling, changing the courier, setting a final state, exchange and refund; most
 * of them pass the logged-in user id from WebUtils to the service. Bulk shipping works in three
 * steps: a blank template is downloaded, the filled file is uploaded, and then it is imported. Any
 * rows that cannot ship are streamed back as an Excel file. initBinder controls how Date and
 * String request parameters are bound for every handler here.
 */
package com.fenletra.rocomall.rest.admin.order;

import com.google.common.collect.Lists;
import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.dto.PageTable;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.dto.admin.OrderBitchSendImportExcelDto;
import com.fenletra.rocomall.dto.admin.OrderBitchSendImportExcelFailDto;
import com.fenletra.rocomall.dto.admin.OrderExportExcelDto;
import com.fenletra.rocomall.dto.admin.OrderItemExchageRefundParamDto;
import com.fenletra.rocomall.entity.OrderItemOperationLog;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.order.Order;
import com.fenletra.rocomall.entity.order.OrderDelivery;
import com.fenletra.rocomall.entity.order.OrderItem;
import com.fenletra.rocomall.service.IAddressService;
import com.fenletra.rocomall.service.IUploadService;
import com.fenletra.rocomall.service.dict.express.IDictExpressService;
import com.fenletra.rocomall.service.impl.UploadService;
import com.fenletra.rocomall.service.impl.order.NewOrderService;
import com.fenletra.rocomall.service.order.IOrderItemService;
import com.fenletra.rocomall.service.order.IOrderService;
import com.fenletra.rocomall.service.product.IProductService;
import com.fenletra.rocomall.service.product.ISkuService;
import com.fenletra.rocomall.utils.ExcelUtil;
import com.fenletra.rocomall.utils.StringEscapeEditor;
import com.fenletra.rocomall.utils.WebUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Extends BaseController, which supplies the logger used by doExchage and the initBinder
 * overridden at the bottom of this class.
 */
@RestController
@RequestMapping("/api/order")
public class OrderRestController extends BaseController {

    /**
     * Does nearly all the work for these endpoints: searching, export queries, state changes,
     * shipping, import and after-sales handling.
     */
    @Autowired
    private IOrderItemService orderItemService;
    @Autowired
    private IOrderService orderService;

    @Autowired
    public IAddressService addressService;
    @Autowired
    public IDictExpressService expressService;
    @Autowired
    private ISkuService skuService;
    @Autowired
    private IProductService productService;

    /**
     * Used only by importToSend, to turn the client's uploaded file path into a File on this
     * server.
     */
    @Autowired
    private IUploadService uploadService;

    @Autowired
    private NewOrderService newOrderService;

    @RequestMapping(method = RequestMethod.GET)
    public Object seach(@RequestParam(required = false) String draw,
                        @RequestParam(defaultValue = "0") int start,
                        @RequestParam(defaultValue = "20") int length,
                        @RequestParam(defaultValue = "id") String orderColumn,
                        @RequestParam(defaultValue = "DESC") String orderSort,
                        @RequestParam(required = false) String keyword,
                        @RequestParam(required = false) Date startDate,
                        @RequestParam(required = false) Date endDate,
                        @RequestParam(required = false) Long supplierId,
                        @RequestParam(required = false) OrderItem.Status status,
                        @RequestParam(required = false) Boolean orderLocked,
                        @RequestParam(required = false) Order.CheckState checkState,
                        @RequestParam(required = false) OrderItem.Group group,
                        @RequestParam(required = false) OrderItem.OrderType orderType,
                        @RequestParam(required = false) OrderItem.AdmStatus admStatus) {
        // start goes to PageRequest as the zero-based page number and length as the page size, so
        // start=2, length=20 asks for the third page of 20 rows. orderSort is upper-cased so that
        // "asc" becomes ASC; any value other than ASC or DESC makes Enum.valueOf throw
        // IllegalArgumentException.
        PageRequest pageable = new PageRequest(start, length, new Sort(Sort.Direction.valueOf(orderSort.toUpperCase()), orderColumn));
        // WebUtils derives the supplier ids that limit the query. A null or empty list adds no
        // supplier filter, because buildSearchParamMap skips it.
        List<Long> searchSupplierIds = WebUtils.getWhereClauseSupplierIds(supplierId);
        // 按需构造查询参数
        Map<String, Object> searchParams = buildSearchParamMap(searchSupplierIds, startDate, endDate, status, orderLocked, checkState, group, keyword, orderType, admStatus);
        // 分页查询
        Page<OrderItem> page = orderItemService.searchScrollPage(searchParams, pageable);
        // The long total is turned into an Integer through a String, so a total above
        // Integer.MAX_VALUE would throw NumberFormatException. draw is handed to PageTable
        // together with the rows of this page.
        return new PageTable(page.getContent(), draw, Integer.valueOf(page.getTotalElements() + ""));
    }

    @RequestMapping(value = "/byCode", method = RequestMethod.GET)
    public Object getCanRefundOrderItems(@RequestParam(required = false) String draw, @RequestParam String orderCode) {
        // The immutable empty list is returned only when orderCode is blank or no order matches.
        // The other path replaces it with a mutable copy before anything is removed.
        List<OrderItem> orderItems = Collections.<OrderItem>emptyList();
        if (StringUtils.isNotBlank(orderCode)) {
            // Looks up the order by its order number, then lists all of its items. Only the items
            // in FINISH status are kept, so an order with no finished items gives an empty table.
            Order order = orderService.getByOrderNo(orderCode);
            if (order != null) {
                // 复制一份再筛选，不改动缓存中的子订单列表
                orderItems = Lists.newArrayList(orderItemService.findByOrderId(order.getId()));
                // Removing through the Iterator avoids the ConcurrentModificationException that
                // list.remove would cause inside a for-each loop.
                Iterator<OrderItem> it = orderItems.iterator();
                while (it.hasNext()) {
                    if (!OrderItem.Status.FINISH.equals(it.next().getStatus())) {
                        it.remove();
                    }
                }
            }
        }
        // There is no paging here, so the total reported equals the number of finished items kept.
        return new PageTable(orderItems, draw, orderItems.size());
    }

    /**
     * Each filter goes into the map under its own key only when it is set. A missing key means no
     * restriction on that field, so calling this with every filter null gives an empty map and an
     * unfiltered query.
     */
    private Map<String, Object> buildSearchParamMap(final List<Long> paramSupplierIdList, final Date startDate, final Date endDate, final OrderItem.Status status, final Boolean orderLocked, final Order.CheckState checkState, final OrderItem.Group group, String keyword, final OrderItem.OrderType orderType, final OrderItem.AdmStatus admStatus) {
        // Trimming first means a keyword made only of spaces becomes null and adds no keyword
        // filter.
        keyword = StringUtils.trimToNull(keyword);
        //承接查询参数
        Map<String, Object> params = new HashMap<>();
        if (CollectionUtils.isNotEmpty(paramSupplierIdList)) {
            params.put("supplierIds", paramSupplierIdList);
        }
        if (startDate != null) {
            params.put("startDate", startDate);
        }
        if (endDate != null) {
            params.put("endDate", endDate);
        }
        if (status != null) {
            params.put("status", status);
        }
        if (checkState != null) {
            params.put("checkState", checkState);
        }
        // orderLocked is honoured only together with checkState EXCEPTION. With any other check
        // state, or none, the locked flag is ignored.
        if (Order.CheckState.EXCEPTION.equals(checkState) && orderLocked != null) {
            params.put("locked", orderLocked);
        }
        if (group != null) {
            params.put("group", group);
        }
        if (keyword != null) {
            // The trimmed keyword is split on spaces, and adjacent spaces count as one, so "  red
            // shoe " becomes the list [red, shoe].
            params.put("keyword", Arrays.asList(StringUtils.splitByWholeSeparator(keyword, " ")));
        }
        if (orderType != null) {
            params.put("orderType", orderType);
        }
        if (admStatus != null) {
            params.put("admStatus", admStatus);
        }
        return params;
    }

    /**
     * Builds an .xls file from the template and writes it straight to the response. As a side
     * effect, the listed PAID items that have a delivery record are passed to dealWithOrderItems.
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET)
    public void export(
            @RequestParam(required = false) String keyword,
            @RequestParam(required = false) Date startDate,
            @RequestParam(required = false) Date endDate,
            @RequestParam(required = false) Long supplierId,
            @RequestParam(required = false) OrderItem.Status status,
            @RequestParam(required = false) Boolean orderLocked,
            @RequestParam(required = false) Order.CheckState checkState,
            @RequestParam(required = false) OrderItem.Group group,
            @RequestParam(required = false) OrderItem.OrderType orderType,
            @RequestParam(required = false) OrderItem.AdmStatus admStatus,
            final HttpServletResponse response) {
        final String orderTemplate = "template/order_template.xls";
        try {
            // The encoded file name only matters if it contains non-ASCII characters; here the
            // download is named order.xls. The headers must be set before the output stream is
            // written.
            final String orderExcelFileName = URLEncoder.encode("order", "UTF-8");
            response.setContentType("application/vnd.ms-excel");
            response.setHeader("content-disposition", "attachment;filename=" + orderExcelFileName + ".xls");
            //根据条件生成excel
            List<OrderExportExcelDto> orderExcelDataList = Lists.newArrayList();
            // The filters are applied exactly as in the paged search, with the same supplier-id
            // rules, so an export matches what the list showed, up to the row cap.
            List<Long> whereClauseSupplierIds = WebUtils.getWhereClauseSupplierIds(supplierId);
            // 按需构造查询参数
            Map<String, Object> params = buildSearchParamMap(whereClauseSupplierIds, startDate, endDate, status, orderLocked, checkState, group, keyword, orderType, admStatus);
            // 导出条数上限为60000
            params.put("limitSize", 60000);
            //查询需要的订单项信息
            List<OrderItem> orderItemList = orderItemService.adminExportSearch(params);

            // When nothing matches, the loop and the dealing call are skipped, but the template is
            // still written with an empty data list.
            if (CollectionUtils.isNotEmpty(orderItemList)) {
                List<Long> needToDealedOrderItemIds = Lists.newArrayList();
                //生成数据
                StringBuilder addrBuf = new StringBuilder();
                for (OrderItem orderItem : orderItemList) {
                    OrderExportExcelDto orderDto = new OrderExportExcelDto();
                    orderDto.setOrderNo(orderItem.getOrderCode());
                    //商品编码可能为空
                    Sku sku = orderItem.getSku();
                    if (sku != null) {
                        orderDto.setProdCode(sku.getCode());
                    }
                    orderDto.setProdName(orderItem.getProductName());
                    orderDto.setQuantity(orderItem.getQuantity());
                    orderDto.setStatus(orderItem.getStatus().getLabel());
                    orderDto.setPlaceOrderDateTime(DateFormatUtils.format(orderItem.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

                    OrderDelivery addr = orderItem.getOrder().getDelivery();
                    if (addr != null) {
                        orderDto.setReceiverName(addr.getRecipient());
                        orderDto.setReceiverMobile(addr.getRecipientPhone());
                        orderDto.setPostCode(addr.getPostcode());
                        // Produces province,city,county,detail. For example, P, C, X and "No.1 Rd"
                        // give "P,C,X,No.1 Rd".
                        addrBuf.append(addr.getProvince()).append(",").append(addr.getCity()).append(",").append(addr.getCounty()).append(",");
                        addrBuf.append(addr.getAddrDetail());
                        orderDto.setAddress(addrBuf.toString());
                        addrBuf.delete(0, addrBuf.length());
                        //处理导出，只对待处理状态的订单有效
                        if (OrderItem.Status.PAID == orderItem.getStatus()) {
                            needToDealedOrderItemIds.add(orderItem.getId());
                        }
                    }
                    orderExcelDataList.add(orderDto);
                }
                //处理订单
                orderItemService.dealWithOrderItems(true, new AdminUser(WebUtils.getLoggedUserId()), needToDealedOrderItemIds.toArray(new Long[0]));
            }
            // The first argument is passed as null, and Boolean.TRUE is the last flag, which
            // ExcelUtil receives together with the template path and the DTO class.
            ExcelUtil.getInstance().exportObj2ExcelByTemplate(null, orderTemplate, response.getOutputStream(), orderExcelDataList, OrderExportExcelDto.class, Boolean.TRUE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @RequestMapping(value = "/{orderItemId}", method = RequestMethod.GET)
    public Object get(@PathVariable Long orderItemId) {
        // buildDetail fills the extra display fields on the loaded item before it is returned.
        OrderItem orderItem = orderItemService.getById(orderItemId);
        // 组装冗余的字段
        orderItemService.buildDetail(orderItem);

        List<OrderItemOperationLog> operationLogs = orderItemService.findOperationLogByOrderItemId(orderItem.getId());
        // The initial capacity of 2 fits the two entries, orderItem and operationLogs, which the
        // client reads from data.
        Map map = new HashMap(2);
        map.put("orderItem", orderItem);
        map.put("operationLogs", operationLogs);
        StatusDto result = StatusDto.buildDataSuccessStatusDto();
        result.setData(map);
        return result;
    }

    //处理订单
    @RequestMapping(value = "/deal/{orderItemId}", method = RequestMethod.GET)
    public Object deal(@PathVariable Long orderItemId) {
        // The item is loaded and its detail built before the single id is passed to
        // dealWithOrderItems as a one-element varargs array. The first argument is false here,
        // where the export passes true.
        OrderItem orderItem = orderItemService.getById(orderItemId);
        //组装冗余的字段
        orderItemService.buildDetail(orderItem);
        //处理订单
            orderItemService.dealWithOrderItems(false, new AdminUser(WebUtils.getLoggedUserId()), orderItemId);
        return StatusDto.buildSuccessStatusDto("订单处理成功");
    }

    // 导入本地文件
    @RequestMapping(value = "/import", method = RequestMethod.POST)
    public Object importToSend(@RequestParam(required = true) String filePath,
                               @RequestParam(required = false) UploadService.UploadCategory type,
                               HttpServletResponse response) {
        // The rows are read into DTOs by their column mapping, and the service decides which of
        // them can ship for the logged-in admin.
        File file = uploadService.submitPathAndGetfile(filePath);
        List<OrderBitchSendImportExcelDto> sendOrderList = ExcelUtil.getInstance().readExcel2ObjsByFile(file, OrderBitchSendImportExcelDto.class);
        StatusDto result = orderItemService.importToSend(sendOrderList, new AdminUser(WebUtils.getLoggedUserId()));
        // 成功，或没有逐行结果的失败（如没有可以发货的订单）时，直接返回其信息
        if (result.isSuccess() || result.getData() == null) {
            return result;
        } else {
            // On failure with data, the service returns a map. Its canNotUpdateDtos list holds the
            // per-row failures that are streamed back.
            Map<String, Object> resMap = (Map<String, Object>) result.getData();
            List<OrderBitchSendImportExcelFailDto> canNotUpdateDtos = (List<OrderBitchSendImportExcelFailDto>) resMap.get("canNotUpdateDtos");
            List<OrderBitchSendImportExcelDto> canUpdateDtos = (List<OrderBitchSendImportExcelDto>) resMap.get("canUpdateDtos");

            // The content type is set before any bytes are written, so the browser treats the
            // reply as a spreadsheet download.
            response.setContentType("application/vnd.ms-excel");
            try {
                // 导出为excel文件，在浏览器下载
                ExcelUtil.getInstance().exportObj2Excel(
                        response.getOutputStream(), canNotUpdateDtos, OrderBitchSendImportExcelFailDto.class, true);
            } catch (IOException e) {
                // An IOException is only printed. The method then falls through to return null,
                // leaving whatever was already written as the response.
                e.printStackTrace();
            } catch (Throwable e) {
                // 清掉Excel的应答头，才能返回失败信息
                response.reset();
                return StatusDto.buildFailureStatusDto();
            }
            // 应答内容已是失败行的excel，不再写入json
            return null;
        }
    }

    @RequestMapping(value = "/send", method = RequestMethod.POST)
    public Object send(OrderItem orderItem) {
        try {
            // Only a ServiceException is turned into a failure StatusDto carrying its message; any
            // other exception propagates out of the handler.
            orderItemService.sendOrder(orderItem, WebUtils.getLoggedUserId());
        } catch (ServiceException ex) {
            return StatusDto.buildFailureStatusDto(ex.getMessage());
        }
        return StatusDto.buildSuccessStatusDto("发货成功");
    }

    @RequestMapping(value = "/modifyExpress", method = RequestMethod.POST)
    public Object modifyExpress(OrderItem orderItem) throws Exception {
        try {
            // The courier id comes from the nested express object, bound from a parameter such as
            // express.id. When express is missing, the NullPointerException is caught below and
            // gives the same "保存失败!" failure as any other error.
            orderItemService.updateExpressAndTransportNoById(orderItem.getExpress().getId(), orderItem.getTransportNo(), orderItem.getId());
            return StatusDto.buildSuccessStatusDto();
        } catch (Exception e) {
            return StatusDto.buildFailureStatusDto("保存失败!");
        }
    }

    @RequestMapping(value = "/repeatSend/{orderItemId}", method = RequestMethod.GET)
    public Object repeatSend(@PathVariable Long orderItemId) {
        try {
            // A ServiceException is reported back to the client with its message; any other
            // exception propagates.
            orderItemService.repeatSendOrder(orderItemId);
        } catch (ServiceException ex) {
            return StatusDto.buildFailureStatusDto(ex.getMessage());
        }
        return StatusDto.buildSuccessStatusDto("重新发货成功");
    }

    @RequestMapping(value = "/cancel/{orderItemId}", method = RequestMethod.GET)
    public Object cancel(@PathVariable Long orderItemId) {
        OrderItem orderItem = orderItemService.getById(orderItemId);
        // The cancellation is recorded against the logged-in user id.
        orderItemService.cancelOrderItem(orderItemId, WebUtils.getLoggedUserId());
        return StatusDto.buildSuccessStatusDto("订单取消成功");
    }

    /**
     * 处理换货的方法
     *
     * @param exchageParamDto post的body中的json数据
     * @return 如果操作成功，返回成功信息，否则返回相应异常信息
     */
    @RequestMapping(value = "/exchange", method = RequestMethod.POST)
    @ResponseBody
    public Object doExchage(@RequestBody OrderItemExchageRefundParamDto exchageParamDto) {
        // The JSON body is bound with @RequestBody. Any exception is logged with its message only,
        // without the stack trace, and that message is returned in the failure status.
        try {
            orderItemService.exchangeSalesOrderItems(exchageParamDto);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return StatusDto.buildFailureStatusDto(e.getMessage());
        }
        return StatusDto.buildSuccessStatusDto("换货操作成功");
    }

    /**
     * 处理退货的方法
     *
     * @param refundParamDto post的body中的json数据
     * @return 如果操作成功，返回成功信息，否则返回相应异常信息
     */
    @RequestMapping(value = "/refund", method = RequestMethod.POST)
    public Object doRefund(@RequestBody OrderItemExchageRefundParamDto refundParamDto) {
        try {
            // Works like doExchage, except that a failure is returned without being logged.
            orderItemService.doRefundSalesOrderItems(refundParamDto);
        } catch (Exception e) {
            return StatusDto.buildFailureStatusDto(e.getMessage());
        }
        return StatusDto.buildSuccessStatusDto("退货操作成功");
    }

    /**
     * 更新订单最终状态的操作方法
     *
     * @param orderItemId       请求的路径中携带的参数，要操作的订单项的id
     * @param finalState        需要更新的终态，参数中携带
     * @param admStatus         admStatus，参数中携带
     * @return          返回成功信息
     */
    @RequestMapping(value = "/updateState/{orderItemId}", method = RequestMethod.GET)
    @ResponseBody
    public Object updateOrderFinalStatus(@PathVariable Long orderItemId,
                                         @RequestParam OrderItem.Status finalState,
                                         @RequestParam OrderItem.AdmStatus admStatus) {
        // Both finalState and admStatus are required enum parameters, so Spring rejects a missing
        // or unknown value before this line runs.
        orderItemService.updateOrderState(orderItemId, finalState, admStatus, WebUtils.getLoggedUserId());
        return StatusDto.buildSuccessStatusDto("操作成功");
    }

    //下载模板
    @RequestMapping(value = "/download", method = RequestMethod.GET)
    public void downloadSendTemplate(HttpServletResponse response) {
        // The headers are set before the body is written so that the browser saves the file as
        // sendTemplate.xls.
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment; filename=sendTemplate.xls");
        try {
            List<OrderBitchSendImportExcelDto> emptyList = Collections.emptyList();
            // Writing an empty list with the import DTO class produces only the header row, which
            // the user fills in and uploads through the import endpoint. The final flag is false
            // here, where the import's failure export passes true.
            ExcelUtil.getInstance().exportObj2Excel(response.getOutputStream(), emptyList, OrderBitchSendImportExcelDto.class, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    @InitBinder
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
        // A new SimpleDateFormat is built on each binder call, because the class is not
        // thread-safe. The true flag turns an empty value into null. Only yyyy-MM-dd is accepted,
        // so startDate and endDate mean midnight at the start of the given day.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat("yyyy-MM-dd"), true));
        // Every String parameter and field bound here, including keyword and orderColumn, passes
        // through StringEscapeEditor before the handler sees it.
        binder.registerCustomEditor(String.class, new StringEscapeEditor());
    }
}
