/*
 * Address service on the generic CRUD base: lists a user's addresses and marks one as the default,
 * each call inside the class-level transaction.
 */
package com.fenletra.rocomall.service.impl;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Address;
import com.fenletra.rocomall.repository.AddressDao;
import com.fenletra.rocomall.service.IAddressService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class AddressService extends CrudService<AddressDao, Address> implements IAddressService {

	@Override
	public List<Address> findByUserId(Long userId) {
		// A null user id yields null rather than an empty list, so callers must null-check.
		if (userId == null) {
			return null;
		}
		return entityDao.findByUserId(userId);
	}

	@Override
	public boolean setDefault(Long userId, Long id) {
		if (userId == null || id == null) {
			return false;
		}
		// Clear first, then set; the reverse order would let the bulk clear undo the new default,
		// and the class transaction keeps both updates together.
		entityDao.setUnDefaultByUserId(userId);
		entityDao.setDefault(userId, id);
		return true;
	}

}
