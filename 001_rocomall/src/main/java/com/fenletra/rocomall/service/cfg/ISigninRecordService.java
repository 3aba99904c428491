/*
 * Sign-in record service contract; it adds no operations beyond the inherited base service.
 */
package com.fenletra.rocomall.service.cfg;

import com.fenletra.rocomall.common.service.IBaseService;
import com.fenletra.rocomall.entity.cfg.SigninRecord;

public interface ISigninRecordService extends IBaseService<SigninRecord>{

}
