/*
 * Request data for posting a new topic on a diagram: its subject, content items, the model and
 * selected ids it concerns, a rectangle, users to notify and uploaded files. Unlike the reply
 * request, its rectangle is four primitive ints, so an absent value reads 0 rather than null.
 */
package com.vp.selritia.model;

public class TWKSelritiaPostTopicRequestData extends TWKSelritiaRequestData {

	private int diagramId;
	private TWKTopicContent[] contents;
	private String modelId;
	private int projectRevision;
	/**
	 * Boxed, so null means no action type was sent.
	 */
	private Integer actionType;
	private String compositeId;
	private String[] selectedModelIds;
	private String subject;
	private int x;
	private int y;
	private int width;
	private int height;
	private int[] notifyUserIds;
	/**
	 * Uploads are kept as three two-level arrays. Nothing in this class ties their sizes to each
	 * other or to the contents array.
	 */
	private String[][] uploadedIds;
	private String[][] uploadedFilenames;
	private String[][] uploadedMimeTypes;

	public int getDiagramId() {
		return diagramId;
	}

	public TWKTopicContent[] getContents() {
		return contents;
	}

	public String getModelId() {
		return modelId;
	}

	public int getProjectRevision() {
		return projectRevision;
	}

	public Integer getActionType() {
		return actionType;
	}

	public String getCompositeId() {
		return compositeId;
	}

	public String[] getSelectedModelIds() {
		return selectedModelIds;
	}

	public String getSubject() {
		return subject;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int[] getNotifyUserIds() {
		return notifyUserIds;
	}

	public String[][] getUploadedIds() {
		return uploadedIds;
	}

	public String[][] getUploadedFilenames() {
		return uploadedFilenames;
	}

	public String[][] getUploadedMimeTypes() {
		return uploadedMimeTypes;
	}
}
