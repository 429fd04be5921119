/*
 * Helpers that either show a text view with given text or make it invisible, which keeps its
 * layout space.
 */
package mobi.ixtevan.touchtv;

import android.view.View;
import android.widget.TextView;

public final class TextViewUtils {
	public static void setTextOrHide(TextView tv, String text) {
		// The literal string "null" counts as missing; whitespace-only text is still shown.
		if (text == null || text.equals("null") || text.equals("")) {
			tv.setVisibility(View.INVISIBLE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}

	public static void setReplacedTextOrHide(TextView tv, String replacement, String format, String placeholderChar) {
		if (replacement == null || format == null || placeholderChar == null)
			tv.setVisibility(View.INVISIBLE);
		else {
			tv.setVisibility(View.VISIBLE);
			// replace substitutes every occurrence: format "# min" with "95" gives "95 min".
			tv.setText(format.replace(placeholderChar, replacement));
		}
	}
}
