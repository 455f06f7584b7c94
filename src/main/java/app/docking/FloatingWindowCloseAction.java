/*
 * Close action whose label comes from the manager's strings, or from the default-locale bundle
 * when the window has no manager. Performing it calls updateFloatingVisibility, the same path used
 * by window closing and Alt+F4.
 */
package app.docking;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;

/**
 * 闭合
 * 
 *
 */
public class FloatingWindowCloseAction extends AbstractAction 
{
	// frame
	final FloatingWindow frame;

	public FloatingWindowCloseAction(FloatingWindow floatingWindow) 
	{
		super(
				floatingWindow.getDockingManager() != null ? 
						floatingWindow.getDockingManager().getString("DockableFrameTitlePane.closeText") 
						: ResourceHolder.getBundle(Locale.getDefault()).getString("DockableFrameTitlePane.closeText"));
		frame = floatingWindow;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// 根据容器来更新可视化
		DockingUtil.updateFloatingVisibility(frame.getDockingManager(), frame);
	}
}
