/*
 * Forwards a GET on /api/kuaidi to IKuaiDi100Service.search and writes whatever it returns as the
 * response body, since the class carries @ResponseBody.
 */
package com.fenletra.rocomall.rest;

import com.fenletra.rocomall.service.IKuaiDi100Service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/api/kuaidi")
@ResponseBody
public class KuaiDi100RestController {
    private final Logger logger = LoggerFactory.getLogger(KuaiDi100RestController.class);
    @Autowired
    private IKuaiDi100Service kuaiDiservice;

    /**
     * Both com1 and orderNo are required; a request missing either one fails in Spring's parameter
     * binding before search runs.
     */
    @RequestMapping(method = RequestMethod.GET)
    public Object search(@RequestParam String com1, @RequestParam String orderNo) {
        return kuaiDiservice.search(com1, orderNo);
    }
}
