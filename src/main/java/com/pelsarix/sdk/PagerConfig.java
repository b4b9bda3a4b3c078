/*
 * Immutable setup settings passed to Pager.setupWith, assembled by the nested Builder. The builder
 * requires context, API key and language up front. Theme, secure background, the
 * certificate-pinning switch and error listeners are optional. Pager.configureSDK reads them to
 * build the stored configuration, error listeners and theme.
 */
package com.pelsarix.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PagerConfig {

    private final String apiKey;
    private final Context context;
    private final Language language;
    private final PagerUITheme pagerUITheme;
    private final boolean secureBackground;
    private final boolean disableCertificatePinning;
    private final List<Pager.ErrorListener> errorListeners;

    private PagerConfig(Context context,
                        List<Pager.ErrorListener> errorListeners,
                        String apiKey,
                        PagerUITheme pagerUITheme,
                        Language language,
                        boolean secureBackground,
                        boolean disableCertificatePinning) {
        this.context = context;
        this.errorListeners = errorListeners;
        this.apiKey = apiKey;
        this.pagerUITheme = pagerUITheme;
        this.language = language;
        this.secureBackground = secureBackground;
        this.disableCertificatePinning = disableCertificatePinning;
    }

    String apiKey() {
        return this.apiKey;
    }

    /**
     * Converts to the application context on every read, whatever context the builder received.
     */
    Context context() {
        return context.getApplicationContext();
    }

    boolean disableCertificatePinning() {
        return disableCertificatePinning;
    }

    List<Pager.ErrorListener> errorListeners() {
        return this.errorListeners;
    }

    Language pagerLanguage() {
        return this.language;
    }

    PagerUITheme pagerUITheme() {
        return pagerUITheme;
    }

    boolean secureBackground() {
        return this.secureBackground;
    }

    public static final class Builder {

        /**
         * Listeners are kept in the order added, and duplicates are kept.
         */
        private final List<Pager.ErrorListener> errorListeners = new ArrayList<>();
        private final Context context;
        private final Language language;
        private final String apiKey;
        /**
         * Pinning stays on unless disableCertificatePinning(true) is called; secureBackground
         * likewise defaults to false.
         */
        private boolean disableCertificatePinning = false;
        private boolean secureBackground;
        /**
         * Stays null unless addUITheme is called, and a null theme leaves the theme engine
         * disabled in Pager.configureThemeEngine.
         */
        private PagerUITheme pagerUITheme;

        public Builder(Context context, String apiKey, Language language) {
            ArgumentsUtil.checkNotNull(context, "context");
            ArgumentsUtil.checkNotNull(apiKey, "apiKey");
            ArgumentsUtil.checkNotNull(language, "language");
            this.context = context;
            this.apiKey = apiKey;
            this.language = language;
        }

        /**
         * Null is rejected, so once a theme is set on this builder it can only be replaced, not
         * cleared.
         */
        public Builder addUITheme(PagerUITheme pagerUITheme) {
            ArgumentsUtil.checkNotNull(pagerUITheme, "UI Theme");
            this.pagerUITheme = pagerUITheme;
            return this;
        }

        /**
         * Passes the builder's own listener list rather than a copy, so listeners added to this
         * builder after build also appear in configs it already built.
         */
        public PagerConfig build() {
            return new PagerConfig(context,
                                   errorListeners,
                                   apiKey,
                                   pagerUITheme,
                                   language,
                                   secureBackground,
                                   disableCertificatePinning
            );
        }

        public Builder disableCertificatePinning(boolean disable) {
            this.disableCertificatePinning = disable;
            return this;
        }

        public Builder enableSecureBackground(boolean secureBackground) {
            this.secureBackground = secureBackground;
            return this;
        }

        public Builder errorListener(Pager.ErrorListener errorListener) {
            ArgumentsUtil.checkNotNull(errorListener, "errorListener");
            this.errorListeners.add(errorListener);
            return this;
        }
    }
}
