/*
 * Base class for sources of path data. Each hook defaults to doing nothing or returning null, and
 * subclasses override the ones they support. The active flag is only stored, for subclasses to
 * read.
 */
package app.breadcrumb;

import java.io.InputStream;
import java.util.List;

import app.navigation.PathResult;

public abstract class PathProvider<T>
{
	protected boolean active;
	
	public void initialize() throws ProviderException
	{		
	}
	
	public void setActive(boolean active)
	{
		this.active = active;
	}
	
	public List<PathResult<T>> fetchItems(List<PathItem<T>> parents) throws ProviderException
	{
		return null;
	}
	
	public List<PathResult<T>> fetchChildItems(List<PathItem<T>> parents) throws ProviderException
	{
		return null;
	}
	
	public InputStream openStream(T value) throws ProviderException
	{
		return null;
	}
}
