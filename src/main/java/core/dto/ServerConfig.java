package core.dto;

import java.io.Serializable;

/**
 * Settings of the team server the desktop client reads.
 */
public class ServerConfig implements Serializable {

	private static final long serialVersionUID = 1L;
}
