package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import java.util.HashMap;
import java.util.Map;

import org.orm.PersistentException;

class WDProjectResource$UserNameCache
{
	private Map<Integer, String> userNameById;

	WDProjectResource$UserNameCache()
	{
		
		userNameById = new HashMap<Integer, String>();
	}

	/**
	 * Looks up a user name by id, loading it once per cache instance; a missing user is not cached
	 * and is reloaded on every call.
	 */
	public String getUserName(int userInfoId) throws PersistentException {
		String name = userNameById.get(userInfoId);
		if (name == null) {
			final VPUserInfo info = VPUserInfoDAO.loadByUserInfoId(userInfoId);
			if (info != null) {
				name = info.getName();
				userNameById.put(info.getUserInfoId(), name);
			}
		}
		return name;
	}

}
