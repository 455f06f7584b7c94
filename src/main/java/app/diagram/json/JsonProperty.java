/*
 * A single run method through which each property handler does its work.
 */
package app.diagram.json;

interface JsonProperty
{
	void run();
}
