/*
 * Buffers rows under a DBTable root and writes them out in chunks, starting a fresh document after
 * each save. Repeated saves to the same path get numbered names.
 */
package app.transfer;

import java.io.File;

import core.xml.XmlParser;
import util.xml.XmlElement;

class XmlChunkWriter {
	private static final int MAX_ROWS = 50000;
	private XmlParser db;
	private XmlElement dbTable;
	private int rowCount = 0;
	private int seq = 1;
	private File primary;
	public XmlChunkWriter() {
		db = new XmlParser();
		dbTable = db.createRoot().addChild("DBTable");
	}
	
	public void startChunk(File out, boolean now) {
		// Flushes when forced, or once more than MAX_ROWS rows are buffered. A second save to the
		// same path becomes name_2, so 7.xml is followed by 7_2.xml, and a new path resets the
		// count.
		if (now || rowCount > MAX_ROWS) {
			if (primary != null && primary.getAbsolutePath().equals(out.getAbsolutePath())) {
				seq++;
			} else seq = 1;
			primary = out;
			if (seq == 1) {
				saveChunk(out);
			}
			else {
				String name = out.getName();
				int indexOfDot = name.lastIndexOf('.');
				File newfile = new File(out.getParentFile(), name.substring(0,indexOfDot) + "_" + seq + name.substring(indexOfDot));
				saveChunk(newfile);
			}
		}
	}
	private void saveChunk(File out) {
		db.save(out,true);
		db.close();
		db = new XmlParser();
		dbTable = db.createRoot().addChild("DBTable");
		rowCount = 0;
	}
	
	public XmlElement newRow(String resource) {
		rowCount++;
		return dbTable.addChild(resource);
	}
	
	public void close() {
		db.close();
	}
}
