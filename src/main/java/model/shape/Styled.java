package model.shape;

import model.attribute.StyleRef;

/**
 * Stand-in for a shape with styled ends and titles of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Styled extends model.diagram.Shape {
	private StyleRef start = new StyleRef();
	private StyleRef end = new StyleRef();
	private String title;
	private String subtitle;
	private String caption;

	public StyleRef getStart() { return start; }
	public void setStart(StyleRef start) { this.start = start; }
	public StyleRef getEnd() { return end; }
	public void setEnd(StyleRef end) { this.end = end; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSubtitle() { return subtitle; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public String getCaption() { return caption; }
	public void setCaption(String caption) { this.caption = caption; }
}
