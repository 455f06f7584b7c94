package app.docking;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The title bar above the items of a floating command bar: its title, and (through the UI the
 * look and feel registers as "TitleBarUI", app.menubar.TitleBarUI) a close button and a menu.
 */
public class DockTitle extends JComponent {

	private static final long serialVersionUID = 1L;

	private String titleText;

	public DockTitle(String text) {
		titleText = text;
		updateUI();
	}

	@Override
	public void updateUI() {
		if (UIManager.get(getUIClassID()) != null) {
			setUI(UIManager.getUI(this));
		}
	}

	@Override
	public String getUIClassID() {
		return "TitleBarUI";
	}

	public String getTitleText() {
		return titleText;
	}

	/** Shows the bar's new title ("title"). */
	public void setTitleText(String text) {
		String old = titleText;
		titleText = text;
		firePropertyChange("title", old, text);
	}
}
