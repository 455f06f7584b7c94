package v.chb;

/**
 * Requests sent to the licence server.
 */
public enum RequestType {
	VALIDATE_LICENSE
}
