/*
 * Treats Alt+F4 as a close request only when the window itself owns focus, routing it through
 * updateFloatingVisibility and consuming the event.
 */
package app.docking;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 按键监听器
 * 
 *
 */
class FrameKeyListener extends KeyAdapter 
{
	// 窗口
	final FloatingWindow frame;

	FrameKeyListener(FloatingWindow w) 
	{
		frame = w;
	}
	
	@Override
	public void keyPressed(KeyEvent e) 
	{
		boolean f = frame.isFocusOwner();
		if(!f)
		{
			return;
		}
		if(e.getKeyCode() != KeyEvent.VK_F4)
		{
			return;
		}
		// 判断事件 是否是altdown
		if(e.isAltDown())
		{
			DockingUtil.updateFloatingVisibility(frame.getDockingManager(), frame);
			e.consume();
		}
	}
}
