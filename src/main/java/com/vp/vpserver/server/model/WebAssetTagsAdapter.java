/*
 * Forwards each setOwner call, with its key unchanged, to the WebAssetTags instance it was built
 * for.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;

class WebAssetTagsAdapter extends AbstractORMAdapter {
	final WebAssetTags owner;
	
	WebAssetTagsAdapter(WebAssetTags owner) {
		super();
		this.owner = owner;
	}
	
	public void setOwner(Object owner, int key) {
		this.owner.this_setOwner(owner, key);
	}
}
