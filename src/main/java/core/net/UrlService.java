package core.net;

/**
 * The host the server downloads its starter content (diagram bundles, galleries) from: the
 * system property "vpserver.download.host", else this machine.
 */
public final class UrlService {

	public static final String host = System.getProperty("vpserver.download.host", "localhost");

	private UrlService() {
	}
}
