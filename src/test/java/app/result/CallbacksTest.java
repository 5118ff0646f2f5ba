package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

/** How futures' outcomes become Results with error codes, and on which thread listeners hear them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallbacksTest {
    private final List<Result<Object>> results = new ArrayList<>();
    private final Listener<Object> inline = results::add;

    private Result<Object> last() {
        return results.get(results.size() - 1);
    }

    @Test
    public void failuresMapToErrorCodes() {
        ApiException syncFailed = new ApiException(ErrorCode2.SYNC_FAILED, "sync");
        // an API error wrapped in other throwables keeps its own codes
        Callbacks.addListener(Futures.immediateFailedFuture(new RuntimeException(new ExecutionException(syncFailed))),
                inline, new ErrorCodes(ErrorCode2.UNKNOWN), "op");
        assertSame(syncFailed, last().exception);
        assertSame(syncFailed.errorCodes, Callbacks.errorCodesOf(new RuntimeException(syncFailed)));

        // cancellation is the user's
        SettableFuture<Object> cancelled = SettableFuture.create();
        Callbacks.addListener(cancelled, inline, new ErrorCodes(ErrorCode2.UNKNOWN), "op");
        cancelled.cancel(false);
        assertTrue(last().exception.errorCodes.containsCode(ErrorCode2.CANCELLED_BY_USER));

        // anything else gets the caller's codes, or UNKNOWN
        Callbacks.addListener(Futures.immediateFailedFuture(new IllegalStateException()),
                inline, new ErrorCodes(ErrorCode2.SYNC_FAILED), "op");
        assertEquals(new ErrorCodes(ErrorCode2.SYNC_FAILED), last().exception.errorCodes);
        Callbacks.addListenerUnknown(Futures.immediateFailedFuture(new IllegalStateException()), inline, "op");
        assertEquals(new ErrorCodes(ErrorCode2.UNKNOWN), last().exception.errorCodes);
        assertEquals(new ErrorCodes(ErrorCode2.UNKNOWN), Callbacks.errorCodesOf(new IllegalStateException()));

        // success, with and without data
        Callbacks.addListenerUnknown(Futures.immediateFuture("data"), inline, "op");
        assertEquals(Result.Status.SUCCESS, last().status);
        assertEquals("data", last().data);
        Callbacks.addListenerUnknown(Futures.immediateFuture(null), inline, "op");
        assertEquals(Result.Status.SUCCESS, last().status);
        assertNull(last().data);

        // lists: failures that are no API error become UNKNOWN
        List<Result<List<Object>>> lists = new ArrayList<>();
        Listener<List<Object>> listListener = lists::add;
        Callbacks.<Object, Object>addListListener(Futures.immediateFuture(Arrays.<Object>asList("a", "b")), listListener, "list");
        assertEquals(Arrays.asList("a", "b"), lists.get(0).data);
        Callbacks.<Object, Object>addListListener(Futures.<List<Object>>immediateFailedFuture(new IllegalStateException()), listListener, "list");
        assertEquals(new ErrorCodes(ErrorCode2.UNKNOWN), lists.get(1).exception.errorCodes);
    }

    @Test
    public void mainThreadListenersHearOnTheMainThread() throws Exception {
        List<Thread> threads = new ArrayList<>();
        MainThreadListener<Object> onMain = result -> threads.add(Thread.currentThread());
        Thread worker = new Thread(() -> {
            Callbacks.notifyListener(new Result<>(Result.Status.SUCCESS), onMain);
            Callbacks.notifyListener(new Result<>(Result.Status.SUCCESS), (Listener<Object>) r -> threads.add(Thread.currentThread()));
        });
        worker.start();
        worker.join();
        assertEquals(Arrays.asList(worker), threads);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(worker, Looper.getMainLooper().getThread()), threads);
    }
}
