/*
 * Unchecked exception that wraps the cause of a provider failure.
 */
package app.breadcrumb;

public class ProviderException extends RuntimeException
{
	public ProviderException(Throwable t)
	{
		super(t);
	}
}
