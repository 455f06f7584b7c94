package app.docking;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * The layout information of a Dockable.
 */
public class DockingConfig implements Serializable {

	/**
	 * Represents a state of floating.
	 */
	public static final int STATE_FLOAT_FLAG = 1;

	/**
	 * Represents a state of hidden in auto hide tab.
	 */
	public static final int STATE_AUTOHIDE_FLAG = 2;

	/**
	 * Represents a state of docking on one of the sides.
	 */
	public static final int STATE_DOCK_FLAG = 4;

	/**
	 * Represents a state of hidden.
	 */
	public static final int STATE_HIDE_FLAG = 8;

	/**
	 * Represents all of flags.
	 */
	public static final int STATE_ALL_FLAGS = STATE_FLOAT_FLAG | STATE_AUTOHIDE_FLAG | STATE_DOCK_FLAG | STATE_HIDE_FLAG;

	/**
	 * Represents a state of hidden.
	 */
	public static final int MODE_HIDE = 0;

	/**
	 * Represents a state of floating.
	 */
	public static final int MODE_FLOAT = STATE_FLOAT_FLAG;

	/**
	 * Represents a state of hidden in auto hide tab.
	 */
	public static final int MODE_AUTOHIDE = STATE_AUTOHIDE_FLAG;

	/**
	 * Represents a state of showing in auto hide tab.
	 */
	public static final int MODE_AUTOHIDE_ACTIVE = STATE_AUTOHIDE_FLAG + 1;

	/**
	 * Represents a state of docking in a group.
	 */
	public static final int MODE_DOCK = STATE_DOCK_FLAG;

	/**
	 * The string list of all modes.
	 */
	public static final String[] MODE_NAMES = {
			"HIDE",
			"FLOAT",
			"AUTOHIDE",
			"AUTOHIDE_ACTIVE",
			"DOCK",
	};

	/**
	 * Defaults to MODE_DOCK, but the constructor leaves it unchanged while setting state.
	 */
	private int initMode = MODE_DOCK;

	public int getInitMode() {
		return initMode;
	}

	/**
	 * Sets the init mode. Values from -{@link #MODE_DOCK} to {@link #MODE_DOCK} are accepted.
	 *
	 * @param initMode the initial mode.
	 */
	public void setInitMode(int initMode) {
		// The accepted range is -4 to 4 because MODE_DOCK is 4; negative values pass the check.
		if (initMode > MODE_DOCK || initMode < -MODE_DOCK) {
			throw new IllegalArgumentException(initMode + " is an invalid init mode for the setInitMode method." +
					" Valid modes are STATE_FRAMEDOCKED, STATE_FLOATING, STATE_AUTOHIDE," +
					" STATE_AUTOHIDE_SHOWING, STATE_HIDDEN and their negative values.");
		}
		this.initMode = initMode;
	}

	private int state = -1;

	public int getState() {
		// -1 means no state was set, so getInitMode stands in; the constructor sets state to 4, so
		// this holds only after setState(-1).
		if (state == -1) {
			return initMode;
		}

		return state;
	}

	/**
	 * These checks read the raw field, not getState, so the -1 fallback does not apply.
	 */
	public boolean isHidden() {
		return state == MODE_HIDE;
	}

	public boolean isDocked() {
		return state == MODE_DOCK;
	}

	public boolean isFloating() {
		return state == MODE_FLOAT;
	}

	public boolean isAutoHidden() {
		return state == MODE_AUTOHIDE;
	}

	public boolean isAutoHideActive() {
		return state == MODE_AUTOHIDE_ACTIVE;
	}

	/**
	 * Sets current state.
	 *
	 * @param state the state.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Represents a dock on the east side.
	 */
	public static final int SIDE_EAST_FLAG = 4;

	/**
	 * Represents a dock on the south side.
	 */
	public static final int SIDE_SOUTH_FLAG = 2;

	/**
	 * Represents a dock on the west side.
	 */
	public static final int SIDE_WEST_FLAG = 8;

	/**
	 * Represents a dock on the north side.
	 */
	public static final int SIDE_NORTH_FLAG = 1;

	/**
	 * Represents a docking in a tabs.
	 */
	public static final int SIDE_CENTER_FLAG = 16;

	/**
	 * Represents floating.
	 */
	public static final int SIDE_FLOAT_FLAG = 32;

	/**
	 * SIDE_HORIZONTAL_MASK is north|south = 3 and SIDE_VERTICAL_MASK is east|west = 12;
	 * SIDE_ALL_FLAGS adds center for 31.
	 */
	public static final int SIDE_HORIZONTAL_MASK = SIDE_NORTH_FLAG | SIDE_SOUTH_FLAG;

	public static final int SIDE_VERTICAL_MASK = SIDE_EAST_FLAG | SIDE_WEST_FLAG;

