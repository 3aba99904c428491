/*
 * Manages promotional activities: creating and editing them with their SKU entries, moving them
 * through review and listing states, and loading their SKUs, products and images for display.
 * Reads of a single activity go through a cache keyed "cache.activity.<id>", and every method that
 * changes an activity evicts that same key. Status changes are checked against
 * Activity.Status.isAllowChangeStatus before the DAO is written. Listing also checks product
 * status, product delist times and SKU stock and enablement. For scratch-card and turntable
 * activities, only one may be listed at a time.
 */
package com.fenletra.rocomall.service.impl.activity;

import com.google.common.collect.Lists;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.common.service.ServiceException;
import com.fenletra.rocomall.entity.Product;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.activity.Activity;
import com.fenletra.rocomall.entity.activity.ActivitySku;
import com.fenletra.rocomall.repository.activity.ActivityDao;
import com.fenletra.rocomall.repository.activity.ActivityRecordDao;
import com.fenletra.rocomall.service.activity.IActivityService;
import com.fenletra.rocomall.service.activity.IActivitySkuService;
import com.fenletra.rocomall.service.product.IBrandService;
import com.fenletra.rocomall.service.product.IDescriptionService;
import com.fenletra.rocomall.service.product.IProductCatalogService;
import com.fenletra.rocomall.service.product.IProductImageService;
import com.fenletra.rocomall.service.product.IProductService;
import com.fenletra.rocomall.service.product.ISkuService;
import com.fenletra.rocomall.service.product.ISupplierService;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springside.modules.utils.Collections3;

@Service
public class ActivityService extends CrudService<ActivityDao, Activity> implements IActivityService {
	private static Logger logger = LoggerFactory.getLogger(ActivityService.class);

	@Autowired
	private IActivitySkuService activitySkuService;

	@Autowired
	private ISkuService skuService;

	@Autowired
	private IProductImageService productImageService;

	@Autowired
	private IProductService productService;

	@Autowired
	private ISupplierService supplierService;

	@Autowired
	private IBrandService brandService;

	@Autowired
	private IDescriptionService descriptionService;

	@Autowired
	private IProductCatalogService productCatalogService;

    /**
     * Used to set up the total-amount record that scratch-card and turntable activities need when
     * they are created.
     */
    @Autowired
    private ActivityRecordDao activityRecordDao;

	/**
	 * 插入活动信息
	 *
	 * @param activity
	 */
	@Override
	@Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
	public void insert(Activity activity) {
		if (activity == null) {
			throw new ServiceException("活动不能为空");
		}
		// The second argument is the activity's own id in update and null here.
		if (entityDao.findByActivityName(activity.getName(), null) != null) {
			throw new ServiceException("活动名称已经存在");
		}
		// The end time must be strictly later than the start time, so equal times are rejected as
		// well.
		if (!activity.getEndTime().after(activity.getStartTime()) ) {
			throw new ServiceException("结束时间应该大于开始时间");
		}
		if (!activity.getEndTime().after(new Date())) {
			throw new ServiceException("结束时间应该大于当前时间");
		}
		// Every new activity starts as DRAFT, whatever status the caller set, so it has to be
		// submitted for review before it can be listed.
		activity.setStatus(Activity.Status.DRAFT);
		entityDao.insert(activity);

        // The total-amount record needs the generated id, so it is only set up after
        // entityDao.insert has run.
        if (activity.getType() == Activity.Type.SCRAPE_CARD || activity.getType() == Activity.Type.TURN_TABLE) {
            //刮刮卡和大转盘活动需要初始化活动总金额记录
            activityRecordDao.initActivityTotalCent(activity.getId());
        }

		// Entries that are null or have no SKU are skipped. Each remaining entry is linked back to
		// the saved activity before it is inserted.
		for (ActivitySku activitySku : activity.getActivitySkus()) {
			if (activitySku != null && activitySku.getSku() != null) {
				activitySku.setActivity(activity);
				activitySkuService.insert(activitySku);
			}
		}
	}

