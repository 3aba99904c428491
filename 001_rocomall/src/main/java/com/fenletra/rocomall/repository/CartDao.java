/*
 * Cart item storage over CrudDao, with per-user listing, removal by parameter map, single and
 * batch quantity changes and a per-user checked update.
 */
package com.fenletra.rocomall.repository;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.CartItem;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 购物车Dao
 */
@MyBatisRepository
public interface CartDao extends CrudDao<CartItem> {

    /**
     * Declared varargs, so callers may pass one item, several items or an array.
     */
    void saveCardItems(CartItem... cartItems);

    List<CartItem> getCartItemListByUserId(long userId);

    void removeCartItem(Map<String, Object> params);

    void modifyCardItemQuantity(CartItem cartItem);

    void batchModifyCartItemQts(@Param("itemIds") List<Long> itemIds, @Param("quantities") List<Integer> quantities);

    void updateCartItemCheckedIn(@Param("userId") long userId, @Param("skuIds") String skuIds);
}
