/*
 * Manages virtual product entries (card-number/password pairs or exchange codes) tied to SKUs,
 * through list, get, create, update, void, Excel import, Excel export and blank template download.
 * Create and import follow the same path: the SKU must exist and its product must be virtual,
 * isDuplicate must find no match, and the entry is then saved as UNUSED and the SKU stock goes up
 * by one. Voiding is the reverse: only an UNUSED entry becomes CANCEL, and the stock goes down by
 * one. Export and download write a workbook straight to the response and return null instead of
 * JSON.
 */
package com.fenletra.rocomall.rest.admin.product;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.fenletra.rocomall.dto.PageTable;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.dto.admin.VirtualProductExcelDto;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.VirtualProduct;
import com.fenletra.rocomall.service.IUploadService;
import com.fenletra.rocomall.service.product.IProductService;
import com.fenletra.rocomall.service.product.ISkuService;
import com.fenletra.rocomall.service.product.IVirtualProductService;
import com.fenletra.rocomall.utils.ExcelUtil;
import com.fenletra.rocomall.utils.StringEscapeEditor;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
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
import org.springside.modules.utils.Collections3;

/**
 * 虚拟商品Controller
 */
@RestController
@RequestMapping("/api/virtualprod")
public class VirtualProductRestController {
    @Autowired
    private IVirtualProductService virtualProductService;
    @Autowired
    private ISkuService skuService;
    @Autowired
    private IProductService productService;
    /**
     * Turns the path of an uploaded file into a File for batch import.
     */
    @Autowired
    private IUploadService uploadService;

    @RequestMapping(method = RequestMethod.GET)
    public Object list(@RequestParam(required = false) String keyword, @RequestParam(required = false) VirtualProduct.Status status,
                       @RequestParam(required = false) String draw, @RequestParam(defaultValue = "0") int start,
                       @RequestParam(defaultValue = "id") String orderColumn, @RequestParam(defaultValue = "20") int length,
                       @RequestParam(defaultValue = "DESC") String orderSort) {
        Map<String, Object> params = Maps.newHashMap();
        if (StringUtils.isNotBlank(keyword)) {
            // Space-separated keywords are searched together, and empty tokens are dropped.
            String[] keywords = StringUtils.split(keyword, " ");
            params.put("keywords", keywords);
        }
        if (status != null) {
            params.put("status", status);
        }
        // start is the page index, and orderSort must be ASC or DESC in any letter case, or
        // Direction.valueOf throws.
        PageRequest pageRequest = new PageRequest(start, length, new Sort(Sort.Direction.valueOf(orderSort.toUpperCase()), orderColumn));
        Page<VirtualProduct> page = virtualProductService.searchScrollPage(params, pageRequest);
        // Entities are returned as they are, not flattened. The long total is cast to int.
        return new PageTable(page.getContent(), draw, (int) page.getTotalElements());
    }

    @RequestMapping(value = "/{id}")
    public Object get(@PathVariable Long id) {
        // Ids below 1 are rejected before any lookup.
        if (id == null || id < 1) {
            return StatusDto.buildFailureStatusDto("参数Id不合法");
        }
        Optional<VirtualProduct> optional = Optional.fromNullable(virtualProductService.getById(id));
        if (!optional.isPresent()) {
            return StatusDto.buildFailureStatusDto("can't find the VirtualProduct by id:" + id);
        }
        StatusDto statusDto = StatusDto.buildDataSuccessStatusDto();
        statusDto.setData(optional.get());
        return statusDto;
    }

    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public Object create(VirtualProduct virtualProduct) {
        String skuCode = virtualProduct.getSkuCode();
        Sku sku = skuService.getByCode(skuCode);
        // The SKU code must resolve to a SKU whose product reports getVisual() as true. Otherwise
        // the failure message names the code.
        if (sku == null || !productService.getById(sku.getProduct().getId()).getVisual()) {
            return StatusDto.buildFailureStatusDto(String.format("code为%s的商品不存在或者不是虚拟商品", skuCode));
        }
        if (VirtualProduct.Type.EXCHANGE_CODE.equals(virtualProduct.getType())) {
            // For exchange codes, the card number and serial are blanked before the duplicate
            // check and the insert.
            virtualProduct.setCardno("");
            virtualProduct.setSerialNo("");
        }
        if (isDuplicate(virtualProduct)) {
            return StatusDto.buildFailureStatusDto(String.format("code为%s的商品序列号、卡号、密码不能同时重复", skuCode));
        }
        // New entries always start as UNUSED, whatever status was bound.
        virtualProduct.setStatus(VirtualProduct.Status.UNUSED);
        virtualProductService.insert(virtualProduct);
        // Each created entry adds one unit to the SKU's stock.
        skuService.increaseStockOnRefundIfCanUse(sku.getId(), 1);
        return StatusDto.buildSuccessStatusDto("虚拟商品添加成功");
    }

