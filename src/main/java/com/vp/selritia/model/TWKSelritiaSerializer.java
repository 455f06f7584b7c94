package com.vp.selritia.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Wire form of the SelriTia client protocol: a request arrives as the Base64 text of a serialized
 * TWKSelritiaRequest (the "tmData" parameter); a result goes out as a serialized TWKSelritiaResult.
 * Only this package's model classes, strings, dates, boxed numbers and arrays are read back.
 */
public class TWKSelritiaSerializer {

	private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter(
			"com.vp.selritia.model.**;java.lang.*;java.util.Date;java.util.ArrayList;java.util.HashMap;!*");

	public static TWKSelritiaRequest deserializeRequest(String data) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data.trim())));
		in.setObjectInputFilter(FILTER);
		try {
			Object o = in.readObject();
			if (!(o instanceof TWKSelritiaRequest)) {
				throw new InvalidClassException("not a SelriTia request");
			}
			return (TWKSelritiaRequest) o;
		}
		finally {
			in.close();
		}
	}

	public static void serializeTo(TWKSelritiaResult result, OutputStream stream) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(stream);
		out.writeObject(result);
		out.flush();
	}
}
