/*
 * Looks up model elements for DisplayNameResolver through the owning TemplateParameterConverter's
 * getElement. It logs a SQLException and returns null instead of throwing.
 */
package app.diagram.json;

import java.sql.SQLException;

import v.AppLog.ErrorLogger;
import db.metadata.ResourceRecord;

class TemplateTypeResolver implements ModelLookup {

	final TemplateParameterConverter owner;

	TemplateTypeResolver(TemplateParameterConverter owner) {
		this.owner = owner;
	}

	@Override
	public ResourceRecord findModel(String address) {
		try {
			ResourceRecord reco = owner.getElement(address);
			return reco;
		} catch (SQLException ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}
}