    @RequestMapping(value = "/update", method = RequestMethod.POST)
    public Object update(VirtualProduct virtualProduct) {
        String skuCode = virtualProduct.getSkuCode();
        Sku sku = skuService.getByCode(skuCode);
        if (sku == null || !productService.getById(sku.getProduct().getId()).getVisual()) {
            return StatusDto.buildFailureStatusDto(String.format("code为%s的商品不存在或者不是虚拟商品", skuCode));
        }
        // The type is copied from the stored record, so the request cannot change it. It is set
        // before isDuplicate so that the matching count query is chosen.
        VirtualProduct tempVirProd = virtualProductService.getById(virtualProduct.getId());
        virtualProduct.setType(tempVirProd.getType());
        if (isDuplicate(virtualProduct)) {
            return StatusDto.buildFailureStatusDto(String.format("code为%s的商品序列号、卡号、密码不能同时重复", skuCode));
        }
        if (VirtualProduct.Type.EXCHANGE_CODE.equals(virtualProduct.getType())) {
            // Unlike create, update sets these to null, and does so after the duplicate check.
            virtualProduct.setCardno(null);
            virtualProduct.setSerialNo(null);
        }
        // Updating never changes SKU stock.
        virtualProductService.update(virtualProduct);
        return StatusDto.buildSuccessStatusDto("更新成功!");
    }

    @RequestMapping(value = "destroy/{id}", method = RequestMethod.GET)
    public Object abolish(@PathVariable Long id) {
        VirtualProduct virProduct = virtualProductService.getById(id);
        if (virProduct == null) {
            return StatusDto.buildFailureStatusDto("虚拟商品[" + id + "]不存在!");
        }
        // Only UNUSED entries can be voided. An entry that is already CANCEL fails here, so
        // repeating the call cannot lower the stock twice.
        if (!VirtualProduct.Status.UNUSED.equals(virProduct.getStatus())) {
            return StatusDto.buildFailureStatusDto("只有尚未使用的虚拟卡才可以作废!");
        }
        // The update payload carries only the id and the new status.
        VirtualProduct update = new VirtualProduct();
        update.setId(id);
        update.setStatus(VirtualProduct.Status.CANCEL);
        virtualProductService.update(update);
        Sku sku = skuService.getByCode(virProduct.getSkuCode());
        // If the SKU code no longer resolves, the entry is still voided but the stock is left
        // unchanged.
        if (sku != null) {
            skuService.incrOrDecrStock(sku.getId(), -1, null);
        }
        return StatusDto.buildSuccessStatusDto("作废操作成功");
    }

    /**
     * 批量导入
     */
    @RequestMapping(value = "/import")
    public Object batchImp(@RequestParam(required = true) String filePath) {
        File file = uploadService.submitPathAndGetfile(filePath);
        // The uploaded Excel is read into one DTO per row and then validated and saved row by row.
        List<VirtualProductExcelDto> cardList = ExcelUtil.getInstance().readExcel2ObjsByFile(file, VirtualProductExcelDto.class);
        return importData(cardList);
    }

