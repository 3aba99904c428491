/*
 * Remote login for members by mobile and password that returns profile data instead of keeping a
 * session. After a successful login it reads the logged-in user id, loads the user and then logs
 * out. The response carries the user data, while the server-side login state is ended before
 * returning.
 */
package com.fenletra.rocomall.remote;

import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.enumconst.UserType;
import com.fenletra.rocomall.service.LoginService;
import com.fenletra.rocomall.service.LogoutService;
import com.fenletra.rocomall.service.impl.UserService;
import com.fenletra.rocomall.utils.ObjectFormatUtils;
import com.fenletra.rocomall.utils.WebUtils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/remote")
public class LoginRemoteRestController extends BaseController {
	@Autowired
	private LoginService loginService;
	@Autowired
	private UserService userService;
	@Autowired
	private LogoutService logoutService;

	@RequestMapping(value = "/login")
	public Object login(String mobile,String password) {
		if(StringUtils.isAnyBlank(mobile,password)) {
			return StatusDto.buildFailureStatusDto("用户名或者密码为空");
		}
		// The result is cast to StatusDto and its code is checked against FAILURE; a failed login
		// is returned as it is.
		StatusDto res =(StatusDto)loginService.login(mobile, password, false, UserType.MEMBER);
		if(StatusDto.FAILURE.equals(res.getCode())) {
			return res;
		}
		// Must run before logout, because the id is read from the login that just succeeded.
		Long userId = WebUtils.getLoggedUserId();
		User user = userService.getById(userId);
		logoutService.logout();
		// The response key mobile is read from the entity's mobilePhone field.
		Object userData = ObjectFormatUtils.format2Map(user,
				"id->id",
				"name->name",
				"gender->gender",
				"idCard->idCard",
				"birthday->birthday",
				"mobile->mobilePhone",
				"imgUrl->imgUrl");
		return StatusDto.buildDataSuccessStatusDto("登录成功",userData);
	}

}
