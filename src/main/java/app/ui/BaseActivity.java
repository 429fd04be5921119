/*
 * Base activity that reports its lifecycle to the BaseApplication counters, applies the app's font
 * provider to every content view it sets, and offers dialog and keyboard helpers. The dialog
 * helpers post their work to a Handler made in onCreate, so they can be called from background
 * threads, but only after onCreate has run. The application object must be a BaseApplication, or
 * the casts fail.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import app.ui.font.FontApplier;
import app.ui.font.FontProvider;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set to this activity in onCreate; the alert dialog builder uses it as its context.
     */
    protected Context context;

    private Handler handler;

    private Dialog progressDialog;

    /**
     * Holds the last view passed to either setContentView overload, after fonts were applied.
     */
    View contentView;

    @Override
    public LayoutInflater getLayoutInflater() {
        return super.getLayoutInflater();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).onActivityStarted();
        context = this;
        // The Handler is created on the UI thread, so runnables posted to it run there.
        handler = new Handler();

    }

    @Override
    protected void onDestroy() {
        ((BaseApplication) getApplication()).onActivityStopped();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        ((BaseApplication) getApplication()).onActivityPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((BaseApplication) getApplication()).onActivityResumed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(contentView = inflateWithFont(layoutResID));
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view takes focus first so the input method has a view to attach to.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }

    public void showProgressDialog(final String title, final String message) {

        handler.post(new Runnable() {

            @Override
            public void run() {
                // Any earlier progress dialog is closed before the field is replaced, so the old
                // one is not left on screen.
                if (progressDialog != null && !isFinishing())
                    progressDialog.dismiss();
                progressDialog = ProgressDialog.show(BaseActivity.this, title, message, true);
                progressDialog.show();
            }

        });

    }

    public void showAlertDialog(final String title, final String message, final DialogInterface.OnDismissListener onDismissListener) {
        handler.post(new Runnable() {

            @Override
            public void run() {

                // The alert has a single OK button that only dismisses it, and the optional
                // listener then sees that dismissal.
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                if (onDismissListener != null)
                    alertDialog.setOnDismissListener(onDismissListener);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();
            }

        });

    }

    public void dismissProgressDialog() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Dismissal is skipped while the activity is finishing; either way the field keeps
                // its dialog.
                if (progressDialog != null && !isFinishing())
                    progressDialog.dismiss();
            }

        });
    }

    public FontProvider getFontProvider() {

        return ((BaseApplication) getApplication()).getFontProvider();
    }

    public final View inflateWithFont(int layoutId) {
        // The layout is inflated with no parent, so the root's XML layout params are not resolved
        // against a container.
        View view = getLayoutInflater().inflate(layoutId, null);
        try {
            FontApplier.apply(view, getFontProvider());
        } catch (Exception ex) {
            // fonts are optional; keep the view as inflated
        }
        return view;
    }

    @Override
    public void setContentView(View view) {
        try {
            FontApplier.apply(view, getFontProvider());
        } catch (Exception ex) {
            // fonts are optional; keep the view as given
        }
        super.setContentView(contentView = view);
    }

}