	public static final int SIDE_ALL_MASK = SIDE_HORIZONTAL_MASK | SIDE_VERTICAL_MASK;

	public static final int SIDE_ALL_FLAGS = SIDE_EAST_FLAG | SIDE_SOUTH_FLAG | SIDE_WEST_FLAG | SIDE_NORTH_FLAG | SIDE_CENTER_FLAG;

	public static final String[] SIDE_NAMES = {
			"NORTH",
			"SOUTH",
			"EAST",
			"WEST",
			"CENTER",
			"FLOAT",
			"UNKNOWN",
	};

	/**
	 * The initial docking side to put into if the state is not specified.
	 */
	private int initSide = SIDE_SOUTH_FLAG;

	private int dockedSide;

	private boolean visible = true;

	private int dockedMode = SIDE_SOUTH_FLAG;

	private Rectangle floatingBounds;

	private int dockedX = 0;

	private int dockedY = 0;

	private int floatingWidth = 200;

	private int floatingHeight = 200;

	private int autoHideWidth = 200;

	private int autoHideHeight = 200;

	private Rectangle autoHideBounds;

	private int dockingPosition;

	private DockTarget northDock;

	private DockTarget southDock;

	private DockTarget eastDock;

	private DockTarget westDock;

	private DockTarget centerDock;

	private DockTarget floatDock;

	private DockTarget autoHideDock;

	private boolean dockable = true;

	public DockingConfig() {
		// State 4 is STATE_DOCK_FLAG, equal to MODE_DOCK, so new configs start docked on the east
		// with all state flags (15) set.
		state = DockingConfig.STATE_DOCK_FLAG;
		initSide = DockingConfig.SIDE_EAST_FLAG;
		flags = DockingConfig.STATE_ALL_FLAGS;
	}

	/**
	 * Gets the initial docking side when the dockable frame is first show if user doesn't specify the side.
	 *
	 * @return the initial side. The side is one of DOCK_SIDE_* values.
	 */
	public int getInitSide() {
		return initSide;
	}

