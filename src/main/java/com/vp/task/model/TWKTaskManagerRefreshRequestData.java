/*
 * Adds no fields: a refresh request carries only the client refresh hash of its base class.
 */
package com.vp.task.model;

public class TWKTaskManagerRefreshRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;
}
