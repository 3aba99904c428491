package com.fenletra.rocomall.repository.coupons;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.coupons.CouponsInfo;
import com.fenletra.rocomall.entity.coupons.CouponsProvideInfo;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

/**
 * 优惠券信息
 */
@MyBatisRepository
public interface CouponsInfoDao extends CrudDao<CouponsInfo> {

  /**
   * 修改优惠券状态
   * @param id
   */
  void updateStatus(Long id);

  /**
   * 根据Code查询
   * @param code
   * @return
   */
  List<CouponsInfo> findCouponsByCode(List code);

  /**
   * 批量添加优惠券
   * @param couponsProvideInfo
   */
  void batchInsert(List<CouponsProvideInfo> couponsProvideInfo);
}
