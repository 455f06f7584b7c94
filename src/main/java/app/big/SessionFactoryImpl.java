/*
 * Creates a new ImportSession for each open call and passes itself in, so every session opens its
 * connection through the one provider held here.
 */
package app.big;

class SessionFactoryImpl implements CursorFactory {

	final ConnectionProvider provider;
	
	public SessionFactoryImpl(ConnectionProvider provider) {
		this.provider=provider;
	}
	
	private static final String progressKey="importProgress";

	@Override
	public ResultCursor open(String schema, ConnectionKey key, int orgId, String projectId, String branchId) {
		return new ImportSession(this, schema, key, orgId, projectId, branchId);
	}

}
