/*
 * Checks that TWKSelritiaSerializer's deserializeRequest reads the Base64 of a Java-serialized
 * TWKSelritiaRequest back with its nested data. A serialized TreeMap or String makes it throw
 * InvalidClassException. A result written with serializeTo can be read back with a plain
 * ObjectInputStream.
 */
package com.vp.selritia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

import org.junit.jupiter.api.Test;

/** The SelriTia tunnel's wire form: what a client sends is read back, anything else is refused. */
class TWKSelritiaSerializerTest {

	/**
	 * Java serialization followed by Base64; closing the stream in the try block flushes it before
	 * the bytes are taken.
	 */
	private static String encode(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	@Test
	void requestAndResultTravel() throws Exception {
		TWKSelritiaPostTopicRequestData data = new TWKSelritiaPostTopicRequestData();
		TWKSelriTiaClientRefreshHash hash = new TWKSelriTiaClientRefreshHash();
		hash.setClientId("c1");
		data.setClientRefreshHash(hash);
		TWKSelritiaRequest request = new TWKSelritiaRequest();
		request.setRequestType(TWKSelritiaRequestType.PostTopic);
		request.setRequestData(data);

		TWKSelritiaRequest read = TWKSelritiaSerializer.deserializeRequest(encode(request));
		assertEquals(TWKSelritiaRequestType.PostTopic, read.getRequestType());
		assertEquals("c1", read.getRequestData().getClientRefreshHash().getClientId());

		TWKSelritiaResult result = new TWKSelritiaResult();
		// A new result already holds result data, so the message can be set on it directly.
		result.getResultData().setErrorMessage("Invalid session, please login again.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TWKSelritiaSerializer.serializeTo(result, out);
		TWKSelritiaResult back = (TWKSelritiaResult) new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
		assertEquals("Invalid session, please login again.", back.getResultData().getErrorMessage());
		// A refresh hash that was never set comes back null.
		assertNull(back.getResultData().getClientRefreshHash());
	}

	@Test
	void foreignObjectsAreRefused() throws Exception {
		TWKSelritiaRequest request = new TWKSelritiaRequest();
		assertThrows(InvalidClassException.class, () -> TWKSelritiaSerializer.deserializeRequest(encode(new java.util.TreeMap<String, String>())));
		assertThrows(InvalidClassException.class, () -> TWKSelritiaSerializer.deserializeRequest(encode("text")));
		// An empty request is accepted and comes back with a null request type.
		assertEquals(null, TWKSelritiaSerializer.deserializeRequest(encode(request)).getRequestType());
	}
}
