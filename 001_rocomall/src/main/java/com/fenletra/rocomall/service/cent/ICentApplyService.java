package com.fenletra.rocomall.service.cent;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.dto.admin.CentsImportExcelDto;
import com.fenletra.rocomall.entity.cent.CentApply;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 圆梦币申请记录Service
 *
 */
public interface ICentApplyService extends IBaseService<CentApply> {
    /**
     * 导入圆梦币
     * @param imports
     * @param operatorId
     * @return
     */
    StatusDto importCent(String ruleCode, List<CentsImportExcelDto> imports, Long operatorId);

    /**
     * 滚动加分类型的分页查询
     *
     * @param params
     * @param pageable
     * @return
     */
    Page<CentApply> searchScrollAddPage(Map<String, Object> params, Pageable pageable);

    /**
     * 手动修改用户圆梦币
     *
     * @param ruleCode 规则编码
     * @param username 用户名
     * @param amount   加分数量
     * @param expire   过期时间
     * @param operatorId
     * @return 操作信息
     */
    StatusDto manualAddUserCent(String ruleCode, String username, Integer amount, Date expire, Long operatorId);
}
