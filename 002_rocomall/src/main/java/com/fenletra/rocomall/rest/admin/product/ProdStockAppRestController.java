/*
 * Serves the admin REST endpoints for stock-in and stock-out applications: a filtered, paged list,
 * fetching one record, creating, updating and approving. Subjects without the Shiro "admin" role
 * are held to their own applications in both list and get. Create and update first drop blank item
 * rows, set the state and the applyer, then pass the entity to addOrUpdateStockApply. They also
 * pass a flag that asks the service to check stock for outbound applications that are not drafts.
 * Approve wraps the stored application in a StockApprove and hands it to auditStockAppoly.
 */
package com.fenletra.rocomall.rest.admin.product;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.fenletra.rocomall.dto.PageTable;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.ProdStockApply;
import com.fenletra.rocomall.entity.ProdStockApplyItem;
import com.fenletra.rocomall.entity.StockApprove;
import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.cent.Apply;
import com.fenletra.rocomall.entity.cent.Approve;
import com.fenletra.rocomall.service.product.IProdStockApplyService;
import com.fenletra.rocomall.utils.ClassToMapUtil;
import com.fenletra.rocomall.utils.CodeGenerator;
import com.fenletra.rocomall.utils.StringEscapeEditor;
import com.fenletra.rocomall.utils.WebUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.ui.Model;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商品入库申请Controller
 */
@RestController
@RequestMapping("/api/prodstockapp")
public class ProdStockAppRestController {

    /**
     * Every read and every write in this controller goes through this service.
     */
    @Autowired
    private IProdStockApplyService prodStockApplyService;

    @RequestMapping(method = RequestMethod.GET)
    public Object list(@RequestParam(required = false) String applyCode, @RequestParam(required = false) ProdStockApply.StockType type,
                       @RequestParam(required = false) ProdStockApply.WareHouse warehouse, @RequestParam(required = false) Apply.State state,
                       @RequestParam(required = false) String draw, @RequestParam(defaultValue = "0") int start,
                       @RequestParam(defaultValue = "id") String orderColumn, @RequestParam(defaultValue = "20") int length,
                       @RequestParam(defaultValue = "DESC") String orderSort, Model model) {

        Map<String, Object> params = Maps.newHashMap();
        if (StringUtils.isNotBlank(applyCode)) {
            // Several codes can be searched at once, separated by spaces. For example, "A1 B2"
            // becomes ["A1","B2"], and because split drops empty tokens, "A1   B2" gives the same
            // two.
            String[] applyCodes = StringUtils.split(applyCode, " ");
            params.put("applyCodes", applyCodes);
        }
        if (type != null) {
            params.put("type", type);
        }
        if (warehouse != null) {
            params.put("warehouse", warehouse);
        }
        if (state != null) {
            params.put("state", state);
        }
        // Non-admins only see their own applications, because the logged-in user id is added as a
        // filter.
        if (!SecurityUtils.getSubject().hasRole("admin")) {
            params.put("userId", WebUtils.getLoggedUserId());
        }
        // start is passed as the page index of PageRequest. orderSort is upper-cased, so "asc"
        // works, but any value other than ASC or DESC makes Direction.valueOf throw
        // IllegalArgumentException.
        PageRequest pageRequest = new PageRequest(start, length, new Sort(Sort.Direction.valueOf(orderSort.toUpperCase()), orderColumn));
        Page<ProdStockApply> page = prodStockApplyService.searchScrollPage(params, pageRequest);
        // Each entity is flattened to a map of only the listed properties, so the table gets a
        // fixed column set that includes the applyer's name.
        List<Map<String, Object>> data = ClassToMapUtil.dealSimple(page.getContent(), "id",
                "applyCode", "type", "warehouse", "applyer.name", "state", "applyDate");

        // The long total is turned into an int by way of a String. A total above Integer.MAX_VALUE
        // would throw NumberFormatException.
        return new PageTable(data, draw, Integer.valueOf(page.getTotalElements() + ""));
    }

