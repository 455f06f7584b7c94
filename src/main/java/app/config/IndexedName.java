/*
 * Pairs a fixed name with an index that stays -1 until setIndex is called.
 */
package app.config;

public class IndexedName {
  private String name = null;
  private int index = -1;

  public IndexedName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }
}
