/*
 * Marks whether a relationship's endpoints sit under EndModelElement, which decides the processor
 * that RelationshipContext chooses.
 */
package app.big;

public enum RelationshipType {
    SimpleRelationship,
    EndRelationship
}
