/*
 * Holds two color tables for tags.
 */
package com.vp.vpserver.shared.scrum;

public class ScConstants implements java.io.Serializable {
	public static final String[] TAG_BACKGROUND_COLOR = { "#bbd8fd", "#00bff0", "#3399ff", "#002b5b", "#D9D9D9", "#FFCCCC" };
	/**
	 * Same length as the background table, six entries, so one index reads both.
	 */
	public static final String[] TAG_FOREGROUND_COLOR = { "#000000", "#000000", "#ffffff", "#ffffff", "#000000", "#000000" };
}
