/*
 * Stores each component that gains permanent focus as the placeholder's last focused component,
 * and ignores temporary focus changes.
 */
package app.docking;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * 焦点处理器 - 为了抓住焦点并设置最后的焦点
 * 
 *
 */
class FocusHandler extends FocusAdapter 
{
	final DockPlaceholder owner;

	FocusHandler(DockPlaceholder d) 
	{
		owner = d;
	}
	@Override
	public void focusGained(FocusEvent focusevent) 
	{
		if (!focusevent.isTemporary()) 
		{
			owner.setLastFocusedComponent(focusevent.getComponent());
		}
	}
}
