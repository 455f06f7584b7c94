/*
 * Adapts window events for one FloatingWindow. Activation and deactivation go to the window's
 * ActivationListener when it is set, while closing and closed events both call
 * updateFloatingVisibility.
 */
package app.docking;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 窗口事件监听器
 * 
 *
 */
class FloatingWindowListener extends WindowAdapter 
{
	// window
	final FloatingWindow frame;

	/**
	 * 构造器
	 * @param w 可停靠窗口
	 */
	FloatingWindowListener(FloatingWindow w) 
	{
		frame = w;
	}
	
	@Override
	public void windowActivated(WindowEvent e) 
	{
		super.windowActivated(e);	
		// 对方窗口是可停靠容器时不处理
		if(e.getOppositeWindow() instanceof DockableContainer)
		{
			return;
		}
		if(frame.listener != null)
		{
			frame.listener.forwardWindowActivated(e);
		}
	}
	
	@Override
	public void windowDeactivated(WindowEvent e) 
	{
		super.windowDeactivated(e);
		if(frame.listener != null)
		{
			frame.listener.forwardWindowDeactivated(e);
		}
	}
	
	@Override
	public void windowClosing(WindowEvent e) 
	{
		super.windowClosing(e);
		DockingUtil.updateFloatingVisibility(frame.getDockingManager(), frame);
	}
	
	@Override
	public void windowClosed(WindowEvent e) 
	{
		super.windowClosed(e);
		// Runs even though windowClosing already made the same call, so each event refreshes
		// visibility.
		DockingUtil.updateFloatingVisibility(frame.getDockingManager(), frame);
	}
}
