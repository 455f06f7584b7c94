package common.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** A file read through a buffer, for the streams (zip, ...) that read it a few bytes at a time. */
public class FileInputWrapper extends BufferedInputStream {
	public FileInputWrapper(File file) throws FileNotFoundException {
		super(new FileInputStream(file));
	}
}
