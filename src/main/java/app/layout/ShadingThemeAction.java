/*
 * Action that sets the "shadingtheme" system property, installs the look and feel named by the
 * class string, reports it to PlatformLookCheck and refreshes the container.
 */
package app.layout;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import app.platform.PlatformLookCheck;

final class ShadingThemeAction extends AbstractAction
{

	ShadingThemeAction(Container container)
	{
		this.container = container;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		// The property is set before installing and stays set even if installation fails, since
		// the four install exceptions are swallowed.
		System.setProperty("shadingtheme", "true");
		try
		{
			UIManager.setLookAndFeel("a03.swing.plaf.A03LookAndFeel");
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
		PlatformLookCheck.applyLookAndFeel(4);
		DockUtil.refresh(container);
	}

	private static final long serialVersionUID = 6326560496018798344L;
	final Container container;
}
