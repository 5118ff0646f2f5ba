package app.catalog.loader;

import com.here.sdk.extension.loader.AbstractLoaderService;

import java.util.Iterator;

/**
 * Holds the queued {@code LoaderOperation}s and the current one.
 */
public class LoaderQueue {
    /**
     * queue and current are guarded by lock; code outside this class should hold it too.
     */
    public final TaskScheduleStore queue;
    public final Object lock = new Object();
    public LoaderOperation current = null;

    public LoaderQueue(TaskSource<LoaderOperation> source) {
        queue = new TaskScheduleStore(source);
    }

    /**
     * Returns the first queued operation whose entry has this catalog ID; current is matched only
     * while it is still queued.
     */
    public final LoaderOperation findByEntryId(String entryId) {
        if (entryId == null) {
            return null;
        }
        LoaderOperation ret = null;
        synchronized (lock) {
            Iterator<LoaderOperation> it = queue.iterator();
            while (it.hasNext()) {
                LoaderOperation op = it.next();
                CatalogEntry entry = op.getEntry();
                if (entry != null && entryId.equals(entry.catalogId)) {
                    ret = op;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * A removed task gets tryFinish, so its onFinish runs even though it never completed.
     */
    public boolean removeTask(LoaderOperation task) {
        synchronized (lock) {
            if (queue.remove(task)) {
                task.tryFinish();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Cancels the queue element with the given entry ID.
     *
     * @param entryId                  An entry ID string.
     * @param operationType An operation type.
     * @return true if the element has been removed successfully, false otherwise.
     */
    public boolean cancelEntry(String entryId, AbstractLoaderService.ServiceAction operationType) {
        synchronized (lock) {
            // not current, removing from the queue
            LoaderOperation found = findByEntryId(entryId);
            // Both the ID and the action must match; an entry queued for another action is left in
            // place.
            if (found != null && found.operation == operationType) {
                return removeTask(found);
            }
        }
        return false;
    }

    /**
     * Cancels the current operation if it has the given operation type.
     *
     * @param operationType An operation type.
     * @return true if the current operation has the given type and has been removed, false otherwise.
     */
    public boolean cancelCurrentOfType(AbstractLoaderService.ServiceAction operationType) {
        synchronized (lock) {
            if (current != null && current.operation == operationType) {
                // Removes current from the queue only if it is still there; current itself is not
                // cleared.
                return removeTask(current);
            }
        }
        return false;
    }

    /**
     * An empty queue accepts anything, even without an entry; otherwise only one operation per
     * catalog ID, whatever its action.
     */
    public boolean enqueue(LoaderOperation op) {
        boolean ret = false;
        synchronized (lock) {
            if (queue.isEmpty()) {
                synchronized (lock) {
                    queue.add(op);
                }
                ret = true;
            } else {
                if (op.getEntry() != null && findByEntryId(op.getEntry().catalogId) == null) {
                    synchronized (lock) {
                        queue.add(op);
                    }
                    ret = true;
                }
            }
        }
        return ret;
    }

    public AbstractLoaderService.ServiceAction getCurrentOperation() {
        AbstractLoaderService.ServiceAction ret;
        synchronized (lock) {
            // IDLE when nothing is current.
            if (current == null)
                ret = AbstractLoaderService.ServiceAction.IDLE;
            else
                ret = current.operation;
        }
        return ret;
    }

    /**
     * The cancelled operation stays queued, and its onFinish is not called here.
     */
    public void stopCurrent() {
        synchronized (lock) {
            if (current != null) {
                current.cancel();
                current = null;
            }
        }
    }
}
