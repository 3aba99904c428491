/*
 * Changes the status of one coupon provide record by id through the DAO, after rejecting a null
 * id.
 */
package com.fenletra.rocomall.service.impl.coupons;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.entity.coupons.CouponsProvideInfo;
import com.fenletra.rocomall.repository.coupons.CouponsProvideInfoDao;
import com.fenletra.rocomall.service.coupons.ICouponsProvideInfoService;

import org.springframework.stereotype.Service;

@Service
public class CouponsProvideInfoService extends CrudService<CouponsProvideInfoDao, CouponsProvideInfo> implements ICouponsProvideInfoService{

    @Override
    public void updateStatus(Long id) {
        // A null id fails fast with a ServiceException instead of reaching the DAO update.
        if(id == null){
            throw new ServiceException("id为空");
        }
        this.entityDao.updateStatus(id);
    }

}
