/*
 * Package-private holder returned by Settings.Builder.build; it keeps the font provider and
 * logging flag it was given and returns them from the Settings getters.
 */
package app.prefs;

import app.ui.font.FontProvider;

class SettingsImpl implements Settings {

    FontProvider fontProvider;

    boolean enabled;

    public SettingsImpl(FontProvider fontProvider, boolean enabled, String tag) {
        super();
        this.fontProvider = fontProvider;

        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public FontProvider getFontProvider() {
        return fontProvider;
    }

}