    private StatusDto<String> importData(List<VirtualProductExcelDto> cardList) {
        if (CollectionUtils.isEmpty(cardList)) {
            return StatusDto.buildSuccessStatusDto("excel中没有虚拟商品,无需导入");
        }
        List<VirtualProductExcelDto> canUpdateDtos = Lists.newArrayList();
        List<VirtualProductExcelDto> canNotUpdateDtos = Lists.newArrayList();
        // The counter starts at 1 and goes up before each row, so the first DTO is reported as row
        // 2, counting as if row 1 were a header.
        int lineNumber = 1;
        // A linked map keeps the errors in row order. One entry per row is enough, because each
        // failing row records one error and moves on.
        Map<String, String> errorMsg = Maps.newLinkedHashMap();
        String lineTemp = "第%s行";
        for (VirtualProductExcelDto dto : cardList) {
            lineNumber += 1;
            String skuCode = dto.getSkuCode();
            Sku sku = skuService.getByCode(skuCode);
            if (sku == null || !productService.getById(sku.getProduct().getId()).getVisual()) {
                canNotUpdateDtos.add(dto);
                errorMsg.put(String.format(lineTemp, lineNumber), "商品编码不存在或者不是虚拟商品");
            } else {
                try {
                    VirtualProduct virtualProduct = new VirtualProduct();
                    virtualProduct.setSkuCode(skuCode);
                    virtualProduct.setPasswd(dto.getPasswd());
                    // The row's type text is parsed into the enum. A null result is rejected
                    // below.
                    virtualProduct.setType(VirtualProduct.Type.valueOfName(dto.getType()));
                    if (VirtualProduct.Type.CARD_PWD.equals(virtualProduct.getType())) {
                        virtualProduct.setCardno(dto.getCardno());
                        virtualProduct.setSerialNo(dto.getSerialNo());
                    } else {
                        virtualProduct.setCardno("");
                        virtualProduct.setSerialNo("");
                    }
                    // The expiry must be in yyyy-[m]m-[d]d form. A null or badly formed value
                    // throws, and the catch records the exception message for that row.
                    virtualProduct.setExpired(Date.valueOf(dto.getExpired()));
                    virtualProduct.setStatus(VirtualProduct.Status.UNUSED);
                    // The type is checked only after the fields are filled, but a row with no type
                    // is rejected before anything is saved.
                    if (null == virtualProduct.getType()) {
                        canNotUpdateDtos.add(dto);
                        errorMsg.put(String.format(lineTemp, lineNumber), "类型码不对");
                        continue;
                    }
                    // Duplicates are checked before the blank-field rules, so a duplicate row is
                    // reported as a duplicate even if fields are also missing.
                    if (isDuplicate(virtualProduct)) {
                        canNotUpdateDtos.add(dto);
                        errorMsg.put(String.format(lineTemp, lineNumber), "序列号、卡号、密码不能同时重复");
                        continue;
                    }
                    //卡密类型,卡号和密码不能为空
                    if (VirtualProduct.Type.CARD_PWD.equals(virtualProduct.getType())) {
                        if (StringUtils.isBlank(dto.getCardno()) || StringUtils.isBlank(dto.getPasswd())) {
                            canNotUpdateDtos.add(dto);
                            errorMsg.put(String.format(lineTemp, lineNumber), "卡密类型,卡号和密码不能为空");
                            continue;
                        }
                    } else if (VirtualProduct.Type.EXCHANGE_CODE.equals(virtualProduct.getType())) {
                        //兑换码类型，兑换码不能为空
                        if (StringUtils.isBlank(dto.getPasswd())) {
                            canNotUpdateDtos.add(dto);
                            errorMsg.put(String.format(lineTemp, lineNumber), "兑换码类型,兑换码不能为空");
                            continue;
                        }
                    }
                    // Each valid row is saved and adds one unit of stock right away. Rows that
                    // pass stay imported even when other rows fail.
                    virtualProductService.insert(virtualProduct);
                    skuService.increaseStockOnRefundIfCanUse(sku.getId(), 1);
                    canUpdateDtos.add(dto);
                } catch (Exception e) {
                    canNotUpdateDtos.add(dto);
                    errorMsg.put(String.format(lineTemp, lineNumber), e.getMessage());
                }
            }
        }
        // Any failed row turns the whole response into a failure that lists each bad row. For
        // example, "第3行:类型码不对;", while the rows that passed remain saved.
        if (Collections3.isNotEmpty(canNotUpdateDtos)) {
            StringBuffer error = new StringBuffer(100);
            for (String k : errorMsg.keySet()) {
                error.append(k).append(":").append(errorMsg.get(k)).append(";");
            }
            return StatusDto.buildFailureStatusDto(error.toString());
        } else {
            return StatusDto.buildSuccessStatusDto("导入成功");
        }
    }

