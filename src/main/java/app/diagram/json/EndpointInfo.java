package app.diagram.json;

/**
 * One end of a relationship: the text shown for it, the value path of its element and the
 * element's model address (name and address may be null).
 */
class EndpointInfo {
	final String text;
	final String name;
	final String address;

	EndpointInfo(String text, String name, String address) {
		this.text = text;
		this.name = name;
		this.address = address;
	}
}
