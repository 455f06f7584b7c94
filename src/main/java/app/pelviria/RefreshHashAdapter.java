/*
 * Lets the file cache key refresh states: each state's client id is its file name and its
 * organisation id is its group. The passed object is cast to a refresh state, so other types throw
 * ClassCastException.
 */
package app.pelviria;

import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import app.teamwork.FileKeyProvider;

class RefreshHashAdapter implements FileKeyProvider {

	final SelriTiaRefreshController controller;
	
	RefreshHashAdapter(SelriTiaRefreshController controller) {
		this.controller = controller;
	}

	public int getOrgId(SelriTiaServerRefreshHash hash) {
		return hash.getOrgId();
	}
	
	public String getClientId(SelriTiaServerRefreshHash hash) {
		return hash.getClientId();
	}

	@Override
	public String getFileName(Object o) {
		return getClientId((SelriTiaServerRefreshHash)o);
	}

	@Override
	public int getGroupId(Object o) {
		return getOrgId((SelriTiaServerRefreshHash)o);
	}
}
