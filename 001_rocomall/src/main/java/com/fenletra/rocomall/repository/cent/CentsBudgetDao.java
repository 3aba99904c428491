package com.fenletra.rocomall.repository.cent;

import com.fenletra.rocomall.common.persistence.CrudDao;
import com.fenletra.rocomall.entity.cent.CentBudget;
import com.fenletra.rocomall.repository.MyBatisRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 点米预算池
 */
@MyBatisRepository
public interface CentsBudgetDao extends CrudDao<CentBudget> {
  /**
   * 获取同名预算池数量
   * @param name 预算池名称
   * @return 同名预算池数量
   */
  long countName(String name);

  /**
   * 点米预算池增加点米(同时减少剩余可用点米)
   * @param budgetId
   * @param centIncrement
   */
  void increaseAllocatedBudget(@Param("budgetId") long budgetId, @Param("centIncrement") int centIncrement);

  /**
   * @param budgetId 预算池ID
   * @return 预算池中所有已分配点米总额
   */
  @Deprecated
  int countAllocatedCentBudget(Long budgetId);

  /**
   *
   * @param useable not null
   *                <ul>
   *                <li>true -- Query CentBudgets with useAble equals true
   *                <li>false -- Query all CentBudgets
   *                </ul>
   * @param hasBudgetBalance
   *                <ul>
   *                <li>Note that Weekends and statutory holidays are not
   *                included.</li>
   *                <li>true -- Queries with the start and end times contain
   *                today. That is, exclude the budget pool of the
   *                future</li>
   *                <li>false -- nothing to do</li>
   *                <ul>
   * @return CentBudget List
   */
  List<CentBudget> findCentBudgets(@Param("useable") Boolean useable,
      @Param("hasBudgetBalance") Boolean hasBudgetBalance);
}
