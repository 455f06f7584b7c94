package app.update;

/**
 * What an uploaded product update zip holds: its version, its build number and the product it updates
 * (1 VP Suite, 2 VP-UML, 3 Agilian, 4 BP-VA), as UpdateUtils.readProductInfo reads them.
 */
public class UpdateZipInfo {
	private final String version;
	private final String build;
	private final int product;

	public UpdateZipInfo(String version, String build, int product) {
		this.version = version;
		this.build = build;
		this.product = product;
	}

	public String getVersion() {
		return version;
	}

	public int getProductType() {
		return product;
	}

	public int getType() {
		return product;
	}

	/**
	 * The build number; a build that is not a number throws NumberFormatException.
	 */
	public int getBuild() {
		return Integer.parseInt(build.trim());
	}
}
