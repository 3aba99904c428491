/*
 * Advertisement service that fetches the ads of one type from the DAO and optionally trims the
 * result to a maximum count.
 */
package com.fenletra.rocomall.service.impl;

import com.google.common.collect.Lists;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.Adv;
import com.fenletra.rocomall.enumconst.AdvType;
import com.fenletra.rocomall.repository.AdvDao;
import com.fenletra.rocomall.service.IAdvService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class AdvService extends CrudService<AdvDao, Adv> implements IAdvService {

	@Override
	public List<Adv> findByType(AdvType type, int count) {
		List<Adv> list = Lists.newArrayList();

		if (type != null) {
			list = entityDao.findByType(type);
		}

		// A count of zero or less means no limit. Five ads with count 3 return the first three,
		// and with count 0 all five; a null type returns an empty list.
		if (CollectionUtils.isNotEmpty(list) && list.size() > count && count > 0) {
			list = list.subList(0, count);
		}

		return list;

	}

}
