/*
 * The three outcomes RelationshipResolver assigns to a property name.
 */
package app.db;

public enum RelationshipKind {
    SimpleRelationship,
    EndRelationship,
    NonRelationship,
}
