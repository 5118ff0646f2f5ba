/*
 * Indexes a tree of catalog entries by id, so entries can be looked up or filtered by install
 * state without walking the tree. Every access except size() goes through the shared lock, and
 * setRoot rebuilds the whole index from the new root.
 */
package app.catalog.loader;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class TaskTree<T extends CatalogEntry> {


    public final Object lock = new Object();

    public final HashMap<String, T> tasksById = new HashMap<>();
    public T root = null;


    /**
     * Returns a new list the caller may keep, filled by a scan of all indexed entries in the map's
     * iteration order.
     */
    public List<T> getTasksByStates(EnumSet<CatalogEntry.InstallState> states) {
        synchronized (lock) {
            final LinkedList<T> result = new LinkedList<>();
            Iterator<T> it2 = tasksById.values().iterator();
            while (it2.hasNext()) {
                T task = it2.next();
                if (states.contains(task.state)) {
                    result.add(task);
                }
            }
            return result;
        }
    }

    public T getTask(String id) {
        synchronized (lock) {
            return tasksById.get(id);
        }
    }

    public T getRoot() {
        synchronized (lock) {
            return root;
        }
    }

    public void setRoot(T root) {
        synchronized (lock) {
            // The old index is dropped even when the new root is null, leaving an empty tree.
            tasksById.clear();
            this.root = root;
            if (root != null) {
                // walk the whole tree and index every entry by its id
                Stack<T> stack = new Stack<>();
                stack.add(this.root);
                while (!stack.isEmpty()) {
                    T top = stack.pop();
                    // If two entries share an id, the one popped later replaces the earlier one.
                    tasksById.put(top.catalogId, top);
                    for (CatalogEntry cnCat : top.children) {
                        stack.push((T) cnCat);
                    }
                }
            }
        }
    }

    /**
     * Counts distinct ids, so a duplicated id counts once.
     */
    public int size() {
        return tasksById.size();
    }

}
