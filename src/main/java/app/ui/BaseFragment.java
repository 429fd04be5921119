/*
 * Fragment base that runs the ActivityHooks steps inside onCreateView in the same order as
 * TemplateActivity: prepare, inflate the layout and apply fonts, onLayoutReady, then startTasks.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import app.ui.font.FontApplier;
import app.ui.font.FontProvider;

public abstract class BaseFragment extends Fragment implements ActivityHooks {

    protected Context context;

    private View rootView;

    protected final View findView(int id) {
        // This works only after onCreateView has inflated the root; earlier calls hit a null
        // rootView.
        return rootView.findViewById(id);
    }

    protected FontProvider getFontProvider() {
        return ((BaseApplication) getActivity().getApplication()).getFontProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        prepareWindow(savedInstanceState);
        // The view is not attached to the container here because the fragment manager adds the
        // returned view itself.
        rootView = inflater.inflate(getLayoutId(savedInstanceState), container, false);
        try {
            FontApplier.apply(rootView, getFontProvider());
        } catch (Exception ex) {
            // fonts are optional; keep the view as inflated
        }

        onLayoutReady(savedInstanceState);

        startTasks(savedInstanceState);

        return rootView;
    }

}
