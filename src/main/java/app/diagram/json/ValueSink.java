/*
 * Receives key and value pairs; ElementContext.setValue forwards here.
 */
package app.diagram.json;

public interface ValueSink 
{
	void setValue(String key, Object value);
}
