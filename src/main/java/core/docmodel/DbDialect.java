package core.docmodel;

/**
 * Stand-in for the modelling engine's document-template database dialects (the engine is not part
 * of this program; see core.docstore.TemplateDb).
 */
public enum DbDialect {
	SQLITE
}
