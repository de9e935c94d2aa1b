package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each instance owns one single-thread executor. Repeated execute calls on the same instance run
 * one after another, in order. Its thread ends once the executor has been idle for a second.
 */
@SuppressWarnings({"EmptyMethod"})
public abstract class BackgroundTask {
    private final ExecutorService executor;

    public BackgroundTask() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }


    // onPreExecute runs on the calling thread before the job is queued. onPostExecute is posted to
    // the main thread only if doInBackground returns without throwing.
    private void runInBackground() {
        onPreExecute();

        executor.execute(() -> {
            doInBackground();

            new Handler(Looper.getMainLooper()).post(() -> onPostExecute());
        });
    }

    public void execute() {
        runInBackground();
    }


    public abstract void doInBackground();

    public abstract void onPreExecute();

    public abstract void onPostExecute();

}
