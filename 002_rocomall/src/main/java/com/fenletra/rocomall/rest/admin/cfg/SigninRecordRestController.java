package com.fenletra.rocomall.rest.admin.cfg;

import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.dto.PageTable;
import com.fenletra.rocomall.entity.cfg.SigninRecord;
import com.fenletra.rocomall.service.cfg.ISigninRecordService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 签到记录后台接口
 */
@RestController
@RequestMapping("/api/signRecord")
public class SigninRecordRestController extends BaseController {

    @Autowired
    private ISigninRecordService signRecordService;

    /**
     * 签到列表
     *
     * @param draw        渲染次数
     * @param start       记录开始数
     * @param length      渲染记录数
     * @param orderColumn 排序列key
     * @param orderSort   排序类型（asc，desc）
     * @param keyword 关键字搜索
     * @param signStart   开始签到时间
     * @param signEnd   结束签到时间
     * @param dayRangeStart 最小连续签到
     * @param dayRangeEnd   最大连续签到
     */
    @RequestMapping(method = RequestMethod.GET)
    public Object list(@RequestParam(required = false) String draw, @RequestParam(defaultValue = "0") int start,
                       @RequestParam(defaultValue = "20") int length,
                       @RequestParam(defaultValue = "id") String orderColumn,
                       @RequestParam(defaultValue = "DESC") String orderSort,
                       @RequestParam(required = false) String keyword,
                       @RequestParam(required = false) Date signStart,
                       @RequestParam(required = false) Date signEnd,
                       @RequestParam(required = false)Integer dayRangeStart,
                       @RequestParam(required = false)Integer dayRangeEnd) {
        // start is a row offset, so the page index is start / length. An orderSort other than asc
        // or desc in any case makes Sort.Direction.valueOf throw, and the request fails.
        PageRequest pageRequest = new PageRequest(start / length, length,
                new Sort(Sort.Direction.valueOf(orderSort.toUpperCase()), orderColumn));
        Map<String, Object> params = new HashMap<>();
        // Only filters that were sent go into the map, so the service can treat a missing key as
        // no condition. The keyword is trimmed, but one made only of spaces still goes in as an
        // empty string.
        if(StringUtils.isNotEmpty(keyword)){
            params.put("keyword", keyword.trim());
        }
        if(signStart != null){
            params.put("signStartTime", signStart);
        }
        if(signEnd != null){
            params.put("signEndTime", signEnd);
        }
        if(dayRangeStart != null){
            params.put("signDayRangeStart", dayRangeStart);
        }
        if(dayRangeEnd != null){
            params.put("signDayRangeEnd", dayRangeEnd);
        }
        Page<SigninRecord> page = signRecordService.searchScrollPage(params,pageRequest);

        // The total goes through a string to become an Integer, so a count above Integer.MAX_VALUE
        // throws NumberFormatException.
        return new PageTable(page.getContent(), draw,Integer.valueOf(page.getTotalElements()+""));
    }
}
