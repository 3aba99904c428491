package com.fenletra.rocomall.repository.coupons;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.coupons.CouponsProvideInfo;
import com.fenletra.rocomall.repository.MyBatisRepository;

/**
 * 发放优惠券信息接口
 */
@MyBatisRepository
public interface CouponsProvideInfoDao extends CrudDao<CouponsProvideInfo> {

  /**
   * 根据优惠券方案的id修改优惠券status
   * @param id
   */
  void updateStatus(Long id);
}
