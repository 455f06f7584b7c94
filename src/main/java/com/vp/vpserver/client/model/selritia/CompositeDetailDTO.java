/*
 * Serializable holder describing one element by string id, name and type. It also carries the
 * element's documentation, its tagged values and a name/value property list kept as two String
 * arrays. Setters store references directly, with no change tracking.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class CompositeDetailDTO implements Serializable {
    private String _id;
    private String _name;
    private String _type;
    private DocumentationDTO _documentation;
    private TaggedValueDTO[] _taggedValues;
    /**
     * _propertyNames and _propertyValues are set separately, and nothing here keeps their lengths
     * equal. Reading them as pairs by index, such as names[1] with values[1], depends on the
     * caller filling both alike.
     */
    private String[] _propertyNames;
    private String[] _propertyValues;

    public String getId()
    {
        return _id;
    }

    public void setId(String id)
    {
        this._id = id;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        this._name = name;
    }

    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        this._type = type;
    }

    public DocumentationDTO getDocumentation()
    {
        return _documentation;
    }

    public void setDocumentation(DocumentationDTO documentation)
    {
        this._documentation = documentation;
    }

    public TaggedValueDTO[] getTaggedValues()
    {
        return _taggedValues;
    }

    public void setTaggedValues(TaggedValueDTO[] taggedValues)
    {
        this._taggedValues = taggedValues;
    }

    public String[] getPropertyNames()
    {
        return _propertyNames;
    }

    public void setPropertyNames(String[] propertyNames)
    {
        this._propertyNames = propertyNames;
    }

    public String[] getPropertyValues()
    {
        return _propertyValues;
    }

    public void setPropertyValues(String[] propertyValues)
    {
        this._propertyValues = propertyValues;
    }
}
