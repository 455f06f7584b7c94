/*
 * Keeps an ordered list of single-character action codes, with add, replace-all, membership and
 * array-export operations. ChangeAnalyzer builds one from a run of revisions and reads it back as
 * a char array.
 */
package app.conditions;

import java.util.ArrayList;
import java.util.List;

class ActionSet {

    List<Character> actions;

    final ChangeAnalyzer analyzer;

    ActionSet(ChangeAnalyzer analyzer) {
        this.analyzer = analyzer;
        actions = new ArrayList<Character>();
    }

    /**
     * Duplicates are not rejected here; collectActions calls hasAction before adding.
     */
    public void addAction(char action) {
        actions.add(new Character(action));
    }

    public void resetTo(char action) {
        actions.clear();
        actions.add(Character.valueOf(action));
    }

    public boolean hasAction(char action) {
        return actions.contains(new Character(action));
    }

    public void clear() {
        actions.clear();
    }

    public boolean isEmpty() {
        return actions.isEmpty();
    }

    public char[] toCharArray() {
        int size = actions.size();
        char[] array = new char[size];
        for (int i = 0; i < size; i++) {
            array[i] = actions.get(i).charValue();
        }
        return array;
    }
}
