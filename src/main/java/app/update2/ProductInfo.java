/*
 * Immutable pair of version and build strings read from a product installation file.
 */
package app.update2;

public class ProductInfo {

    public final String version;
    public final String build;

    public ProductInfo(String version, String build) {
        this.version = version;
        this.build = build;
    }

}
