/*
 * Swing action that switches the UI to the Metal look and feel, tells PlatformLookCheck which look
 * is in use, and refreshes the container.
 */
package app.layout;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import app.platform.PlatformLookCheck;

final class MetalLookAndFeelAction extends AbstractAction
{

	MetalLookAndFeelAction(Container container)
	{
		this.container = container;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		// Install failures are swallowed, so applyLookAndFeel and the refresh still run even when
		// the look did not change.
		try
		{
			UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
		}
		catch (ClassNotFoundException Exception)
		{
		}
		catch (InstantiationException Exception)
		{
		}
		catch (IllegalAccessException Exception)
		{
		}
		catch (UnsupportedLookAndFeelException Exception)
		{
		}
		PlatformLookCheck.applyLookAndFeel(1);
		DockUtil.refresh(container);
	}

	private static final long serialVersionUID = 135917786379131644L;
	final Container container;
}
