/*
 * Turns point grants into a batch record plus point rows, either from imported spreadsheet rows
 * under an existing rule or as one manual grant, and pages through those batches. importCent runs
 * validateCentImport over every row first, sharing one list of the codes seen so far. Only when
 * every row passes does it insert the CentApply batch and then the Cents rows tagged with the
 * batch id. manualAddUserCent follows the same batch-then-row order for a single grant. All public
 * methods run in one class-level transaction that also rolls back on checked exceptions.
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

    private static final int IMPORT_MAX_RECORD = 10000;


    /**
     * On failure the method returns the prepared statusDto carrying the rule or row message, while
     * success returns a fresh success DTO. Validation stops at the first bad row before anything
     * is written, so a file with one bad row inserts nothing.
     */
    @Override
    public StatusDto importCent(String ruleCode, List<CentsImportExcelDto> dataList, Long userid) {
        StatusDto statusDto = new StatusDto<>();
        statusDto.setCode("0");
        statusDto.setMessage("导入成功！");

        if (ruleCode == null) {
            statusDto.setMessage("规则编码不能能为空！");
            return statusDto;
        }
        CentRule rule = centRuleService.getByCode(ruleCode);
        if (rule == null) {
            statusDto.setMessage("规则编码不存在！");
            return statusDto;
        }
        //验证
        List<Cents> centList = new ArrayList<Cents>();
        List<String> importedCentCodes = new ArrayList<String>();
        int countCent = 0;
        // Balances are summed while rows are collected, so three rows of 10, 20 and 5 give a batch
        // total of 35 and a record count of 3.
        for (int i = 0; i < dataList.size(); i++) {
            Cents cent = validateCentImport(i, dataList.get(i), statusDto, importedCentCodes, rule);
            if (cent == null) {
                return statusDto;
            } else {
                centList.add(cent);
                countCent += cent.getBalance();
            }
        }
        Date date = new Date();
        CentApply apply = new CentApply();
        apply.setCreateTime(date);
        apply.setOperateTime(date);
        apply.setRuleCode(ruleCode);
        apply.setType(CentApply.Type.IMPORT);
        apply.setUser(new AdminUser(userid));
        apply.setTotalCent(countCent);
        apply.setTotalRecord(centList.size());
        // The batch is inserted before the point rows because each row takes apply.getId() from
        // the batch just inserted.
        entityDao.insertCentApply(apply);

        // These inserts share the class transaction, so an exception partway through also undoes
        // the batch row and the rows already written.
        for (Cents c : centList) {
            c.setApplyId(apply.getId());
            centsDao.insert(c);
        }
        return StatusDto.buildDataSuccessStatusDto();
    }

    /**
     * The batch row is written first so the single Cents row can carry its id; the batch total and
     * the row's original and current value all equal the granted amount.
     */
    @Override
    public StatusDto manualAddUserCent(String ruleCode, String username, Integer cent, Date expireDate, Long loggedUserId) {
        CentApply apply = new CentApply();
        apply.setType(CentApply.Type.ADD);
        apply.setRuleCode(ruleCode);
        apply.setUser(new AdminUser(loggedUserId));
        apply.setTotalCent(cent);
        apply.setTotalRecord(1);
        apply.setOperateTime(new Date());
        entityDao.insertCentApply(apply);

        Cents cents = new Cents();
        cents.setApplyId(apply.getId());
        cents.setBalance(cent);
        cents.setCent(cent);
        cents.setRuleCode(ruleCode);
        // The code generator receives a rule object holding only the code, without the stored rule
        // being loaded.
        CentRule centRule = new CentRule();
        centRule.setCode(ruleCode);
        cents.setCode(codeGenerator.generateCentCode(centRule));
        cents.setEffectiveDate(new Date());
        cents.setExpireDate(expireDate);
        // The recipient is found by username, while imports look users up by mobile number.
        cents.setUser(userService.getUserByUsername(username));
        cents.setStatus(Cents.Status.CANUSE);
        centsDao.insert(cents);
        return StatusDto.buildSuccessStatusDto("积分发放成功");
    }


    /**
     * Checks one row in a fixed order: phone, matching user, code present, code not yet seen in
     * this file, code absent from storage, numeric value, then range. On the first failure it
     * writes a message with the one-based row number (index 0 is reported as row 1) and returns
     * null. A passing row becomes an unsaved Cents whose value and balance are equal and whose
     * effective date comes from the rule.
     */
    private Cents validateCentImport(Integer rowindex, CentsImportExcelDto dto,
                                          StatusDto statusDto, List<String> importedCentCodes, CentRule rule) {
        Cents cents = new Cents();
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

        // importedCentCodes spans all rows of one call, so a code repeated in rows 2 and 5 fails
        // at row 5 even though neither row is stored yet.
        if (importedCentCodes.contains(dto.getCentCode())) {
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 积分编码不能重复导入!");
            return null;
        }
        //本次执行的标记，标记有相同编码了。

        importedCentCodes.add(dto.getCentCode());

        Cents cent = centsDao.getByCode(dto.getCentCode());
        if (cent != null) {
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 积分编码已存在!");
            return null;
        }
        Integer value = -1;
        // Any conversion failure is caught, so text such as "abc" ends the import with the
        // must-be-a-number message.
        try {
            value = Integer.valueOf(dto.getCent());
        } catch (Exception e) {
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 积分必须为数字!");
            return null;
        }
        // The accepted range is 1 to 99999 inclusive, as the message asks for a value above zero.
        if (value <= 0 || value > 99999) {
            // For example, 0 and 100000 land here, while 1 and 99999 pass.
            statusDto.setMessage("导入失败! 第" + (rowindex + 1) + "行" + ": 积分值必须是大于0的整数，最大不能超过99999!");
            return null;
        }
        // The balance starts at the full value because nothing has been spent from a freshly
        // imported row.
        cents.setCode(dto.getCentCode());
        cents.setCent(value);
        cents.setBalance(value);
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
     * Reads a spreadsheet cell as text. Null cells give null, and booleans give "true" or "false".
     * Numbers are formatted with no decimals, so 13800000000.0 becomes "13800000000" rather than
     * scientific notation. Other cells give their string value trimmed, with null turned into an
     * empty string.
     */
    private static String getValue(Cell cell) {
        if (cell == null) {
            return null;
        } else if (cell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
            boolean val = cell.getBooleanCellValue();
            return String.valueOf(val);
        } else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
            double val = cell.getNumericCellValue();
            return String.format("%.0f", val);
        } else {
            return org.apache.commons.lang3.StringUtils.trimToEmpty(cell.getStringCellValue());
        }
    }

    /**
     * Counts the matching batches first and skips the data query when the count is zero, then
     * wraps the rows with that total so the page metadata reflects every match.
     */
    @Override
    public Page<CentApply> searchScrollAddPage(Map<String, Object> params, Pageable pageable) {
        // The row offset of the page is passed as "offset".
        params.put("offset", pageable.getOffset());
        // The caller's params map is changed in place, so these paging keys stay in it after the
        // call.
        params.put("pageSize", pageable.getPageSize());
        params.put("sort", pageable.getSort());
        List<CentApply> pageData = Collections.emptyList();
        Long count = entityDao.searchAddTotal(params);
        if (count > 0) {
            pageData = entityDao.searchAdd(params);
        }
        return new PageImpl<>(pageData, pageable, count);
    }
}
