package com.fenletra.rocomall.service;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.CartItem;

import java.util.List;
import java.util.Map;

/**
 * 购物车Service
 *
 */
public interface ICartService extends IBaseService<CartItem> {
    /**
     * 保存购物车
     *
     * @param cartItems
     */
    void saveCardItems(CartItem... cartItems);

    /**
     * 根据用户ID查询所有已勾选的条目
     *
     * @param userId
     * @return
     */
    List<CartItem> findCheckedCartItemListByUserId(long userId);

    /**
     * 根据用户ID查询所有条目
     *
     * @param userId
     * @return
     */
    List<CartItem> findCartItemListByUserId(long userId);

    /**
     * 获取购物车中对应userId和skuId的条目
     *
     * @param userId
     * @param skuIds
     * @return
     */
    List<CartItem> findCartItemListByUserAndSkuIdsIn(long userId, List<Long> skuIds);

    /**
     * 根据用户ID和单值产品ID获取对应条目
     *
     * @param userId
     * @param unitProdId
     * @return
     */
    CartItem getCartItemByUnitProdId(long userId, long unitProdId);

    /**
     * 根据单值产品ID和用户id删除对应的条目
     *
     * @param userId
     * @param unitProdIds
     */
    void removeCartItemUnitProdId(long userId, Long... unitProdIds);

    /**
     * 清空用户购物车
     *
     * @param userId
     */
    void clearCartByUserId(long userId);

    /**
     * 更新购物车中的条目
     *
     * @param item
     */
    void modifyCardItemQuantity(CartItem item);

    /**
     * 批量更新购物车条目的选中状态
     *
     * @param id
     * @param cartItemIds
     */
    void updateCartItemCheckedIn(long id, List<Long> cartItemIds);

    /**
     * Batch counterpart of modifyCardItemQuantity. qtmap pairs each Long key with the Integer
     * value to store, so many items change in one call.
     */
    void batchModifyCartItemQtMap(Map<Long, Integer> qtmap);

    /**
     * Returns a map for one user id with the same Long-to-Integer shape that
     * batchModifyCartItemQtMap accepts.
     */
    Map<Long, Integer> dbCartItemMap(Long userId);
}
