package core.template;

/** Which references of rendered model text become links: those read outside the modelling tool. */
public enum LinkScope {
	EXTERNAL
}
