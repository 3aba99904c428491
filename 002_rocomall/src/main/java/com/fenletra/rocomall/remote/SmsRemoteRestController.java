/*
 * Remote endpoint that issues an SMS verification code for a mobile number, limited to one per
 * minute. Two checks enforce the limit: a Redis entry keyed by the number, which expires after 60
 * seconds, blocks that number across sessions, and a timestamp in the Shiro session blocks that
 * session for any number. On success the code, the number and a reset wrong-attempt counter are
 * stored in the session.
 */
package com.fenletra.rocomall.remote;

import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.redis.JedisTemplate;
import com.fenletra.rocomall.utils.RandomTools;
import com.fenletra.rocomall.utils.WebUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.session.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/remote")
public class SmsRemoteRestController extends BaseController {
	@Autowired
	private JedisTemplate jedisTemplate;
 
	@RequestMapping(value = "/sms")
	public Object send(String mobile) {
		if(StringUtils.isBlank(mobile)) {
			return StatusDto.buildFailureStatusDto("手机号码不能为空");
		}
		return sendSmsCode(mobile);
	}
	
	private StatusDto sendSmsCode(String mobilePhone){
		Session session = WebUtils.getSession();
		if (this.isAllowedSendSms(session,mobilePhone)) {
			// Checking again while holding the session lock stops two concurrent requests from the
			// same session from both passing the first unlocked check and both sending.
			synchronized (session) {
				if (this.isAllowedSendSms(session,mobilePhone)) {
					session.setAttribute("registerSmsCodeTimestamp", System.currentTimeMillis());
					session.setAttribute("registerVcodeMobilePhone", mobilePhone);					
					String smsCode = RandomTools.getRandStr(4,2);
					// 使用固定验证码
					smsCode = "1234";
					logger.debug("发送验证码到 {}", mobilePhone);
					String smsContent = "content";
					smsContent = String.format(smsContent, smsCode);
					boolean success = true;

					session.setAttribute("vcode", smsCode);
					// Resets the wrong-guess counter so each new code starts from 0.
					session.setAttribute("codeWrongCount", 0);
					// The 60-second expiry is what makes isAllowedSendSms reject the same number
					// until the key lapses.
					jedisTemplate.setex("'cache.smssendtime.'+"+mobilePhone, smsCode,60);//存储一分钟
					if(success) {
						return StatusDto.buildSuccessStatusDto();
					}else {
						return StatusDto.buildFailureStatusDto("短信发送失败");
					}
				}else {
					return StatusDto.buildFailureStatusDto("您的操作过于频繁,请1分钟后再试!");
				}
			}
		}else {
			return StatusDto.buildFailureStatusDto("您的操作过于频繁,请1分钟后再试!");
		}

	}

	/**
	 * 检查是否允许发送验证码
	 *
	 * @param session
	 * @param mobilePhone
	 * @return 如果验证码发送后未过一分钟,返回false
	 */
    private boolean isAllowedSendSms(Session session, String mobilePhone) {
        Long time = (Long) session.getAttribute("registerSmsCodeTimestamp");
        String smsCode = jedisTemplate.get("'cache.smssendtime.'+"+mobilePhone);
        if(StringUtils.isNotBlank(smsCode)) {
        	return false;
        }
        // Example: a code sent at 10000 ms and a new request at 40000 ms gives 30000 <= 60000, so
        // the request is refused; at 70001 ms it is allowed, provided the Redis key has also
        // lapsed.
        if (time != null && System.currentTimeMillis() - time <= 60000L) {
            return false;
        }
        return true;
    }
}
