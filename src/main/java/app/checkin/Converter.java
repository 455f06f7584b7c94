/*
 * Declares the interface for converters that test whether they handle a given project file and
 * then read its stream either into a ProjectLogSink of changes or into text.
 */
package app.checkin;

import java.io.File;
import java.io.InputStream;

import core.dto.ProjectLogSink;

public interface Converter {

	public boolean accepts(String projectFile);
	public boolean isReady();
	public ProjectLogSink convert(File jetStreamFile, ProjectLogSink changes, InputStream projectFileStream,
								  String sourceName, boolean rectify, boolean dumIs, boolean updateShapeData,
								  boolean freshParseTree, boolean ignoreEmf, boolean readExternal,
								  byte[] test);
	public String readText(InputStream projectFileStream, String sourceName, byte[] digest);

}
