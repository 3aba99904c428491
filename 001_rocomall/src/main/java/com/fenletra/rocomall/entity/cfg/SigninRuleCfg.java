/*
 * Holds the sign-in cycle length and the per-day points rules in two forms: centCfgJson, the
 * stored JSON text, and cfgItemList, the parsed items. The two are set separately, and nothing
 * here parses or serializes between them. Whoever changes one must update the other to keep them
 * matching.
 */
package com.fenletra.rocomall.entity.cfg;

import com.fenletra.rocomall.entity.IdEntity;
import com.fenletra.rocomall.entity.cent.CentRule;

import java.util.List;

/**
 * 签到规则配置：签到周期天数，以及周期内各天对应的积分规则（JSON保存）
 */
public class SigninRuleCfg extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 签到周期天数
     */
    private Integer dayCycle;

    /**
     * 周期内各天的积分规则，CentCfgItem数组的JSON
     */
    private String centCfgJson;

    /**
     * 由centCfgJson解析出的规则项
     */
    private List<CentCfgItem> cfgItemList;

    /**
     * 周期内某一天（连续签到天数对周期取余）对应的积分规则
     */
    public static class CentCfgItem {

        /**
         * Day within the cycle; as a primitive int it is 0 when never set.
         */
        private int day;

        private CentRule rule;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public CentRule getRule() {
            return rule;
        }

        public void setRule(CentRule rule) {
            this.rule = rule;
        }
    }

    public Integer getDayCycle() {
        return dayCycle;
    }

    public void setDayCycle(Integer dayCycle) {
        this.dayCycle = dayCycle;
    }

    public String getCentCfgJson() {
        return centCfgJson;
    }

    public void setCentCfgJson(String centCfgJson) {
        this.centCfgJson = centCfgJson;
    }

    public List<CentCfgItem> getCfgItemList() {
        return cfgItemList;
    }

    public void setCfgItemList(List<CentCfgItem> cfgItemList) {
        this.cfgItemList = cfgItemList;
    }
}
