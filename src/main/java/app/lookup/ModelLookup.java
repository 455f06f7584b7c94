/*
 * Resolves model addresses to stored values. A RecordLookup gives the table name, the type name or
 * the whole record, and a ColumnInfoProvider gives the data type or the description. Every public
 * method passes its own fetcher and mapper to queryRows. The single-address methods wrap the
 * address in a one-element array and accept null rows, so index 0 always exists.
 */
package app.lookup;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import db.metadata.ColumnInfo;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;

import v.AppLog.ErrorLogger;

public final class ModelLookup {

	private ModelLookup() {
	}

	/**
	 * A "name" entry wins over "model-address"; with neither, or with a null object, the result is
	 * null.
	 */
	public static String resolveName(final JSONObject object, final RecordLookup lookup) {
		if (object == null) {
			return null;
		} else if (object.has("name")) {
			return object.getString("name");
		} else {
			final String address = object.optString("model-address", null);
			if (address == null) {
				return null;
			} else {
				return resolveAddress(address, lookup);
			}
		}
	}

	public static String resolveAddress(final String address, final RecordLookup lookup) {
		return resolveAll(new String[] {address}, lookup, true)[0];
	}

	/**
	 * With acceptNullRows false, addresses that fail to resolve are dropped, so the result can be
	 * shorter than the input and positions no longer line up.
	 */
	public static String[] resolveAll(final String[] addresses, final RecordLookup lookup, final boolean acceptNullRows) {
		final List<String> tables = queryRows(addresses, lookup::findRecord, ResourceRecord::getTableName, acceptNullRows);
		return tables.toArray(new String[0]);
	}

	public static String resolveDisplayName(final String address, final RecordLookup lookup) {
		final List<String> tables = queryRows(new String[] {address}, lookup::findRecord, ResourceRecord::getTypeName, true);
		return tables.toArray(new String[0])[0];
	}

	public static ResourceRecord findRecord(final String address, final RecordLookup lookup) {
		// Null or empty addresses return null without any query.
		if (address == null || address.isEmpty()) {
			return null;
		} else {
			return queryRows(new String[] {address}, lookup::findRecord, it -> it, true).toArray(new ResourceRecord[0])[0];
		}
	}

	public static String resolveLabel(final String address, final ColumnInfoProvider labels) {
		return queryRows(new String[] {address}, labels::getColumnInfo, ColumnInfo::getDataType, true).get(0);
	}

	public static String resolveDescription(final String address, final ColumnInfoProvider labels) {
		return queryRows(new String[] {address}, labels::getColumnInfo, ColumnInfo::getDescription, true).get(0);
	}

	/**
	 * An SQLException from the fetcher is logged and the address is treated as having no row; a
	 * null mapped value is kept only when acceptNullRows is true.
	 */
	private static <Row, T> List<T> queryRows(
		final String[] addresses,
		final RowFetcher<Row> fetcher,
		final RowMapper<Row, T> mapper,
		final boolean acceptNullRows
	) {
		if (addresses == null || addresses.length == 0) {
			return null;
		} else {
			final List<T> result = new ArrayList<>(addresses.length);
			for (final String address : addresses) {
				Row row = null;
				T mappedResult = null;
				try {
					row = fetcher.getRow(address);
				} catch (final SQLException e) {
					ErrorLogger.error(e);
				}
				if (row != null) {
					mappedResult = mapper.handle(row);
				}
				if (mappedResult != null || acceptNullRows) {
					result.add(mappedResult);
				}
			}
			return result;
		}
	}

}
