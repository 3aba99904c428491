package com.fenletra.rocomall.service.cfg;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.cfg.Config;

import java.util.List;

/**
 * Config service: beyond the inherited CRUD it looks configs up by key, deletes or updates them in
 * batches, and evicts copies cached in the servlet context.
 */
public interface IConfigService extends IBaseService<Config> {

	/**
	 * <b>Description:</b>删除servletContext中缓存的<br>
	 * 每次更新配置时，更新该配置在缓存中的对象<br>
	 * 
	 * @param key
	 */
	public void clearServletCtxCachedConfig(String... key);

	/**
	 * 单个根据<code>key</code>获取一条<code>Config</code>记录
	 * 
	 * @param key
	 * @return 如果不存在，返回空值，否则返回一条记录，最多一条
	 */
	public Config getByKey(String key);

	/**
	 * 批量删除配置项
	 * 
	 * @param key
	 */
	public void deleteByKeys(String... key);

	/**
	 * 批量设置配置项
	 * 
	 * @param config
	 */
	public void batchUpdate(List<Config> config);

}
