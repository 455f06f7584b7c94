/*
 * Deprecated subclass that adds nothing and renders exactly as IconCellRenderer does.
 */
package app.table;

@Deprecated
public class LegacyIconCellRenderer extends IconCellRenderer {

}
