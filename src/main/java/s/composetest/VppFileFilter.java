/*
 * Accepts file names ending in .vpp; RepoBuildTest lists stored snapshots with it.
 */
package s.composetest;

import java.io.File;
import java.io.FilenameFilter;

class VppFileFilter implements FilenameFilter {
  final RepoBuildTest owner;

  VppFileFilter(RepoBuildTest owner) {
    this.owner = owner;
  }

  public boolean accept(File dir, String name) {
    return name.endsWith(".vpp");
  }
}
