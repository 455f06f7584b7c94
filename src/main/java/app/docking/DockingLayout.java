/*
 * Serializable snapshot of where a dockable component sits, built by fromComponent and emptied by
 * clear. Side-pane types (2 or 3) record the component's group in its side pane as one NodeState
 * of member ids. Other types walk upward from the component through an optional tab container and
 * nested split groups, adding one NodeState per level, and they also record the bounds of an
 * enclosing workspace. The static find methods search a container tree depth-first to locate
 * components by these stored ids.
 */
package app.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import layout.store.EntrySelector;
import layout.store.RowEntry;

/**
 * 可停靠 布局, 可序列化
 * 
 *
 */
class DockingLayout implements Serializable 
{
	// serialVersionUID
	private static final long serialVersionUID = 1372217730835756351L;

	/**
	 * type - 组件的类型
	 */
	int type;

	/**
	 * side - 组件的 id
	 */
	int side;

	/**
	 * state - 位于工作区容器中时为 2
	 */
	int state;

	/**
	 * bounds - 工作区容器的边界
	 */
	Rectangle bounds;

	/**
	 * index - 组件的索引
	 */
	int index;

	/**
	 * position - 在侧边面板分组中的位置
	 */
	int position;

	/**
	 * groupIndex - 所在标签容器的 id
	 */
	int groupIndex;

	/**
	 * groupsIds - 所在标签容器中各组件的 id
	 */
	ArrayList<Integer> groupIds;

	/**
	 * - nodes, list of nodes
	 */
	ArrayList<NodeState> nodes;

	/**
	 * 可停靠组件
	 * @param c 组件
	 * @return 可停靠布局
	 *
	 * 类型为 2 或 3 时记录侧边面板中的分组;
	 * 否则从此组件开始 记录 标签容器 与 各层分割面板节点, 直到可停靠容器 或者 停靠面板, 
	 * 以及 所在工作区容器的边界
	 */
	public static DockingLayout fromComponent(DockableComponent c) 
	{
		DockingLayout result = new DockingLayout();
		// type comes from the component's context, and side holds the component's own dock index.
		result.type = c.getContext().getType();
		result.side = c.getDockIndex();
		if (result.type == 2 || result.type == 3) 
		{
			result.index = c.getContext().getIndex();
			// A group position in the side pane is looked up only for context indexes 4, 8, 1 and
			// 2. Every other index, and a missing manager or side pane, leaves position at 0.
			if (result.index == 4 || result.index == 8 || result.index == 1 || result.index == 2) 
			{
				// 计算在侧边面板分组中的位置
				DockingManager dm = c.getDockingManager();
				if(	dm != null && dm.getSidePane(result.index) != null)
				{
					result.position = c.getDockingManager().getSidePane(result.index).getGroupIndex(c);
				}
				else
				{
					result.position = 0;
				}
			}
			else 
			{
				result.position = 0;
			}
			DockingManager dm = c.getDockingManager();
			// The group list must be longer than position. For example, position 1 needs at least
			// two groups. The check at 545 also filters out a negative index returned by
			// getGroupIndex.
			if(dm != null && dm.getSidePane(result.index) != null && dm.getSidePane(result.index).getGroups() != null && dm.getSidePane(result.index).getGroups().size() > result.position)
			{
				if(result.position >= 0)
				{				
					List groups = c.getDockingManager().getSidePane(result.index).getGroups();
					// group state info
					NodeState node = new NodeState();

					node.ids = new ArrayList<>();
					// Every entry in the selected group must wrap a DockableComponent, because its
					// dock index is cast and stored. The result is a single node holding all
					// member ids.
					Iterator itr = ((EntrySelector) groups.get(result.position)).iterator();
					while(itr.hasNext()) 
					{
						RowEntry next = (RowEntry) itr.next();
						// 节点对应的组件记录了 可停靠组件的id
						node.ids.add(Integer.valueOf(((DockableComponent) next.getComponent()).getDockIndex()));
					}
					result.nodes = new ArrayList<>();
					result.nodes.add(node);
				}
			}
		}
		else 
		{
			Container parent = c.getParent();
			if (parent instanceof DockTabs) 
			{
				// With a tab container, its id and the ids of its tabs are recorded, and the walk
				// continues from the tab container's parent.
				result.groupIndex = ((DockTabs) parent).getDockIndex();
				result.groupIds = DockingUtil.getTabIds((DockTabs) parent);
				parent = parent.getParent();
			}

			result.nodes = new ArrayList<>();
			// index carries the id of the level below. It starts at groupIndex, which is 0 when
			// there is no tab container, and then each split's dock index becomes the next node's
			// side.
			int index = result.groupIndex;
			// iterate parents (SplitPanels ) till the docked or floating container
			while (true) 
			{
				// 父组件是分割面板
				if (parent instanceof DockingGroup) 
				{
					DockingGroup splitPane = (DockingGroup) parent;

					NodeState node = new NodeState();
					// type
					node.type = splitPane.getDockIndex();
					// index 
					node.index = splitPane.getOrientation();
					// side
					node.side = index;
					// sizes
					node.sizes = splitPane.getProportions();
					// ids
					node.ids = DockingUtil.getSplitIndexes(splitPane);
					// 存储节点
					result.nodes.add(node);
					// A split that lists -1 among its child indexes ends the walk, and that split
					// is the last node recorded.
					if (node.ids.contains(new Integer(-1))) 
					{
						break;
					}
					index = node.type;

					parent = parent.getParent();

					// The walk also stops once it reaches a DockableContainer or a
					// SplitPanelHolder, so only split groups inside one container are recorded.
					if (parent instanceof DockableContainer || parent instanceof SplitPanelHolder) 
					{
						break;
					}
				}
				else 
				{
					break;
				}
			}

			// A placeholder parent adds a final node of type 3 whose side is the id of the last
			// recorded level.
			if (parent instanceof DockPlaceholder) 
			{
				NodeState node = new NodeState();
				node.type = 3;
				node.side = index;
				result.nodes.add(node);
			}
			
			Container workspace;
			// Only a component inside a workspace gets bounds, a context index and state 2.
			// Otherwise those fields keep their defaults.
			workspace = DockingUtil.findWorkspaceAncestor(c);
			if (workspace != null) 
			{
				// 位于工作区容器中时记录其边界
				result.bounds = workspace.getBounds();
				result.index = c.getContext().getIndex();
				result.state = 2;
			}
		}		
		
		return result;
	}

