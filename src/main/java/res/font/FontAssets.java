package res.font;

import app.R;

/**
 * The string resources that name the default font provider's font assets.
 */
public final class FontAssets {
	public static final int	BUTTON_FONT		= R.string.font_regular;
	public static final int	EDIT_TEXT_FONT	= R.string.font_regular;
	public static final int	TEXT_VIEW_FONT	= R.string.font_regular;
}
