package com.vp.task.model;

import java.io.Serializable;

public class TWKTaskLookup implements Serializable {
	private static final long serialVersionUID = 1L;
}
