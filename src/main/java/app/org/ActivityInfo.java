/*
 * Reads an activity's metadata from an XML stream into an object whose fields are set only by
 * parse and read through getters. parse walks the children of the first Info element, matches each
 * by element name, and copies or converts the text of that element's first child into a field.
 * Elements that are absent leave their field null, zero or false.
 */
package app.org;

import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

import java.io.InputStream;
import java.util.Iterator;

public class ActivityInfo {

	private String activityId;
	private short activityType;
	private Short availableIn;
	private String name;
	private String description;
	private String category;
	private String author;
	private String vpVersion;
	private long activityVersion;
	private boolean isEval;

	/**
	 * Returns null when the document or its Info element is missing. A non-numeric AvailableIn or
	 * ActivityVersion throws NumberFormatException out of the method. The parser is closed in the
	 * finally block on every exit, including both early returns.
	 */
	public static ActivityInfo parse(InputStream in) {
		ActivityInfo info = new ActivityInfo();

		XmlParser parser = new XmlParser();
		try {
		XmlDocument doc = parser.parse(in);
		if (doc == null) {
			return null;
		}
		XmlElement infoNode = doc.getElement("Info", 0);
		if (infoNode == null) {
			return null;
		}

		Iterator componentIt = infoNode.children();
		// Elements with other names are skipped, and when a name repeats, the last occurrence
		// wins.
		while (componentIt.hasNext()) {
			XmlElement node = (XmlElement) componentIt.next();
			String name = node.getName();
			if ("ActivityId".equals(name)) {
				info.activityId = node.getChild(0).getValue();
			}
			else if ("ActivityType".equals(name)) {
				// Any value other than WorkItem maps to 2, including an unexpected one.
				if("WorkItem".equals(node.getChild(0).getValue())) {
					info.activityType = 1;
				}
				else {
					info.activityType = 2;
				}
			}
			else if ("AvailableIn".equals(name)) {
				// Maps 1, 2 and 3 to 0, 1 and 2. Any other number leaves availableIn null, which
				// the boxed Short allows.
				switch (Integer.parseInt(node.getChild(0).getValue())) {
				case 1:
					info.availableIn = 0;
					break;
				case 2:
					info.availableIn = 1;
					break;
				case 3:
					info.availableIn = 2;
					break;
				}
			}
			else if ("Name".equals(name)) {
				info.name = node.getChild(0).getValue();
			}
			else if ("Description".equals(name)) {
				info.description = node.getChild(0).getValue();
			}
			else if ("Category".equals(name)) {
				info.category = node.getChild(0).getValue();
			}
			else if ("Author".equals(name)) {
				info.author = node.getChild(0).getValue();
			}
			else if ("VPVersion".equals(name)) {
				info.vpVersion = node.getChild(0).getValue();
			}
			else if ("ActivityVersion".equals(name)) {
				info.activityVersion = Long.parseLong(node.getChild(0).getValue());
			}
			else if ("IsEval".equals(name)) {
				// Only the exact lowercase text true sets the flag, so True or 1 give false.
				info.isEval = "true".equals(node.getChild(0).getValue());
			}
		}

		} finally {
			parser.close();
		}

		return info;
	}

	public String getActivityId() {
		return activityId;
	}

	public short getActivityType() {
		return activityType;
	}

	public Short getAvailableIn() {
		return availableIn;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}

	public String getAuthor() {
		return author;
	}

	public String getVpVersion() {
		return vpVersion;
	}

	public long getActivityVersion() {
		return activityVersion;
	}

	public boolean isEval() {
		return isEval;
	}
}
