package app.docking;

import java.awt.Component;

import layout.store.DockAcceptor;

/**
 * 计数器 分析器
 * 
 *
 */
final class CountingVisitor implements DockAcceptor 
{
	// 计数器 
	final int counter[];

	/**
	 * 构造器
	 * @param icounter 计数器
	 */
	CountingVisitor(int icounter[]) 
	{
		// The caller's array is kept, not copied. The caller reads the result from counter[0], so
		// the array must have at least one element.
		counter = icounter;
	}
	
	/**
	 * 是否是可停靠组件
	 */
	@Override
	public boolean accept(Component component) { return component instanceof DockableComponent; }

	/**
	 * 追加 开始将计数器增1
	 */
	@Override
	public void apply(Component component) { counter[0]++; }

	/**
	 * do nothing
	 */
	@Override
	public void restore(Component component) { }
}
