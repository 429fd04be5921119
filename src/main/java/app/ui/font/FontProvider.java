/*
 * Chooses a typeface for a view, or returns null to leave the view unchanged.
 */
package app.ui.font;

import android.graphics.Typeface;
import android.view.View;

public interface FontProvider {
	Typeface getTypeface(View view);
}
