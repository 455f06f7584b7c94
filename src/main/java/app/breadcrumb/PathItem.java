/*
 * A single path entry that pairs a display name with a value of type T, plus a mutable integer
 * state and an optional icon.
 */
package app.breadcrumb;

import javax.swing.Icon;

public final class PathItem<T>
{
	protected String name;
	protected T value;
	private int state;
	private Icon icon;
	
	/**
	 * State starts at 0. The value can be set only here, while name, state and icon have setters.
	 */
	public PathItem(String name, T value)
	{
		this.state = 0;
		
		this.name = name;
		this.value = value;
	}
	
	public PathItem(String name)
	{
		this(name, null);
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public T getValue()
	{
		return this.value;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public int getState()
	{
		return this.state;
	}
	
	public void setState(int state)
	{
		this.state = state;
	}
	
	@Override
	public String toString()
	{
		return this.getName() + ":" + this.getValue();
	}
	
	public Icon getIcon()
	{
		return icon;
	}
	
	public void setIcon(Icon icon)
	{
		this.icon = icon;
	}
}
