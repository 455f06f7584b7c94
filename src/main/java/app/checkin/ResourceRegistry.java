/*
 * Collects Destroyable objects in one shared static Vector and calls destroy on each one, in
 * registration order, when destroyAll runs.
 */
package app.checkin;

import java.util.Vector;

public class ResourceRegistry {
	
	public static Vector<Destroyable> registry = new Vector<Destroyable>();
	
	public static void register(Destroyable res) {
		registry.add(res);
	}
	
	public static void destroyAll() {
		for (Destroyable res : registry) {
			res.destroy();
		}
	}
}
