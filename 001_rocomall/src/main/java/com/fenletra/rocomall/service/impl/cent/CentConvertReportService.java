package com.fenletra.rocomall.service.impl.cent;

import org.springframework.stereotype.Service;

/**
 * 积分转化 报表服务
 */
@Service
public class CentConvertReportService {
    
}
