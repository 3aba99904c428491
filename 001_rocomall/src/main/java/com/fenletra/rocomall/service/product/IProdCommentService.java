package com.fenletra.rocomall.service.product;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.ProdComment;

import java.util.List;

/**
 * 评论(ProdComment)接口
 *
 */
public interface IProdCommentService extends IBaseService<ProdComment> {

    /**
     * 滚屏分页查询商品评论列表
     *
     * @param productId  商品ID
     * @param scrollPage 滑动起始ID
     * @return 商品评论列表
     */
    List<ProdComment> findByProductIdScrollPage(Long productId, Long scrollPage);
}
