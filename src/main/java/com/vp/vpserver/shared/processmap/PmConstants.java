/*
 * Holds a single public short array with one element, a process map type value.
 */
package com.vp.vpserver.shared.processmap;

public class PmConstants implements java.io.Serializable {
	public static final short[] PROCESS_MAP_TYPE_EXPERIENCE_MAP_COMPATIBLE = { 2 };
}
