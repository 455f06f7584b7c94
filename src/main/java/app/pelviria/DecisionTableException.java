/*
 * Checked exception for decision table failures, built from a message, a cause, or both.
 */
package app.pelviria;

public class DecisionTableException extends Exception
{

	public DecisionTableException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public DecisionTableException(String message)
	{
		super(message);
	}

	public DecisionTableException(Throwable cause)
	{
		super(cause);
	}

}
