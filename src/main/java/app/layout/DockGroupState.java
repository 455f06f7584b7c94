/*
 * Plain holder of a dock group's id, mode, count and children.
 */
package app.layout;

import java.util.ArrayList;

class DockGroupState
{
	int dockId;
	int mode;
	int count;
	ArrayList children;
}
