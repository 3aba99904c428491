/*
 * Serves the /remote user endpoints for registration, password change, profile read and update,
 * and phone binding. Each one returns a StatusDto that reports a failure with a message instead of
 * throwing. Register, changePwd and bindMobile require an SMS code: the Shiro session attribute
 * registerVcodeMobilePhone must equal the submitted phone, and WebUtils.isSmsVCodeValid must
 * accept the code. register and changePassword share validateRequestParam for this, while
 * bindMobile repeats the same steps inline. The phone number doubles as the login username, so
 * lookups by phone use getByUsername.
 */
package com.fenletra.rocomall.remote;

import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.service.IUserService;
import com.fenletra.rocomall.utils.ObjectFormatUtils;
import com.fenletra.rocomall.utils.PasswordUtil;
import com.fenletra.rocomall.utils.RandomTools;
import com.fenletra.rocomall.utils.WebUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.session.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 远程用户接口Controller
 */
@RestController
@RequestMapping("/remote")
public class UserRemoteRestController extends BaseController {
    @Autowired
    private IUserService userService;

    /**
     * 用户注册
     *
     * @param user       注册信息
     * @param verifyCode 短信验证码
     */
    @RequestMapping(value = "/register", method = RequestMethod.POST)
    public Object register(User user, String verifyCode) {
        StatusDto validation = validateRequestParam(user, verifyCode);
        if (StatusDto.FAILURE.equals(validation.getCode())) {
            return validation;
        }
        //验证手机号是否已经被注册
        if (userService.getByUsername(user.getMobile()) != null) {
            return StatusDto.buildFailureStatusDto("手机号已经被注册");
        }
        // The phone becomes the login name, and the submitted password is copied into
        // plainPassword before userService.register is called.
        user.setUsername(user.getMobile());
        user.setPlainPassword(user.getPassword());
        if (StringUtils.isBlank(user.getName())) {
            user.setName("_用户_" + RandomTools.getRandStr(6, 0));
        }
        //注册用户
        return userService.register(user);
    }

    /**
     * 修改密码
     *
     * @param user       修改信息
     * @param verifyCode 短信验证码
     */
    @RequestMapping(value = "/changePwd", method = RequestMethod.POST)
    public Object changePassword(User user, String verifyCode) {
        StatusDto validation = validateRequestParam(user, verifyCode);
        if (StatusDto.FAILURE.equals(validation.getCode())) {
            return validation;
        }
        // The stored record is loaded and changed, so fields absent from the request keep their
        // stored values.
        User original = userService.getByUsername(user.getMobile());
        if (original == null) {
            return StatusDto.buildFailureStatusDto("系统无此用户信息");
        }
        // The plain password must be set before PasswordUtil.entryptPassword runs on the same
        // object, and the record is saved only after that.
        original.setPlainPassword(user.getPassword());
        PasswordUtil.entryptPassword(original);
        userService.update(original);
        return StatusDto.buildSuccessStatusDto("修改成功");
    }

    @RequestMapping("/userInfo")
    public Object getUserInfo(Long userId) {
        if (userId == null) {
            return StatusDto.buildFailureStatusDto("用户id不能为空");
        }
        User user = userService.getById(userId);
        if (user == null) {
            return StatusDto.buildFailureStatusDto("系统无此用户信息");
        }
        // The response map is built from the seven listed pairs; password and salt are not among
        // them.
        Object userData = ObjectFormatUtils.format2Map(user, "id->id", "name->name", "gender->gender", "idCard->idCard", "birthday->birthday", "mobile->mobilePhone", "imgUrl->imgUrl");
        return StatusDto.buildDataSuccessStatusDto("登录成功", userData);
    }

