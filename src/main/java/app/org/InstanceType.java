/*
 * Deployment kind chosen from the instance.type system property when InstanceConfig loads.
 */
package app.org;

public enum InstanceType {
	None,
	Publication
}
