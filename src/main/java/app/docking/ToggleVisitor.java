/*
 * Visitor that gives every DockableComponent it accepts the owning task's selected flag. It
 * rejects other components, and restore leaves components unchanged.
 */
package app.docking;

import java.awt.Component;

import layout.store.DockAcceptor;

/**
 * 选中访问器
 * 
 */
class ToggleVisitor implements DockAcceptor 
{
	// task
	final MarkSelectedTask owner;

	/**
	 * 构造器
	 * @param t 任务
	 */
	ToggleVisitor(MarkSelectedTask t) 
	{
		owner = t;
	}

	/**
	 * 判断是否是可停靠组件
	 */
	@Override
	public boolean accept(Component component) { return component instanceof DockableComponent; }
	
	/**
	 * 调用 选中
	 */
	@Override
	public void apply(Component component) { ((DockableComponent) component).setSelected(owner.selected); }

	/**
	 * do nothing
	 */
	@Override
	public void restore(Component component) { }
}
