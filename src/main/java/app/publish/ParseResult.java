/*
 * Holds what one parsed library yields: its items, its namespace and whether the specification
 * declares a top-level stencil. getMetaDiagramType returns the part of the namespace after the
 * fixed prefix, or null when the namespace is absent or lacks that prefix.
 */
package app.publish;

public final class ParseResult {
    public final PaletteItem[] items;
    public final String namespace;
    public final boolean hasStencil;

    public ParseResult(PaletteItem[] items, String namespace, boolean hasStencil) {
        this.items = items;
        this.namespace = namespace;
        this.hasStencil = hasStencil;
    }

    public String getMetaDiagramType() {
        if (namespace != null) {
            String prefix = "com.vp.metadiagram.";
            if (namespace.startsWith(prefix)) {
                String suffix = namespace.substring(prefix.length());
                return suffix;
            }
        }
        return null;
    }
}
