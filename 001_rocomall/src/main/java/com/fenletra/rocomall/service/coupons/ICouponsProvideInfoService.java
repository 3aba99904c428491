/*
 * Service contract for coupon provide records: base operations plus a status update keyed by
 * record id.
 */
package com.fenletra.rocomall.service.coupons;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.coupons.CouponsProvideInfo;

public interface ICouponsProvideInfoService extends IBaseService<CouponsProvideInfo> {
	
	public void updateStatus(Long id);
	
	
}
