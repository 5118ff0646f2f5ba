package app.catalog.loader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The worker half beside {@code LoaderQueue}: one thread that runs the queued operations in order.
 * Finished and cancelled operations leave the queue; interrupted ones stay for a later run. While
 * paused (or with an empty queue) the thread waits until {@link #wakeUp()}.
 */
public class LoaderExecutor implements Runnable {
    /** Waiting time before an operation that asked for a retry runs again. */
    public static final long RETRY_DELAY_MS = 5000L;

    public interface ExecutorCallback {
        /** The current operation changed; null stands for no operation. */
        void notifyStateChanged(LoaderOperation previous, LoaderOperation current);
    }

    public final LoaderQueue queue;
    public final ExecutorCallback callback;
    public final Thread thread = new Thread(this, LoaderExecutor.class.getSimpleName());
    public final AtomicBoolean canceled = new AtomicBoolean(false);
    public final AtomicBoolean paused = new AtomicBoolean(false);
    // Guarded by this; set by wakeUp so a wake-up between the check and the wait is not lost.
    public boolean woken = false;

    public LoaderExecutor(LoaderQueue queue, ExecutorCallback callback) {
        this.queue = queue;
        this.callback = callback;
    }

    /**
     * Queues the operation (see LoaderQueue.enqueue) and wakes the thread; a null operation, as
     * createRequest gives for an install without entry, is not queued.
     */
    public boolean submit(LoaderOperation operation) {
        if (operation == null || !queue.enqueue(operation)) {
            return false;
        }
        wakeUp();
        return true;
    }

    public synchronized void wakeUp() {
        woken = true;
        notifyAll();
    }

    @Override
    public void run() {
        LoaderOperation previous = null;
        while (!canceled.get()) {
            LoaderOperation next = null;
            synchronized (queue.lock) {
                if (!paused.get() && !queue.queue.isEmpty()) {
                    next = queue.queue.get(0);
                }
                queue.current = next;
            }
            if (next != previous) {
                callback.notifyStateChanged(previous, next);
                previous = next;
            }
            LoaderOperation.ResultState state = next == null ? null : next.execute();
            if (state == LoaderOperation.ResultState.FINISHED || state == LoaderOperation.ResultState.CANCELED) {
                queue.removeTask(next);
            } else if (state == null || state == LoaderOperation.ResultState.RETRY) {
                synchronized (this) {
                    try {
                        if (!woken) {
                            wait(state == null ? 0L : RETRY_DELAY_MS);
                        }
                    } catch (InterruptedException e) {
                        // cancelExecutor interrupts the thread; the loop condition ends it
                    }
                    woken = false;
                }
            }
        }
    }
}
