/*
 * Lets DisplayNameResolver look up model elements by address through the owning
 * OperationConverter's findElement.
 */
package app.diagram.json;

import db.metadata.ResourceRecord;

class OperationTypeResolver implements ModelLookup {

	final OperationConverter owner;

	OperationTypeResolver(OperationConverter owner) {
		this.owner = owner;
	}

	@Override
	public ResourceRecord findModel(String address) {
		return owner.findElement(address);
	}
}
