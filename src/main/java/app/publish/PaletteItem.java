package app.publish;

/**
 * One palette entry: its id (name), the keywords it is found by, its item JSON and whether its
 * element renders as a stencil.
 */
public final class PaletteItem {
    public final String id;
    public final String[] keywords;
    public final String json;
    private final boolean stencil;

    public PaletteItem(String id, String[] keywords, String json, boolean stencil) {
        this.id = id;
        this.keywords = keywords;
        this.json = json;
        this.stencil = stencil;
    }

    public boolean hasStencil() {
        return stencil;
    }
}
