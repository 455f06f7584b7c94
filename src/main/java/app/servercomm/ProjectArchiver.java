/*
 * Turns an XML document into bytes and back by two paired routes. The zip route writes the
 * document as text into a single UTF-8 entry named content.xml of an in-memory zip, then enciphers
 * the zip bytes with a caller-supplied ByteCipher and key. The encoded route skips the zip and
 * hands the XML text to CryptoHelper with a key built by makeKey. Each import only reads what its
 * matching export wrote with the same key.
 */
package app.servercomm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import core.util.CryptoHelper;
import common.xml.XmlDocument;
import core.xml.XmlParser;
import base.xmlout.XmlWriter;

/**
 * Imports/exports xml documents, either zipped and enciphered or encoded
 */
public class ProjectArchiver {

    public static byte[] exportEncryptedZip(XmlDocument xdoc, ByteCipher enc, String key) throws IOException {

        StringWriter swr = new StringWriter();
    	XmlWriter xw = new XmlWriter();
        xw.write(xdoc, swr); swr.close();

        // Initial capacity is 64 KiB; the buffer grows for larger archives.
        ByteArrayOutputStream out = new ByteArrayOutputStream(65536);

        ZipOutputStream zip = new ZipOutputStream(out);
        ZipEntry entry = new ZipEntry("content.xml");
        zip.putNextEntry(entry);
        zip.write(swr.getBuffer().toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        // Closing the zip writes its trailing directory, so out holds a complete archive only
        // after this call.
        zip.close();

        return enc.encrypt(key, out.toByteArray());
    }

    public static XmlDocument importEncryptedZip(byte[] zipBuf, ByteCipher enc, String key) throws IOException {

        byte[] bytes = enc.decrypt(key, zipBuf);

        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
        ZipEntry entry = zip.getNextEntry();

        // Only the first entry is checked; an empty archive or a different first name is rejected.
        if (entry==null || !"content.xml".equals(entry.getName()))
            throw new IOException("Incorrect zip content.");

        XmlParser parser = new XmlParser();
        // The zip stream is positioned on that entry, so the parser reads just its bytes.
        XmlDocument doc = parser.parseStream(zip);
        parser.release();

        return doc;
    }

    public static byte[] exportEncoded(XmlDocument xdoc, String key) throws IOException {
        
        StringWriter swr = new StringWriter();
        XmlWriter exporter = new XmlWriter();
        exporter.write(xdoc, swr); 
        swr.close();

        CryptoHelper crypto = new CryptoHelper();
        // The XML text goes to CryptoHelper as a string, without zipping.
        return crypto.encrypt(swr.toString(), CryptoHelper.makeKey(key));
    }

    public static XmlDocument importEncoded(byte[] encBuf, String key) {
        CryptoHelper crypto = new CryptoHelper();
        String xmlStr = crypto.decrypt(encBuf, CryptoHelper.makeKey(key));
        XmlParser parser = new XmlParser();
        XmlDocument doc = parser.parseString(xmlStr);
        parser.release();
        return doc;
    }
}
