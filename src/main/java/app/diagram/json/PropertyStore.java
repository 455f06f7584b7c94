/*
 * Saves one property of a diagram owner as a row in property_value and, when its data holds a JSON
 * array, as one row per element in property_value_collection_item. Every value is fixed at
 * construction, and save() writes the single value row first and then batches the item rows. Each
 * SQL string is built as an insert with a conflict clause on the row's key columns, so saving the
 * same property again updates the stored rows. Parameters are bound by position through a
 * StatementBinder, whose statement is closed whether binding and execution succeed or fail.
 */
package app.diagram.json;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.big.ConflictClause;
import app.big.Database;
import app.big.DoUpdateAction;
import app.big.InsertStatement;
import app.big.UpsertAssignment;
import app.db.PgJsonUtils;
import app.db.StatementBinder;

public class PropertyStore {
	private final Connection connection;
	private final String schema;
	private final String ownerId;
	private final String projectId;
	private final String branchId;
	private final int version;
	private final String diagramId;
	private final String propertyDisplayName;
	private final String category;
	private final String path;
	private final String value;
	private final ModelAddress propertyData;
	private final String valueForSearch;
	private final String ownerKind;
	private final String propertyName;
	private final String ownerElementType;

	PropertyStore(Connection connection, String schema, int version, String projectId, String branchId,
			String ownerId, String propertyName, String diagramId, String ownerKind, String ownerElementType, String path,
			String category, String value, ModelAddress propData, String valueForSearch) {
		this.connection = connection;
		this.schema = schema;
		this.projectId = projectId;
		this.branchId = branchId;
		this.ownerId = ownerId;
		this.propertyName = propertyName;
		this.diagramId = diagramId;
		this.ownerKind = ownerKind;
		this.ownerElementType = ownerElementType;
		this.version = version;
		this.path = path;
		this.category = category;
		// The display name falls back to an empty string when category is null, so that column is
		// never bound as null from here, while the category field itself may stay null.
		this.propertyDisplayName = category != null ? category : "";
		this.value = value;
		this.propertyData = propData;
		this.valueForSearch = valueForSearch;
	}

	/**
	 * Both tables are written in the schema passed at construction.
	 */
	private InsertStatement newQuery(String tableName, String[] columnNames) {
		return new InsertStatement(this.schema, tableName, columnNames);
	}

	/**
	 * No transaction is opened here, so if the item batch fails after the value row has executed,
	 * whether that row persists depends on the connection's commit mode.
	 */
	public void save() throws SQLException {
		this.savePropertyValue();
		this.saveCollectionItems();
	}

	private void saveCollectionItems() throws SQLException, NoSuchElementException, IllegalArgumentException {
		// Without data or an array the item table is not touched; an empty array still prepares
		// the statement but adds nothing to the batch.
		if (this.propertyData == null || !this.propertyData.hasArray()) {
			return;
		}
		JSONArray array = this.propertyData.getArray();
		String sql = this.buildCollectionItemSql();
		StatementBinder binder = new StatementBinder(this.prepareStatement(sql));
		Throwable exp = null;
		try {
			int i = 0;
			for (int count = array.length(); i < count; ++i) {
				// org.json throws if an element is not an object, which leaves the loop before
				// executeBatch, so no row of the batch is sent.
				JSONObject item = array.getJSONObject(i);
				saveCollectionItem(binder, i, item);
			}
			binder.executeBatch();
		}
		catch (Throwable ex) {
			exp = ex;
			throw ex;
		}
		finally {
			if (binder != null) {
				if (exp != null) {
					try {
						binder.close();
					}
					catch (Throwable ex) {
						exp.addSuppressed(ex);
					}
				}
				else {
					binder.close();
				}
			}
		}
	}

	private void saveCollectionItem(StatementBinder binder, int itemIndex, JSONObject item) throws SQLException {
		// Each array element becomes one batched row: the binds run between reset and addBatch.
		binder.reset();
		this.bindCollectionItem(binder, itemIndex, item);
		binder.addBatch();
	}

	/**
	 * The eight binds follow the column order of buildCollectionItemSql; itemIndex is the array
	 * position, so the third element gets 2, and it joins the conflict key, so saving again
	 * replaces the value stored at that index.
	 */
	private void bindCollectionItem(StatementBinder binder, int itemIndex, JSONObject item) throws SQLException {
		binder.setInt(this.version);
		binder.setString(Database.orEmpty(this.projectId));
		binder.setString(Database.branchOrDefault(this.branchId));
		binder.setString(this.ownerId);
		binder.setString(this.propertyName);
		binder.setString(this.diagramId);
		binder.setInt(itemIndex);
		binder.setObject(PgJsonUtils.toJsonb(item));
	}

	private void savePropertyValue() throws SQLException {
		StatementBinder binder = new StatementBinder(this.prepareStatement(this.buildPropertyValueSql()));
		Throwable exp = null;
		try {
			this.bindPropertyValue(binder);
			binder.execute();
		}
		catch (Throwable ex) {
			exp = ex;
			throw ex;
		}
		finally {
			if (binder != null) {
				if (exp != null) {
					try {
						binder.close();
					}
					catch (Throwable ex) {
						exp.addSuppressed(ex);
					}
				}
				else {
					binder.close();
				}
			}
		}

	}

