/*
 * Holds one tag's name, description, colours, inactive flag and model id; setTagId supplies the
 * inherited id, and key() prefers the model id over that id.
 */
package common.vux;

import java.awt.Color;

/** A user-story tag; its id is the tag id. */
public class TagItem extends Row {
	private String name;
	private String description;
	private Integer bgColor;
	private Integer fgColor;
	private boolean inactive;
	private String modelId;

	public String key() { return keyOf(modelId); }
	public void setTagId(int tagId) { this.id = tagId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	/** The colour as an RGB int (alpha in the top byte). */
	public Integer getBgColor() { return bgColor; }
	/**
	 * A null colour stays null instead of becoming 0, which getRGB returns for fully transparent
	 * black, so the two cases remain distinct.
	 */
	public void setBgColor(Color c) { this.bgColor = c == null ? null : c.getRGB(); }
	public Integer getFgColor() { return fgColor; }
	public void setFgColor(Color c) { this.fgColor = c == null ? null : c.getRGB(); }
	public boolean isInactive() { return inactive; }
	public void setInactive(boolean inactive) { this.inactive = inactive; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
}
