package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.ProdTemp;
import com.fenletra.rocomall.entity.Product;

import java.util.List;
import java.util.Map;

/**
 * Product service covering the full lifecycle. New and edited data can first be saved to a temp
 * table as a JSON string (createTemp, updateTemp) and is later discarded by temp ID. A product
 * then moves through submit audit, refuse or approve, and list or delist. Only list declares a
 * checked exception. scheduleList and scheduleDelist scan for products due for timed listing or
 * delisting and return their IDs. getLastProdTempByUserId returns the latest draft for an
 * operator.
 */
public interface IProductService extends IBaseService<Product> {

    /**
     * 新增商品
     *
     * @param product 商品
     * @param userId  操作人
     */
    void create(Product product, Long userId);

    /**
     * 新增商品信息保存到临时表
     *
     * @param tempData 商品JSON字符串
     * @param userId   操作人ID
     * @return 商品ID
     */
    Long createTemp(String tempData, Long userId);
    /**
     * 更新商品
     *
     * @param product 商品
     * @param userId  操作人
     */
    void update(Product product, Long userId);

    /**
     * 修改商品保存到临时表
     *
     * @param tempData 临时表信息
     * @param userId   操作人
     */
    void updateTemp(String tempData, Long userId);

    /**
     * 废弃商品
     *
     * @param prodTempId 商品临时ID
     * @param userId     操作人
     */
    void discard(long prodTempId, Long userId);

    /**
     * 提交商品审核
     *
     * @param productId   商品ID
     * @param userId      操作人
     */
    void submitAudit(Long productId, Long userId);

    /**
     * 驳回
     *
     * @param productId  商品ID
     * @param userId     操作人
     */
    void auditRefuse(Long productId, Long userId);

    /**
     * 审核通过
     *
     * @param productId  商品ID
     * @param userId     操作人
     */
    void auditOk(Long productId, Long userId);

    /**
     * 商品上架
     *
     * @param productId 商品ID
     * @param userId    操作人
     */
    void list(Long productId, Long userId) throws Exception;

    /**
     * 商品下架
     *
     * @param productId 商品ID
     * @param userId    操作人
     */
    void delist(Long productId, Long userId);

    /**
     * 构建商品详情
     *
     * @param product 商品
     */
    void buildDetail(Product product);

    /**
     * 根据userId,获取最后一条商品草稿记录
     *
     * @param userId 操作人
     * @return 商品草稿记录
     */
    ProdTemp getLastProdTempByUserId(Long userId);

    /**
     * 定时上架商品扫描
     *
     */
    List<Long> scheduleList();

    /**
     * 定时下架商品扫描
     *
     */
    List<Long> scheduleDelist();

    /**
     * 搜索商品含主图片
     *
     * @param params 搜索参数
     * @param limit  查询限制数量
     * @return
     */
    List<Product> searchWithMainImg(Map<String,Object> params, int limit);
}
