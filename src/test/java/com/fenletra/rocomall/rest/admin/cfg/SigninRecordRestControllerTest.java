/*
 * Checks the admin sign-in record list. draw is echoed back, length sets the page size and start
 * sets the row offset. orderColumn and orderSort set the sort, keyword filters by member name, and
 * dayRangeStart/dayRangeEnd narrow by a day range. An unknown sort direction is rejected with 400.
 */
package com.fenletra.rocomall.rest.admin.cfg;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fenletra.rocomall.MockMvcTestSupport;

import org.junit.Test;

/**
 * 签到记录列表：sql/data.sql 中两位会员的五条签到记录
 */
public class SigninRecordRestControllerTest extends MockMvcTestSupport {

    @Test
    public void listSortsPagesAndFilters() throws Exception {
        loginAdmin();
        // keyword 签到甲 matches three records, so recordsTotal is 3 while the page holds 2; sorted
        // descending by continueSignDay, the first row has 3.
        perform(get("/api/signRecord").param("draw", "3").param("length", "2")
                .param("orderColumn", "continueSignDay").param("orderSort", "desc").param("keyword", "签到甲"))
                .andExpect(jsonPath("$.draw").value("3"))
                .andExpect(jsonPath("$.recordsTotal").value(3))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].continueSignDay").value(3))
                .andExpect(jsonPath("$.data[0].user.name").value("签到甲"));
        // start=2 skips the first two rows of the same sorted result, so the third record, with
        // continueSignDay 1, comes first.
        perform(get("/api/signRecord").param("start", "2").param("length", "2")
                .param("orderColumn", "continueSignDay").param("orderSort", "desc").param("keyword", "签到甲"))
                .andExpect(jsonPath("$.data[0].continueSignDay").value(1));
        // keyword 签到 matches both members, and the range 2..2 keeps two records.
        perform(get("/api/signRecord").param("keyword", "签到").param("dayRangeStart", "2").param("dayRangeEnd", "2"))
                .andExpect(jsonPath("$.recordsTotal").value(2));
    }

    @Test
    public void unknownSortDirectionGets400() throws Exception {
        loginAdmin();
        perform(get("/api/signRecord").param("orderSort", "sideways")).andExpect(status().isBadRequest());
    }
}
