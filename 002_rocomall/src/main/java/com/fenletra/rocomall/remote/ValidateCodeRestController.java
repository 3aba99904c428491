/*
 * Checks an SMS code for a phone without changing any data. It applies the same rules as the user
 * endpoints: both values must be non-blank, the session attribute registerVcodeMobilePhone must be
 * present and equal the given phone, and WebUtils.isSmsVCodeValid must accept the code.
 */
package com.fenletra.rocomall.remote;

import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.utils.WebUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.session.Session;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/remote")
public class ValidateCodeRestController extends BaseController {

    @RequestMapping("/validateCode")
    public Object validate(String mobile, String verifyCode) {
        if (StringUtils.isBlank(mobile)) {
            return StatusDto.buildFailureStatusDto("手机号不能为空");
        }
        if (StringUtils.isBlank(verifyCode)) {
            return StatusDto.buildFailureStatusDto("验证码不能为空");
        }

        Session session = WebUtils.getSession();
        String sessionMobilePhone = (String) session.getAttribute("registerVcodeMobilePhone");
        if (sessionMobilePhone == null) {
            return StatusDto.buildFailureStatusDto("短信验证码不正确或已过期");
        }
        // Comparing with the session phone stops a code received on one number from passing for
        // another number.
        if (!sessionMobilePhone.equals(mobile)) {
            return StatusDto.buildFailureStatusDto("手机号必须是接收验证码的手机号");
        }
        if (!WebUtils.isSmsVCodeValid(verifyCode)) {
            return StatusDto.buildFailureStatusDto("短信验证码不正确或已过期");
        }
        return StatusDto.buildSuccessStatusDto("校验成功");
    }
}
