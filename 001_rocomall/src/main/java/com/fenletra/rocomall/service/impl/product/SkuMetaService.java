/*
 * Finds a product's SkuMeta through SkuMetaDao and turns the product's raw attribute rows into the
 * ProdSKUMeta shape. The two lookup methods run the same DAO query.
 */
package com.fenletra.rocomall.service.impl.product;

import com.fenletra.rocomall.common.service.CrudService;
import com.fenletra.rocomall.dto.ProdSKUMeta;
import com.fenletra.rocomall.entity.Sku;
import com.fenletra.rocomall.entity.SkuMeta;
import com.fenletra.rocomall.repository.SkuMetaDao;
import com.fenletra.rocomall.service.product.ISkuMetaService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * SKU属性（SkuMeta）Service
 */
@Service
public class SkuMetaService extends CrudService<SkuMetaDao, SkuMeta> implements ISkuMetaService {

    /**
     * 根据商品id查询SKU属性
     */
    @Override
    public SkuMeta getByProductId(Long productId) {
        return entityDao.getByProductId(productId);
    }

    /**
     * 根据商品id查询SKU属性，SKU属性只关联商品，与getByProductId相同
     */
    @Override
    public SkuMeta getByProductIdAndDictMeta(Long productId) {
        return entityDao.getByProductId(productId);
    }

    /**
     * 查询SKU所属商品的属性列表：DAO每行为一个属性值（键name为属性名，value为属性值），
     * 按属性名首次出现的顺序归入sku1、sku2、sku3，多于三个的属性忽略
     *
     * @param sku SKU，需带商品id
     * @return SKU属性列表
     */
    @Override
    public ProdSKUMeta getProdSkuMetas(Sku sku) {
        // A LinkedHashMap keeps the names in first-seen order, and that order decides which
        // attribute becomes sku1, sku2 or sku3.
        Map<String, List<String>> valuesByName = new LinkedHashMap<String, List<String>>();
        // The SKU must have its product set, because the rows are looked up by the product id, not
        // by the SKU id.
        for (Map<String, String> row : entityDao.getProdSkuMetas(sku.getProduct().getId())) {
            // Rows with the same name go into one list in row order, and duplicate values are
            // kept. Example: rows (color, red), (size, M), (color, blue) give color=[red, blue]
            // and then size=[M].
            List<String> values = valuesByName.get(row.get("name"));
            if (values == null) {
                values = new ArrayList<String>();
                valuesByName.put(row.get("name"), values);
            }
            values.add(row.get("value"));
        }
        List<ProdSKUMeta.MetaItem> items = new ArrayList<ProdSKUMeta.MetaItem>();
        for (Map.Entry<String, List<String>> entry : valuesByName.entrySet()) {
            items.add(new ProdSKUMeta.MetaItem(entry.getKey(), entry.getValue()));
        }
        ProdSKUMeta prodSkuMeta = new ProdSKUMeta();
        // A slot is set only when that many attributes exist. With no rows all three keep whatever
        // the new ProdSKUMeta holds, and with five names the last two are dropped.
        if (items.size() > 0) {
            prodSkuMeta.setSku1(items.get(0));
        }
        if (items.size() > 1) {
            prodSkuMeta.setSku2(items.get(1));
        }
        if (items.size() > 2) {
            prodSkuMeta.setSku3(items.get(2));
        }
        return prodSkuMeta;
    }
}
