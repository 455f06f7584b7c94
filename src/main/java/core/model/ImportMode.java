package core.model;

/** How a UeXceler document is opened: IMPORT requires a written document (its info row). */
public enum ImportMode {
	IMPORT
}
