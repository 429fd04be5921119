/*
 * Fixes activity creation into the ActivityHooks order; onCreate is final, so subclasses supply
 * only the hooks.
 */
package app.ui;

import android.os.Bundle;

public abstract class TemplateActivity extends BaseActivity implements ActivityHooks {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prepareWindow(savedInstanceState);

        int layoutId = getLayoutId(savedInstanceState);
        // A layout id of 0 skips setting any content view.
        if (layoutId != 0)
            setContentView(layoutId);

        onLayoutReady(savedInstanceState);

        startTasks(savedInstanceState);

    }

}
