package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentBudgetReport;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

/**
 * 点米预算
 */
@MyBatisRepository
public interface CentBudgetReportDao extends CrudDao<CentBudgetReport> {
    /**
     * 获取点米配表数据
     *
     * @param year
     * @return
     */
    List<CentBudgetReport> findCentBudgetReport(String year);

    /**
     * 获取点米预算数据
     *
     * @param params 查询条件
     * @return
     */
    List<CentBudgetReport> searchCentBudgetReport(Map<String, Object> params);

    /**
     * @param year
     * @Description: 通过年份清除点米配表数据
     */
    void deleteByYear(String year);

    /**
     * @param entity 点米预算
     * @Description:点米预算数据新增
     */
    void insertCentBudgetReport(CentBudgetReport entity);

    /**
     * Overrides the CrudDao count so it can carry its own statement; keep its filters aligned with
     * searchCentBudgetReport so paged totals match the rows returned.
     */
    @Override
    Long searchTotal(Map<String, Object> params);

}
