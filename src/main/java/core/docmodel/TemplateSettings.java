package core.docmodel;

/**
 * Stand-in for the settings of the modelling engine's document templates (the engine is not part of
 * this program): kept as given.
 */
public class TemplateSettings {
}
