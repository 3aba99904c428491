/*
 * Manages users' point cards (Cents): deducting points across a user's usable cards, refunding an
 * earlier consumption back onto the cards it drew from, paging card history, and bulk expiry. A
 * deduction takes a per-user Redisson lock, splits the amount over the cards the DAO returns,
 * updates each card's balance, and saves one consumption record with one detail per card. The lock
 * is held until the surrounding transaction finishes. A refund finds the original consumption
 * record by type, user and entity id, walks its refundable details and saves a negative record. It
 * then raises card balances and the refunded totals of the original details. The remaining methods
 * pass straight through to CentsDao.
 */
package com.fenletra.rocomall.service.impl.cent;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.dto.DeductParam;
import com.fenletra.rocomall.dto.RefundParam;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.entity.cent.CentConsumeDetail;
import com.fenletra.rocomall.entity.cent.CentConsumeRecord;
import com.fenletra.rocomall.entity.cent.Cents;
import com.fenletra.rocomall.entity.dict.DictCentConsumeType;
import com.fenletra.rocomall.entity.dict.DictPlatform;
import com.fenletra.rocomall.redis.RedissonTemplate;
import com.fenletra.rocomall.repository.cent.CentApplyDetailDao;
import com.fenletra.rocomall.repository.cent.CentConsumeDetailDao;
import com.fenletra.rocomall.repository.cent.CentConsumeRecordDao;
import com.fenletra.rocomall.repository.cent.CentsDao;
import com.fenletra.rocomall.service.cent.ICentsService;
import com.fenletra.rocomall.utils.CodeGenerator;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.redisson.core.RLock;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Service
public class CentsService extends CrudService<CentsDao, Cents> implements ICentsService {

    private Logger log = LoggerFactory.getLogger(CentsService.class);

    /**
     * Saves a consumption record together with its details. Both deduction and refund use it.
     */
    @Autowired
    private CentConsumeRecordService consumeRecordService;

    @Autowired
    private CentConsumeRecordDao centConsumeRecordDao;

    @Autowired
    private CentConsumeDetailDao consumeDetailDao;

    @Autowired
    private RedissonTemplate redissonTemplate;

    @Autowired
    private CentApplyDetailDao centApplyDetailDao;
    @Autowired
    private CodeGenerator codeGenerator;

    public Cents getCentByCode(String code) {
        return entityDao.getByCode(code);
    }

    public List<String> findExistCentCodes(List<String> codeList) {
        return entityDao.findExistCentCodes(codeList);
    }

    /**
     * Bulk expiry is done entirely by the DAO; limitTime is passed through unchanged.
     */
    public void scheduleExpireCent(Date limitTime) {
        entityDao.scheduleExpireCent(limitTime);
    }

