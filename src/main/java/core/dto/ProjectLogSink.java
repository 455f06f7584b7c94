package core.dto;

import java.io.Serializable;

/**
 * The changes of a project since a revision, as the client asked for them.
 */
public class ProjectLogSink implements Serializable {

	private static final long serialVersionUID = 1L;
}