    /**
     * 条件查询后的虚拟商品信息导出
     *
     * @param keyword     名称
     * @param status      状态
     * @param orderColumn 排序
     * @param orderSort   升序或降序
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET)
    public Object batchExport(@RequestParam(required = false) String keyword, @RequestParam(required = false) VirtualProduct.Status status,
                              @RequestParam(defaultValue = "id") String orderColumn, @RequestParam(defaultValue = "DESC") String orderSort,
                              HttpServletResponse response) {
        String vpTemplate = "template/virtualproduct_template.xls"; //虚拟商品模版
        try {
            String excelFileName = URLEncoder.encode("virtualproduct", "UTF-8");
            response.setContentType("application/vnd.ms-excel");
            response.setHeader("content-disposition", "attachment;filename=" + excelFileName + ".xls");

            // Only the first page of up to 30000 matching rows is exported. Any rows beyond that
            // are left out.
            PageRequest pageRequest = new PageRequest(0, 30000, new Sort(Sort.Direction.valueOf(orderSort.toUpperCase()), orderColumn));
            Map<String, Object> params = Maps.newHashMap();
            if (StringUtils.isNotBlank(keyword)) {
                String[] keywords = StringUtils.split(keyword, " ");
                params.put("keywords", keywords);
            }
            if (status != null) {
                params.put("status", status);
            }
            Page<VirtualProduct> page = virtualProductService.searchScrollPage(params, pageRequest);
            List<VirtualProductExcelDto> exportDataList = Lists.newArrayList();
            for (VirtualProduct vp : page.getContent()) {
                VirtualProductExcelDto dto = new VirtualProductExcelDto();
                dto.setCardno(vp.getCardno());
                dto.setExpired(vp.getExpired() == null ? null : vp.getExpired().toString());
                dto.setPasswd(vp.getPasswd());
                dto.setSerialNo(vp.getSerialNo());
                dto.setSkuCode(vp.getSkuCode());
                // Status and type are exported as their labels, not their enum names.
                dto.setStatus(vp.getStatus().getLabel());
                dto.setType(vp.getType().getLabel());
                exportDataList.add(dto);
            }
            ExcelUtil.getInstance().exportObj2ExcelByTemplate(null, vpTemplate, response.getOutputStream(),
                    exportDataList, VirtualProductExcelDto.class, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            //导出失败时清掉Excel的应答头，改为返回失败信息
            response.reset();
            return StatusDto.buildFailureStatusDto("导出失败");
        }
        //Excel已写入response，不再返回JSON（Content-Type已是Excel，无法再写StatusDto）
        return null;
    }

    /**
     * 虚拟商品模版下载
     *
     * @param response
     */
    @RequestMapping("/download")
    public Object downloadTemplate(HttpServletResponse response) {
        //设置信息给客户端不解析
        String type = ".xls";
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment; filename=cardtemplate" + type);
        try {
            //生成Excel
            List<VirtualProductExcelDto> emptyList = Collections.emptyList();
            // An empty list writes a workbook built from the DTO class with no data rows, for use
            // as the import template.
            ExcelUtil.getInstance().exportObj2Excel(response.getOutputStream(), emptyList, VirtualProductExcelDto.class, false);
        } catch (IOException e) {
            // An IOException is only printed, and the method still returns null.
            e.printStackTrace();
        }
        //模版已写入response，不再返回JSON
        return null;
    }

    @InitBinder
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
        // java.util.Date is named in full because java.sql.Date is the imported Date. Bound dates
        // use yyyy-MM-dd, and empty input becomes null.
        binder.registerCustomEditor(java.util.Date.class, new CustomDateEditor(new SimpleDateFormat("yyyy-MM-dd"), true));
        binder.registerCustomEditor(String.class, new StringEscapeEditor());
    }

    /**
     * 序列号、卡号、密码不能同时重复
     */
    private boolean isDuplicate(VirtualProduct virProduct) {
        // CARD_PWD entries are counted with countCardPwd. Any other type, including null, uses
        // countExchangeCode. Any count above zero counts as a duplicate.
        long count = 0;
        if (VirtualProduct.Type.CARD_PWD.equals(virProduct.getType())) {
            count = virtualProductService.countCardPwd(virProduct);
        } else {
            count = virtualProductService.countExchangeCode(virProduct);
        }
        if (count > 0) {
            return true;
        }
        return false;
    }

}
