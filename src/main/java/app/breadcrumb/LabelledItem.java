/*
 * Contract for items that expose a text label and an integer depth.
 */
package app.breadcrumb;

public interface LabelledItem
{
	String getLabel();
	
	int getDepth();
}
