package app.menubar;

import java.awt.MenuBar;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.plaf.MenuBarUI;

/**
 * Moves the screen menu bar between frames as they are activated.
 */
class FrameMenuBarListener extends WindowAdapter {
	
	final ScreenMenuBarUI ui;
	
	FrameMenuBarListener(ScreenMenuBarUI ui) {
		this.ui = ui;
	}
	
	@Override
	public void windowActivated(WindowEvent e) {
		Window w = e.getWindow();
		if (!(w instanceof JFrame)) {
			return;
		}
		JFrame frame = (JFrame) e.getWindow();
		JMenuBar smb = frame.getJMenuBar();
		MenuBar amb = frame.getMenuBar();
			// If the activated frame has no Swing menu bar, clear the screen
			// menu bar installed from this one; otherwise let the frame's own
			// menu bar UI attach its screen menu bar
			if (smb == null) {
				// Only the bar installed from this UI is cleared, and this listener then detaches
				// itself from the frame.
				if (amb == ui.frameMenuBar) {
					frame.setMenuBar(null);
				}
				frame.removeWindowListener(this);
			} else if (smb == ui.menuBar) {
				return;
			} else {
				// The listener is handed over to the frame's own menu bar UI, which re-attaches
				// its screen menu bar.
				frame.removeWindowListener(ui.windowListener);
				MenuBarUI mbui = smb.getUI();
				if (mbui instanceof ScreenMenuBarUI) {
					((ScreenMenuBarUI) mbui).attachToFrame(frame);
				}
			}

	}
}
