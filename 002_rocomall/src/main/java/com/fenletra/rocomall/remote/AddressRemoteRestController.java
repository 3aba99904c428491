/*
 * Remote REST endpoints under /remote for a user's delivery addresses: adding, listing, deleting
 * and choosing the default. Each method checks its required ids and returns a failure StatusDto
 * with a message when one is missing. Otherwise it passes the work to IAddressService.
 */
package com.fenletra.rocomall.remote;

import com.fenletra.rocomall.common.BaseController;
import com.fenletra.rocomall.dto.StatusDto;
import com.fenletra.rocomall.entity.Address;
import com.fenletra.rocomall.entity.account.User;
import com.fenletra.rocomall.service.IAddressService;
import com.fenletra.rocomall.utils.ObjectFormatUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/remote")
public class AddressRemoteRestController extends BaseController {
	
	@Autowired
	private IAddressService addressService;

	@RequestMapping(value = "/addAddress", method = RequestMethod.POST)
	public Object add(Address address, Long userId) {
		if(userId == null) {
			return StatusDto.buildFailureStatusDto("用户id不能为空");
		}
		if(address == null) {
			return StatusDto.buildFailureStatusDto("地址信息不能为空");
		}
		// The owner comes from the userId parameter rather than the bound address, and every new
		// address starts as non-default; setDefault is the way to change that.
		address.setUser(new User(userId));
		address.setIsDefault(false);
		addressService.insert(address);
		return StatusDto.buildSuccessStatusDto("操作成功");
	}

    @RequestMapping("/addresses")
	public Object get(Long userId) {
		if(userId == null) {
			return StatusDto.buildFailureStatusDto("用户id不能为空");
		}
		List<Address> addresses = addressService.findByUserId(userId);
		// Turns each address into a map with the listed keys, where each "key->path" pair reads
		// the path from the entity, so userId comes from user.id.
		Object addressData = ObjectFormatUtils.format2Map(addresses,
				"id->id",
				"userId->user.id",
				"consignee->consignee",
				"province->province",
				"address->address",
				"zipcode->zipcode",
				"mobile->mobile",
				"isDefault->isDefault");
		return StatusDto.buildDataSuccessStatusDto("操作成功", addressData);
	}
	
	@RequestMapping("/delAddress")
	public Object delete(Long id) {
		if(id == null) {
			return StatusDto.buildFailureStatusDto("id不能为空");
		}
		// Deletes by address id alone; no userId is taken here.
		addressService.deleteById(id);
		return StatusDto.buildSuccessStatusDto("删除成功");
	}

    @RequestMapping("/defaultAddress")
	public Object setDefault(Long userId,Long id) {
		if(id == null) {
			return StatusDto.buildFailureStatusDto("id不能为空");
		}
		if(userId == null) {
			return StatusDto.buildFailureStatusDto("用户id不能为空");
		}
		// The result depends only on the service's boolean, so a false result returns "设置失败" with
		// no further detail.
		boolean success = addressService.setDefault(userId, id);
		if(!success) {
			return StatusDto.buildFailureStatusDto("设置失败");
		}
		return StatusDto.buildSuccessStatusDto("设置成功");
	}
	
}
