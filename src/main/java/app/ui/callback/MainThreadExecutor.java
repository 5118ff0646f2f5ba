package app.ui.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor that runs a task directly when the calling thread's looper is the handler's looper,
 * otherwise posts it to a handler. <br>
 * The zero arg constructor, or the boolean constructor with true, uses the main thread handler.
 * <p>
 * With false, a handler for the creating thread's looper is used
 * (the main looper if that thread has none).
 *
 */
public class MainThreadExecutor implements Executor
{
    public static ThreadLocal<Looper> threadLooper = new ThreadLocal<Looper>()
    {
        @Override
        public Looper initialValue()
        {
            // Threads without a looper fall back to the main looper. The value is fixed at the
            // first get() on each thread.
            Looper value = Looper.myLooper();
            return value == null ? Looper.getMainLooper() : value;
        }
    };

    public static ThreadLocal<Handler> threadHandler = new ThreadLocal<Handler>()
    {
        @Override
        public Handler initialValue()
        {
            Handler value = new Handler(threadLooper.get());
            return value;
        }
    };


    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public Handler handler;

    public MainThreadExecutor()
    {
        this(true);
    }

    @Override
    public void execute(final Runnable command)
    {
        // Runs inline only on the thread that owns the handler's looper. A thread without a
        // looper always posts.
        if (Looper.myLooper() != null && Looper.myLooper().equals(handler.getLooper()))
        {
            command.run();
        }
        else
        {
            // Posting does not wait; the command runs later on the handler's thread.
            handler.post(command);
        }
    }

    public MainThreadExecutor(final boolean onMainThread)
    {
        if (onMainThread)
        {
            this.handler = mainHandler;
        }
        else
        {
            // The handler belongs to the thread that constructs this executor, not to the thread
            // that calls execute.
            this.handler = threadHandler.get();
        }
    }
}