	/**
	 * <p>判断指定ID的活动是否可参与，同时满足如下条件：</p>
	 * <p>1、状态为上架；</p>
	 * <p>2、该活动中含有的商品库存充足；</p>
	 *
	 * @param id 活动ID
	 * @return
     */
	public boolean isActivityJoinable(Long id) {
		// Goes through the Spring proxy so the @Cacheable getById applies. A plain this.getById
		// call would bypass the cache, and AopContext.currentProxy throws if the proxy is not
		// exposed.
		Activity activity = getProxy().getById(id);
		if (activity == null) {
			return false;
		}

		// 如果状态不为上架，直接返回
		if (activity.getStatus()!= Activity.Status.LIST) return false;

		// 如果所有商品的库存充足，返回true
		// 如果有一个商品的库存不足，直接返回false(标记)
		List<ActivitySku> activitySkuList = activitySkuService.findByActivityId(id);
		// Stock is checked against the freshly loaded SKU entries of this activity, not against
		// the cached Activity object.
		return isStockEnoughOfActivity(activitySkuList);
	}

	/**
	 * 验证活动的商品是否库存充足
	 *
	 * @param activitySkuList 活动中可能的多个商品
	 * @return true 所有商品库存充足，false库存不足
     */
	public boolean isStockEnoughOfActivity(List<ActivitySku> activitySkuList) {
		// An activity with no SKU entries counts as not having enough stock, so it returns false.
		if (CollectionUtils.isEmpty(activitySkuList))
			return false;

		Sku sku;
		// 如果所有商品的库存充足，返回true
		// 如果有一个商品的库存不足，直接返回false(标记)
		for (ActivitySku activitySku : activitySkuList) {
			// Each SKU is reloaded through skuService, so the available quantity is current and
			// not whatever the ActivitySku carried. Example: available 3 against a required count
			// of 5 returns false at once, and later entries are not checked.
			sku = skuService.getById(activitySku.getSku().getId());
			if (sku.getAvailableStockQuantity() < activitySku.getCount()) {
				return false; // 商品存在库存不足
			}
		}

		return true;
	}

	/**
	 * Results are cached under "cache.activity.<id>", for example "cache.activity.42". The
	 * eviction annotations below use the same key form, so any write through them drops the stale
	 * entry.
	 */
	@Override
	@Cacheable(value = "cache", key = "'cache.activity.'+#id")
	public Activity getById(Long id) {
		return entityDao.getById(id);
	}

    public List<Activity> findByIdIn(List<Long> ids) {
        // Returns an empty list for null or empty input without querying the DAO.
        if (Collections3.isEmpty(ids)) return Collections.emptyList();

        return entityDao.findByIdIn(ids);
    }
	/**
	 * 构建活动明细
	 *
	 * @param activity 需要构建的活动
     */
	public void buildDetail(Activity activity) {
		// Loads the SKU entries and replaces each entry's Sku with a full reload. It then attaches
		// the SKU images and, when a product is present, the product with its supplier, brand,
		// catalogs, description and primary images. This takes one service call per related object
		// for each entry.
		if (activity == null) return;

		List<ActivitySku> activitySkus = activitySkuService.findByActivityId(activity.getId());
		activity.setActivitySkus(activitySkus);
		for (ActivitySku activitySku : activitySkus) {
			activitySku.setSku(skuService.getById(activitySku.getSku().getId()));
			Sku sku = activitySku.getSku();

			sku.setProductImages(productImageService.getBySkuId(sku.getId()));

			if (sku.getProduct() != null) {
				Product product = productService.getById(sku.getProduct().getId());
				sku.setProduct(product);

				product.setSupplier(supplierService.getById(product.getSupplier().getId()));
				product.setBrand(brandService.getById(product.getBrand().getId()));
				product.setCatalogs(productCatalogService.findCatalogByProductId(product.getId()));
				product.setDescription(descriptionService.findByProductId(product.getId()));
				product.setProductImages(productImageService.getProductPrimaryImages(product.getId()));
			}
		}
	}

