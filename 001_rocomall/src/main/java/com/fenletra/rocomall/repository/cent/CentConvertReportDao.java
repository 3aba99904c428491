package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentConvertReport;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * 积分转换报表
 */
@MyBatisRepository
public  interface CentConvertReportDao extends CrudDao<CentConvertReport> {
}
