package com.fenletra.rocomall.rest.admin;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * 省市字典接口，经真实的Spring配置访问MariaDB中 sql/data.sql 的数据
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
        @ContextConfiguration("classpath:spring-context.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public class AddressRestControllerTest {

    @Autowired
    private WebApplicationContext wac;

    private MockMvc mockMvc;

    @Before
    public void setUp() {
        mockMvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    @Test
    public void provincesThenCitiesOfOneProvince() throws Exception {
        mockMvc.perform(get("/api/address/provCity").param("pid", "0"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[*].name", hasItem("广东省")));
        mockMvc.perform(get("/api/address/provCity").param("pid", "440000"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[*].name", hasItem("深圳市")))
                .andExpect(jsonPath("$[*].pid", hasItem(440000)));
    }

    @Test
    public void pidThatIsNoNumberGets400() throws Exception {
        mockMvc.perform(get("/api/address/provCity").param("pid", "abc"))
                .andExpect(status().isBadRequest());
    }
}
