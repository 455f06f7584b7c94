/*
 * Supplies the key under which StepsTextBuilder finds steps: the procedure object itself keeps
 * them under bpProcedureSteps, and nested step objects keep them under steps.
 */
package app.diagram.json;

import org.json.JSONObject;

class ProcedureStepsBuilder
extends StepsTextBuilder
{
	final JSONObject ownerJson;
	final ProcedureBuilder owner;
	
	ProcedureStepsBuilder
	(
		ProcedureBuilder owner,
		JSONObject procedureJson,	
		JSONObject ownerJson
	) 
	{
		super(procedureJson);
		this.owner = owner;
		this.ownerJson = ownerJson;
	}

    @Override
	protected String stepsKey(JSONObject stepJson) 
	{
    	if (stepJson == ownerJson)
    	{
    		return "bpProcedureSteps";
    	}
		return "steps"; 
	}
}
