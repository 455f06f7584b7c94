package com.vp.task.model;

import java.io.Serializable;

public class TWKProjectLookup implements Serializable {
	private static final long serialVersionUID = 1L;
}
