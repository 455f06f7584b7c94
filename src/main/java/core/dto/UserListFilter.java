package core.dto;

import java.io.Serializable;

/**
 * Which users a user list holds.
 */
public class UserListFilter implements Serializable {

	private static final long serialVersionUID = 1L;
}