    @Override
    public void refundCent(RefundParam refundParam) {
        Date dateline = new Date();
        int refundCent = refundParam.getCent();

        // userId is parsed with Long.valueOf, so non-numeric text throws NumberFormatException.
        User user = new User(Long.valueOf(refundParam.getUserId()));
        // 查出最近一次的上次消费记录
        CentConsumeRecord refundConsumeRecord = new CentConsumeRecord();
        refundConsumeRecord.setConsumeType(new DictCentConsumeType(refundParam.getConsumeTypeCode()));
        refundConsumeRecord.setUser(user);
        refundConsumeRecord.setEntityId(refundParam.getEntityId());
        // The same object is first the query filter (type, user, entity id) and later the refund
        // record that gets saved.
        CentConsumeRecord consumedRecord = centConsumeRecordDao.getSingle(refundConsumeRecord);

        // 没有对应的消费记录则无需退款
        if (consumedRecord == null) {
            return;
        }
        // Details come latest-expiry first, so refunds go back to cents that expire last.
        List<CentConsumeDetail> consumeDetails = consumeDetailDao.findCanRefundConsumeDetailByRcrdIdOrderByExpireDateDesc(consumedRecord.getId());
        Map<Long, Integer> refundedCentValueMap = Maps.newHashMap();
        Map<Long, Integer> centIncrMap = Maps.newHashMap();
        List<CentConsumeDetail> refundDetailList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(consumeDetails) && refundCent > 0) {
            CentConsumeDetail detail;
            // 循环遍历计算应退金额map
            int j = consumeDetails.size();
            // Walks the details until the requested amount is covered. For example, refunding 150
            // against details with 100 and 80 refundable takes 100 and then 50, leaving 0. With
            // only 100 refundable in total, 50 stays unrefunded.
            for (int i = 0; i < j && refundCent > 0; i++) {
                detail = consumeDetails.get(i);
                int itemRefundCent = Math.min(refundCent, detail.getAvaiableRefundCent());
                refundedCentValueMap.put(detail.getId(), itemRefundCent);
                // This map is keyed by card id, so balance increases are applied per card.
                // refundedCentValueMap is keyed by the original detail id.
                centIncrMap.put(detail.getCent().getId(), itemRefundCent);
                refundCent -= itemRefundCent;

                // 添加退款记录对象
                CentConsumeDetail refundDetail = new CentConsumeDetail();
                refundDetail.setCent(detail.getCent());
                // Refund details carry a negative amount and a zero refund amount, matching the
                // positive amounts of the consumption.
                refundDetail.setCentAmt(-itemRefundCent);
                refundDetail.setRefundAmt(0);
                refundDetail.setRecord(refundConsumeRecord);
                refundDetailList.add(refundDetail);
            }
            // 入库处理 退款记录
            if (CollectionUtils.isNotEmpty(refundDetailList)) {
                refundConsumeRecord.setSnNum(codeGenerator.generateCentConsumeSnNum(dateline, refundParam.getConsumeTypeCode()));
                refundConsumeRecord.setCentDetails(refundDetailList);
                refundConsumeRecord.setDateline(dateline);
                refundConsumeRecord.setPlatform(DictPlatform.CENT_PLATFORM);
                refundConsumeRecord.setStatus(CentConsumeRecord.Status.REFUND);
                // The record stores the amount actually refunded by the details, negated.
                refundConsumeRecord.setConsumeCent(-(refundParam.getCent() - refundCent));
                // The consume type used for the lookup is replaced by the refund type before the
                // record is saved.
                refundConsumeRecord.setConsumeType(DictCentConsumeType.REFUND_CONSUME_TYPE);
                // 入库消费记录
                consumeRecordService.save(refundConsumeRecord);

                // 更新 积分退款额，增加积分余额，如果为0，退款成功后变成可使用状态
                Iterator<Map.Entry<Long, Integer>> iter = centIncrMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Long, Integer> entry = iter.next();
                    // Runs only after the refund record is saved, with one update per card id.
                    entityDao.incrBalanceAndUpdateToCanUse(entry.getKey(), entry.getValue());
                }
                Iterator<Map.Entry<Long, Integer>> refundAmtIter = refundedCentValueMap.entrySet().iterator();
                while (refundAmtIter.hasNext()) {
                    Map.Entry<Long, Integer> entry = refundAmtIter.next();
                    // Increments each original consumption detail's refunded total by the amount
                    // returned from it in this call.
                    consumeDetailDao.incrRefundAmt(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Transactional(readOnly = true)
    @Override
    public Page<Cents> searchHistCents(Map<String, Object> parameters, Pageable pageable) {
        // The caller's parameters map is changed to hold the paging keys. The list query runs only
        // when total exceeds the offset. For example, total 25 with offset 20 fetches rows, while
        // offset 30 returns an empty page that still reports 25.
        long total = entityDao.searchTotal(parameters);
        List<Cents> content = Collections.emptyList();
        if (total > pageable.getOffset()) {
            parameters.put("offset", pageable.getOffset());
            parameters.put("pageSize", pageable.getPageSize());
            parameters.put("sort", pageable.getSort());
            content = entityDao.search(parameters);
        }
        return new PageImpl<Cents>(content, pageable, total);
    }

    @Override
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    public StatusDto<String> deductCent(DeductParam param, Long loggedUserId) {
        if (param == null) {
            return StatusDto.buildFailureStatusDto("扣积分参数不能为空!");
        }
        // The lock key is the user id as text, so deductions for different users do not block each
        // other. lock() waits with no timeout.
        final RLock rLock = redissonTemplate.getDistributeLock(param.getUserId() + "");
        String msg = "";
        try {
            rLock.lock();

            // Cards are spent in the order the DAO returns them.
            List<Cents> centList = entityDao.findCanUseCentOrderByExpireDateOfUser(param.getUserId());
            if (CollectionUtils.isEmpty(centList)) {
                return StatusDto.buildFailureStatusDto("您账户没有任何可用积分!");
            }
            log.info("积分扣减参数：{}", param.toString());

            int deductCent = param.getCent();
            int availableTotalCent = 0;
            // The map is keyed by the Cents objects just loaded. Its iteration order below is not
            // the spending order, but each card's share is already fixed by then.
            Map<Cents, Integer> centUsedMap = Maps.newHashMap();
            // The amount is split greedily. For example, deducting 120 from balances 50 and 100
            // takes 50, then 70, and stops. With balances 50 and 30 the loop ends at 80, and the
            // check below fails.
            for (Cents centCard : centList) {
                int curCardDeductCent = Math.min(centCard.getBalance(), deductCent);
                availableTotalCent += curCardDeductCent;
                deductCent -= curCardDeductCent;
                centUsedMap.put(centCard, curCardDeductCent);
                if (deductCent == 0)
                    break;
            }

            // 判断可用积分是否足够扣除
            if (availableTotalCent != param.getCent()) {
                String error = "剩余积分不足，剩余：" + availableTotalCent;
                log.debug("用户[" + param.getUserId() + "]" + error);
                // Returning inside try still runs finally, so the lock is released on every path
                // (after the transaction completes when one is active).
                return StatusDto.buildFailureStatusDto(error);
            }

            List<CentConsumeDetail> consumeDetailList = Lists.newArrayListWithExpectedSize(centUsedMap.size());
            Date dateline = new Date();
            CentConsumeRecord consumeRecord = new CentConsumeRecord();
            consumeRecord.setDateline(dateline);
            // The serial number is generated from the same timestamp and consume type that are
            // stored on the record.
            consumeRecord.setSnNum(codeGenerator.generateCentConsumeSnNum(dateline, param.getConsumeTypeCode()));
            consumeRecord.setConsumeType(new DictCentConsumeType(param.getConsumeTypeCode()));
            consumeRecord.setPlatform(new DictPlatform(param.getPlatformCode()));
            consumeRecord.setConsumeCent(param.getCent());
            consumeRecord.setStatus(CentConsumeRecord.Status.CONSUME);
            consumeRecord.setUser(new User(Long.valueOf(param.getUserId())));
            consumeRecord.setEntityId(param.getEntityId());
            Iterator<Map.Entry<Cents, Integer>> iter = centUsedMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Cents, Integer> entry = iter.next();
                Cents cent = entry.getKey();

                // 更新积分余额
                Cents updateCent = new Cents();
                updateCent.setId(cent.getId());
                // The new balance is computed from the balance read under the lock; for example,
                // 100 minus 70 gives 30. A card drained to 0 is marked USED.
                updateCent.setBalance(cent.getBalance() - entry.getValue());
                if (updateCent.getBalance() == 0)
                    updateCent.setStatus(Cents.Status.USED);
                //消费详情
                CentConsumeDetail detail = new CentConsumeDetail();
                // The detail points at updateCent, which carries the card id, and stores the
                // amount taken from that card.
                detail.setCent(updateCent);
                detail.setCentAmt(entry.getValue());
                detail.setRecord(consumeRecord);
                consumeDetailList.add(detail);
                // 持久性更新
                entityDao.update(updateCent);
            }

            // 入库消费记录
            consumeRecord.setCentDetails(consumeDetailList);
            // The record is saved after all card updates in the same transaction, so an unchecked
            // exception here rolls back the balance changes.
            consumeRecordService.save(consumeRecord);
            msg = "成功扣减积分：" + param.getCent();
            log.info("用户[" + param.getUserId() + "]" + msg);
        } finally {
            // 事务提交或回滚后再释放锁, 避免其他扣减读到未提交前的余额
            if (TransactionSynchronizationManager.isSynchronizationActive()) {
                TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                    @Override
                    public void afterCompletion(int status) {
                        rLock.unlock();
                    }
                });
            } else {
                // With no transaction synchronization active there is nothing to wait for, so the
                // lock is released immediately.
                rLock.unlock();
            }
        }
        // Reached only on the success path, because every failure returns from inside the try.
        return StatusDto.buildSuccessStatusDto(msg);
    }

}
