package core.startup;

/**
 * Stand-in for the modelling engine's module of this server application, registered with
 * core.component.ComponentRegistry at start; the callers call none of its members.
 */
public class AppModule {
}
