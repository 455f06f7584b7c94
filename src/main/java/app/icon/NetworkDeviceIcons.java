package app.icon;

/**
 * Icon file names for network device images; values must match resource file names exactly.
 */
public class NetworkDeviceIcons {

	/**
	 * A key for a file that corresponds to an icon for a firewall.
	 */
	public static final String FIREWALL = "NetworkDevices-Firewall.png";

	/**
	 * A key for a file that corresponds to an icon for a network switch.
	 */
	public static final String SWITCH = "NetworkDevices-Switch.png";

	/**
	 * A key for a file that corresponds to an icon for a router.
	 */
	public static final String ROUTER = "NetworkDevices-Router.png";

	/**
	 * A key for a file that corresponds to an icon for a wireless router.
	 */
	public static final String WIRELESS_ROUTER = "NetworkDevices-WirelessRouter.png";

	/**
	 * A key for a file that corresponds to an icon for a network adapter card.
	 */
	public static final String NETWORK_ADAPTER = "NetworkDevices-NetworkAdapter.png";

	/**
	 * A key for a file that corresponds to an icon for a modem.
	 */
	public static final String MODEM = "NetworkDevices-Modem.png";

	/**
	 * A key for a file that corresponds to an icon for a storage device.
	 */
	public static final String STORAGE = "NetworkDevices-Storage.png";

	/**
	 * A key for a file that corresponds to an icon for a network storage
	 * device.
	 */
	public static final String NETWORK_STORAGE = "NetworkDevices-NetworkStorage.png";

	/**
	 * A key for a file that corresponds to an icon for a web camera.
	 */
	public static final String WEB_CAM = "NetworkDevices-WebCam.png";

	/**
	 * A key for a file that corresponds to an icon for a VPN.
	 */
	public static final String VPN = "NetworkDevices-VPN.png";
}
