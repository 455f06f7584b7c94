package app.icon;

/**
 * Icon file names for media control images; values must match resource file names exactly.
 */
public class MediaControlIcons {

	/**
	 * A key for a file that contains a beginning icon.
	 */
	public static final String BEGINNING = "MediaControl-Beginning.png";

	/**
	 * A key for a file that contains an end icon.
	 */
	public static final String END = "MediaControl-End.png";

	/**
	 * A key for a file that contains an fast forward icon.
	 */
	public static final String FAST_FORWARD = "MediaControl-FastForward.png";

	/**
	 * A key for a file that contains a pause icon.
	 */
	public static final String PAUSE = "MediaControl-Pasue.png";

	/**
	 * A key for a file that contains an play icon.
	 */
	public static final String PLAY = "MediaControl-Play.png";

	/**
	 * A key for a file that contains an rewind icon.
	 */
	public static final String REWIND = "MediaControl-Rewind.png";

	/**
	 * A key for a file that contains an step back icon.
	 */
	public static final String STEP_BACK = "MediaControl-StepBack.png";

	/**
	 * A key for a file that contains an step forward icon.
	 */
	public static final String STEP_FORWARD = "MediaControl-StepForward.png";

	/**
	 * A key for a file that contains an stop icon.
	 */
	public static final String STOP = "MediaControl-Stop.png";

	/**
	 * A key for a file that contains an record icon.
	 */
	public static final String RECORD = "MediaControl-Record.png";

	/**
	 * A key for a file that contains an eject icon.
	 */
	public static final String EJECT = "MediaControl-Eject.png";

	/**
	 * A key for a file that contains a shutdown icon.
	 */
	public static final String SHUTDOWN = "MediaControl-Shutdown.png";

	/**
	 * A key for a file that contains an standby icon.
	 */
	public static final String STANDBY = "MediaControl-Standby.png";
}
