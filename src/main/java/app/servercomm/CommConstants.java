/*
 * Shared constants: a key string, the names of four server operations (getting and releasing a
 * communication token, execute and RSA execute) and a short and a long timeout in milliseconds.
 */
package app.servercomm;

public interface CommConstants {

	public final static String sharedKey = "<shared-key>";
	
	public final static String GET_COMMUNICATION_TOKEN = "GetCommunicationToken";
	public final static String RELEASE_COMMUNICATION_TOKEN = "ReleaseCommunicationToken";
	public final static String EXECUTE = "Execute";
	public final static String EXECUTE_RSA = "ExecuteRsa";

	public final static int shortTimeoutMs = 3 * 60 * 1000; // 3 mins
	public final static int longTimeoutMs = 10 * 60 * 1000; // 10 mins
}
