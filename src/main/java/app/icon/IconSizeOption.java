package app.icon;

/**
 * Designates a single option for icon size bundle selection.
 */
public class IconSizeOption {

	/**
	 * Sizes are kept as given, without copying, and are assumed non-empty.
	 */
	private String name;
	private int[] sizes;
	private String description;
	
	/**
	 * Allocates an option for a specific list of sizes.
	 */
	public IconSizeOption(String name, int[] sizes, String description) {
		super();
		this.name = name;
		this.sizes = sizes;
		this.description = description;
	}


	public String getName() {
		return name;
	}


	/**
	 * Returns the requested size if it is offered, otherwise the smallest larger size
	 * below the last size, otherwise the last size.
	 */
	public int nearestSize(int originatingSize) {
		int[] sizes = getSizes();
		// Starts with the last size; an empty array throws here.
		int nearestSize = sizes[sizes.length - 1];
		for (int inspectedSize : sizes) {
			if (inspectedSize == originatingSize) {
				nearestSize = inspectedSize;
				break;
			} else if (inspectedSize > originatingSize && inspectedSize < nearestSize) {
				nearestSize = inspectedSize;
			}
		}
		return nearestSize;
	}
	
	
	public int[] getSizes() {
		return sizes;
	}


	public String getDescription() {
		return description;
	}
}
