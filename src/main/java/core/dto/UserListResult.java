package core.dto;

import java.io.Serializable;

/**
 * A list of users.
 */
public class UserListResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
