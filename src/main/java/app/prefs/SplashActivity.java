/*
 * Abstract splash screen: a background task runs the subclass's preload, waits out the rest of the
 * splash delay, then opens the target activity and finishes itself. The lock made in prepareWindow
 * is shared by two parties: the task waits on it, and touch handling wakes it early when the
 * subclass allows skipping.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import app.ui.TemplateActivity;

public abstract class SplashActivity extends TemplateActivity {

    private long startTime;

    private Class<?> targetClass;

    private Object lock;

    @SuppressLint({ "InlinedApi", "NewApi" })
    @Override
    public void startTasks(Bundle savedInstanceState) {
        AsyncTask<Void, Void, Void> task = new LoadTask();
        // Since Honeycomb, plain execute runs tasks one at a time, so the thread pool is named to
        // avoid queuing behind other tasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            task.execute();
        else
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Notifying only shortens the wait once the task is already waiting; a touch during
        // preload does not change the delay.
        if (canSkip())
            synchronized (lock) {
                lock.notifyAll();
            }
        return super.onTouchEvent(event);
    }

    @Override
    public void prepareWindow(Bundle savedInstanceState) {
        // The lock must exist before startTasks and before any touch.
        // TemplateActivity.onCreate calls prepareWindow first.
        lock = new Object();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isFullscreen())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public abstract void preload();

    public abstract boolean canSkip();

    public abstract Class<?> getTargetClass();

    public abstract long getDelayMillis();

    public abstract boolean isFullscreen();

    @Override
    public void onLayoutReady(Bundle savedInstanceState) {

    }

    private class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            preload();
            targetClass = getTargetClass();
            // wait out the rest of the splash delay, or until a touch skips it
            synchronized (lock) {
                try {
                    // The remaining delay has a floor of 1 ms because wait(0) would block until
                    // notified. With a 3000 ms delay and a 1200 ms preload it waits 1800 ms; a
                    // 5000 ms preload gives 1 ms.
                    lock.wait(Math.max(1, getDelayMillis() - (System.currentTimeMillis() - startTime)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Intent i = new Intent(context, targetClass);
            startActivity(i);
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before the background work, so preload time counts toward
            // the delay.
            startTime = System.currentTimeMillis();
        }

    }

}
