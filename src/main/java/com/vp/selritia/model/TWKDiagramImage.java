/*
 * Image data for a diagram: a top-left origin with width and height, relative paths to a full
 * image and an overview image, and tile fields made of a tile size, tile paths and float scale
 * levels.
 */
package com.vp.selritia.model;

public class TWKDiagramImage implements java.io.Serializable {

	private int topLeftX;
	private int topLeftY;
	private int width;
	private int height;
	/**
	 * The tile flag and the tile fields are set on their own; this class does not tie them
	 * together or check them against each other.
	 */
	private boolean tile;
	private String fullImageRelativePath;
	private int tileHeight;
	/**
	 * Stored as the caller's array, so later writes to that array show through here.
	 */
	private String[] tileRelativePaths;
	private String overviewRelativePath;
	/**
	 * Kept as given; its length is not related to tileRelativePaths by anything in this class.
	 */
	private float[] tileScaleLevels;
	private int tileWidth;

	public void setTopLeftX(int topLeftX) {
		this.topLeftX = topLeftX;
	}

	public void setTopLeftY(int topLeftY) {
		this.topLeftY = topLeftY;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setTile(boolean tile) {
		this.tile = tile;
	}

	public void setFullImageRelativePath(String fullImageRelativePath) {
		this.fullImageRelativePath = fullImageRelativePath;
	}

	public void setTileHeight(int tileHeight) {
		this.tileHeight = tileHeight;
	}

	public void setTileRelativePaths(String[] tileRelativePaths) {
		this.tileRelativePaths = tileRelativePaths;
	}

	public void setOverviewRelativePath(String overviewRelativePath) {
		this.overviewRelativePath = overviewRelativePath;
	}

	public void setTileScaleLevels(float[] tileScaleLevels) {
		this.tileScaleLevels = tileScaleLevels;
	}

	public void setTileWidth(int tileWidth) {
		this.tileWidth = tileWidth;
	}
}
