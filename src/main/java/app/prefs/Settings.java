/*
 * Read-only app settings (a logging flag and a font provider), built through the nested Builder,
 * whose setters return the builder so calls can be chained before build.
 */
package app.prefs;

import app.ui.font.FontProvider;

public interface Settings {
    
    boolean isEnabled();

    FontProvider getFontProvider();

    public static class Builder {
        private FontProvider fontProvider = null;
        private boolean enabled = false;
        private String tag = null;

        /**
         * Each call makes a new settings object from the builder's current values. Unset values
         * stay null for the font provider and false for logging.
         */
        public Settings build() {
            return new SettingsImpl(fontProvider, enabled, tag);
        }

        public Builder setLogging(boolean enabled, String tag) {
            this.enabled = enabled;
            this.tag = tag;
            return this;
        }

        public Builder setFontProvider(FontProvider fontProvider) {
            this.fontProvider = fontProvider;
            return this;
        }
    }

}
