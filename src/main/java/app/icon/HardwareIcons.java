package app.icon;

/**
 * Icon file names for hardware images; values must match resource file names exactly.
 */
public class HardwareIcons {

	/**
	 * A key for a file that corresponds to an icon for a network.
	 */
	public static final String NETWORK = "Hardware-Network.png";

	/**
	 * A key for a file that corresponds to an icon for a computer.
	 */
	public static final String COMPUTER = "Hardware-Computer.png";

	/**
	 * A key for a file that corresponds to an icon for a server.
	 */
	public static final String SERVER = "Hardware-Server.png";

	/**
	 * A key for a file that corresponds to an icon for a hard drive.
	 */
	public static final String HARD_DRIVE = "Hardware-HardDrive.png";

	/**
	 * A key for a file that corresponds to an icon for a monitor.
	 */
	public static final String MONITOR = "Hardware-Monitor.png";

	/**
	 * A key for a file that corresponds to an icon for a floppy.
	 */
	public static final String FLOPPY = "Hardware-Floppy.png";

	/**
	 * A key for a file that corresponds to an icon for a mouse.
	 */
	public static final String MOUSE = "Hardware-Mouse.png";

	/**
	 * A key for a file that corresponds to an icon for a keyboard.
	 */
	public static final String KEYBOARD = "Hardware-Keyboard.png";

	/**
	 * A key for a file that corresponds to an icon for a clock.
	 */
	public static final String CLOCK = "Hardware-Clock.png";

	/**
	 * A key for a file that corresponds to an icon for a calculator.
	 */
	public static final String CALCULATOR = "Hardware-Calculator.png";

	/**
	 * A key for a file that corresponds to an icon for a camera.
	 */
	public static final String CAMERA = "Hardware-Camera.png";

	/**
	 * A key for a file that corresponds to an icon for a printer.
	 */
	public static final String PRINTER = "Hardware-Printer.png";

	/**
	 * A key for a file that corresponds to an icon for a scanner.
	 */
	public static final String SCANNER = "Hardware-Scanner.png";

	/**
	 * A key for a file that corresponds to an icon for a phone.
	 */
	public static final String PHONE = "Hardware-Phone.png";

	/**
	 * A key for a file that corresponds to an icon for a speaker.
	 */
	public static final String SPEAKER = "Hardware-Speaker.png";

	/**
	 * A key for a file that corresponds to an icon for a CD.
	 */
	public static final String CD = "Hardware-CD.png";

	/**
	 * A key for a file that corresponds to an icon for a game controller.
	 */
	public static final String GAME_CONTROLLER = "Hardware-GameController.png";

	/**
	 * A key for a file that corresponds to an icon for a personal digital assistant.
	 */
	public static final String PDA = "Hardware-PDA.png";
}
