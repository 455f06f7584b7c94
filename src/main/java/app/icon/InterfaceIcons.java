package app.icon;

/**
 * Icon file names for interface and connector images; values must match resource file names
 * exactly.
 */
public class InterfaceIcons {

	/**
	 * A key for a file that corresponds to an icon for an USB.
	 */
	public static final String USB = "Interface-USB.png";

	/**
	 * A key for a file that corresponds to an icon for an USB 2.0.
	 */
	public static final String USB2 = "Interface-USB2.png";

	/**
	 * A key for a file that corresponds to an icon for an firewire.
	 */
	public static final String FIREWIRE = "Interface-Firewire.png";

	/**
	 * A key for a file that corresponds to an icon for an bluetooth.
	 */
	public static final String BLUETOOTH = "Interface-Bluetooth.png";

	/**
	 * A key for a file that corresponds to an icon for a wi-fi.
	 */
	public static final String WIFI = "Interface-WiFi.png";

	/**
	 * A key for a file that corresponds to an icon for an access point.
	 */
	public static final String ACCESS_POINT = "Interface-AccessPoint.png";

	/**
	 * A key for a file that corresponds to an icon for an ethernet.
	 */
	public static final String LAN = "Interface-LAN.png";

	/**
	 * A key for a file that corresponds to an icon for an parallel port.
	 */
	public static final String PARALLEL_PORT = "Interface-ParallelPort.png";

	/**
	 * A key for a file that corresponds to an icon for an serial port.
	 */
	public static final String SERIES_PORT = "Interface-SeriesPort.png";
}
