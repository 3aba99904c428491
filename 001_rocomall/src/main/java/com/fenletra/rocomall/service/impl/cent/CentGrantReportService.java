package com.fenletra.rocomall.service.impl.cent;

import org.springframework.stereotype.Service;

/**
 * 积分发放 报表服务
 */
@Service
public class CentGrantReportService {
}
