/*
 * Creates threads named "Searcher #1", "Searcher #2" and so on, counting per factory instance.
 */
package weltator.everything;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class SearcherThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
    	return new Thread(r, "Searcher #" + threadNumber.getAndIncrement());
    }
}
