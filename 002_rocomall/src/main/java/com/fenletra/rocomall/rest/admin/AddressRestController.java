/*
 * Serves /api/address/provCity by handing the pid parameter to the province/city dictionary
 * service and returning its result.
 */
package com.fenletra.rocomall.rest.admin;

import com.fenletra.rocomall.service.dict.IDictProviceCityService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 省市县地址代码相关接口
 */
@RestController
@RequestMapping("/api/address")
public class AddressRestController {

	@Autowired
	protected IDictProviceCityService provCityService;

	/**
	 * 查询地区的方法
	 */
	@RequestMapping("/provCity")
	public Object getProvCityCountyDictData(@RequestParam(defaultValue = "0", required = false) Long pid) {
		// When pid is missing it defaults to 0, so a bare request asks for the entries whose
		// parent id is 0.
		return provCityService.findDictProvCitysByPid(pid);
	}
}
