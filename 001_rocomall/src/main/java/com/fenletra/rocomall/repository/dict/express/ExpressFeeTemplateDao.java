/*
 * Persistence contract for express fee templates, adding a lookup by express id and a load by
 * primary key that also brings the template's items.
 */
package com.fenletra.rocomall.repository.dict.express;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.dict.express.ExpressFeeTemplate;
import com.fenletra.rocomall.repository.MyBatisRepository;

@MyBatisRepository
public interface ExpressFeeTemplateDao extends CrudDao<ExpressFeeTemplate> {
    /**
     * 根据快递id查询运费模板
     * @param expressId
     * @return
     */
    ExpressFeeTemplate getByExpressId(Long expressId);

    /**
     * 根据主键查询运费模板,并带出模板下的明细
     * @param id
     * @return
     */
    ExpressFeeTemplate getTemplateDetailById(Long id);

    /**
     * Filters by fields of the given template and returns a primitive long, so a count of zero
     * comes back as 0.
     */
    long countTemplateByExpress(ExpressFeeTemplate expressFeeTemplate);
}
