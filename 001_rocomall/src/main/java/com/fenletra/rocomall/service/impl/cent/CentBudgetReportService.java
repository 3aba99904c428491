package com.fenletra.rocomall.service.impl.cent;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 积分预算 报表服务
 */
@Service
@Transactional
public class CentBudgetReportService {
}
