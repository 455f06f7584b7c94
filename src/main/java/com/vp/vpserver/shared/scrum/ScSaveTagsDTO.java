/*
 * Bundles one batch of tag changes: whole tag objects to create or update, plus the int ids of
 * tags to delete.
 */
package com.vp.vpserver.shared.scrum;

public class ScSaveTagsDTO implements java.io.Serializable {
	private ScTagDTO[] newTags;
	private ScTagDTO[] updateTags;
	/**
	 * Carries only ids, unlike the other two arrays, which carry whole tags.
	 */
	private int[] deleteTags;

	public ScTagDTO[] getNewTags() {
		return newTags;
	}

	public void setNewTags(ScTagDTO[] newTags) {
		this.newTags = newTags;
	}

	public ScTagDTO[] getUpdateTags() {
		return updateTags;
	}

	public void setUpdateTags(ScTagDTO[] updateTags) {
		this.updateTags = updateTags;
	}

	public int[] getDeleteTags() {
		return deleteTags;
	}

	public void setDeleteTags(int[] deleteTags) {
		this.deleteTags = deleteTags;
	}
}
