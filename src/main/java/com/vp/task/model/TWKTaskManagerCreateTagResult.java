package com.vp.task.model;

public class TWKTaskManagerCreateTagResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;
}
