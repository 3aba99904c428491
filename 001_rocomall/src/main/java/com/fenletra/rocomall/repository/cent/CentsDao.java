package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.account.UserBind;
import com.fenletra.rocomall.entity.cent.Cents;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Cents的MyBatis DAO
 */
@MyBatisRepository
public interface CentsDao extends CrudDao<Cents> {

    /**
     * 获得用户cent点米的积分(使用时间点后1天内有过期点米)
     *
     * @param params
     * @return 获得用户cent点米的积分
     */
    public int getCentBalanceByUserIdAndExpireTo(Map<String, Object> params);

    /**
     * @param id   点米ID
     * @param incr
     */
    public void incrBalanceAndUpdateToCanUse(@Param("id") long id, @Param("increment") int incr);

    /**
     * 查询已存在的(点米code)
     *
     * @param codes 代查询的点米集合
     * @return 已存在的(点米code)
     */
    List<String> findExistCentCodes(List<String> codes);

    /**
     * 根据ID查询点米
     *
     * @param ids 点米ID
     * @return
     */
    List<Cents> findCentsByIdIn(Long... ids);

    /**
     * 绑定匿名点米
     *
     * @param userBind
     */
    public void bindAnonyCents(UserBind userBind);

    /**
     * 获得匿名点米总额。
     *
     * @param userBind
     * @return 匿名点米总额。
     */
    public int getAnonyCents(UserBind userBind);

    /**
     * 根据ID锁定所有点米
     *
     * @param ids
     */
    public void lockCentsByIdIn(Long... ids);

    /**
     * 根据点米代码查询点米。
     *
     * @param code 点米代码
     * @return 点米。
     */
    Cents getByCode(String code);

    /**
     * 批量修改点米状态
     *
     * @param newStatus 点米要修改的状态
     * @param codeList  点米code
     */
    void batchModifyCentStatus(@Param("newStatus") Cents.Status newStatus, @Param("codeList") List<String> codeList);

    /**
     * 查询所有属于用户的点米以到期日排序(升序)
     *
     * @param userId 用户id
     * @return 点米
     */
    List<Cents> findCanUseCentOrderByExpireDateOfUser(long userId);

    /**
     * 安排点米过期
     *
     * @param expireDate 过期日期
     */
    void scheduleExpireCent(Date expireDate);

    /**
     * 查询用户所有点米历史记录总数
     *
     * @param params 查询条件 userId:用户id
     * @return 查询结果
     */
    int findAllCentHistoryTotal(Map<String, Object> params);

    /**
     * 查询用户所有点米历史记录
     *
     * @param params 查询条件 userId:用户id
     * @return 查询结果
     */
    List<Cents> findAllCentHistory(Map<String, Object> params);

    /**
     * 判断该规则是否已加过点米
     *
     * @param userId   用户ID
     * @param planCode 规则代码
     * @return
     */
    int existAddCentsByPlanCode(@Param("userId") long userId, @Param("planCode") String planCode);
}
