package app.docking;

/**
 * Configures a container a DockingManager gives out before dockables are put into it.
 */
public interface ContainerCustomizer {

	void configure(DockableContainer container);
}
