package layout.store;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.event.MouseInputListener;

/**
 * One row of a group ({@link EntrySelector}) of a side pane: the component it stands for (a
 * dockable view), shown by its text and icon, in its own font and colours where it has them
 * (else the pane's); the mouse events over the row go to the row's listener.
 */
public class RowEntry {

	private final Component component;
	private final String text;
	private final Icon icon;
	private final MouseInputListener listener;
	private Font font;
	private Color foreground;
	private Color background;
	private Color color;
	private boolean marked;

	public RowEntry(Component component, String text, Icon icon, MouseInputListener listener) {
		this.component = component;
		this.text = text;
		this.icon = icon;
		this.listener = listener;
	}

	public Component getComponent() {
		return component;
	}

	public String getText() {
		return text;
	}

	public Icon getIcon() {
		return icon;
	}

	/** The listener the pane passes the mouse events over this row to. */
	public MouseInputListener mouseListener() {
		return listener;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	/** The mark colour painted beside the row, null for none. */
	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/** Whether the row carries a mark (drawn in its mark colour). */
	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}
}