	/**
	 * 重新设置 布局属性
	 * @param layout 可停靠布局
	 */
	public static void clear(DockingLayout layout)
	{
		if(layout == null)
		{
			return;
		}
		// The groupIds and node id lists are emptied in place before the references are dropped,
		// so any other holder of those lists sees them empty.
		layout.bounds = null;
		if(layout.groupIds != null)
		{
			layout.groupIds.clear();
		}
		if(layout.nodes != null)
		{
			Iterator itr = layout.nodes.iterator();
			while(itr.hasNext())
			{
				clearNodeIds((NodeState)itr.next());
			}
			if(layout.nodes != null)
			{
				layout.nodes.clear();
			}
		}
		layout.nodes = null;
	}

	/**
	 * 重新设置节点的id
	 * @param node 节点信息
	 */
	private static void clearNodeIds(NodeState node)
	{
		if(node == null)
		{
			return;
		}
		if(node.ids == null)
		{
			return;
		}
		node.ids.clear();
	}

	/**
	 * 根据容器与id以及窗口管理器来计算可停靠组件
	 * @param dm 管理器
	 * @param container 上下文容器
	 * @param id 组件id
	 * @return 可停靠组件
	 */
	public static Component findComponent(DockingManager dm, Container container, int id) 
	{
		// Pre-order depth-first search that returns the first match. A host matches on dock index
		// plus the same manager. Any placeholder of that manager matches only when id is 3.
		for (int i = 0; i < container.getComponentCount(); i++) 
		{
			Component c = container.getComponent(i);

			if (c instanceof DockableHost
					&& ((DockableHost) c).getDockIndex() == id
					&& ((DockableHost) c).getDockingManager() == dm) 
			{
				return c;
			}
			else if (c instanceof DockPlaceholder
					&& id == 3 && ((DockPlaceholder) c).getDockingManager() == dm) 
			{
				return c;
			}
			else if (c instanceof Container) 
			{
				c = findComponent(dm, (Container) c, id);
				if (c != null) 
				{
					return c;
				}
			}
		}

		return null;
	}

	/**
	 * 计算可停靠组件
	 * @param dm 管理器
	 * @param container 上下文容器
	 * @param type 类型
	 * @param index 索引
	 * @return 可停靠组件
	 */
	public static Component findComponentByIds(DockingManager dm, Container container, int type, int index)
	{
		for (int i = 0; i < container.getComponentCount(); i++) 
		{
			Component c = container.getComponent(i);

			// A match needs the context position to equal index, and both the previous and the
			// current context index to equal type.
			if(c instanceof DockableComponent)
			{
				c = (DockableComponent)c;
				if(dm == ((DockableComponent)c).getDockingManager())
				{
					if(((DockableComponent)c).getContext().getPosition() == index)
					{
						if(((DockableComponent)c).getContext().getPreviousIndex() == type)
						{
							if(((DockableComponent)c).getContext().getIndex() == type)
							{
								return c;
							}
						}
					}
				}
			}
			
			// A DockableComponent that fails the checks is still searched as a container, so
			// nested matches are found.
			if (c instanceof Container) 
			{
				c = findComponentByIds(dm, (Container) c, type, index);
				if (c != null) 
				{
					return c;
				}
			}
		}

		return null;
	}
}