	/**
	 * 构建活动明细
	 *
	 * @param activitys 需要构建的活动
	 */
	@Deprecated
	public void buildDetail(List<Activity> activitys) {
		// Builds each activity separately, so the per-entry lookups repeat for every activity in
		// the list.
		for (Activity activity : activitys) {
			buildDetail(activity);
		}
	}

	/**
	 * 为购物车构建活动明细
	 * @param activity
     */
	@Deprecated
	public void buildCartActivityDetail(Activity activity) {
		// A lighter version of buildDetail. It also links each entry back to its activity, but it
		// loads only the supplier and primary images for the product.
		List<ActivitySku> activitySkus = activitySkuService.findByActivityId(activity.getId());
		activity.setActivitySkus(activitySkus);
		for (ActivitySku activitySku : activitySkus) {
			activitySku.setActivity(activity);
			activitySku.setSku(skuService.getById(activitySku.getSku().getId()));
			Sku sku = activitySku.getSku();

			sku.setProductImages(productImageService.getBySkuId(sku.getId()));

			if (sku.getProduct() != null) {
				Product product = productService.getById(sku.getProduct().getId());
				sku.setProduct(product);

				product.setSupplier(supplierService.getById(product.getSupplier().getId()));
				product.setProductImages(productImageService.getProductPrimaryImages(product.getId()));
			}
		}
	}


	/**
	 * 更新活动
	 *
	 * @param activity
     */
    @Override
    @CacheEvict(value = "cache", key = "'cache.activity.'+#activity.id")
	@Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
	public void update(Activity activity) {
		// 非常规操作，不用查缓存了
		Activity oldActivity = getById(activity.getId());
		// Checks that the new name is not already used, passing this activity's own id.
		if (entityDao.findByActivityName(activity.getName(), activity.getId()) != null) {
			throw new ServiceException("活动名称已经存在");
		}
		// Only DRAFT or REFUSE activities can be edited. Any other status goes to the exception in
		// the else branch.
		if (oldActivity.getStatus() == Activity.Status.DRAFT || oldActivity.getStatus() == Activity.Status.REFUSE) {

			if (!activity.getEndTime().after(activity.getStartTime()) ) {
				throw new ServiceException("结束时间应该大于开始时间");
			}
			if (!activity.getEndTime().after(new Date())) {
				throw new ServiceException("结束时间应该大于当前时间");
			}
			//修改后的活动变为草稿，需要重新提交审核
			activity.setStatus(Activity.Status.DRAFT);
			// The edited activity is saved with DRAFT status, so a refused activity must go
			// through review again.
			entityDao.update(activity);

			// When the SKU list is null, the stored SKU entries are left untouched. An empty list
			// instead deletes every stored entry.
			if (activity.getActivitySkus() != null) {

				// Collects the ids the caller kept. New entries contribute null ids here.
				List<Long> newActivitySkuIds = Collections3.extractToList(activity.getActivitySkus(), "id");

				List<ActivitySku> oldActivitySkus = activitySkuService.findByActivityId(activity.getId());
				// Deletes stored entries whose ids are no longer in the submitted list. Example:
				// stored ids {1,2,3} and submitted entries with ids 2 and null delete 1 and 3.
				for (ActivitySku oldActivitySku : oldActivitySkus) {
					if (!newActivitySkuIds.contains(oldActivitySku.getId())) {
						activitySkuService.deleteById(oldActivitySku.getId());
					}
				}
				// Entries without an id are inserted and the others are updated. In the example
				// above, id 2 is updated and the entry with a null id is inserted.
				for (ActivitySku activitySku : activity.getActivitySkus()) {
					if (activitySku != null && activitySku.getSku() != null) {
						activitySku.setActivity(activity);
						if (activitySku.getId() == null) {
							activitySkuService.insert(activitySku);
						} else {
							activitySkuService.update(activitySku);
						}
					}
				}
			}
		} else {
			// The message includes the current status label so the caller can see why editing was
			// blocked.
			throw new ServiceException("当前状态为 " + oldActivity.getStatus().getLabel() + ",活动不允许编辑");
		}
	}

