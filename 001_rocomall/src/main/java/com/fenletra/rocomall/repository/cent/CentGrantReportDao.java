/*
 * MyBatis mapper for the points grant report: it reads pretreatment rows for a year, inserts them
 * and lists product-line departments as maps.
 */
package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentGrantReport;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;
import java.util.Map;

/**
 * 积分发放报表
 */
@MyBatisRepository
public interface CentGrantReportDao extends CrudDao<CentGrantReport> {
    List<CentGrantReport> searchDataPretreatment(String year);

    /**
     * Inserts one row per call, so many rows need many calls.
     */
    void insertPretreatmentData(CentGrantReport centGrantReport);

    /**
     * 获取系统所有产品线部门
     *
     * @return Map<String, String> { 部门ID 部门名字 }
     */
    List<Map<String, String>> findAlldepartment();
}
