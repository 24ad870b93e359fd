/*
 * Gives every test built on it a fresh app. Before each test it swaps in executors that run work
 * inline on the caller. After each test it tears down the activity and clears the static
 * singletons, so the database and preferences start empty. Tests call start, then settle after
 * each interaction, and read lists through list.
 */
package com.welrador.tasktodo.todo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.RecyclerView;

import com.welrador.tasktodo.todo.database.AppDatabase;
import com.welrador.tasktodo.todo.ui.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.iother.core.AssetsHelper;
import app.rate.common.PrefsManager;
import common.res.ResourceWrapper;

/** Runs Room, LiveData and the repositories' AsyncTasks on the test thread; resets singletons. */
public abstract class AppTestCase {
    /**
     * Set by start and left null when a test never starts the activity; resetSingletons tears it
     * down only if set.
     */
    protected ActivityController<MainActivity> controller;

    @Before
    public void synchronousExecutors() {
        // With this delegate, Room's disk work and LiveData's main-thread posts run at once on the
        // test thread, so an assertion right after an insert sees the result.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(@NonNull Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(@NonNull Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // Reporting the main thread lets LiveData's main-thread checks pass when called
                // from the test thread.
                return true;
            }
        });
        // Repository AsyncTasks run inline as well, completing before the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetSingletons() {
        if (controller != null) controller.pause().stop().destroy();
        // Closed before the reference is dropped so its connection is not left open when the next
        // getInstance builds a new database.
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
        PrefsManager.instance = null;
        AssetsHelper.instance = null;
        ResourceWrapper.instance = null;
        // A null delegate restores the library's default executors.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** Starts MainActivity in a 480x800 window, laid out. */
    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        layout(activity);
        return activity;
    }

    protected static void layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 480x800 specs give every view a fixed size and position for the tests to read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Lets posted runnables, animations and delayed hides run, laying out in between. */
    protected static void settle(MainActivity activity) {
        // Twenty rounds of 100 ms advance the main looper two seconds in all. Each round is
        // followed by a layout pass, so views shown or moved by posted work are measured before
        // the next round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            layout(activity);
        }
    }

    protected static RecyclerView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }
}