	/**
	 * 更新活动指定id活动状态
	 *
	 * @param id 活动ID
	 * @param status 活动状态
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#id")
	public void updateStatus(Long id, Activity.Status status) {
		// Writes the given status directly, without the isAllowChangeStatus check that
		// changeStatus and list apply.
		entityDao.updateStatus(id, status);
	}

	/**
	 * 更新活动指定id活动下架时间
	 *
	 * @param id 活动ID
	 * @param delistTime 下架时间
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#id")
	public void updateDelistTime(Long id, Date delistTime) {
		entityDao.updateDelistTime(id, delistTime);
	}

	/**
	 * 删除指定id活动
	 *
	 * @param id 活动ID
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#id")
	public void delete(Long id) {
		// The SKU entries are removed before the activity row itself.
		activitySkuService.deleteByActivityId(id);
		entityDao.deleteById(id);
	}

	/**
     * 后台系统检索活动
     * <p>组装基础活动信息，活动包含的商品信息需要根据情况单独检索。
     * </p>
     *
	 * @param params 查询参数
	 * @param pageable 分页参数
     * @return 分页查询结果
     */
	public Page<Activity> adminSearch(Map<String, Object> params, Pageable pageable) {
		List<Activity> activitys;

		Long total = entityDao.searchTotal(params);
		// Rows are only queried when the requested offset falls inside the total. Example: total
		// 25 with size 10 queries offset 20, while offset 30 returns an empty page. The page still
		// reports the total of 25.
		if (total > pageable.getOffset()) {
			params.put("offset", pageable.getOffset());
			params.put("pageSize", pageable.getPageSize());
			params.put("sort", pageable.getSort());
			activitys = entityDao.search(params);
		} else {
			activitys = Collections.emptyList();
		}
		return new PageImpl<Activity>(activitys, pageable, total);
	}

