/*
 * Keeps users' point cards: it looks them up, expires them, pages through history, and moves
 * balances through deductCent and refundCent. deductCent takes a per-user distributed lock and
 * spreads the requested amount over the user's usable cards in the order the DAO returns them. It
 * then lowers each card's balance and stores one consumption record with a detail per card through
 * CentConsumeRecordService.save. refundCent finds the matching consumption record and spreads the
 * refund over its refundable details. It stores a refund record with negative detail amounts, then
 * raises card balances and the details' refunded amounts.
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
     * Records go through this service rather than the DAO so that a record and its details are
     * written by its transactional save.
     */
    @Autowired
    private CentConsumeRecordService consumeRecordService;
    @Autowired
    private CentConsumeRecordDao centConsumeRecordDao;
    @Autowired
    private CentConsumeDetailDao consumeDetailDao;
    /**
     * Supplies the named distributed lock that deductCent holds per logged-in user.
     */
    @Autowired
    private RedissonTemplate redissonTemplate;
    @Autowired
    private CentApplyDetailDao centApplyDetailDao;
    @Autowired
    private CodeGenerator codeGenerator;


    @Override
    public Cents getCentByCode(String code) {
        return entityDao.getByCode(code);
    }

    @Override
    public List<String> findExistCentCodes(List<String> codeList) {
        return entityDao.findExistCentCodes(codeList);

    }

    /**
     * Passes the cut-off time straight to the DAO, whose query decides which cards change.
     */
    @Override
    public void scheduleExpireCent(Date limitTime) {
        entityDao.scheduleExpireCent(limitTime);
    }

    /**
     * Does nothing when no earlier record matches the consume type, user and entity id, when the
     * refund amount is not positive, or when no detail can be refunded.
     */
    @Override
    public void refundCent(RefundParam refundParam) {
        Date dateline = new Date();
        int refundCent = refundParam.getCent();
        User user = new User(Long.valueOf(refundParam.getUserId()));
        // This object is first a lookup key (consume type, user, entity id) and later, once filled
        // in, the refund record that gets saved.
        CentConsumeRecord refundConsumeRecord = new CentConsumeRecord();
        refundConsumeRecord.setConsumeType(new DictCentConsumeType(refundParam.getConsumeTypeCode()));
        refundConsumeRecord.setUser(user);
        refundConsumeRecord.setEntityId(refundParam.getEntityId());

        CentConsumeRecord consumedRecord = centConsumeRecordDao.getSingle(refundConsumeRecord);
        // 没有对应的消费记录则无需退款
        if (consumedRecord == null) {
            return;
        }
        List<CentConsumeDetail> consumeDetails =
                consumeDetailDao.findCanRefundConsumeDetailByRcrdIdOrderByExpireDateDesc(consumedRecord.getId());
        Map<Long, Integer> refundedCentValueMap = Maps.newHashMap();
        Map<Long, Integer> centIncrMap = Maps.newHashMap();
        List<CentConsumeDetail> refundDetailList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(consumeDetails) && refundCent > 0) {
            // Walks the details, taking from each up to its remaining refundable amount. A refund
            // of 50 against details with 30 and 40 available takes 30, then 20, and stops with
            // nothing left.
            for (int i = 0, j = consumeDetails.size(); i < j && refundCent > 0; i++) {
                CentConsumeDetail detail = consumeDetails.get(i);
                int itemRefundCent = Math.min(refundCent, detail.getAvaiableRefundCent());
                // Two maps keep separate targets: one maps detail id to the amount refunded from
                // that detail, the other maps card id to the amount its balance grows by.
                refundedCentValueMap.put(detail.getId(), itemRefundCent);
                centIncrMap.put(detail.getCent().getId(), itemRefundCent);
                refundCent -= itemRefundCent;
                CentConsumeDetail refundDetail = new CentConsumeDetail();
                refundDetail.setCent(detail.getCent());
                // Refund details carry the negative of the amount returned and start with nothing
                // refunded against them.
                refundDetail.setCentAmt(-itemRefundCent);
                refundDetail.setRefundAmt(0);
                refundDetail.setRecord(refundConsumeRecord);
                refundDetailList.add(refundDetail);
            }
            if (CollectionUtils.isNotEmpty(refundDetailList)) {
                refundConsumeRecord.setSnNum(codeGenerator.generateCentConsumeSnNum(dateline, refundParam.getConsumeTypeCode()));
                refundConsumeRecord.setCentDetails(refundDetailList);
                refundConsumeRecord.setDateline(dateline);
                refundConsumeRecord.setPlatform(DictPlatform.CENT_PLATFORM);
                refundConsumeRecord.setStatus(CentConsumeRecord.Status.REFUND);
                // The record shows the amount actually spread over the details, negated.
                refundConsumeRecord.setConsumeCent(-(refundParam.getCent() - refundCent));
                // The consume type is swapped to the refund type only now, after getSingle has
                // used the original type to find the consumption being reversed.
                refundConsumeRecord.setConsumeType(DictCentConsumeType.REFUND_CONSUME_TYPE);
                // The refund record and its details are saved first. Each card's balance is then
                // raised through incrBalanceAndUpdateToCanUse, and afterwards each original
                // detail's refunded total grows by what was taken from it.
                consumeRecordService.save(refundConsumeRecord);
                Iterator<Map.Entry<Long, Integer>> iter = centIncrMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Long, Integer> entry = iter.next();
                    entityDao.incrBalanceAndUpdateToCanUse(entry.getKey(), entry.getValue());
                }
                Iterator<Map.Entry<Long, Integer>> refundAmtIter = refundedCentValueMap.entrySet().iterator();
                while (refundAmtIter.hasNext()) {
                    Map.Entry<Long, Integer> entry = refundAmtIter.next();
                    consumeDetailDao.incrRefundAmt(entry.getKey(), entry.getValue());
                }
            }
        }

    }

    /**
     * Read-only page of cards that counts first and fetches rows only when the total passes the
     * page offset. With 25 matches, a request at offset 20 loads rows, while offset 40 returns an
     * empty page still reporting 25.
     */
    @Transactional(readOnly = true)
    @Override
    public Page<Cents> searchHistCents(Map<String, Object> parameters, Pageable pageable) {
        long total = entityDao.searchTotal(parameters);
        List<Cents> content = Collections.emptyList();
        if (total > pageable.getOffset()) {
            parameters.put("offset", pageable.getOffset());
            parameters.put("pageSize", pageable.getPageSize());
            parameters.put("sort", pageable.getSort());
            content = entityDao.search(parameters);
        }
        return new PageImpl<>(content, pageable, total);
    }

    /**
     * Joins the caller's transaction or starts one at read-committed isolation. It fails without
     * writing when param is null, when the user has no usable cards, or when their usable balances
     * cannot cover the full amount. Otherwise every touched card is updated and one consumption
     * record is saved.
     */
    @Transactional(isolation = Isolation.READ_COMMITTED, propagation = Propagation.REQUIRED)
    @Override
    public StatusDto<String> deductCent(DeductParam param, Long loggedUserId) {
        // Lock per logged-in user so two deductions for that user cannot read the same balances at
        // once; unlock is in finally so every early return releases it (after the transaction
        // completes when one is active).
        final RLock rLock = redissonTemplate.getDistributeLock(loggedUserId + "");
        String msg = "";
        try {
            rLock.lock();
            if (param == null) {
                return StatusDto.buildFailureStatusDto("扣积分参数不能为空!");
            }
            List<Cents> centList = entityDao.findCanUseCentOrderByExpireDateOfUser(param.getUserId());
            if (CollectionUtils.isEmpty(centList)) {
                return StatusDto.buildFailureStatusDto("您账户没有任何可用积分!");
            }
            log.info("积分扣减参数：{}", param.toString());
            int deductCent = param.getCent();
            int availableTotalCent = 0;
            Map<Cents, Integer> centUsedMap = Maps.newHashMap();
            // Takes from each card the smaller of its balance and what is still owed, stopping
            // once nothing is owed. Balances of 30 and 50 against a request of 60 use 30 and 30,
            // leaving the second card at 20.
            for (Cents centCard : centList) {
                int curCardDeductCent = Math.min(centCard.getBalance(), deductCent);
                availableTotalCent += curCardDeductCent;
                deductCent -= curCardDeductCent;
                centUsedMap.put(centCard, curCardDeductCent);
                if (deductCent == 0) {
                    break;
                }
            }
            // If the cards run out first the sum falls short: balances totalling 40 against a
            // request of 60 return a failure naming 40, and nothing is written.
            if (availableTotalCent != param.getCent()) {
                String error = "剩余积分不足，剩余：" + availableTotalCent;
                log.debug("用户[" + param.getUserId() + "]" + error);
                return StatusDto.buildFailureStatusDto(error);
            }

            List<CentConsumeDetail> consumeDetailList = Lists.newArrayListWithExpectedSize(centUsedMap.size());
            Date dateline = new Date();
            CentConsumeRecord consumeRecord = new CentConsumeRecord();
            consumeRecord.setDateline(dateline);
            consumeRecord.setSnNum(codeGenerator.generateCentConsumeSnNum(dateline, param.getConsumeTypeCode()));
            consumeRecord.setConsumeType(new DictCentConsumeType(param.getConsumeTypeCode()));
            consumeRecord.setPlatform(new DictPlatform(param.getPlatformCode()));
            consumeRecord.setConsumeCent(param.getCent());
            consumeRecord.setStatus(CentConsumeRecord.Status.CONSUME);
            consumeRecord.setUser(new User(Long.valueOf(param.getUserId())));
            consumeRecord.setEntityId(param.getEntityId());
            // HashMap order, not the card order from the DAO, decides the order of updates and
            // details.
            Iterator<Map.Entry<Cents, Integer>> iter = centUsedMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Cents, Integer> entry = iter.next();
                Cents cent = entry.getKey();
                // Only the id, the new balance and, when the card is emptied, the USED status are
                // set on a fresh object. The same object is linked from the detail, so the detail
                // points to the card by id.
                Cents updateCent = new Cents();
                updateCent.setId(cent.getId());
                updateCent.setBalance(cent.getBalance() - entry.getValue());
                if (updateCent.getBalance() == 0) {
                    updateCent.setStatus(Cents.Status.USED);
                }
                CentConsumeDetail detail = new CentConsumeDetail();
                detail.setCent(updateCent);
                detail.setCentAmt(entry.getValue());
                detail.setRecord(consumeRecord);
                consumeDetailList.add(detail);

                entityDao.update(updateCent);
            }
            consumeRecord.setCentDetails(consumeDetailList);
            // The record is saved after all card updates in the same transaction, so an unchecked
            // failure here also rolls back the balance changes.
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
                rLock.unlock();
            }
        }
        // Only reached when the try block ends normally, so msg here always holds the success
        // text.
        return StatusDto.buildSuccessStatusDto(msg);
    }
}
