package app.ui;

import android.os.Bundle;

/**
 * Steps run in this order: prepareWindow, layout, onLayoutReady, startTasks.
 */
public interface ActivityHooks {

    int getLayoutId(Bundle savedInstanceState);

    void onLayoutReady(Bundle savedInstanceState);

    void prepareWindow(Bundle savedInstanceState);

    void startTasks(Bundle savedInstanceState);

}