    @RequestMapping(value = "/{id}")
    public Object get(@PathVariable Long id) {
        if (id == null) {
            return StatusDto.buildFailureStatusDto("you has choose a wrong record!");
        }
        Optional<ProdStockApply> optional = Optional.fromNullable(prodStockApplyService.getById(id));
        // A missing record and a record owned by another user get the same failure message, so a
        // non-admin cannot tell which case happened.
        if (!optional.isPresent() || (!SecurityUtils.getSubject().hasRole("admin")
                && !WebUtils.getLoggedUserId().equals(optional.get().getApplyer().getId()))) {
            return StatusDto.buildFailureStatusDto("can't find the record!");
        }
        StatusDto statusDto = StatusDto.buildDataSuccessStatusDto();
        statusDto.setData(optional.get());
        return statusDto;
    }

    @RequestMapping(value = "/create/{state}", method = RequestMethod.POST)
    public Object create(ProdStockApply prodStockApply, @PathVariable Apply.State state) {
        // Null items and items with no product are removed from the list in place before saving.
        CollectionUtils.filter(prodStockApply.getProdStockApplyItems(), new Predicate() {
            public boolean evaluate(Object object) {
                ProdStockApplyItem item = (ProdStockApplyItem) object;
                return item != null && item.getProd() != null;
            }
        });
        // Only a submitted OUT application asks the service to check stock. Drafts never trigger
        // the check.
        boolean checkFlag = false;//出库申请时审核标志
        if (Apply.State.DRAFT.equals(state)) {
            prodStockApply.setState(Apply.State.DRAFT);

        } else {
            if (ProdStockApply.StockType.OUT.equals(prodStockApply.getType())) {
                checkFlag = true;//出库需验证库存
            }
            prodStockApply.setState(Apply.State.WAIT_AUDIT);
        }
        // The generator gets true only for type IN. OUT or a null type gets false.
        prodStockApply.setApplyCode(CodeGenerator.generateStockApplyCode(ProdStockApply.StockType.IN.equals(prodStockApply.getType())));
        // The applyer is always the current user, replacing whatever the request bound.
        prodStockApply.setApplyer(new AdminUser(WebUtils.getLoggedUserId()));
        prodStockApply.setApplyDate(new Date());
        return prodStockApplyService.addOrUpdateStockApply(prodStockApply, checkFlag);
    }

    @RequestMapping(value = "/update", method = RequestMethod.POST)
    public Object update(ProdStockApply prodStockApply) {
        CollectionUtils.filter(prodStockApply.getProdStockApplyItems(), new Predicate() {
            public boolean evaluate(Object object) {
                ProdStockApplyItem item = (ProdStockApplyItem) object;
                return item != null && item.getProd() != null;
            }
        });
        // Updating always moves the application to WAIT_AUDIT, so saving a draft here submits it.
        // OUT applications always ask for the stock check.
        prodStockApply.setState(Apply.State.WAIT_AUDIT);
        prodStockApply.setApplyer(new AdminUser(WebUtils.getLoggedUserId()));

        boolean checkFlag = false;//出库申请时审核标志
        if (ProdStockApply.StockType.OUT.equals(prodStockApply.getType())) {
            checkFlag = true;//出库需验证库存
        }
        return prodStockApplyService.addOrUpdateStockApply(prodStockApply, checkFlag);
    }

    @RequestMapping(value = "/approve/{id}/{result}", method = RequestMethod.GET)
    public Object approve(@PathVariable final Long id, @PathVariable Approve.ApproveResult result) {
        // The stored application is attached to a new approval record, along with the current user
        // as approver and the current time. The result is passed both inside the approval and as a
        // separate argument.
        ProdStockApply prodStockApply = prodStockApplyService.getById(id);
        StockApprove approve = new StockApprove();
        approve.setApply(prodStockApply);
        approve.setApprover(new AdminUser(WebUtils.getLoggedUserId()));
        approve.setAuditDate(new Date());
        approve.setResult(result);
        return prodStockApplyService.auditStockAppoly(approve, result);
    }

    @InitBinder
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
        // Date fields bind from yyyy-MM-dd, and empty input becomes null. Every String parameter
        // passes through StringEscapeEditor.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat("yyyy-MM-dd"), true));
        binder.registerCustomEditor(String.class, new StringEscapeEditor());
    }
}
