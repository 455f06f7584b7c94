/*
 * Serializable detail view of one shape. Besides its name and documentation, it holds arrays of
 * references, property names, property values, procedures, flows of events, requirements,
 * composite details, tagged values and sub-diagrams. Each array is stored and returned as the same
 * reference, and each array is null until its setter runs.
 */
package com.vp.vpserver.client.model.selritia;

import com.vp.vpserver.client.model.selritia.foe.FlowOfEventDTO;

import java.io.Serializable;

public class ShapeDetailDTO implements Serializable {
    private String _name;
    private DocumentationDTO _documentation;
    private ReferenceDTO[] _references;
    /**
     * Property names and values are kept in two separate arrays; nothing here checks that their
     * lengths match, so any code pairing them by index must check the lengths itself.
     */
    private String[] _propertyNames;
    private String[] _propertyValues;
    private ProcedureDTO[] _procedures;
    /**
     * This array's type comes from the foe subpackage, unlike the other arrays in this class,
     * which come from this package.
     */
    private FlowOfEventDTO[] _flowOfEvents;
    private RequirementDTO[] _requirements;
    private CompositeDetailDTO[] _compositeDetails;
    private TaggedValueDTO[] _taggedValues;
    private SubDiagramDTO[] _subDiagrams;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public DocumentationDTO getDocumentation() {
        return _documentation;
    }

    public void setDocumentation(DocumentationDTO documentation) {
        _documentation = documentation;
    }

    public ReferenceDTO[] getReferences() {
        return _references;
    }

    public void setReferences(ReferenceDTO[] references) {
        _references = references;
    }

    public String[] getPropertyNames() {
        return _propertyNames;
    }

    public void setPropertyNames(String[] propertyNames) {
        _propertyNames = propertyNames;
    }

    public String[] getPropertyValues() {
        return _propertyValues;
    }

    public void setPropertyValues(String[] propertyValues) {
        _propertyValues = propertyValues;
    }

    public ProcedureDTO[] getProcedures() {
        return _procedures;
    }

    public void setProcedures(ProcedureDTO[] procedures) {
        _procedures = procedures;
    }

    public FlowOfEventDTO[] getFlowOfEvents() {
        return _flowOfEvents;
    }

    public void setFlowOfEvents(FlowOfEventDTO[] flowOfEvents) {
        _flowOfEvents = flowOfEvents;
    }

    public RequirementDTO[] getRequirements() {
        return _requirements;
    }

    public void setRequirements(RequirementDTO[] requirements) {
        _requirements = requirements;
    }

    public CompositeDetailDTO[] getCompositeDetails() {
        return _compositeDetails;
    }

    /**
     * Writes the same _compositeDetails field that getCompositeDetails reads, even though the
     * setter's name is setComposites.
     */
    public void setComposites(CompositeDetailDTO[] composites) {
        _compositeDetails = composites;
    }

    public TaggedValueDTO[] getTaggedValues() {
        return _taggedValues;
    }

    public void setTaggedValues(TaggedValueDTO[] taggedValues) {
        _taggedValues = taggedValues;
    }

    public SubDiagramDTO[] getSubDiagrams() {
        return _subDiagrams;
    }

    public void setSubDiagrams(SubDiagramDTO[] subDiagrams) {
        _subDiagrams = subDiagrams;
    }
}
