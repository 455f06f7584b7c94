package app.diagram.json;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.big.ModelCollector;
import app.big.RelationshipCollector;
import app.big.TripleKey;
import db.metadata.ColumnInfo;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;
import db.metadata.TableInfo;
import db.metadata.TableInfoProvider;

/**
 * Abstract base providing access to {@link ElementContext} members.
 */
abstract class PropertyAccessBase implements JsonProperty {

	/**
	 * The one context this instance reads from and writes to; every accessor below delegates to
	 * it.
	 */
	private final ElementContext context;

	/**
	 * The context is stored as given, with no null check; a null context fails on the first
	 * accessor call.
	 */
	protected PropertyAccessBase(ElementContext obj) {
		context = obj;
	}

	/**
	 * Stores text for a key in the shared context, so the change is visible to other users of that
	 * context.
	 */
	protected final void setPropertyText(String key, String value) {
		context.setPropertyText(key, value);
	}

	protected final String getProjectName() {
		return context.getProjectName();
	}

	/**
	 * Unlike setPropertyText, this takes any object value.
	 */
	protected final void setPropertyValue(String key, Object value) {
		context.setValue(key, value);
	}

	protected final Connection getConnection() {
		return context.getConnection();
	}

	protected final String getModelType() {
		return context.getModelType();
	}

	protected final int getModelTypeId() {
		return context.getModelTypeId();
	}

	protected final String getElementId() {
		return context.getElementId();
	}

	protected final int getDepth() {
		return context.getDepth();
	}

	protected final String getKind() {
		return context.getKind();
	}

	protected final String getStereotype() {
		return context.getStereotype();
	}

	protected final String getPropertyName() {
		return context.getPropertyName();
	}

	protected final String getPropertyOwner() {
		return context.getPropertyOwner();
	}

	protected final String getPropertyId() {
		return context.getPropertyId();
	}

	protected final String getSchemaName() {
		return context.getSchemaName();
	}

	protected final ColumnInfoProvider getMetaModel() {
		return context.getColumnInfoProvider();
	}

	protected final TableInfoProvider getPropertyTypes() {
		return context.getTableInfoProvider();
	}

	protected final RelationshipCollector getModelRegistry() {
		return context.getRelationships();
	}

	protected final ModelCollector getDiagramRegistry() {
		return context.getModels();
	}

	protected final JSONObject getProperties() {
		return context.getProperties();
	}

	protected final List<TripleKey> getModelElements() {
		return context.getTriples();
	}

	protected final RecordLookup getSettings() {
		return context.getRecordLookup();
	}

	/**
	 * The raw value of the property being handled.
	 */
	protected final Object getValueObject() {
		return context.getValue();
	}

	protected final String getStoredName() {
		return context.getStoredName();
	}

	protected final JSONObject getJsonProperties() {
		return context.getJsonProperties();
	}

	protected final Integer getMaxIndex() {
		return context.getPosition();
	}

	protected final ColumnInfo lookupProperty(String key) {
		return context.findColumn(key);
	}

	protected final void setPropertyString(String key, String value) {
		context.setPropertyString(key, value);
	}

	/**
	 * Passes any SQL failure on to the caller.
	 */
	protected final ResourceRecord queryByName(String name) throws SQLException {
		return context.findRecord(name);
	}

	protected final TableInfo findRelation(String name) {
		return context.findTable(name);
	}

	/**
	 * Reads go to the context, which holds the element JSON.
	 */
	protected final JSONArray getJsonArray(String key) {
		return context.optArray(key);
	}

	protected final JSONObject getJsonObject(String key) {
		return context.optObject(key);
	}

	protected final String getStringProperty(String key, String defaultValue) {
		return context.optString(key, defaultValue);
	}

	protected final int getIntProperty(String key) {
		return context.getInt(key);
	}

	protected final Object getRawProperty(String key) {
		return context.opt(key);
	}

	protected final String getStringValue(String key) {
		return context.getString(key);
	}

	/**
	 * Changes here are made in the shared context, not in a copy.
	 */
	protected final void removeProperty(String key) {
		context.removeProperty(key);
	}

	protected final void clearProperty(String key) {
		context.clearProperty(key);
	}

	/**
	 * The keys pick which fields of each array entry are used.
	 */
	protected final void setJsonList(JSONArray array, String[] keys) {
		context.setElements(array, keys);
	}

	/**
	 * Affects every property stored in this context, not only the current one.
	 */
	protected final void resetProperties() {
		context.resetProperties();
	}
}
