/*
 * Serializable tagged value: an int type, a name, a multiplicity string and three value slots, one
 * each for a string, a ModelDTO and a DocumentationDTO.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class TaggedValueDTO implements Serializable
{
	/**
	 * A plain int; this class attaches no meaning to its numbers and does not link it to which
	 * value slot is filled.
	 */
	private int _type;
	private String _name;
	/**
	 * Stored as a string rather than a number, so it is passed through unparsed.
	 */
	private String _multiplicity;
	/**
	 * All three value slots can be set at the same time; nothing here clears the other slots when
	 * one is set.
	 */
	private String _stringValue;
	private ModelDTO _modelValue;
	private DocumentationDTO _documentationValue;

	public int getType()
	{
		return _type;
	}

	public void setType(int type)
	{
		_type = type;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getMultiplicity()
	{
		return _multiplicity;
	}

	public void setMultiplicity(String multiplicity)
	{
		_multiplicity = multiplicity;
	}

	public String getStringValue()
	{
		return _stringValue;
	}

	public void setStringValue(String stringValue)
	{
		_stringValue = stringValue;
	}

	public ModelDTO getModelValue()
	{
		return _modelValue;
	}

	public void setModelValue(ModelDTO modelValue)
	{
		_modelValue = modelValue;
	}

	public DocumentationDTO getDocumentationValue()
	{
		return _documentationValue;
	}

	public void setDocumentationValue(DocumentationDTO documentationValue)
	{
		_documentationValue = documentationValue;
	}
}
