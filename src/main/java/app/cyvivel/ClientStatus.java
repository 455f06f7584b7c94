/*
 * Plain mutable holder for a named client status: the name is fixed at construction, while page
 * count, page index, total item count and version are ints that start at 0 and change only through
 * their setters.
 */
package app.cyvivel;

public class ClientStatus {
    private final String name;
    private int pageCount;

    private int pageIndex;
    private int totalItems;
    private int version;

    public ClientStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
