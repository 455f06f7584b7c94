/*
 * A display name paired with its path, which may be null.
 */
package app.diagram.json;

class ValueEntry
{
	public final String name;
	public final String address;

	public ValueEntry(String name, String address)
	{
		super();
		this.name = name;
		this.address = address;
	}
}
