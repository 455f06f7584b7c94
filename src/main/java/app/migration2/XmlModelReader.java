/*
 * Reads one model XML file and hands its root to a subclass. loadFile builds the path, calls the
 * abstract parse and then the postParse hook, and closes the parser in every case. The read
 * helpers pull typed values from element attributes. Blobs come from Base64 text inside named
 * property children. Relationships come from named relationship children whose entry children
 * carry value attributes. Subclasses share the cache field set through setCache.
 */
package app.migration2;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Hibernate;
import org.orm.PersistentException;

import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

public abstract class XmlModelReader implements XmlTagNames {

	/**
	 * Stays null until setCache is called; nothing here reads it, so it is only storage for
	 * subclasses.
	 */
	protected ObjectCache cache;

	public void setCache(ObjectCache cache) {
		this.cache = cache;
	}

	/**
	 * A missing file returns quietly without calling parse or postParse, so this looks the same to
	 * the caller as a file that loaded nothing.
	 */
	public void loadFile(File dirPath, String fileName) throws PersistentException {
		File file = new File(dirPath, fileName + ".xml");
		if (!file.exists())
			return;
		XmlParser parser = new XmlParser();
		try {
			XmlElement root = parser.load(file).getRootElement();
			parse(root);
			// Runs on the same root after parse and before close, so the parsed tree is still
			// usable; if parse throws, postParse is skipped but the finally still closes the
			// parser.
			postParse(root);
		} finally {
			parser.close();
		}
	}
	
	/**
	 * Empty by default; subclasses override it when they need setup.
	 */
	public void init() throws PersistentException {
	}
	
	protected abstract void parse(XmlElement rootXmlElement) throws PersistentException;

	/**
	 * Hook called after parse(), before the parser is closed.
	 * 
	 * @throws PersistentException
	 */
	protected void postParse(XmlElement rootXmlElement) throws PersistentException {
	}
	
	/**
	 * What the plain readers return for a missing attribute depends on XmlElement; the OrNull
	 * variants check hasAttribute first to avoid that case.
	 */
	public boolean readBoolean(String propertyName, XmlElement xmlElement) {
		return xmlElement.getBooleanAttribute(propertyName);
	}

	/**
	 * Returns null instead of false when the attribute is absent, so "not written" stays distinct
	 * from an explicit false.
	 */
	public Boolean readBooleanOrNull(String propertyName, XmlElement xmlElement) {
		if (xmlElement.hasAttribute(propertyName))
			return new Boolean(xmlElement.getBooleanAttribute(propertyName));
		return null;
	}

	public int readInt(String propertyName, XmlElement xmlElement) {
		return xmlElement.getIntAttribute(propertyName);
	}

	public Integer readIntegerOrNull(String propertyName, XmlElement xmlElement) {
		if (xmlElement.hasAttribute(propertyName))
			return new Integer(xmlElement.getIntAttribute(propertyName));
		return null;
	}

	public char readChar(String propertyName, XmlElement xmlElement) {
		return xmlElement.getCharAttribute(propertyName);
	}

	public Character readCharacterOrNull(String propertyName, XmlElement xmlElement) {
		if (xmlElement.hasAttribute(propertyName))
			return new Character(xmlElement.getCharAttribute(propertyName));
		return null;
	}

	public long readLong(String propertyName, XmlElement xmlElement) {
		return xmlElement.getLongAttribute(propertyName);
	}

	public float readFloat(String propertyName, XmlElement xmlElement) {
		return xmlElement.getFloatAttribute(propertyName);
	}

	public short readShort(String propertyName, XmlElement xmlElement) {
		return xmlElement.getShortAttribute(propertyName);
	}

	/**
	 * The primitive result is autoboxed; null comes back only when the attribute is missing.
	 */
	public Long readLongOrNull(String propertyName, XmlElement xmlElement) {
		if (xmlElement.hasAttribute(propertyName))
			return xmlElement.getLongAttribute(propertyName);
		return null;
	}

	public Float readFloatOrNull(String propertyName, XmlElement xmlElement) {
		if (xmlElement.hasAttribute(propertyName))
			return xmlElement.getFloatAttribute(propertyName);
		return null;
	}

	public Short readShortOrNull(String propertyName, XmlElement xmlElement) {
		if (xmlElement.hasAttribute(propertyName))
			return xmlElement.getShortAttribute(propertyName);
		return null;
	}

	/**
	 * The null default makes a missing attribute read as null rather than an empty string.
	 */
	public String readString(String propertyName, XmlElement xmlElement) {
		return xmlElement.getAttributeOrDefault(propertyName, null);
	}

	public Blob readBlob(String propertyName, XmlElement xmlElement) {
		// each Property child is examined until the named one is found
		Iterator iter = xmlElement.getChildren(PROPERTY_TAG);
		while (iter.hasNext()) {
			XmlElement nextProperty = (XmlElement) iter.next();
			// The first property with a matching name that also has children wins; a matching
			// property with no children is skipped and the search continues.
			if (propertyName.equals(nextProperty.getAttribute(NAME_ATTR)) && nextProperty.hasChildren()) {
				// The first child's text is Base64-decoded and wrapped in a Blob by Hibernate's
				// LobCreator for the current session, so a session must be available.
				String stringValue = nextProperty.getChild(0).getText();
				try {
					return Hibernate
							.getLobCreator(VPServerDesignPersistentManager.instance().getSession().getHibernateSession())
							.createBlob(Base64.getDecoder().decode(stringValue));
				} catch (PersistentException e) {
					// A failure getting the session is logged and reported as null, the same
					// result as a missing property.
					ErrorLogger.logException(e);
					return null;
				}
			}
		}
		return null;
	}

	public String[] readEntryValues(XmlElement xmlElement, String relationshipName) {
		XmlElement relationshipXmlElement = findRelationship(xmlElement, relationshipName);
		// No relationship of that name gives null, but a relationship with no entries gives an
		// empty array.
		if (relationshipXmlElement == null)
			return null;
		List<String> result = new ArrayList<String>();
		for (Iterator j = relationshipXmlElement.getChildren(ENTRY_TAG); j.hasNext();) {
			XmlElement entry = (XmlElement) j.next();
			String entryValue = entry.getAttributeOrDefault(VALUE_ATTR, null);
			// Entries without a value attribute are dropped, so three entries where one lacks a
			// value give a two-element array.
			if (entryValue != null)
				result.add(entryValue);
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Returns the first relationship child whose name matches; later ones with the same name are
	 * ignored.
	 */
	private XmlElement findRelationship(XmlElement parent, String relationshipName) {
		for (Iterator i = parent.getChildren(RELATIONSHIP_TAG); i.hasNext();) {
			XmlElement relationshipXmlElement = (XmlElement) i.next();
			if (relationshipName.equals(relationshipXmlElement.getAttribute(NAME_ATTR)))
				return relationshipXmlElement;
		}
		return null;
	}
}
