/*
 * Exports model data to an XML file. exportToFile makes a document whose root is a DBTABLE_TAG
 * element and opens a transaction on the persistent manager's session. It runs the abstract
 * writeModel inside that transaction and saves the file only after the transaction is finished.
 * The write helpers turn typed values into attributes, and the nullable variants write nothing for
 * null. Blobs become Base64 text in named property children, and relationships become named
 * children holding entry ids.
 */
package app.migration2;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Date;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

public abstract class XmlModelWriter implements XmlTagNames {

	/**
	 * export model to file
	 */
	public void exportToFile(File dirPath, String outputFileName) throws PersistentException {
		XmlParser parser = new XmlParser();
		XmlElement xe = parser.newDocument().addChild(DBTABLE_TAG);

		// The transaction is opened before writeModel so the subclass can load data through the
		// same session.
		PersistentTransaction trans_ses = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

		try {
			try {
				writeModel(xe);
				trans_ses.commit();
			} finally {
				// The rollback runs only when the status allows it, so a failure in writeModel or
				// commit rolls back before the exception propagates and no file is saved.
				if (trans_ses.getStatus().canRollback())
					trans_ses.rollback();
			}
			// Saving happens only after the transaction block completes without an exception; the
			// parser is closed whether or not the save succeeds.
			parser.save(new File(dirPath, outputFileName + ".xml"), true);
		} finally {
			parser.close();
		}
	}

	protected abstract void writeModel(XmlElement xe) throws PersistentException;

	
	/**
	 * Creates the named property child that readBlob later finds by its name attribute.
	 */
	private XmlElement addProperty(XmlElement parent, String propertyName) {
		XmlElement property = parent.addChild(PROPERTY_TAG);
		property.setAttribute(NAME_ATTR, propertyName);
		return property;
	}

	/**
	 * Removing the attribute makes the matching OrNull reader return null again.
	 */
	public void clearValue(XmlElement xe, String propertyName) {
		xe.removeAttribute(propertyName);
	}

	public void writeLong(XmlElement xe, String propertyName, long value) {
		xe.setAttribute(propertyName, value);
	}

	/**
	 * Null writes nothing, so readLongOrNull later returns null for this property.
	 */
	public void writeLongOrNull(XmlElement xe, String propertyName, Long value) {
		if (value != null)
			xe.setAttribute(propertyName, value.longValue());
	}

	public void writeFloat(XmlElement xe, String propertyName, float value) {
		xe.setAttribute(propertyName, value);
	}

	public void writeFloatOrNull(XmlElement xe, String propertyName, Float value) {
		if (value != null)
			xe.setAttribute(propertyName, value.floatValue());
	}

	public void writeBoolean(XmlElement xe, String propertyName, boolean value) {
		xe.setAttribute(propertyName, value);
	}

	public void writeBooleanOrNull(XmlElement xe, String propertyName, Boolean value) {
		if (value != null)
			xe.setAttribute(propertyName, value.booleanValue());
	}

	public void writeInt(XmlElement xe, String propertyName, int value) {
		xe.setIntAttribute(propertyName, value);
	}

	public void writeShortOrNull(XmlElement xe, String propertyName, Short value) {
		if (value != null)
			xe.setAttribute(propertyName, value.shortValue());
	}

	public void writeShort(XmlElement xe, String propertyName, short value) {
		xe.setAttribute(propertyName, value);
	}

	public void writeChar(XmlElement xe, String propertyName, char value) {
		xe.setAttribute(propertyName, value);
	}

	public void writeIntegerOrNull(XmlElement xe, String propertyName, Integer value) {
		if (value != null)
			xe.setIntAttribute(propertyName, value.intValue());
	}

	public void writeString(XmlElement xe, String propertyName, String value) {
		if (value != null)
			xe.setAttribute(propertyName, value);
	}

	/**
	 * Stored as milliseconds since the epoch from getTime, a long value that readLong can read
	 * back.
	 */
	public void writeTimestamp(XmlElement xe, String propertyName, Timestamp value) {
		if (value != null)
			xe.setAttribute(propertyName, value.getTime());
	}

	public void writeDate(XmlElement xe, String propertyName, Date value) {
		if (value != null)
			xe.setAttribute(propertyName, value.getTime());
	}

	/**
	 * Stored through doubleValue, so only what a double can hold is written.
	 */
	public void writeDecimal(XmlElement xe, String propertyName, BigDecimal value) {
		if (value != null)
			xe.setAttribute(propertyName, value.doubleValue());
	}

	public void writeBlob(XmlElement xe, String propertyName, Blob value) {
		if (value != null) {
			XmlElement property = addProperty(xe, propertyName);
			try {
				// JDBC Blob positions start at 1, so getBytes(1, length) takes the whole value;
				// the length is cast to int.
				property.setText(
						Base64.getEncoder().encodeToString(value.getBytes(1, (int) value.length())));
			} catch (SQLException e) {
				// The error is logged and rethrown unchecked, which aborts writeModel and so
				// triggers the rollback in exportToFile.
				ErrorLogger.logException(e);
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * readEntryValues finds this element by the same name attribute.
	 */
	public XmlElement addRelationship(XmlElement parent, String relationshipName) {
		XmlElement relationship = parent.addChild(RELATIONSHIP_TAG);
		relationship.setAttribute(NAME_ATTR, relationshipName);
		return relationship;
	}

	/**
	 * Each id is written as an int value attribute, and readEntryValues returns these values as
	 * strings.
	 */
	public void writeEntry(XmlElement relationshipElement, int id) {
		relationshipElement.addChild(ENTRY_TAG).setIntAttribute(VALUE_ATTR, id);

	}

}
