package app.breadcrumb;

import java.util.EventObject;

/**
 * Tells that the items of a {@link PathModel} changed from {@code index} on.
 */
public class PathEvent extends EventObject
{
	private final int index;

	public PathEvent(Object source, int index)
	{
		super(source);
		this.index = index;
	}

	public int getIndex()
	{
		return this.index;
	}
}
