/*
 * Callback that receives a Throwable reported as an error.
 */
package app.breadcrumb;

public interface ErrorListener
{
	void onError(Throwable t);
}
