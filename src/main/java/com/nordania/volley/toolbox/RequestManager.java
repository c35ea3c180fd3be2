/*
 * Runs request work on a cached thread pool and posts each answer to the main looper. It keeps the
 * requests that have started but not yet answered in a shared list, so they can be canceled by
 * tag. A request enters the list in start and leaves it just before its answer runs.
 */
package com.nordania.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application-wide queue: runs requests on worker threads, answers on the main thread and
 * cancels them by tag.
 */
public class RequestManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Guarded by its own monitor, because additions happen on the calling thread while removals
     * and cancelAll may run elsewhere.
     */
    private static final List<HttpRequest> IN_FLIGHT = new ArrayList<>();

    static void start(HttpRequest request, Runnable work) {
        synchronized (IN_FLIGHT) {
            IN_FLIGHT.add(request);
        }
        EXECUTOR.execute(work);
    }

    static void post(final HttpRequest request, final Runnable answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (IN_FLIGHT) {
                    // Removal uses HttpRequest's identity equals, so only this exact request is
                    // removed.
                    IN_FLIGHT.remove(request);
                }
                answer.run();
            }
        });
    }

    public static void cancelAll(String tag) {
        synchronized (IN_FLIGHT) {
            for (HttpRequest request : IN_FLIGHT) {
                // A null tag matches nothing, so requests created with a null tag cannot be
                // canceled here.
                if (tag != null && tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }
}
