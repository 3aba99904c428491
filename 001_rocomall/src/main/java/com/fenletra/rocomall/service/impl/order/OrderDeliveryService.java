/*
 * Reads an order's delivery record by order id and checks that its recipient and address fields
 * contain none of a fixed set of characters.
 */
package com.fenletra.rocomall.service.impl.order;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.entity.order.OrderDelivery;
import com.fenletra.rocomall.repository.order.OrderDeliveryDao;
import com.fenletra.rocomall.service.order.IOrderDeliveryService;

import java.util.regex.Pattern;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 订单收货信息Service
 */
@Service
@Transactional
public class OrderDeliveryService extends CrudService<OrderDeliveryDao, OrderDelivery> implements IOrderDeliveryService {

    /**
     * 收货人与收货地址中的非法字符
     */
    private static final Pattern ILLEGAL_CHARS = Pattern.compile("[<>\"'&\\\\%;{}|^~$*]");

    @Override
    public OrderDelivery getByOrderId(long orderId) {
        return entityDao.getByOrderId(orderId);
    }

    /**
     * 收货人、省、市、区县、详细地址中都不含非法字符时有效；空的部分略过
     */
    @Override
    public boolean isValid(OrderDelivery orderDelivery) {
        for (String part : new String[] {orderDelivery.getRecipient(), orderDelivery.getProvince(),
                orderDelivery.getCity(), orderDelivery.getCounty(), orderDelivery.getAddrDetail()}) {
            // One compiled Pattern is shared by all calls, and each call creates a new Matcher.
            // find succeeds on any single listed character anywhere in the text, so "No. 5 Road"
            // passes but "A&B" fails.
            if (part != null && ILLEGAL_CHARS.matcher(part).find()) {
                return false;
            }
        }
        return true;
    }
}
