/*
 * Turns an element name into a display label and data type by chaining two metadata lookups: the
 * name is looked up as a table address, then the label of the table found is looked up as a
 * column. resolveName builds a ResolvedName from that column's description and data type.
 */
package app.diagram.json;

import db.metadata.ColumnInfo;
import db.metadata.ColumnInfoProvider;
import db.metadata.TableInfo;
import db.metadata.TableInfoProvider;

public class ElementResolver {
    private final String name;
    private final TableInfoProvider addressResolver;
    private final ColumnInfoProvider labelResolver;

    public ElementResolver(String name, TableInfoProvider tableInfoProvider, ColumnInfoProvider labelLookup) {
        this.name = name;
        this.addressResolver = tableInfoProvider;
        this.labelResolver = labelLookup;
    }

    /**
     * Returns null when either lookup finds nothing; nothing is cached, so each call queries both
     * providers again.
     */
    public ResolvedName resolveName() {
        ResolvedName resolvedName = null;
        TableInfo tableInfo = lookupAddress(name);
        if (tableInfo == null) {
            return resolvedName;
        }
        ColumnInfo columnInfo = lookupLabel(tableInfo.getLabel());
        if (columnInfo == null) {
            return resolvedName;
        }
        String resolvedLabel = columnInfo.getDescription();
        String resolvedType = columnInfo.getDataType();
        resolvedName = new ResolvedName(resolvedLabel, resolvedType);
        return resolvedName;
    }

    private TableInfo lookupAddress(String address) {
        return addressResolver.getTableInfo(address);
    }

    private ColumnInfo lookupLabel(String label) {
        return labelResolver.getColumnInfo(label);
    }
}
