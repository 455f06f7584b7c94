/*
 * Lists three rendering modes as constants, with no fields or behaviour.
 */
package core.diagram;

public enum RenderMode {
	DEFAULT, NORMAL, PERFECT
}
