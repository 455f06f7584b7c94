package app.layout;

import java.awt.Rectangle;

/**
 * What a saved layout keeps of one bar (LayoutPersistence): where it was first put (side, row,
 * position, mode), its present mode and side, its docked size, the bounds it floats at, and the
 * layouts it had before it was last hidden, closed, docked and floated. Sides are the
 * SwingConstants ones (1 north, 3 east, 5 south, 7 west).
 */
public class DockableBarContext {

	private int dockId;
	private int initSide;
	private int initIndex;
	private boolean initPosition;
	private int initMode;
	private int currentMode;
	private int currentDockSide;
	private int dockedWidth;
	private int dockedHeight;
	private Rectangle undockedBounds;
	private DockLayoutInfo previousHidden;
	private DockLayoutInfo previousClose;
	private DockLayoutInfo previousDock;
	private DockLayoutInfo previousFloat;
	private boolean collapsible;
	private DockLayoutInfo leftLayout;
	private DockLayoutInfo rightLayout;
	private DockLayoutInfo topLayout;

	public int getDockId() {
		return dockId;
	}

	public void setDockId(int dockId) {
		this.dockId = dockId;
	}

	public int getInitSide() {
		return initSide;
	}

	public void setInitSide(int initSide) {
		this.initSide = initSide;
	}

	public int getInitIndex() {
		return initIndex;
	}

	public void setInitIndex(int initIndex) {
		this.initIndex = initIndex;
	}

	public boolean isInitPosition() {
		return initPosition;
	}

	public void setInitPosition(boolean initPosition) {
		this.initPosition = initPosition;
	}

	public int getInitMode() {
		return initMode;
	}

	public void setInitMode(int initMode) {
		this.initMode = initMode;
	}

	public int getCurrentMode() {
		return currentMode;
	}

	public void setCurrentMode(int currentMode) {
		this.currentMode = currentMode;
	}

	public int getCurrentDockSide() {
		return currentDockSide;
	}

	public void setCurrentDockSide(int currentDockSide) {
		this.currentDockSide = currentDockSide;
	}

	/** Whether the bar stands across its side: docked on the east (3) or west (7). */
	public boolean isVertical() {
		return currentDockSide == 3 || currentDockSide == 7;
	}

	public int getDockedWidth() {
		return dockedWidth;
	}

	public void setDockedWidth(int dockedWidth) {
		this.dockedWidth = dockedWidth;
	}

	public int getDockedHeight() {
		return dockedHeight;
	}

	public void setDockedHeight(int dockedHeight) {
		this.dockedHeight = dockedHeight;
	}

	public Rectangle getUndockedBounds() {
		return undockedBounds;
	}

	public void setUndockedBounds(Rectangle undockedBounds) {
		this.undockedBounds = undockedBounds;
	}

	DockLayoutInfo getPreviousHidden() {
		return previousHidden;
	}

	void setPreviousHidden(DockLayoutInfo state) {
		previousHidden = state;
	}

	DockLayoutInfo getPreviousClose() {
		return previousClose;
	}

	void setPreviousClose(DockLayoutInfo state) {
		previousClose = state;
	}

	DockLayoutInfo getPreviousDock() {
		return previousDock;
	}

	void setPreviousDock(DockLayoutInfo state) {
		previousDock = state;
	}

	DockLayoutInfo getPreviousFloat() {
		return previousFloat;
	}

	void setPreviousFloat(DockLayoutInfo state) {
		previousFloat = state;
	}

	/** Whether the bar may be collapsed to its chevron. */
	public boolean isCollapsible() {
		return collapsible;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}
	/** The bar's place when it was last docked on the left (west), right (east) or top (north) side; DockGeometry. */
	DockLayoutInfo getLeftLayout() {
		return leftLayout;
	}

	void setLeftLayout(DockLayoutInfo layout) {
		leftLayout = layout;
	}

	DockLayoutInfo getRightLayout() {
		return rightLayout;
	}

	void setRightLayout(DockLayoutInfo layout) {
		rightLayout = layout;
	}

	DockLayoutInfo getTopLayout() {
		return topLayout;
	}

	void setTopLayout(DockLayoutInfo layout) {
		topLayout = layout;
	}
}
