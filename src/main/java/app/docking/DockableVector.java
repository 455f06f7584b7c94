package app.docking;

import java.util.Vector;

/**
 * 可停靠列表
 * 
 */
class DockableVector extends Vector<DockableContainer> 
{
}
