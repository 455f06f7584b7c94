package core.archive;

import java.io.IOException;

/** A project archive that cannot be read or written. */
public class ArchiveException extends IOException {

	private static final long serialVersionUID = 1L;

	public ArchiveException(String message) {
		super(message);
	}

	public ArchiveException(String message, Throwable cause) {
		super(message, cause);
	}

	public ArchiveException(Throwable cause) {
		super(cause);
	}
}
