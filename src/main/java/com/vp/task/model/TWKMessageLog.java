package com.vp.task.model;

public class TWKMessageLog extends TWKAbstractLog {
	private static final long serialVersionUID = 1L;
}
