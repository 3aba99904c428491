/*
 * Attention record service whose one extra query filters by a criteria map and returns a page of
 * Sku entries, not Attention entities.
 */
package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.Attention;
import com.fenletra.rocomall.entity.Sku;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

public interface IAttentionService extends IBaseService<Attention> {
    Page<Sku> queryAttentionList(Map<String, Object> searchMap, PageRequest pRequest);
}
