package app.icon;

/**
 * Icon file names for commerce images; values must match resource file names exactly, including
 * their spelling.
 */
public class EcommerceIcons {

	/**
	 * A key for a file that contains a shopping cart which is empty.
	 */
	public static final String SHOPPING_CART_EMPTY = "Ecommerce-ShoppingCartEmpty.png";

	/**
	 * A key for a file that contains a shopping cart which is full.
	 */
	public static final String SHOPPING_CART_FULL = "Ecommerce-ShoppingCartFull.png";

	/**
	 * A key for a file that contains a box which is openned.
	 */
	public static final String PRODUCT_BOX_OPEN = "Ecommerce-ProductBoxOpenned.png";

	/**
	 * A key for a file that contains a box which is closed.
	 */
	public static final String PRODUCT_BOX_CLOSED = "Ecommerce-ProductBoxClosed.png";

	/**
	 * A key for a file that contains a package which is openned.
	 */
	public static final String PACKAGE_OPEN = "Ecommerce-PackagOpenned.png";

	/**
	 * A key for a file that contains a package which is closed.
	 */
	public static final String PACKAGE_CLOSED = "Ecommerce-PackageClosed.png";
}
