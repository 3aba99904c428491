package com.fenletra.rocomall.service.impl.cent;

import org.springframework.stereotype.Service;

/**
 * 积分预算 服务
 */
@Service
public class CentBudgetService {
    
}
