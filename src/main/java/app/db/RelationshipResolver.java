/*
 * Singleton that classifies a property name by the property type ModelRepository reports for it.
 * Each result is kept in a map, so the repository is queried once per distinct name.
 */
package app.db;

import java.util.HashMap;
import java.util.Map;

import core.model.ModelRepository;
import app.properties.AssociationEndProperty;
import core.model.CollectionProperty;

public enum RelationshipResolver {
    INSTANCE;

    private final Map<String, RelationshipKind> cache;

    private RelationshipResolver() {
        this.cache = new HashMap<>();
    }

    public boolean isRelationship(String name) {
        return classify(name) != RelationshipKind.NonRelationship;
    }

    public RelationshipKind classify(String propertyName) {
        var kind = cache.get(propertyName);
        if (kind == null) {
            // Every outcome is stored, NonRelationship included. Later changes in the repository
            // are not seen for a name once it has been looked up.
            kind = resolveKind(propertyName);
            cache.put(propertyName, kind);
        }
        return kind;
    }

    private RelationshipKind resolveKind(String name) {
        var kind = RelationshipKind.NonRelationship;
        var type = ModelRepository.getInstance().findPropertyType(name);
        // AssociationEndProperty is tested first, so it wins for a type that matches both checks.
        // Any other type, or null, stays NonRelationship.
        if (type instanceof AssociationEndProperty) {
            kind = RelationshipKind.EndRelationship;
        } else if (type instanceof CollectionProperty) {
            kind = RelationshipKind.SimpleRelationship;
        }
        return kind;
    }
}
