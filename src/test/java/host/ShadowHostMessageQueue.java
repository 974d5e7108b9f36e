package host;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Robolectric's message queue, counting what other threads post to the main looper: such a message
 * may run while the host lets time pass, before the host could see it waiting.
 */
@Implements(value = MessageQueue.class, isInAndroidSdk = false)
public class ShadowHostMessageQueue extends ShadowPausedMessageQueue {
    /** Messages posted to the main looper from other threads so far. */
    static final AtomicInteger postsFromThreads = new AtomicInteger();

    @Implementation
    @Override
    protected boolean enqueueMessage(Message msg, long when) {
        Looper main = Looper.getMainLooper();
        if (main != null && msg.getTarget() != null && msg.getTarget().getLooper() == main
                && Thread.currentThread() != main.getThread()) {
            postsFromThreads.incrementAndGet();
        }
        return super.enqueueMessage(msg, when);
    }
}
