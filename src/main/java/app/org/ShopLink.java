/*
 * Points an EmbeddedUrlBuilder at the fixed shop product page without adding parameters.
 */
package app.org;

public class ShopLink extends EmbeddedUrlBuilder {
    public ShopLink() {
        super("https://www.vendor.example/shop/product.jsp");
    }
}
