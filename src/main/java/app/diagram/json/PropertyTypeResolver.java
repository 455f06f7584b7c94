/*
 * Lets DisplayNameResolver look up model elements by address through the owning
 * PropertyConverter's findElement.
 */
package app.diagram.json;

import db.metadata.ResourceRecord;

class PropertyTypeResolver implements ModelLookup {

	final PropertyConverter owner;

	PropertyTypeResolver(PropertyConverter owner) {
		this.owner = owner;
	}

	@Override
	public ResourceRecord findModel(String address) {
		return owner.findElement(address);
	}
}