    @RequestMapping("/updateUser")
    public Object update(User user) {
        if (user == null || user.getId() == null) {
            return StatusDto.buildFailureStatusDto("用户信息或者用户id为空");
        }
        // Login name, phone, password and salt are cleared before saving; phone changes go through
        // bindMobile and password changes through changePwd.
        user.setUsername(null);
        user.setMobilePhone(null);
        user.setPassword(null);
        user.setSalt(null);

        userService.update(user);
        // The user is read back after the update so the reply shows the stored record, in the same
        // shape as userInfo.
        User userInfo = userService.getById(user.getId());
        Object userData = ObjectFormatUtils.format2Map(userInfo, "id->id", "name->name", "gender->gender", "idCard->idCard", "birthday->birthday", "mobile->mobilePhone", "imgUrl->imgUrl");
        return StatusDto.buildDataSuccessStatusDto("登录成功", userData);
    }

    /**
     * Returns the first rule that fails, in this order: user present, phone set, both passwords
     * set and equal, code set, session phone present and equal to the request phone, code
     * accepted. For example, password abc with confirmation abd stops at the equality check. Only
     * a success result lets the caller go on.
     */
    private StatusDto validateRequestParam(User user, String verifyCode) {
        if (user == null) {
            return StatusDto.buildFailureStatusDto("用户信息为null");
        }
        if (StringUtils.isBlank(user.getMobile())) {
            return StatusDto.buildFailureStatusDto("手机号不能为空");
        }
        String password = user.getPassword();
        String confirmPassword = user.getConfirmPassword();
        // Blank values are rejected first, so password is non-null when equals runs below.
        if (StringUtils.isAnyBlank(password, confirmPassword)) {
            return StatusDto.buildFailureStatusDto("密码不能为空");
        }
        if (!password.equals(confirmPassword)) {
            return StatusDto.buildFailureStatusDto("密码和重复密码不相同");
        }
        //验证短信验证码
        if (StringUtils.isBlank(verifyCode)) {
            return StatusDto.buildFailureStatusDto("短信验证码不能为空");
        }
        Session session = WebUtils.getSession();
        String sessionMobilePhone = (String) session.getAttribute("registerVcodeMobilePhone");
        // A missing session phone gets the same message as a wrong or expired code.
        if (sessionMobilePhone == null) {
            return StatusDto.buildFailureStatusDto("短信验证码不正确或已过期");
        }
        if (!sessionMobilePhone.equals(user.getMobile())) {
            return StatusDto.buildFailureStatusDto("手机号必须是接收验证码的手机号");
        }
        if (!WebUtils.isSmsVCodeValid(verifyCode)) {
            return StatusDto.buildFailureStatusDto("短信验证码不正确或已过期");
        }

        return StatusDto.buildSuccessStatusDto();
    }


    @RequestMapping("/bindMobile")
    public Object bindMobile(@RequestParam Long userId, @RequestParam String mobile, @RequestParam String verifyCode) {
        if (userId == null) {
            return StatusDto.buildFailureStatusDto("用户id不为空");
        }
        if (StringUtils.isBlank(mobile)) {
            return StatusDto.buildFailureStatusDto("手机号不能为空");
        }
        if (StringUtils.isBlank(verifyCode)) {
            return StatusDto.buildFailureStatusDto("短信验证码不能为空");
        }
        Session session = WebUtils.getSession();
        String sessionMobilePhone = (String) session.getAttribute("registerVcodeMobilePhone");
        if (sessionMobilePhone == null) {
            return StatusDto.buildFailureStatusDto("短信验证码不正确或已过期");
        }
        if (!sessionMobilePhone.equals(mobile)) {
            return StatusDto.buildFailureStatusDto("手机号必须是接收验证码的手机号");
        }
        if (!WebUtils.isSmsVCodeValid(verifyCode)) {
            return StatusDto.buildFailureStatusDto("短信验证码不正确或已过期");

        }
        //验证手机号是否已经被别的用户注册
        User registered = userService.getByUsername(mobile);
        // A phone already held by this same user passes, so binding the current number again
        // succeeds.
        if (registered != null && !registered.getId().equals(userId)) {
            return StatusDto.buildFailureStatusDto("手机号已经被注册");
        }
        // A fresh User holding only the id and the two phone fields is saved, not the loaded
        // record.
        User user = new User(userId);
        user.setMobilePhone(mobile);
        user.setUsername(mobile);
        userService.update(user);
        return StatusDto.buildSuccessStatusDto("用户绑定手机成功");
    }
}
