/*
 * Converts LicenseInfo arrays to and from the XML stored as info.dat: a metaInfos root holds one
 * metaInfo element per license, with each field as an attribute. Export details are written and
 * read only when a license is marked exported. The class has only static methods, and its private
 * constructor blocks instances.
 */
package app.license.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.license.LicenseInfo;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class MetaInfoCodec {
	private static final String META_INFOS = "metaInfos";
	private static final String META_INFO = "metaInfo";
	private static final String SERIAL_NO = "serialNo";
	private static final String USER_NAME = "userName";
	private static final String EMAIL = "email";
	private static final String PRODUCT_NAME = "productName";
	private static final String PRODUCT_VERSION = "productVersion";
	private static final String ONDEMAND = "ondemand";
	private static final String EXPORTED = "exported";
	private static final String EXPORTED_DATE = "exportedDate";
	private static final String EXPORTED_EXPIRY_DATE = "exportedExpiryDate";
	private static final String EXPORTED_USER = "exportedUser";
	private static final String EXPORTED_COMPUTER = "exportedComputer";
	private static final String EXPORTED_IP = "exportedIp";

	private MetaInfoCodec() {
	}

	public static LicenseInfo[] read(InputStream src) {
		XmlParser parser = new XmlParser();
		XmlDocument document = parser.parse(src);
		Collection parsedList = new ArrayList();
		XmlElement metaInfosElement = document.getRoot();
		// Only metaInfo children of the root are read, in document order; the loop also ends if
		// getChildren returns null.
		for (Iterator iterator = metaInfosElement.getChildren(META_INFO); (iterator != null) && (iterator.hasNext());) {
			XmlElement element = (XmlElement) iterator.next();
			parsedList.add(parseMetaInfo(element));
		}
		int n = parsedList.size();
		// With no metaInfo elements the result is null, not an empty array, so
		// GzipLicenseLoader.load rejects a file whose store had no keys.
		if (n > 0) {
			LicenseInfo[] infos = new LicenseInfo[n];
			parsedList.toArray(infos);
			return infos;
		}
		return null;
	}

	private static LicenseInfo parseMetaInfo(XmlElement element) {
		LicenseInfo key = new LicenseInfo(element.getString(SERIAL_NO), element.getString(USER_NAME), element
		                                                                                                 .getString(EMAIL), element.getString(PRODUCT_NAME), element.getString(PRODUCT_VERSION),
		                                  element.getString(ONDEMAND));
		// A missing exported attribute counts as false, and a missing expiry reads as -1.
		if (element.getBoolean(EXPORTED, false)) {
			key.setExported(true, element.getDate(EXPORTED_DATE), element.getLong(EXPORTED_EXPIRY_DATE, -1L), element
			                                                                                                          .getString(EXPORTED_USER), element.getString(EXPORTED_COMPUTER), element.getString(EXPORTED_IP));
		}
		return key;
	}

	public static void write(LicenseInfo[] infos, OutputStream out) throws IOException {
		XmlParser parser = new XmlParser();
		// The root element is written even when infos is null or empty, so an empty store still
		// gets an info.dat entry.
		XmlElement metaInfosElement = parser.getDocument().addElement("metaInfos");
		int n = infos == null ? 0 : infos.length;
		for (int i = 0; i < n; i++) {
			writeMetaInfo(infos[i], metaInfosElement);
		}
		parser.write(out);
	}

	/**
	 * Attribute names match those parseMetaInfo reads, so a written element reads back the same;
	 * the six export attributes appear only when isExported is true.
	 */
	private static void writeMetaInfo(LicenseInfo info, XmlElement parent) {
		XmlElement element = parent.addElement("metaInfo");
		element.setAttribute(SERIAL_NO, info.getSerialNo());
		element.setAttribute(USER_NAME, info.getUserName());
		element.setAttribute(EMAIL, info.getEmail());
		element.setAttribute(PRODUCT_NAME, info.getProductName());
		element.setAttribute(PRODUCT_VERSION, info.getProductVersion());
		element.setAttribute(ONDEMAND, info.getOndemand());
		if (info.isExported()) {
			element.setAttribute(EXPORTED, true);
			element.setAttribute(EXPORTED_DATE, info.getExportedDate());
			element.setAttribute(EXPORTED_EXPIRY_DATE, info.getExportedExpiryDate());
			element.setAttribute(EXPORTED_USER, info.getExportedUser());
			element.setAttribute(EXPORTED_COMPUTER, info.getExportedComputer());
			element.setAttribute(EXPORTED_IP, info.getExportedIp());
		}
	}
}
