/*
 * Coupon service contract over CouponsInfo: base operations plus a code check, a status update by
 * id, batch provisioning from DTOs with an untyped result, and batch insertion of provide records.
 */
package com.fenletra.rocomall.service.coupons;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.dto.CouponsInfoDto;
import com.fenletra.rocomall.entity.coupons.CouponsInfo;
import com.fenletra.rocomall.entity.coupons.CouponsProvideInfo;

import java.util.List;

public interface ICouponsInfoService extends IBaseService<CouponsInfo> {

	public boolean isHasCode(String code);
	
	public void updateStatus(Long id);
	
	public Object batchProvide(List<CouponsInfoDto> couponsInfoDtos);

	public void batchInsert(List<CouponsProvideInfo> couponsProvideInfos);
}