	/**
	 * Sets the initial docking side when the dockable frame is first show if user doesn't specify the side.
	 * <p/>
	 * The side is one of DOCK_SIDE_* values.
	 *
	 * @param initSide the initial side.
	 */
	public void setInitSide(int initSide) {
		// Only single side flags are accepted; SIDE_FLOAT_FLAG and combined masks are rejected.
		if (initSide == SIDE_EAST_FLAG || initSide == SIDE_NORTH_FLAG || initSide == SIDE_SOUTH_FLAG || initSide == DockingConfig.SIDE_WEST_FLAG || initSide == DockingConfig.SIDE_CENTER_FLAG) {
			this.initSide = initSide;
		} else {
			throw new IllegalArgumentException(initSide + " is an invalid init side for the setInitSide method." +
					" Valid sides are DOCK_SIDE_EAST, DOCK_SIDE_WEST, DOCK_SIDE_SOUTH, DOCK_SIDE_NORTH and DOCK_SIDE_CENTER.");
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getDockedMode() {
		return dockedMode;
	}

	public void setDockedMode(int dockedMode) {
		this.dockedMode = dockedMode;
	}

	public int getDockedSide() {
		return dockedSide;
	}

	public void setDockedSide(int dockedSide) {
		this.dockedSide = dockedSide;
	}

	public Rectangle getFloatingBounds() {
		return floatingBounds;
	}

	public void setFloatingBounds(Rectangle floatingBounds) {
		this.floatingBounds = floatingBounds;
	}

	public int getFloatingWidth() {
		return floatingWidth;
	}

	public void setFloatingWidth(int floatingWidth) {
		this.floatingWidth = floatingWidth;
	}

	public int getFloatingHeight() {
		return floatingHeight;
	}

	public void setFloatingHeight(int floatingHeight) {
		this.floatingHeight = floatingHeight;
	}

	public int getDockedX() {
		return dockedX;
	}

	public void setDockedX(int dockedX) {
		this.dockedX = dockedX;
	}

	public int getDockedY() {
		return dockedY;
	}

	public void setDockedY(int dockedY) {
		this.dockedY = dockedY;
	}

	public DockTarget getNorthDock() {
		return northDock;
	}

	public void setNorthDock(DockTarget northDock) {
		this.northDock = northDock;
	}

	public DockTarget getSouthDock() {
		return southDock;
	}

	public void setSouthDock(DockTarget southDock) {
		this.southDock = southDock;
	}

	public DockTarget getEastDock() {
		return eastDock;
	}

	public void setEastDock(DockTarget eastDock) {
		this.eastDock = eastDock;
	}

	public DockTarget getWestDock() {
		return westDock;
	}

	public void setWestDock(DockTarget westDock) {
		this.westDock = westDock;
	}

	public DockTarget getCenterDock() {
		return centerDock;
	}

	public void setCenterDock(DockTarget centerDock) {
		this.centerDock = centerDock;
	}

	public static String sideName(int side) {
		// The index is log2 of the flag: north 1 gives 0, south 2 gives 1, east 4 gives 2, west 8
		// gives 3, center 16 gives 4, float 32 gives 5. A value that is not a power of two rounds
		// down, and 0 or a negative value gives no valid index.
		int index = (int) (Math.log(side) / Math.log(2));
		return SIDE_NAMES[index];
	}

	public static String modeName(int mode) {
		// The mode is used directly as the index, so valid values are 0 to 4; negative modes
		// accepted by setInitMode throw here.
		return MODE_NAMES[mode];
	}

	public int getDockingPosition() {
		return dockingPosition;
	}

	public void setDockingPosition(DockingManager dockingManager, int dockingPosition) {
		this.dockingPosition = dockingPosition;
		// With a null manager only the field is stored.
		if (dockingManager == null) {
			return;
		}

		LayoutFactory.getInstance(dockingManager).reserveId(this.dockingPosition);
	}

	public void updateDockingPosition(DockingManager dockingManager) {
		// Unlike setDockingPosition, this needs a non-null manager.
		setDockingPosition(dockingManager, LayoutFactory.getInstance(dockingManager).replaceId(getDockingPosition()));
	}

	private int flags;

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * These side helpers share the flags field with the STATE_ flags, whose bit values are the
	 * same numbers.
	 */
	public boolean isEastFlagSet() {
		return (getFlags() & SIDE_EAST_FLAG) != 0;

	}

	public void setEastFlag(boolean east) {
		if (east) {
			setFlags(getFlags() | SIDE_EAST_FLAG);
		} else {
			setFlags(getFlags() & ~SIDE_EAST_FLAG);
		}
	}

	public boolean isWestFlagSet() {
		return (getFlags() & SIDE_WEST_FLAG) != 0;
	}

	public void setWestFlag(boolean west) {
		if (west) {
			setFlags(getFlags() | SIDE_WEST_FLAG);
		} else {
			setFlags(getFlags() & ~SIDE_WEST_FLAG);
		}
	}

	public boolean isSouthFlagSet() {
		return (getFlags() & SIDE_SOUTH_FLAG) != 0;
	}

	public void setSouthFlag(boolean south) {
		if (south) {
			setFlags(getFlags() | SIDE_SOUTH_FLAG);
		} else {
			setFlags(getFlags() & ~SIDE_SOUTH_FLAG);
		}
	}

	public boolean isNorthFlagSet() {
		return (getFlags() & SIDE_NORTH_FLAG) != 0;

	}

	public void setNorthFlag(boolean north) {
		if (north) {
			setFlags(getFlags() | SIDE_NORTH_FLAG);
		} else {
			setFlags(getFlags() & ~SIDE_NORTH_FLAG);
		}
	}

	public DockTarget getFloatDock() {
		return floatDock;
	}

	public void setFloatDock(DockTarget floatDock) {
		this.floatDock = floatDock;
	}

	public boolean isDockable() {
		return dockable;
	}

	public void setDockable(boolean dockable) {
		this.dockable = dockable;
	}

	public DockTarget getAutoHideDock() {
		return autoHideDock;
	}

	public void setAutoHideDock(DockTarget autoHideDock) {
		this.autoHideDock = autoHideDock;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy starts from constructor defaults; visibility, dock targets, dockingPosition,
		// dockable and the auto-hide values are not carried over, and the floating bounds
		// Rectangle is shared, not copied.
		DockingConfig info = new DockingConfig();
		info.setInitSide(getInitSide());
		info.setInitMode(getInitMode());
		info.setDockedSide(getDockedSide());
		info.setFloatingBounds(getFloatingBounds());
		info.setFloatingHeight(getFloatingHeight());
		info.setFloatingWidth(getFloatingWidth());
		info.setFlags(getFlags());
		info.setDockedMode(getDockedMode());
		// getState may return initMode here, so a config whose state was -1 comes back with an
		// explicit state.
		info.setState(getState());
		info.setDockedY(getDockedY());
		info.setDockedX(getDockedX());
		return info;
	}

	int getAutoHideWidth() {
		return autoHideWidth;
	}

	void setAutoHideWidth(int autoHideWidth) {
		this.autoHideWidth = autoHideWidth;
	}

	int getAutoHideHeight() {
		return autoHideHeight;
	}

	void setAutoHideHeight(int autoHideHeight) {
		this.autoHideHeight = autoHideHeight;
	}

	Rectangle getAutoHideBounds() {
		return autoHideBounds;
	}

	void setAutoHideBounds(Rectangle autoHideBounds) {
		this.autoHideBounds = autoHideBounds;
	}
}
