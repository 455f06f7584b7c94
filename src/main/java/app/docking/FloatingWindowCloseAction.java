package app.docking;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;

/**
 * 闭合
 * 
 *
 */
public class CloseAction3 extends AbstractAction 
{
	// frame
	final DockableWindow2 frame;

	public CloseAction3(DockableWindow2 dockableWindow2) 
	{
		// The label comes from the manager's resources. With no manager it falls back to the
		// default-locale bundle, so the same key must exist in both.
		super(
				dockableWindow2.getDockingManager() != null ? 
						dockableWindow2.getDockingManager().getString("DockableFrameTitlePane.closeText") 
						: ResourceHolder.getBundle(Locale.getDefault()).getString("DockableFrameTitlePane.closeText"));
		frame = dockableWindow2;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// 根据容器来更新可视化
		DockingUtil.updateFloatingVisibility(frame.getDockingManager(), frame);
	}
}