    /**
     * 活动状态变更
     *
     * <p>如果活动的状态不允许当前操作，则抛出异常。</p>
     *
     * @param id 活动id
     * @param newStatus 欲变更到的新的状态
     * @throws ServiceException
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#id")
    private void changeStatus(long id, Activity.Status newStatus) {
        //非常规操作，故不使用缓存
        Activity activity = getById(id);
        // Asking for the status the activity already has does nothing and does not throw.
        if(activity.getStatus() != newStatus){
            if(Activity.Status.isAllowChangeStatus(activity.getStatus(), newStatus)){
                // The update gets a new Activity carrying only the id and the new status, not the
                // loaded object.
                Activity updateActivity = new Activity();
                updateActivity.setId(id);
                updateActivity.setStatus(newStatus);
                entityDao.update(updateActivity);
            }else{
                throw new ServiceException("活动状态不能从 "+activity.getStatus().getLabel()+" 改为 "+newStatus.getLabel());
            }
        }
    }

    /**
     * 废弃活动
     *
     * <p>如果活动的状态不允许当前操作，则抛出异常</p>
     *
     * @param id 活动id
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#id")
    public void discard(Long id){
        // The allowed transitions are decided by Activity.Status.isAllowChangeStatus inside
        // changeStatus.
        changeStatus(id, Activity.Status.DISCARD);
    }

    /**
     * 提交审核活动
     *
     * <p>如果活动的状态不允许当前操作，则抛出异常</p>
     *
     * @param id 活动id
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#id")
    public void submitAudit(Long id){
        // Moves the activity to AUDIT, which is the state a DRAFT or REFUSE activity is sent to
        // for review.
        changeStatus(id, Activity.Status.AUDIT);
    }

    /**
     * 审核拒绝活动
     *
     * <p>如果活动的状态不允许当前操作，则抛出异常</p>
     *
     * @param id 活动id
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#id")
    public void auditRefuse(Long id){
        // Moves the activity to REFUSE. From there, update can edit it again.
        changeStatus(id, Activity.Status.REFUSE);
    }

    /**
     * 审核通过活动
     *
     * <p>如果活动的状态不允许当前操作，则抛出异常</p>
     *
     * @param id 活动id
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#id")
    public void auditOk(Long id){
        // Approval moves the activity to READY_LIST, not LIST. Listing is a separate step done by
        // list.
        changeStatus(id, Activity.Status.READY_LIST);
    }

    /**
     * 下架活动
     *
     * <p>如果活动的状态不允许当前操作，则抛出异常</p>
     *
     * @param id 活动id
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#id")
    public void delist(Long id){
		List<ActivitySku> activitySkus = activitySkuService.findByActivityId(id);
		for(ActivitySku actSku : activitySkus){
			//查询商品下的存活的独享活动
			List<Activity> exclusiveActivitys  = activitySkuService.getExclusiveActivityCountByskuId(actSku.getSku().getId());
			List<Long> activityIds = null;
			boolean iscontain = false;
			if(!CollectionUtils.isEmpty(exclusiveActivitys)){
				activityIds = Collections3.extractToList(exclusiveActivitys, "id");
				for(Long aid : activityIds){
					if(StringUtils.equals(String.valueOf(aid), String.valueOf(id))){
						iscontain = true;
						break;
					}
				}
			}
		}
        // The status change itself goes through changeStatus, so a disallowed transition throws
        // ServiceException.
        changeStatus(id, Activity.Status.DELIST);
    }

    /**
     * 上架活动
     *
     * <p>如果活动的状态不允许当前操作，或者活动下的商品处于不良状态，则抛出异常</p>
     *
     * @param id 活动id
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#id")
    public void list(Long id) {
        // Loads the activity through getById and passes null as the user id.
        this.list(this.getById(id), null);
    }

    /**
     * 上架活动
     *
     * <p>如果活动的状态不允许当前操作，或者活动下的商品处于不良状态，则抛出异常</p>
     *
     * @param activity 活动
     * @param userId 可以为null
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#activity.id")
    public void list(Activity activity, Long userId) {
        // Scratch-card and turntable activities are limited to one listed activity per type. A
        // second one is rejected even if its own status would allow the change.
        if (activity.getType() == Activity.Type.SCRAPE_CARD || activity.getType() == Activity.Type.TURN_TABLE) {
            Activity onListActivity = this.findActivityByStatusAndType(Activity.Status.LIST, activity.getType());
            if (onListActivity != null) {
                throw new ServiceException("已经存在一个上架的" + activity.getType().getLabel() + "活动");
            }
        }
        if(Activity.Status.isAllowChangeStatus(activity.getStatus(), Activity.Status.LIST)){

			// Attaches the activity's SKU entries without images, since the checks below only need
			// the SKUs.
			buildActivityDetail(Lists.newArrayList(activity), false);
			//检测商品时都处于上架状态.如果该商品下架时间小于活动下架时间抛异常.所以要验证活动下架时间是否大于商品下架时间.
			List<Long> productIds = activitySkuService.findProductIdByActivityId(activity.getId());
			for(Long productId : productIds){
				Product product = productService.getById(productId);
				// Every product in the activity must already be listed, and the first product that
				// is not stops the listing.
				if(product.getStatus() != Product.Status.LIST) throw new ServiceException("商品未上架(请先上架该商品). 商品名称=" + product.getName());
				Date endTime = product.getDelistTime();
				// A product with no delist time passes. Otherwise the activity must end no later
				// than the product is delisted. Example: an activity ending on the 10th with a
				// product delisted on the 5th is rejected.
				if(endTime != null && activity.getEndTime().after(product.getDelistTime())){
					throw new ServiceException("商品下架时间不能早于活动下架时间(请延长商品下架时间).商品名称=" + product.getName());
				}
			}
			//验证商品的上架状态，在库数量(!拍卖活动)
			List<ActivitySku> activitySkus = activity.getActivitySkus();
			//没有商品的活动不能上架
			if (CollectionUtils.isEmpty(activitySkus)) {
				throw new ServiceException("活动下没有商品(请先添加活动商品)");
			}
			for (ActivitySku activitySku : activitySkus) {
				Sku sku = activitySku.getSku();
				// Auction activities may be listed with zero available stock. All other types need
				// at least one unit per SKU.
				if (activity.getType() != Activity.Type.AUCTION && sku.getAvailableStockQuantity() <= 0) {
					throw new ServiceException("商品库存不足(请先添加商品库存).商品编码=" + activitySku.getSku().getCode());
				}
				// The enablement check applies to every type, including auctions.
				if (sku.getStatus() != Sku.Status.ENABLED) {
					throw new ServiceException("商品未启用(请先启用该商品).商品编码=" + activitySku.getSku().getCode());
				}
			}

            // 更新活动状态，上架
            Activity updateActivity = new Activity();
            // Only the id and LIST status are passed to the update. Other fields of the loaded
            // activity are not written back.
            updateActivity.setId(activity.getId());
            updateActivity.setStatus(Activity.Status.LIST);
            entityDao.update(updateActivity);
        }else{
            throw new ServiceException("活动状态不能从 "+activity.getStatus().getLabel()+" 改为 "+Activity.Status.LIST.getLabel());
        }
    }

	@Deprecated
	public boolean isProductAllList(Activity activity) {
		// Returns false at the first product not in LIST status, and true when the activity has no
		// products.
		List<Long> productIds = activitySkuService.findProductIdByActivityId(activity.getId());
		for(Long productId : productIds){
			Product product = productService.getById(productId);
			if(product.getStatus() != Product.Status.LIST) return false;
		}
		return true;
	}

    /**
     * 下架活动
     * <p>如果活动的状态不允许下架，则抛出异常
     *
     * @param activity 活动
     * @param userId 可以为null
     */
    @CacheEvict(value = "cache", key = "'cache.activity.'+#activity.id")
    @Transactional(isolation = Isolation.SERIALIZABLE, propagation = Propagation.REQUIRED)
    public void delist(Activity activity, Long userId) {
        // The transition is checked against the status held by the passed object, which the method
        // does not reload.
        if(!Activity.Status.isAllowChangeStatus(activity.getStatus(), Activity.Status.DELIST)){
            throw new ServiceException("活动状态不能从 "+activity.getStatus().getLabel()+" 改为 "+Activity.Status.DELIST.getLabel());
        }

        // 更新活动状态，下架
        Activity updateActivity = new Activity();
        updateActivity.setId(activity.getId());
        updateActivity.setStatus(Activity.Status.DELIST);

        // The update gets a new Activity carrying only the id and DELIST status. It runs under
        // SERIALIZABLE isolation within the current or a new transaction.
        entityDao.update(updateActivity);
    }

