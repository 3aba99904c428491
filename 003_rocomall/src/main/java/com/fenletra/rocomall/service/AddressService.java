/*
 * Manages user shipping addresses on top of AddressDao. Single addresses are cached in the "cache"
 * region under 'cache.address.<id>' and the full list under 'cache.address.all'. Inserts and
 * updates first validate the recipient mobile with ValidateUtils.isMobile. When an address is
 * flagged as default, they then call setDefaultAddress. Every write evicts both the per-id key and
 * the full-list key, so later reads go back to the DAO. Lookups by id or user skip the DAO when
 * the id is not positive. buildProvCityCounty fills each address's province/city chain from
 * DictService.
 */
package com.fenletra.rocomall.service;

import com.google.common.collect.Maps;
import com.fenletra.rocomall.entity.Address;
import com.fenletra.rocomall.entity.dict.DictProviceCity;
import com.fenletra.rocomall.repository.AddressDao;
import com.fenletra.rocomall.service.dict.DictService;
import com.fenletra.rocomall.utils.ValidateUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Component
@Transactional
public class AddressService  {

	 @Autowired
	 private AddressDao addressDao;
	 
	 @Autowired
	 private ISalesOrderService salesOrderService;
	 
	 @Autowired
	 private  DictService dictService;

    @Caching(
        evict = {
            @CacheEvict(value = "cache", key = "'cache.address.'+#address.id"),
            @CacheEvict(value = "cache", key = "'cache.address.all'")
        }
    )
	 public void insert(Address address) {
         if (address!=null) {
             if (ValidateUtils.isMobile(address.getMobile())) {
                 addressDao.insert(address);
                 if (address.isDefaultAddr()) {
                     setDefaultAddress(address.getId(), address.getUser().getId());
                 }
             } else {
                 throw new ServiceException("收货人手机号不合法: "+address.getMobile());
             }
         }
	 }

    @Cacheable(value = "cache", key = "'cache.address.all'")
    public List<Address> getAll() {
        return addressDao.getAll();
    }

    @Cacheable(value = "cache", key = "'cache.address.'+#id")
    public Address getById(Long id) {
        Address addr = null;
        // A non-positive id returns null without a query, and that null result is still cached
        // under the id key.
        if (id>0) {
            addr = addressDao.getById(id);
        }
        return addr;
    }

    @Caching(
        evict = {
            @CacheEvict(value = "cache", key = "'cache.address.'+#address.id"),
            @CacheEvict(value = "cache", key = "'cache.address.all'")
        }
    )
     public void update(Address address) {
        if (address!=null) {
             if (ValidateUtils.isMobile(address.getMobile())) {
                 addressDao.update(address);
                 if (address.isDefaultAddr()) {
                     setDefaultAddress(address.getId(), address.getUser().getId());
                 }
             } else {
                 throw new ServiceException("收货人手机号不合法: "+address.getMobile());
             }
         }
	 }

    @Caching(
        evict = {
            @CacheEvict(value = "cache", key = "'cache.address.'+#addrId"),
            @CacheEvict(value = "cache", key = "'cache.address.all'")
        }
    )
    public void removeUserAddress(Long addrId, Long userId) {
        // Nothing is removed unless both ids are positive. The DAO receives them as map keys 'id'
        // and 'userId'.
        if (userId>0 && addrId>0) {
            Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(2);
            paramMap.put("id", addrId);
            paramMap.put("userId", userId);
            addressDao.removeUserAddress(paramMap);
        }
    }
	 
	 
	public  List<Address> findUserAddressList(Long userId,Boolean visiable){
         // An immutable empty list is returned for a non-positive userId. visiable is put into the
         // map only when it is non-null, so a null leaves that key absent.
         List<Address> addrList = Collections.emptyList();
            if(userId>0){
                Map<String,Object> params = Maps.newHashMap();
                params.put("userId",userId);
                if (visiable!=null) {
                    params.put("visiable", visiable);
                }
                addrList = addressDao.findUserAddressList(params);

            }
          return addrList;
     }

     /**
     * 填充收货地址列表的省市区号
     *
     * @param addressLists 收货地址列表
     */
    public void buildProvCityCounty(List<Address> addressLists){
        // Null entries are removed first, which requires a list that supports Iterator.remove, so
        // no null reaches DictService. The returned map is keyed by address id, and an address
        // missing from it gets a null list.
        for(Iterator<Address> it = addressLists.iterator(); it.hasNext();){
            if(it.next()==null){
                it.remove();
            }
        }
        if(!CollectionUtils.isEmpty(addressLists)){
            Map<Long,List<DictProviceCity>> addrPrefixMap=dictService.buildParentProvCityNodeTree(false, addressLists.toArray(new Address[] {}));

            for(Address address:addressLists){
                address.setProviceCityList(addrPrefixMap.get(address.getId()));
            }

        }
    }

    @Caching(
        evict = {
            @CacheEvict(value = "cache", key = "'cache.address.'+#defAddrId"),
            @CacheEvict(value = "cache", key = "'cache.address.all'")
        }
    )
    public void setDefaultAddress(Long defAddrId, Long userId) {
        // The call is ignored unless both ids are positive. The DAO gets 'id' and 'userId' in the
        // map.
        if (userId>0 && defAddrId>0) {
            Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(2);
            paramMap.put("id", defAddrId);
            paramMap.put("userId", userId);
            addressDao.setDefaultAddress(paramMap);
        }
    }
}
