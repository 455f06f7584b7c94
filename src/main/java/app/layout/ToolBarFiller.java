/*
 * Stretchable Box filler with zero minimum and preferred size and a 32767 maximum, so it takes up
 * spare space along the bar. It can dock and float, and its orientation is only stored.
 */
package app.layout;

import java.awt.Dimension;

import javax.swing.Box;

import layout.store.OrientedComponent;

public class ToolBarFiller extends Box.Filler implements OrientedComponent
{

	public ToolBarFiller()
	{
		super(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 32767));
	}

	@Override
	public boolean canDock()
	{
		return true;
	}

	@Override
	public boolean canFloat()
	{
		return true;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int i)
	{
		orientation = i;
	}

	private int orientation;
}
