/*
 * Process-wide singleton that tracks a count against a limit. setLimit also resets the count to 0,
 * and increment never consults the limit, so callers must compare getCount with getLimit
 * themselves.
 */
package install;

public class AttemptCounter {

	private static AttemptCounter instance = new AttemptCounter();
	private int count;
	private int limit;
    
    private AttemptCounter() {
        count = 0;
        limit = 0;
    }
    
    public static AttemptCounter getInstance() {
        return instance;
    }
    
    public void setLimit(int limit) {
        this.count = 0;
        this.limit = limit;
    }
    
    public int getCount() {
        return count;
    }
    
    public int getLimit() {
        return limit;
    }
    
    public void increment() {
        this.count++;
    }
}
