package app.diagram.json;

import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the procedures property of an element: one row per
 * procedure holding its id, its name and the text of its steps.
 */
public class ProcedureBuilder
extends      PropertyAccessBase
{ 
	private JSONArray        procedures;  
	private JSONArray        outputRows;
	
	public ProcedureBuilder(ElementContext elementContext)
	{
		super(elementContext);
	}

	@Override
	public void run()
	{ 
		resetProperties();
		// May be null when the key is absent; buildProcedures then adds no rows.
		procedures = getJsonArray("bpProcedures");
		outputRows = new JSONArray(); 
		buildProcedures();
		
		// Only name and value are listed, although each row also holds an id.
		String[] fieldNames = new String[] { "name", "value" };
		setJsonList(outputRows, fieldNames);
	}

	/**
	 * Each procedure must be a JSON object with "id" and "name", or getString and getJSONObject
	 * throw.
	 */
	private void buildProcedures()
	throws NoSuchElementException, NullPointerException
	{
		// Exit method if the action has no procedures
		if (procedures == null)
		{
			return;
		}
		int length = procedures.length();
		if (length == 0)
		{
			return;
		}

		// Add a row for each procedure
		for (int i1 = 0; i1 < length; i1++)
		{
			JSONObject procedure = getProcedure(i1); 
			// Create row json object and fields array
			JSONObject row   = new JSONObject();
			JSONArray  steps = new JSONArray();
			String  id = procedure.getString("id");

			fillProcedure(procedure, row, id, steps);
			addRow(row);
		}
	}

	private void fillProcedure
	(
			JSONObject procedure,
			JSONObject row,
			String id,
	JSONArray    steps
	) 
	throws NoSuchElementException, NullPointerException
	{
		String name = procedure.getString("name"); 
		row.put("id", id);
		row.put("name", name);
		
		// The procedure is passed both as the steps root and as the owner. This makes stepsKey
		// read "bpProcedureSteps" at the top level.
		String value = new ProcedureStepsBuilder(
			this, 
			procedure,
			procedure
		).toText();
		
		row.put("value", value);
	}

	private void addRow(JSONObject row)
	{
		outputRows.put(row);	
	}
	
	private JSONObject getProcedure(int index)
	throws NoSuchElementException
	{
		return procedures.getJSONObject(index);
	}
}
