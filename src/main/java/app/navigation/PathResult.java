package app.navigation;

/**
 * One item a path provider found: its display name and its value.
 */
public class PathResult<T>
{
	private final String name;
	private final T value;

	public PathResult(String name, T value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return this.name;
	}

	public T getValue()
	{
		return this.value;
	}
}
