/*
 * Rewrites UI metadata for the value property of TaggedValue in three statements. It deletes its
 * Details tab rows captioned Level, renames the remaining tab captions to Value, and sets its
 * property display name to Value. The delete must run before the caption update, or those rows
 * would already be captioned Value and escape the delete.
 */
package app.migrate.steps;

import java.sql.Connection;
import java.sql.SQLException;

import app.db.StatementBinder;
import app.migrate.Patch;
import app.migrate.TableRef;
import app.big.DeleteStatement;
import app.big.SetAssignment;
import app.big.UpdateQuery;
import app.big.WhereEquals;

public class PropertyCleanupPatch implements Patch {
	@Override
	public String getVersion() {
		return "20251104";
	}

	@Override
	public void apply(final TableRef schema, final Connection connection) throws Exception {
		// Removes the Details/Level tab property of TaggedValue.value
		syncTabProperties(schema, connection);

		// Captions the TaggedValue.value tab property as "Value"
		syncModelPaneTabs(schema, connection);

		// Displays TaggedValue.value properties as "Value"
		syncPropertyValues(schema, connection);
	}

	/**
	 * Values are bound in sequence: the SET value first, then each WHERE column in the order
	 * added.
	 */
	private void syncPropertyValues(final TableRef schema, final Connection connection) throws SQLException {
		final String sql = new UpdateQuery(schema.schema, "property_value")
			.set(new SetAssignment("propertyDisplayName"))
			.where(new WhereEquals("ownerElementType"))
			.where(new WhereEquals("propertyName"))
			.build();
		try (final StatementBinder binder = new StatementBinder(connection.prepareStatement(sql))) {
			binder.setString("Value");
			binder.setString("TaggedValue");
			binder.setString("value");
			binder.execute();
		}
	}

	/**
	 * Updates every tab row of TaggedValue.value whatever its tabCaption, so all remaining tabs
	 * get the caption Value.
	 */
	private void syncModelPaneTabs(final TableRef schema, final Connection connection) throws SQLException {
		final String sql = new UpdateQuery(schema.schema, "model_pane_tab_property")
			.set(new SetAssignment("caption"))
			.where(new WhereEquals("modelType"))
			.where(new WhereEquals("propertyName"))
			.build();
		try (final StatementBinder binder = new StatementBinder(connection.prepareStatement(sql))) {
			binder.setString("Value");
			binder.setString("TaggedValue");
			binder.setString("value");
			binder.execute();
		}
	}

	private void syncTabProperties(final TableRef schema, final Connection connection) throws SQLException {
		// Deletes only rows matching all four columns, bound in the order the column array lists
		// them.
		final String sql = new DeleteStatement(schema.schema, "model_pane_tab_property", new String[]{"modelType", "propertyName", "tabCaption", "caption"}).build();
		try (final StatementBinder binder = new StatementBinder(connection.prepareStatement(sql))) {
			binder.setString("TaggedValue");
			binder.setString("value");
			binder.setString("Details");
			binder.setString("Level");
			binder.execute();
		}
	}
}
