/*
 * Builds business codes by joining a timestamp to the second, a type code and a four-digit counter
 * that every code kind shares.
 */
package com.fenletra.rocomall.utils;

import com.fenletra.rocomall.entity.order.OrderItem;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.stereotype.Component;

/**
 * 业务编号生成：时间（到秒）+ 类型编码 + 4位流水号
 */
@Component
public class CodeGenerator {

    /**
     * One counter for the whole JVM, shared by all code types and all instances; generate wraps it
     * at 10000.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /**
     * 订单编号
     */
    public String generateOrderCode(Date date, OrderItem.OrderType orderType) {
        return generate(date, orderType.getCode());
    }

    /**
     * 积分消费流水号
     */
    public String generateCentConsumeSnNum(Date date, String consumeTypeCode) {
        return generate(date, consumeTypeCode);
    }

    /**
     * 出入库申请单号，类型编码入库为RK、出库为CK
     *
     * @param isIn 是否入库
     */
    public static String generateStockApplyCode(boolean isIn) {
        // Static and based on the current time, so it can be called without the Spring bean.
        return generate(new Date(), isIn ? "RK" : "CK");
    }

    private static String generate(Date date, String typeCode) {
        // The timestamp uses the JVM's default time zone. The counter is taken modulo 10000 and
        // zero-padded, so call 10000 gives 0000 and call 10001 gives 0001.
        return DateFormatUtils.format(date, "yyyyMMddHHmmss") + typeCode
                + String.format("%04d", SEQUENCE.incrementAndGet() % 10000);
    }
}