    /**
     * <p>按照活动类型分组，找出各个分组中可上架的排名最高的活动，并组装活动明细。</p>
     *
     * @return
     */
    public List<Activity> findListableTopActivitysGroupByType() {
        // The current time is passed to the DAO query that picks the top listable activity of each
        // type.
        List<Activity> topActivityList = entityDao.findListableTopActivitysGroupByType(new Date());
        if (!CollectionUtils.isEmpty(topActivityList)) {
        	// The selected activities are filled with their SKU entries and SKU images before they
        	// are returned.
        	buildActivityDetail(topActivityList, true);
        	return topActivityList;
        }

        return Collections.EMPTY_LIST;
    }

	/**
     * 获取指定状态和类型的
     * @param status
     * @return
     */
    public List<Activity> findActivitysByStatusAndType(Activity.Status status, Activity.Type type) {
        return entityDao.findActivityByStatusAndType(status, type);
    }

    /**
     * 获取指定状态和类型的
     * @param status
     * @return Activity 活动或null
     */
    public Activity findActivityByStatusAndType(Activity.Status status, Activity.Type type) {
        // Returns the first match, or null when no activity has that status and type.
        return Collections3.getFirst(findActivitysByStatusAndType(status, type));
    }

	private ActivityService getProxy() {
		// Returns the Spring proxy of this bean, so calls made through it pass through cache and
		// transaction advice.
		return (ActivityService) AopContext.currentProxy();
	}


