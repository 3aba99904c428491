/*
 * Records point (积分) grant applications, either as a batch import from parsed Excel rows or as a
 * single manual grant. Each one writes one CentApply row and then the Cents rows linked to it by
 * the apply id. Import checks every row through validateCentImport before anything is written, so
 * one bad row stops the batch and puts a row-specific message in the returned StatusDto. Lookups
 * go through the user service, the rule service and CentsDao. Inserts go through entityDao and
 * CentsDao inside one class-level transaction. A paged listing of grant applications is also
 * provided.
 */
package com.fenletra.rocomall.service.impl.cent;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.dto.admin.CentsImportExcelDto;
import com.fenletra.rocomall.entity.account.AdminUser;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.entity.cent.CentApply;
import com.fenletra.rocomall.entity.cent.CentRule;
import com.fenletra.rocomall.entity.cent.Cents;
import com.fenletra.rocomall.repository.cent.CentApplyDao;
import com.fenletra.rocomall.repository.cent.CentsDao;
import com.fenletra.rocomall.service.IUserService;
import com.fenletra.rocomall.service.cent.ICentApplyService;
import com.fenletra.rocomall.service.cent.ICentRuleService;
import com.fenletra.rocomall.utils.CodeGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Because rollbackFor is Exception.class, a checked exception thrown part-way through an import
 * also undoes the CentApply and any Cents rows already inserted.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class CentApplyService extends CrudService<CentApplyDao, CentApply> implements ICentApplyService {

    @Autowired
    private CentsDao centsDao;
    @Autowired
    private CodeGenerator codeGenerator;
    @Autowired
    private IUserService userService;
    @Autowired
    private ICentRuleService centRuleService;

    /**
     * 最大导入记录数
     */
    private static final int IMPORT_MAX_RECORD = 10000;

    @Override
    public StatusDto importCent(final String ruleCode, final List<CentsImportExcelDto> dataList, final Long userid) {
        StatusDto statusDto = new StatusDto();
        statusDto.setCode(StatusDto.FAILURE);
        statusDto.setMessage("导入成功！");
        if(ruleCode == null) {
            statusDto.setMessage("规则编码不能能为空！");
            return statusDto;
        }

        final CentRule rule = centRuleService.getByCode(ruleCode);
        if(rule == null) {
            statusDto.setMessage("规则编码不存在！");
            return statusDto;
        }

        // importedCodes collects the centCodes seen so far in this batch. This lets
        // validateCentImport reject a code that is repeated inside the file before any of it is
        // stored.
        List<Cents> centList = new ArrayList<Cents>();
        List<String> importedCodes = new ArrayList<String>();
        int countCent = 0;

        // Every row is checked before any insert. For example, rows worth 100 and 250 give
        // countCent 350 and totalRecord 2, but an error on row 2 returns with nothing written.
        for (int i = 0; i < dataList.size(); i++) {
            Cents cent = validateCentImport(i, dataList.get(i), statusDto, importedCodes, rule);
            if (cent == null) {
                return statusDto;
            }
            centList.add(cent);
            countCent += cent.getBalance();
        }

        //插入积分申请
        final Date date = new Date();
        CentApply entity = new CentApply();
        entity.setCreateTime(date);
        entity.setOperateTime(date);
        entity.setRuleCode(ruleCode);
        entity.setType(CentApply.Type.IMPORT);
        entity.setUser(new AdminUser(userid));
        entity.setTotalCent(countCent);
        entity.setTotalRecord(centList.size());
        // The apply is inserted first so that its id can be copied onto each Cents row below
        // through entity.getId().
        entityDao.insertCentApply(entity);

        for (Cents c : centList) {
            c.setApplyId(entity.getId());
            centsDao.insert(c);
        }

        return StatusDto.buildDataSuccessStatusDto();
    }

    @Override
    public StatusDto manualAddUserCent(final String ruleCode, final String username, final Integer cent, final Date expireDate,
                                      final Long loggedUserId) {
        // The user is looked up by username only. A missing user returns a failure before any row
        // is written.
        final User user = userService.getUserByUsername(username);
        if (user == null) {
            return StatusDto.buildFailureStatusDto("用户不存在！");
        }
        CentApply entity = new CentApply();
        entity.setType(CentApply.Type.ADD);
        entity.setRuleCode(ruleCode);
        entity.setUser(new AdminUser(loggedUserId));
        entity.setTotalCent(cent);
        entity.setTotalRecord(1);
        entity.setOperateTime(new Date());
        // Only the username is checked above; cent and expireDate are not validated here.
        entityDao.insertCentApply(entity);

        Cents cents = new Cents();
        cents.setApplyId(entity.getId());
        cents.setBalance(cent);
        cents.setCent(cent);
        cents.setRuleCode(ruleCode);
        // A CentRule holding only ruleCode is built here just for generateCentCode. No rule lookup
        // happens in this method, so ruleCode is not checked for existence.
        CentRule centRule = new CentRule();
        centRule.setCode(ruleCode);
        cents.setCode(codeGenerator.generateCentCode(centRule));
        // The card is usable from now until the given expireDate.
        cents.setEffectiveDate(new Date());
        cents.setExpireDate(expireDate);
        cents.setUser(user);
        cents.setStatus(Cents.Status.CANUSE);
        centsDao.insert(cents);
        return StatusDto.buildSuccessStatusDto("积分发放成功");
    }

    /**
     * 校验excel的积分导入，并生成Cents对象，如果校验不通过返回null
     *
     * @param rowindex   行号
     * @param dto        导入对象
     * @param importedCodes 判断积分编码是否存在
     * @param rule 规则对象
     * @return Cents对象
     */
    private Cents validateCentImport(Integer rowindex, CentsImportExcelDto dto, StatusDto statusDto, List<String> importedCodes,
                                    final CentRule rule) {
        Cents cents = new Cents();

        // The checks run in a fixed order, and the first failure wins: phone present, phone maps
        // to a user, code present, code not repeated in this batch, code not already stored, cent
        // numeric, cent in range. Messages use rowindex + 1, so index 0 is reported as row 1.
        if (StringUtils.isEmpty(dto.getPhone())) {
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 手机号不可为空!");
            return null;
        }

        User user = userService.getByMobile(dto.getPhone());
        if (user == null) {
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 手机号不可用!");
            return null;
        }

        if (StringUtils.isEmpty(dto.getCentCode())) {
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 积分编码不可为空!");
            return null;
        }

        if (importedCodes.contains(dto.getCentCode())) {
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 积分编码不能重复导入!");
            return null;
        }

        // The code is recorded before the database check. If that check then fails, the whole
        // import stops, so the list is thrown away.
        importedCodes.add(dto.getCentCode());

        final Cents cent = centsDao.getByCode(dto.getCentCode());
        if (cent != null) {
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 积分编码已存在!");
            return null;
        }

        Integer value = -1;
        try {
            // Integer.valueOf throws NumberFormatException for null, blank, decimal or out-of-int
            // text such as "12.5". Any exception here is reported as not numeric.
            value = Integer.valueOf(dto.getCent());
        } catch (Exception e) {
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 积分必须为数字!");
            return null;
        }

        // The allowed range is 1 to 99999 inclusive.
        if (value <= 0 || value > 99999) {
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 积分值必须是大于0的整数，最大不能超过99999!");
            return null;
        }

        cents.setCode(dto.getCentCode());
        cents.setCent(value);
        cents.setBalance(value);
        // The effective date comes from the rule, while the code, amount and user come from the
        // row. The balance starts equal to the granted amount.
        cents.setEffectiveDate(rule.getEffectiveDate());
        cents.setExpireDate(new Date());
        cents.setStatus(Cents.Status.CANUSE);
        cents.setRuleCode(rule.getCode());
        cents.setUser(user);
        cents.setDateline(new Date());
        cents.setCreateTime(new Date());
        return cents;
    }

    /**
     * 读取cell中的值
     */
    private static String getValue(Cell cell) {
        // Converts a POI cell to text. A null cell gives null, and a boolean gives "true" or
        // "false". A numeric cell is formatted with no decimals, so 12345.6 becomes "12346" and a
        // phone like 13800000000 stays as plain digits instead of exponent form. Every other type
        // is read as a string and trimmed to empty.
        if (cell == null) {
            return null;
        }

        if (cell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
            boolean val = cell.getBooleanCellValue();
            return String.valueOf(val);
        } else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
            double val = cell.getNumericCellValue();
            return String.format("%.0f", val);
        } else {
            return StringUtils.trimToEmpty(cell.getStringCellValue());
        }
    }

    @Override
    public Page<CentApply> searchScrollAddPage(Map<String, Object> params, Pageable pageable) {
        // The row offset of the page is passed as "offset".
        params.put("offset", pageable.getOffset());
        params.put("pageSize", pageable.getPageSize());
        params.put("sort", pageable.getSort());
        List<CentApply> pageData = Collections.emptyList();
        // The caller's params map is changed to hold the paging keys. The page query runs only
        // when the count is positive; otherwise an empty page with total 0 is returned.
        Long count = entityDao.searchAddTotal(params);
        if (count > 0) {
            pageData = entityDao.searchAdd(params);
        }
        return new PageImpl<CentApply>(pageData, pageable, count);
    }
}
