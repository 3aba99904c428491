/*
 * Drives the member address endpoints in order. A request without a userId is refused, two
 * addresses are added, each is made default in turn, the list is checked, and one address is
 * deleted. The user id is derived from nanoTime rather than created as a member. The ids of the
 * two new addresses are read back from the database with MIN and MAX.
 */
package com.fenletra.rocomall.remote;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fenletra.rocomall.MockMvcTestSupport;

import org.junit.Test;

/**
 * 会员收货地址：新增、列表、设默认、删除
 */
public class AddressRemoteRestControllerTest extends MockMvcTestSupport {

    @Test
    public void addListDefaultAndDelete() throws Exception {
        // Gives an id from 900000 to 999999; no user row is inserted for it.
        long userId = 900000L + System.nanoTime() % 100000L;
        perform(post("/remote/addAddress").param("consignee", "李四"))
                .andExpect(jsonPath("$.message").value("用户id不能为空"));
        for (String consignee : new String[]{"李四", "王五"}) {
            perform(post("/remote/addAddress").param("userId", String.valueOf(userId)).param("consignee", consignee)
                    .param("province", "广东省").param("address", "科技园1号").param("zipcode", "518000")
                    .param("mobile", "13800000001"))
                    .andExpect(jsonPath("$.code").value("1"));
        }
        Long first = db.queryForObject("SELECT MIN(id) FROM address WHERE user_id = ?", Long.class, userId);
        Long second = db.queryForObject("SELECT MAX(id) FROM address WHERE user_id = ?", Long.class, userId);

        perform(get("/remote/defaultAddress").param("userId", String.valueOf(userId)).param("id", first.toString()))
                .andExpect(jsonPath("$.message").value("设置成功"));
        // Making the second address default must clear the flag on the first, which the list
        // checks below confirm.
        perform(get("/remote/defaultAddress").param("userId", String.valueOf(userId)).param("id", second.toString()));
        perform(get("/remote/addresses").param("userId", String.valueOf(userId)))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].consignee").value("李四"))
                .andExpect(jsonPath("$.data[0].isDefault").value(false))
                .andExpect(jsonPath("$.data[1].isDefault").value(true))
                .andExpect(jsonPath("$.data[1].userId").value((int) userId));

        perform(get("/remote/delAddress").param("id", first.toString())).andExpect(jsonPath("$.message").value("删除成功"));
        perform(get("/remote/addresses").param("userId", String.valueOf(userId)))
                .andExpect(jsonPath("$.data.length()").value(1));
    }
}
