package com.vp.task.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Wire form of the task protocol: a request arrives as the Base64 text of a serialized
 * TWKTaskManagerRequest (form field "tmData"); a result goes back as a serialized object on the
 * (gzip) response stream. Only the protocol's own model classes and the JDK types they hold are
 * read back.
 */
public final class TWKTaskManagerSerializer {
	private static final ObjectInputFilter MODEL_ONLY = ObjectInputFilter.Config.createFilter(
			"com.vp.task.model.*;java.lang.*;java.util.*;java.awt.Rectangle;java.awt.geom.Rectangle2D;!*");

	private TWKTaskManagerSerializer() {
	}

	public static TWKTaskManagerRequest deserializeRequest(String data) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data.trim())))) {
			in.setObjectInputFilter(MODEL_ONLY);
			return (TWKTaskManagerRequest) in.readObject();
		}
	}

	/** Writes the result and flushes; the stream stays open for its owner to close. */
	public static void serializeTo(TWKTaskManagerResult result, OutputStream out) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(result);
		oos.flush();
	}
}
