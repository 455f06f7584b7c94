package core.model;

/**
 * Stand-in for a testing procedure of a flow of events in the modelling engine; its callers read
 * only its name.
 */
public class TestingProcedure extends ProjectEntry {

	public TestingProcedure(String id, String name) {
		super(id, name, "TestingProcedure");
	}
}