	/**
	 * 前台检索活动
	 * <p>组装基础活动信息及活动下的商品信息。
	 * </p>
	 *
	 * @param params 查询参数
	 * @param pageable 分页参数
	 * @return 分页查询结果
	 */
	public Page<Activity> search(Map<String, Object> params, Pageable pageable) {
		List<Activity> activitys = Collections.emptyList();

		Long total = entityDao.searchTotal(params);
		// Same paging rule as adminSearch. In addition, the found activities get their SKU entries
		// and images.
		if (total > pageable.getOffset()) {
			params.put("offset", pageable.getOffset());
			params.put("pageSize", pageable.getPageSize());
			params.put("sort", pageable.getSort());
			activitys = entityDao.search(params);
			buildActivityDetail(activitys, true);
		}
		return new PageImpl<>(activitys, pageable, total);
	}

	/**
	 * 组装活动明细信息，包含活动下的商品信息
	 * <p>商品的图片信息，目前用于前台展示，不能用于后台</p>
	 * @param activitys 活动
	 */
    public void buildActivityDetail(List<Activity> activitys, boolean isLoadImg) {
		// A null or empty list is left as it is.
		if (!CollectionUtils.isEmpty(activitys)) {
			//检索出活动下的商品
			Map<Long, List<ActivitySku>> skuListMap = activitySkuService.findListMapByActivityIdIn(Collections3.extractToList(activitys, "id"));
			//组装活动下的商品及分类、图片信息
			List<Sku> loadImgSkuList = Lists.newArrayList();
			for (Activity activity : activitys) {
				// An activity with no entry in the map gets null as its SKU list.
				activity.setActivitySkus(skuListMap.get(activity.getId()));
				if (!CollectionUtils.isEmpty(activity.getActivitySkus())) {
		        	for (ActivitySku actSku : activity.getActivitySkus()) {
						loadImgSkuList.add(actSku.getSku());
		        	}
				}
			}
			//检索并组装图片信息
			if(isLoadImg){
				// Images for every SKU across all the activities are loaded in a single call.
				skuService.loadImages(loadImgSkuList);
			}
		}
	}


    /**
     * 查询需要补偿的拍卖活动
     *
     * @return
     */
    public List<Activity> findNeedCreateAuctionRefundRecodeActivity() {
        return entityDao.findNeedCreateAuctionRefundRecodeActivity();
    }

    /**
     * 组装活动下的商品信息
     * <p>商品的图片信息，目前用于前台展示，不能用于后台</p>
     * @param activity 活动
     */
    public void buildActivityDetail(Activity activity, boolean isLoadImg) {
		if (activity != null) {
			//检索出活动下的商品
			Map<Long, List<ActivitySku>> skuListMap = activitySkuService.findListMapByActivityIdIn(Collections3.extractToList(Lists.newArrayList(activity), "id"));
			//组装活动下的商品及分类、图片信息
			List<Sku> loadImgSkuList = Lists.newArrayList();
			activity.setActivitySkus(skuListMap.get(activity.getId()));
			if (!CollectionUtils.isEmpty(activity.getActivitySkus())) {
				for (ActivitySku actSku : activity.getActivitySkus()) {
					loadImgSkuList.add(actSku.getSku());
				}
			}
			//检索并组装图片信息
			if(isLoadImg){
				// Images are loaded only when requested. Without the flag, the SKUs stay attached
				// without images.
				skuService.loadImages(loadImgSkuList);
			}
		}
	}
}
