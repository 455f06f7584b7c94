/*
 * Collects unqualified database table names as string constants. ModelSaveTask passes the two
 * reference table names, together with the schema, to its select and delete builders.
 */
package app.big;

/**
 * Interface fields are implicitly public static final, so each name is a compile-time constant and
 * no instance is needed.
 */
public interface TableNames {
    String systemTable = "system";
    String projectTable = "project";
    String modelTable = "model";
    String diagramTable = "diagram";
    String shapeTable = "shape";
    String compositeModelTable = "composite_model";
    /**
     * Rows here and in the diagram reference table link an owner model to a referenced model or
     * diagram. Each side is scoped by its own org, project and branch columns.
     */
    String modelModelReferenceTable = "model_model_reference";
    String modelDiagramReferenceTable = "model_diagram_reference";
    String modelPaneTable = "model_pane";
    String modelPaneTabTable = "model_pane_tab";
    String modelPaneTabPropertyTable = "model_pane_tab_property";
    String modelPaneMappingTabTable = "model_pane_mapping_tab";
    String modelPaneMappingTabFieldTable = "model_pane_mapping_tab_field";
    String propertyValueTable = "property_value";
    String propertyValueCollectionItemTable = "property_value_collection_item";
    String diagramPaneTable = "diagram_pane";
    String diagramPaneTabTable = "diagram_pane_tab";
    String diagramPaneTabPropertyTable = "diagram_pane_tab_property";
    String diagramTypeModelTypeTable = "diagram_type_model_type";
    String searchablePropertyNameTable = "searchable_property_name";
    String relationshipModelTypeTable = "relationship_model_type";
    String relationshipConnectionRuleTable = "relationship_connection_rule";
    String relationshipConnectionRuleExceptFromTable = "relationship_connection_rule_except_from_model_type";
    String relationshipConnectionRuleExceptToTable = "relationship_connection_rule_except_to_model_type";
    String metaModelElementSchemaTable = "meta_model_element_schema";
}
