/*
 * Process-wide font provider that loads three typefaces, once, from asset paths named by string
 * resources, on the first getInstance call.
 */
package app.ui.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import res.font.FontAssets;

public class DefaultFontProvider implements FontProvider {

	private Typeface buttonFont;
	private Typeface editTextFont;
	private Typeface textViewFont;

	private static DefaultFontProvider instance;

	private DefaultFontProvider(Context context) {

		try {
			buttonFont = Typeface.createFromAsset(context.getAssets(),context.getString(FontAssets.BUTTON_FONT));
		} catch (Exception e) {
		}

		try {
			editTextFont = Typeface.createFromAsset(context.getAssets(),context.getString(FontAssets.EDIT_TEXT_FONT));
		} catch (Exception e) {
		}
		try {
			textViewFont = Typeface.createFromAsset(context.getAssets(),context.getString(FontAssets.TEXT_VIEW_FONT));
		} catch (Exception e) {
		}
	}

	/**
	 * Only the first call's context is used; later arguments are ignored.
	 */
	public static DefaultFontProvider getInstance(Context context) {
		if (instance == null)
			instance = new DefaultFontProvider(context);
		return instance;
	}

	@Override
	public Typeface getTypeface(View view) {

		// Only exact classes match, so subclasses such as CheckBox, which extends Button, get
		// null.
		if (view.getClass() == android.widget.Button.class)
			return buttonFont;
		if (view.getClass() == EditText.class)
			return editTextFont;
		if (view.getClass() == TextView.class)
			return textViewFont;

		return null;

	}
}