	/**
	 * Sixteen parameters are bound by position against the sixteen columns of
	 * buildPropertyValueSql; each helper below binds exactly one, in both its branches, so adding
	 * or moving a column means changing both methods in step.
	 */
	private void bindPropertyValue(StatementBinder binder) throws SQLException {
		binder.setInt(this.version);
		binder.setString(Database.orEmpty(this.projectId));
		binder.setString(Database.branchOrDefault(this.branchId));

		binder.setString(this.ownerId);
		binder.setString(this.propertyName);
		binder.setString(this.diagramId);
		binder.setString(this.ownerKind);
		binder.setString(this.ownerElementType);
		binder.setString(this.path);
		binder.setString(this.value);
		binder.setString(this.propertyDisplayName);
		this.bindValue(binder);
		this.bindValueForSearch(binder);
		this.bindCollectionCount(binder);
		this.bindCollectionFields(binder);
		binder.setString(this.valueForSearch);
	}

	private void bindCollectionFields(StatementBinder binder) throws SQLException {
		String[] fields = this.collectSearchableFields();
		if (fields != null) {
			binder.setTextArray(fields, this.connection);
		}
		else {
			binder.setArray((Array) null);
		}
	}

	// Searchable fields are only stored for non-empty collections
	private String[] collectSearchableFields() {
		String[] fields = null;
		if (this.propertyData != null && this.propertyData.hasArray()) {
			// An empty array yields null, so the searchable-fields column gets SQL null while
			// collectionItemCount is bound as 0.
			if (this.propertyData.getArray().length() == 0) {
				return fields;
			}
			fields = this.propertyData.getNames();
		}
		return fields;
	}

	private void bindValueForSearch(StatementBinder binder) throws SQLException {
		// The bound text is the label of the property data; a missing data object or a null label
		// both bind a null.
		String val = this.getValueText();
		if (val != null) {
			binder.setString(val);
		}
		else {
			binder.setNull(12);
		}
	}

	private String getValueText() {
		if (this.propertyData == null) {
			return null;
		}
		return this.propertyData.getLabel();
	}

	private void bindCollectionCount(StatementBinder binder) throws SQLException {
		// An array of three items binds 3; data without an array binds null, which keeps "not a
		// collection" apart from an empty one (0).
		if (this.propertyData != null && this.propertyData.hasArray()) {
			binder.setInt(this.propertyData.getArray().length());
		}
		else {
			binder.setNull(4);
		}

	}

	private void bindValue(StatementBinder binder) throws SQLException {
		// The address is bound only when the data reports one; otherwise the column gets null.
		if (this.propertyData != null && this.propertyData.hasAddress()) {
			binder.setString(this.propertyData.getAddress());
		}
		else {
			binder.setNull(12);
		}

	}

	private PreparedStatement prepareStatement(String sql) throws SQLException {
		return this.connection.prepareStatement(sql);
	}

	private String buildPropertyValueSql() {
		DoUpdateAction filter = this.buildPropertyFilter();
		// The conflict key is the first six columns, orgId through diagramId, so one row exists
		// per owner, property and diagram in a project branch.
		return this
				.newQuery("property_value",
						new String[] { "orgId", "projectId", "branchId", "ownerId",
								"propertyName", "diagramId", "ownerKind",
								"ownerElementType", "path", "category", "propertyDisplayName",
								"value", "valueForSearch", "collectionItemCount",
								"collectionItemSearchableFields", "nonCompositeOwnerId" })
		.onConflict(new ConflictClause(new String[] { "orgId", "projectId", "branchId", "ownerId", "propertyName",
				"diagramId" }, filter))
		.toSql();
	}

	private String buildCollectionItemSql() {
		DoUpdateAction filter = this.buildCollectionItemFilter();
		return this
				.newQuery("property_value_collection_item",
						new String[] { "orgId", "projectId", "branchId",
								"ownerId", "propertyName", "diagramId",
								"itemIndex", "value" })
		.onConflict(new ConflictClause(new String[] { "orgId", "projectId", "branchId",
				"ownerId", "propertyName", "diagramId", "itemIndex" }, filter))
		.toSql();
	}

	/**
	 * On a key conflict these eight columns take the incoming values; columns outside this list
	 * keep what is already stored.
	 */
	private DoUpdateAction buildPropertyFilter() {
		return new DoUpdateAction(new UpsertAssignment[] {
				UpsertAssignment.excluded("ownerKind"),
				UpsertAssignment.excluded("ownerElementType"),
				UpsertAssignment.excluded("path"),
				UpsertAssignment.excluded("category"),
				UpsertAssignment.excluded("propertyDisplayName"),
				UpsertAssignment.excluded("value"),
				UpsertAssignment.excluded("collectionItemCount"),
				UpsertAssignment.excluded("nonCompositeOwnerId")
		});
	}

	private DoUpdateAction buildCollectionItemFilter() {
		// Only the item's JSON value changes on conflict; the seven key columns identify the row.
		return new DoUpdateAction(new UpsertAssignment[] { UpsertAssignment.excluded("value") });
	}
}
