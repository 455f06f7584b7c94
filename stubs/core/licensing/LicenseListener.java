package core.licensing;

/**
 * Stand-in for the licence client library's listener interface (the library is not served by any
 * registry): told when a floating licence's status changes.
 */
public interface LicenseListener {

	void statusChanged(int status);

	String getProductId();
}
