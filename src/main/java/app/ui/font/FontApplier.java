/*
 * Walks a view tree depth first and sets on each TextView leaf the typeface the provider picks for
 * it, skipping leaves for which it returns null.
 */
package app.ui.font;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontApplier {

	private static void applyFont(View view, FontProvider fontProvider) {
		if (view == null)
			return;
		if (view instanceof ViewGroup) {
			applyFontToGroup((ViewGroup) view, fontProvider);
		} else if (view != null) {
			Typeface font = fontProvider.getTypeface(view);
			// Buttons and EditTexts pass this check, since both extend TextView.
			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				if (font != null)
					textView.setTypeface(font);
			}
		}
	}

	private static void applyFontToGroup(ViewGroup group,
			FontProvider fontProvider) {
		// ViewGroups themselves never get a typeface; only their non-group descendants are asked.
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			if (view instanceof ViewGroup)
				// recursive call
				applyFontToGroup((ViewGroup) view, fontProvider);
			else
				applyFont(view, fontProvider);
		}
	}

	public static void apply(View view, FontProvider fontProvider) {
		applyFont(view, fontProvider);
	}

}
