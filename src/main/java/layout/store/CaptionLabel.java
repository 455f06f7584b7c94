package layout.store;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat button showing a caption and an icon: the buttons of title bars, command bars and page
 * bars.
 */
public class CaptionLabel extends JButton {

	private static final long serialVersionUID = 1L;

	public CaptionLabel() {
		super();
	}

	public CaptionLabel(String text) {
		super(text);
	}

	public CaptionLabel(Icon icon) {
		super(icon);
	}

	public CaptionLabel(String text, Icon icon) {
		super(text, icon);
	}

	public CaptionLabel(Action action) {
		super(action);
	}
}
