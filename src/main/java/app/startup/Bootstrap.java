/*
 * Constructing it initializes the ModelRepository singleton; any Throwable from that step
 * propagates to the caller.
 */
package app.startup;

import core.model.ModelRepository;

/**
 * System initialization tasks
 */
public class Bootstrap
{
	public Bootstrap(String name, boolean contextInitRequired)
      throws Throwable {
		ModelRepository.getInstance().initialize();
	}
}
