package com.pelsarix.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines the UI.
 * </p>
 *
 * Colors can be read out while presenting UI elements to be always consistent with the sdk.
 *
 * @see PagerUIConfigButton
 *
 */
public final class PagerUITheme implements Parcelable {

    /**
     * Defaults applied by the builder only for colors left unset; a color set explicitly is kept
     * even if it equals one of these.
     */
    private static final int DEFAULT_PRIMARY_COLOR = Color.parseColor("#0D47A1");
    private static final int DEFAULT_ON_PRIMARY_COLOR = Color.parseColor("#FFFFFF");

    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_ON_BACKGROUND_COLOR = Color.parseColor("#121212");

    private final PagerUIConfigButton configButton;
    private final int primaryColor;
    private final int onPrimaryColor;
    private final int backgroundColor;
    private final int onBackgroundColor;
    private final PagerUIConfigFont pagerUIConfigFont;
    private final PagerUIConfigChat pagerUIConfigChat;
    private final PagerUIConfigToolbar pagerUIConfigToolbar;
    private final PagerUIConfigStatusBar pagerUIConfigStatusBar;
    private final PagerUIConfigNavBar pagerUIConfigNavBar;

    /**
     * Restores a theme written by writeToParcel; fields must be read in exactly the order they
     * were written, or every later value shifts.
     */
    @SuppressWarnings("unchecked")
    PagerUITheme(final Parcel in) {
        // Each nested config is read with its own class loader so the matching Creator can be
        // found when the parcel crosses process boundaries.
        configButton = in.readParcelable(PagerUIConfigButton.class.getClassLoader());
        // The four colors are plain ints between the button and font configs; inserting a field
        // here requires the same change in writeToParcel.
        primaryColor = in.readInt();
        onPrimaryColor = in.readInt();
        backgroundColor = in.readInt();
        onBackgroundColor = in.readInt();
        pagerUIConfigFont = in.readParcelable(PagerUIConfigFont.class.getClassLoader());
        pagerUIConfigChat = in.readParcelable(PagerUIConfigChat.class.getClassLoader());
        pagerUIConfigToolbar = in.readParcelable(PagerUIConfigToolbar.class.getClassLoader());
        pagerUIConfigStatusBar = in.readParcelable(PagerUIConfigStatusBar.class.getClassLoader());
        pagerUIConfigNavBar = in.readParcelable(PagerUIConfigNavBar.class.getClassLoader());
    }

    /**
     * Stores the values as given, with no defaulting or null checks; callers outside the builder
     * can therefore create a theme with null configs.
     */
    private PagerUITheme(
            final PagerUIConfigButton configButton,
            final int primaryColor,
            final int onPrimaryColor,
            final int backgroundColor,
            final int onBackgroundColor,
            final PagerUIConfigFont pagerUIConfigFont,
            final PagerUIConfigChat pagerUIConfigChat,
            final PagerUIConfigToolbar pagerUIConfigToolbar,
            final PagerUIConfigStatusBar pagerUIConfigStatusBar,
            final PagerUIConfigNavBar pagerUIConfigNavBar
    ) {
        this.configButton = configButton;
        this.primaryColor = primaryColor;
        this.onPrimaryColor = onPrimaryColor;
        this.backgroundColor = backgroundColor;
        this.onBackgroundColor = onBackgroundColor;
        this.pagerUIConfigFont = pagerUIConfigFont;
        this.pagerUIConfigChat = pagerUIConfigChat;
        this.pagerUIConfigToolbar = pagerUIConfigToolbar;
        this.pagerUIConfigStatusBar = pagerUIConfigStatusBar;
        this.pagerUIConfigNavBar = pagerUIConfigNavBar;
    }

    /**
     * Unboxes the four Integer colors into ints, so passing null for any color throws a
     * NullPointerException; the builder prevents this by applying defaults first.
     */
    static PagerUITheme create(
            final PagerUIConfigButton configButton,
            final Integer primaryColor,
            final Integer onPrimaryColor,
            final Integer backgroundColor,
            final Integer onBackgroundColor,
            final PagerUIConfigFont pagerUIConfigFont,
            final PagerUIConfigChat pagerUIConfigChat,
            final PagerUIConfigToolbar pagerUIConfigToolbar,
            final PagerUIConfigStatusBar pagerUIConfigStatusBar,
            final PagerUIConfigNavBar pagerUIConfigNavBar
    ) {
        return new PagerUITheme(
                configButton,
                primaryColor,
                onPrimaryColor,
                backgroundColor,
                onBackgroundColor,
                pagerUIConfigFont,
                pagerUIConfigChat,
                pagerUIConfigToolbar,
                pagerUIConfigStatusBar,
                pagerUIConfigNavBar
        );
    }

    /** @deprecated use {@link PagerUITheme#primaryColor()} instead */
    @Deprecated
    public int accentColor() {
        return this.primaryColor;
    }

