package layout.store;

/**
 * A part of a command bar that follows the bar's orientation (horizontal or vertical) and says
 * whether the bar may be docked or floated with it.
 */
public interface OrientedComponent {

	boolean canDock();

	boolean canFloat();

	int getOrientation();

	void setOrientation(int orientation);
}
