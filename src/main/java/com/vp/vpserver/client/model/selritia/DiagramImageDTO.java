package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * Image data for a diagram. Either a full image path or tile data is used, depending on _tile.
 */
public class DiagramImageDTO implements Serializable {

	private int _width;
	private int _height;
	/**
	 * When false, the tile fields may remain 0 or null. Readers should check this flag first.
	 */
	private boolean _tile;
	private String _fullImageRelativePath;
	private String _overviewRelativePath;
	private int _tileWidth;
	private int _tileHeight;
	/**
	 * Nothing here enforces that this array lines up with _tileRelativePaths or has the same
	 * length. Both arrays are stored without copying.
	 */
	private float[] _tileScaleLevels;
	private String[] _tileRelativePaths;
	/**
	 * Offset of the image's top-left corner. It defaults to 0,0 when unset.
	 */
	private int _topLeftX;
	private int _topLeftY;
	
	public DiagramImageDTO() {
		
	}
	
	/**
	 * @return the width
	 */
	public int getWidth() {
		return _width;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		this._width = width;
	}
	/**
	 * @return the height
	 */
	public int getHeight() {
		return _height;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(int height) {
		this._height = height;
	}
	/**
	 * @return the tile
	 */
	public boolean isTile() {
		return _tile;
	}
	/**
	 * @param tile the tile to set
	 */
	public void setTile(boolean tile) {
		this._tile = tile;
	}
	/**
	 * @return the fullImageRelativePath
	 */
	public String getFullImageRelativePath() {
		return _fullImageRelativePath;
	}
	/**
	 * @param fullImageRelativePath the fullImageRelativePath to set
	 */
	public void setFullImageRelativePath(String fullImageRelativePath) {
		this._fullImageRelativePath = fullImageRelativePath;
	}
	/**
	 * @return the overviewRelativePath
	 */
	public String getOverviewRelativePath() {
		return _overviewRelativePath;
	}
	/**
	 * @param overviewRelativePath the overviewRelativePath to set
	 */
	public void setOverviewRelativePath(String overviewRelativePath) {
		this._overviewRelativePath = overviewRelativePath;
	}
	/**
	 * @return the tileWidth
	 */
	public int getTileWidth() {
		return _tileWidth;
	}
	/**
	 * @param tileWidth the tileWidth to set
	 */
	public void setTileWidth(int tileWidth) {
		this._tileWidth = tileWidth;
	}
	/**
	 * @return the tileHeight
	 */
	public int getTileHeight() {
		return _tileHeight;
	}
	/**
	 * @param tileHeight the tileHeight to set
	 */
	public void setTileHeight(int tileHeight) {
		this._tileHeight = tileHeight;
	}
	/**
	 * @return the tileScaleLevels
	 */
	public float[] getTileScaleLevels() {
		return _tileScaleLevels;
	}
	/**
	 * @param tileScaleLevels the tileScaleLevels to set
	 */
	public void setTileScaleLevels(float[] tileScaleLevels) {
		this._tileScaleLevels = tileScaleLevels;
	}
	/**
	 * @return the tileRelativePaths
	 */
	public String[] getTileRelativePaths() {
		return _tileRelativePaths;
	}
	/**
	 * @param tileRelativePaths the tileRelativePaths to set
	 */
	public void setTileRelativePaths(String[] tileRelativePaths) {
		this._tileRelativePaths = tileRelativePaths;
	}

	/**
	 * @return the topLeftX
	 */
	public int getTopLeftX() {
		return _topLeftX;
	}

	/**
	 * @param topLeftX the topLeftX to set
	 */
	public void setTopLeftX(int topLeftX) {
		this._topLeftX = topLeftX;
	}

	/**
	 * @return the topLeftY
	 */
	public int getTopLeftY() {
		return _topLeftY;
	}

	/**
	 * @param topLeftY the topLeftY to set
	 */
	public void setTopLeftY(int topLeftY) {
		this._topLeftY = topLeftY;
	}
	
	
}