    /**
     * Returns the color defined as background color.
     *
     * @return the background color
     */
    public int backgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Returns the configuration of the button to trigger the sdk ui.
     *
     * @return button specific configuration
     */
    public PagerUIConfigButton configButton() {
        return this.configButton;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the color defined as on background color.
     *
     * @return the color on background
     */
    public int onBackgroundColor() {
        return this.onBackgroundColor;
    }

    /**
     * Returns the color defined as on primary color.
     *
     * @return the color on primary
     */
    public int onPrimaryColor() {
        return this.onPrimaryColor;
    }

    /**
     * Returns the configuration of the chat ui elements.
     *
     * @return chat specific configuration
     */
    public PagerUIConfigChat pagerUIConfigChat() {
        return this.pagerUIConfigChat;
    }

    /**
     * Returns the font configuration.
     *
     * @return font specific configuration
     */
    public PagerUIConfigFont pagerUIConfigFont() {
        return this.pagerUIConfigFont;
    }

    /**
     * Returns the configuration of nav bar.
     *
     * @return nav bar specific configuration
     */
    public PagerUIConfigNavBar pagerUIConfigNavBar() {
        return this.pagerUIConfigNavBar;
    }

    /**
     * Returns the configuration of status bar.
     *
     * @return status bar specific configuration
     */
    public PagerUIConfigStatusBar pagerUIConfigStatusbar() {
        return this.pagerUIConfigStatusBar;
    }

    /**
     * Returns the configuration of toolbar.
     *
     * @return toolbar specific configuration
     */
    public PagerUIConfigToolbar pagerUIConfigToolbar() {
        return this.pagerUIConfigToolbar;
    }

    /**
     * Returns the color defined as primary color.
     *
     * @return the primary color
     */
    public int primaryColor() {
        return this.primaryColor;
    }

    /**
     * Write order must mirror the Parcel constructor: button, four colors, font, chat, toolbar,
     * status bar, nav bar.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.configButton, flags);
        dest.writeInt(this.primaryColor);
        dest.writeInt(this.onPrimaryColor);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.onBackgroundColor);
        dest.writeParcelable(this.pagerUIConfigFont, flags);
        dest.writeParcelable(this.pagerUIConfigChat, flags);
        dest.writeParcelable(this.pagerUIConfigToolbar, flags);
        dest.writeParcelable(this.pagerUIConfigStatusBar, flags);
        dest.writeParcelable(this.pagerUIConfigNavBar, flags);
    }

    /**
     * Builder for PagerUITheme.
     */
    public static final class Builder {

        /**
         * Kept only for build(), where the default chat config is created from it.
         */
        private final Context context;

        private PagerUIConfigButton pagerUIConfigButton;

        /**
         * Colors are boxed so that null can mean "not set"; a set color of 0 (transparent black)
         * is still a valid value and is not replaced by a default.
         */
        private Integer primaryColor = null;

        private Integer onPrimaryColor = null;

        private Integer backgroundColor = null;

        private Integer onBackgroundColor = null;

        private PagerUIConfigFont pagerUIConfigFont;
        private PagerUIConfigChat pagerUIConfigChat;
        private PagerUIConfigToolbar pagerUIConfigToolbar;
        private PagerUIConfigStatusBar pagerUIConfigStatusBar;
        private PagerUIConfigNavBar pagerUIConfigNavBar;

        /**
         * Default constructor to create a Builder.
         *
         * @param context needed for default values resolving resources
         */
        public Builder(final Context context) {
            ArgumentsUtil.checkNotNull(context, "context");
            this.context = context;
        }

        /** @deprecated use {@link PagerUITheme.Builder#primaryColor(int)} instead */
        @Deprecated
        public Builder accentColor(final int accentColor) {
            this.primaryColor = accentColor;
            return this;
        }

        /**
         * Sets the color that will be visible as the background of the main UI.
         * This color and {@link PagerUITheme.Builder#onBackgroundColor(int)} must have enough contrast.
         *
         * @param color a color int to be used as background color
         * @return the builder object to be able to chain more or build
         */
        public Builder backgroundColor(final int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * Creates a new PagerUITheme.
         *
         * @return a ready to use PagerUITheme object
         */
        public PagerUITheme build() {
            // Every unset field is filled here before create(), which makes the theme's colors
            // never null and each config never null.
            if(pagerUIConfigButton == null) pagerUIConfigButton = PagerUIConfigButton.defaultButtonConfig();
            if(primaryColor == null) primaryColor = DEFAULT_PRIMARY_COLOR;
            if(onPrimaryColor == null) onPrimaryColor = DEFAULT_ON_PRIMARY_COLOR;
            if(backgroundColor == null) backgroundColor = DEFAULT_BACKGROUND_COLOR;
            if(onBackgroundColor == null) onBackgroundColor = DEFAULT_ON_BACKGROUND_COLOR;
            if(pagerUIConfigFont == null) pagerUIConfigFont = PagerUIConfigFont.useSystemFont();
            // The chat default is the only one that depends on the context.
            if(pagerUIConfigChat == null) pagerUIConfigChat = PagerUIConfigChat.createDefaultChatConfig(context);
            if(pagerUIConfigToolbar == null) pagerUIConfigToolbar = PagerUIConfigToolbar.createDefaultToolbarConfig();
            if(pagerUIConfigStatusBar == null) pagerUIConfigStatusBar = PagerUIConfigStatusBar.createDefaultStatusBarConfig();
            if(pagerUIConfigNavBar == null) pagerUIConfigNavBar = PagerUIConfigNavBar.createDefaultNavBarConfig();

            return PagerUITheme.create(
                    pagerUIConfigButton,
                    primaryColor,
                    onPrimaryColor,
                    backgroundColor,
                    onBackgroundColor,
                    pagerUIConfigFont,
                    pagerUIConfigChat,
                    pagerUIConfigToolbar,
                    pagerUIConfigStatusBar,
                    pagerUIConfigNavBar
            );
        }

        /**
         * @param pagerUIConfigButton Configuration of the button to trigger the sdk ui.
         * @return the builder object to be able to chain more or build
         */
        public Builder configButton(final PagerUIConfigButton pagerUIConfigButton) {
            // Null is rejected instead of meaning "use the default"; leave the setter uncalled to
            // get the default.
            ArgumentsUtil.checkNotNull(pagerUIConfigButton, "pagerUIConfigButton");
            this.pagerUIConfigButton = pagerUIConfigButton;
            return this;
        }

        /**
         * @param pagerUIConfigChat Configuration of the ui elements in a chat.
         * @return the builder object to be able to chain more or build
         */
        public Builder configChat(final PagerUIConfigChat pagerUIConfigChat) {
            ArgumentsUtil.checkNotNull(pagerUIConfigChat, "pagerUIConfigChat");
            this.pagerUIConfigChat = pagerUIConfigChat;
            return this;
        }

        /**
         * @param pagerUIConfigFont font to be used in sdk ui
         * @return the builder object to be able to chain more or build
         */
        public Builder configFont(final PagerUIConfigFont pagerUIConfigFont) {
            ArgumentsUtil.checkNotNull(pagerUIConfigFont, "pagerUIConfigFont");
            this.pagerUIConfigFont = pagerUIConfigFont;
            return this;
        }

        /**
         * @param pagerUIConfigNavBar Configuration of the nav bar.
         * @return the builder object to be able to chain more or build
         */
        public Builder configNavBar(final PagerUIConfigNavBar pagerUIConfigNavBar) {
            ArgumentsUtil.checkNotNull(pagerUIConfigNavBar, "pagerUIConfigNavBar");
            this.pagerUIConfigNavBar = pagerUIConfigNavBar;
            return this;
        }

        /**
         * @param pagerUIConfigStatusBar Configuration of the status bar.
         * @return the builder object to be able to chain more or build
         */
        public Builder configStatusBar(final PagerUIConfigStatusBar pagerUIConfigStatusBar) {
            ArgumentsUtil.checkNotNull(pagerUIConfigStatusBar, "pagerUIConfigStatusBar");
            this.pagerUIConfigStatusBar = pagerUIConfigStatusBar;
            return this;
        }

        /**
         * @param pagerUIConfigToolbar Configuration of the toolbar.
         * @return the builder object to be able to chain more or build
         */
        public Builder configToolbar(final PagerUIConfigToolbar pagerUIConfigToolbar) {
            ArgumentsUtil.checkNotNull(pagerUIConfigToolbar, "pagerUIConfigToolbar");
            this.pagerUIConfigToolbar = pagerUIConfigToolbar;
            return this;
        }

        /**
         * Sets the color that will be visible as the content color on the background of the main UI.
         * This color and {@link PagerUITheme.Builder#backgroundColor(int)} must have enough contrast.
         *
         * @param color a color int to be used as content color on background color
         * @return the builder object to be able to chain more or build
         */
        public Builder onBackgroundColor(final int color) {
            this.onBackgroundColor = color;
            return this;
        }

        /**
         * Sets the color that will be visible as the content color on the primary color of the main UI.
         * This color and {@link PagerUITheme.Builder#primaryColor(int)} must have enough contrast.
         *
         * @param color a color int to be used as content color on primary color
         * @return the builder object to be able to chain more or build
         */
        public Builder onPrimaryColor(final int color) {
            this.onPrimaryColor = color;
            return this;
        }

        /**
         * Sets the color that will be visible as the primary color of the main UI.
         * This color and {@link PagerUITheme.Builder#onPrimaryColor(int)} must have enough contrast.
         *
         * @param color a color int to be used as primary color
         * @return the builder object to be able to chain more or build
         */
        public Builder primaryColor(final int color) {
            this.primaryColor = color;
            return this;
        }
    }

    /**
     * Required by Parcelable; delegates to the Parcel constructor so a theme survives being put in
     * an Intent or Bundle.
     */
    public static final Creator<PagerUITheme> CREATOR = new Creator<PagerUITheme>() {
        @Override
        public PagerUITheme createFromParcel(final Parcel in) {
            return new PagerUITheme(in);
        }

        @Override
        public PagerUITheme[] newArray(final int size) {
            return new PagerUITheme[size];
        }
    };
}
