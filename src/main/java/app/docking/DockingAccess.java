package app.docking;

import java.awt.Rectangle;

/**
 * 停靠面板 操作
 * 1. 设置 与 获取 prefWidth
 * 2. 设置 与 获取 prefHeight
 * 3. 设置 与 获取 minWidth
 * 4. 设置 与 获取 minHeight
 * 5. applyBounds
 * 6. currentBounds
 * 7. setPanelState
 * 8. getPanelState
 * 9. setPanelStateHint
 * 10. getPanelStateHint
 * 11. setPanelStateMax
 * 12. getPanelStateMax
 * 13. setPanelStateMin
 * 14. getPanelStateMin
 *
 */
interface DockingAccess extends DockableHost
{
	void setPrefWidth(int width);

	void setPrefHeight(int height);

	int getPrefWidth();

	int getPrefHeight();

	void setMinWidth(int width);

	void setMinHeight(int height);

	int getMinWidth();

	int getMinHeight();

	/**
	 * applyBounds sets the panel bounds and currentBounds reads them back.
	 */
	void applyBounds(Rectangle bounds);

	Rectangle currentBounds();

	/**
	 * There are four layout slots (current, hint, max, min), each with its own setter and getter.
	 */
	void setPanelState(DockingLayout layout);

	DockingLayout getPanelState();

	void setPanelStateHint(DockingLayout layout);

	DockingLayout getPanelStateHint();

	void setPanelStateMax(DockingLayout layout);

	DockingLayout getPanelStateMax();

	void setPanelStateMin(DockingLayout layout);

	DockingLayout getPanelStateMin();

	/** Whether what it holds may be docked now. */
	boolean canDock();
}
