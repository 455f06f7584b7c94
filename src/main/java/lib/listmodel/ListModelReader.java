package lib.listmodel;

import java.io.File;
import java.util.ArrayList;

import lib.processmap.ListModelEntry;

/**
 * Modelling-engine stand-in (the engine is not in this tree): reads the list-model trapezoids of a
 * process type's .dat file. The engine's file format is not rebuilt and no such file is read: a
 * process type lists no trapezoids.
 */
public class ListModelReader {

	public static ArrayList<ListModelEntry> read(File file) {
		return new ArrayList<ListModelEntry>();
	}
}
