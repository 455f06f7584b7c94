package core.diagram;

/**
 * Stand-in for a text node (its own text placement) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class TextNode extends DiagramElement {
	private String text;
	private DiagramElement owner;
	private int x;
	private int y;
	private int angle;
	private int alignment;
	private int lineSpacing;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public DiagramElement getOwner() { return owner; }
	public void setOwner(DiagramElement owner) { this.owner = owner; }
	public int getX() { return x; }
	public void setX(int x) { this.x = x; }
	public int getY() { return y; }
	public void setY(int y) { this.y = y; }
	public int getAngle() { return angle; }
	public void setAngle(int angle) { this.angle = angle; }
	public int getAlignment() { return alignment; }
	public void setAlignment(int alignment) { this.alignment = alignment; }
	public int getLineSpacing() { return lineSpacing; }
	public void setLineSpacing(int lineSpacing) { this.lineSpacing = lineSpacing; }
	public int getPaddingLeft() { return paddingLeft; }
	public void setPaddingLeft(int paddingLeft) { this.paddingLeft = paddingLeft; }
	public int getPaddingTop() { return paddingTop; }
	public void setPaddingTop(int paddingTop) { this.paddingTop = paddingTop; }
	public int getPaddingRight() { return paddingRight; }
	public void setPaddingRight(int paddingRight) { this.paddingRight = paddingRight; }
	public int getPaddingBottom() { return paddingBottom; }
	public void setPaddingBottom(int paddingBottom) { this.paddingBottom = paddingBottom; }
}
