package app.layout;

/**
 * A bar that keeps how many rows of items it prefers; a saved layout (LayoutPersistence) keeps
 * the number with the bar. (The first commit names this bar type so; it is no servlet.)
 */
public interface KeepAliveServlet {

	int getPreferredRowCount();

	void setPreferredRowCount(int rowCount);
}
