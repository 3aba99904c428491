/*
 * Serves the platform dictionary. Paged search goes straight to DictPlatformDao, while lookups by
 * code or id and the name and code checks scan the full list from findAllPlatform, which is cached
 * under 'cache.dict.platform.all'. Those scans call findAllPlatform through getProxy so the cache
 * is used. save and updatePlatform evict that entry, so the next scan reloads from the DAO. Icon
 * paths go through UploadService before being stored.
 */
package com.fenletra.rocomall.service.dict;

import com.fenletra.rocomall.entity.dict.DictPlatform;
import com.fenletra.rocomall.repository.dict.DictPlatformDao;
import com.fenletra.rocomall.service.UploadService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class DictPlatformService {
    @Autowired
    private DictPlatformDao dictPlatformDao;
    @Autowired
    private UploadService uploadService;

    /**
     * 按分页查找平台
     *
     * @param params
     * @param pageable
     * @return
     */
    public Page<DictPlatform> findPlatformByPage(Map<String, Object> params, Pageable pageable) {
        if(params == null) {
            params = new HashMap<String, Object>();
        }
        List<DictPlatform> platformList =  Collections.emptyList();
        // The total is counted first so the row query can be skipped for pages past the end. A map
        // passed in by the caller then has offset, pageSize and sort added to it in place.
        Long count = dictPlatformDao.searchTotalPlatform(params);
        // Example: with 25 matches and page size 10, offset 20 still loads the last 5 rows. Offset
        // 30 keeps the empty list, and only the total of 25 is reported.
        if (count > pageable.getOffset()) {
            params.put("offset", pageable.getOffset());
            params.put("pageSize", pageable.getPageSize());
            params.put("sort", pageable.getSort());
            platformList = dictPlatformDao.searchPlatform(params);
        }

        return new PageImpl<DictPlatform>(platformList, pageable, count);
    }

    /**
     * 根据code查找平台
     *
     * @param code
     * @return
     */
    public DictPlatform getPlatformByCode(String code) {
        DictPlatform platform = null;
        if(StringUtils.isNotEmpty(code)) {
            for (final DictPlatform pla : getProxy().findAllPlatform()) {
                // Matching is exact and case-sensitive, unlike isExistCode, and the first hit
                // wins. An empty code or no match gives null.
                if (pla != null && pla.getCode().equals(code)) {
                    platform = pla;
                    break;
                }
            }
        }
        return platform;
    }

    /**
     * 根据id查找平台
     *
     * @param id
     * @return
     */
    public DictPlatform getPlatformById(Long id) {
        DictPlatform platform = null;
        // Ids of zero or below are never looked up and give null.
        if(id != null && id > 0) {
            for (final DictPlatform pla : getProxy().findAllPlatform()) {
                if (pla != null && pla.getId().equals(id)) {
                    platform = pla;
                    break;
                }
            }
        }
        return platform;
    }

    /**
     * 查找所有平台
     *
     * @return 平台列表
     */
    @Cacheable(value = "cache", key = "'cache.dict.platform.all'", unless = "#result==null || #result.isEmpty()")
    public List<DictPlatform> findAllPlatform() {
        // The unless clause keeps a null or empty result out of the cache, so an empty table is
        // queried again on every call.
        return dictPlatformDao.findAllPlatform();
    }


    /**
     * 保存平台
     *
     * @param platform platform
     */
    @CacheEvict(value = "cache", key = "'cache.dict.platform.all'")
    public void save(DictPlatform platform) {
        // Eviction has no condition here, so it happens once the method returns without an
        // exception, even for a null platform that inserts nothing.
        if (platform != null) {
            if(StringUtils.isNotBlank(platform.getIconPath())){
                //上传文件
                String submitPath = uploadService.submitPath(platform.getIconPath());
                platform.setIconPath(submitPath);
            }
            dictPlatformDao.insert(platform);
        }
    }

    /**
     * 更新平台
     *
     * @param platform platform
     */
    @CacheEvict(value = "cache", key = "'cache.dict.platform.all'", condition = "#platform!=null")
    public void updatePlatform(DictPlatform platform) {
        // The eviction condition skips clearing the cache for a null argument, which otherwise
        // changes nothing.
        if (platform != null) {
            // A null icon path skips both the stored-row lookup and the file handling; the other
            // fields are still updated.
            if(platform.getIconPath() != null) {
                DictPlatform oldPlatform = dictPlatformDao.getById(platform.getId());
                // The new icon is submitted and the old file (if any) deleted whenever the path differs
                // from the stored one.
                if(!platform.getIconPath().equals(oldPlatform.getIconPath())) {
                    //上传新的文件
                    String submitPath = uploadService.submitPath(platform.getIconPath());
                    platform.setIconPath(submitPath);
                    //删除原来的文件
                    uploadService.delete(oldPlatform.getIconPath());
                }
            }
            dictPlatformDao.update(platform);
        }
    }

    /**
     * 判断名字是否存在
     *
     * @param name name
     * @return 是否存在
     */
    public boolean isExistName(final String name) {
        if (StringUtils.isBlank(name)) {
            return false;
        }
        for (final DictPlatform pla : getProxy().findAllPlatform()) {
            // The name is compared ignoring case, so 'Web' counts as existing when 'web' is
            // stored. A blank name is reported as absent, and isExistCode follows the same rules
            // for codes.
            if (pla != null && pla.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断平台标识 是否存在
     *
     * @param platformCode 平台标识
     * @return 是否存在
     */
    public boolean isExistCode(final String platformCode) {
        if (StringUtils.isBlank(platformCode)) {
            return false;
        }
        for (final DictPlatform pla : getProxy().findAllPlatform()) {
            if (pla != null && pla.getCode().equalsIgnoreCase(platformCode)) {
                return true;
            }
        }
        return false;
    }

    private DictPlatformService getProxy() {
        return ((DictPlatformService) AopContext.currentProxy());
    }
}
