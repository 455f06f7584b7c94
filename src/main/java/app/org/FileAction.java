/*
 * Holds one file operation, either deleting source or moving source to target, to be run later by
 * execute.
 */
package app.org;

import java.io.File;

import core.io.FileCopier;

class FileAction {

  public static final int ACTION_DELETE = 1;
  public static final int ACTION_MOVE = 2;

  private int action;
  private File source, target;

  public FileAction(int action, File source, File target) {
    this.action = action;
    this.source = source;
    this.target = target;
  }

  public void execute() {
    // Any action code other than the two constants does nothing.
    switch (action) {
    case ACTION_DELETE:
      source.delete();
      break;
    case ACTION_MOVE:
      // Creates the target's missing parent folders before moving.
      if (!target.getParentFile().exists()) target.getParentFile().mkdirs();
      FileCopier.move(source, target);
      break;
    }
  }
}
