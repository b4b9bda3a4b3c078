package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Configurations of user interface of chat screen.
 */
public final class PagerUIConfigChat implements Parcelable {

    /*
     * Default Colors
     */
    private static final int DEFAULT_OUTGOING_TEXT_COLOR = 0xFFFFFFFF;

    private static final int DEFAULT_INCOMING_BG_COLOR = Color.parseColor("#EAEAEA");
    private static final int DEFAULT_INCOMING_TEXT_COLOR = Color.parseColor("#101D34");

    private static final int DEFAULT_OUTGOING_BG_COLOR = Color.parseColor("#0D47A1");

    private static final int DEFAULT_APPT_BANNER_BG_COLOR = Color.parseColor("#156035");
    private static final int DEFAULT_APPT_BANNER_ON_BG_COLOR = Color.parseColor("#FFFFFF");

    public static final Parcelable.Creator<PagerUIConfigChat> CREATOR
        = new Parcelable.Creator<PagerUIConfigChat>() {
        public PagerUIConfigChat createFromParcel(Parcel in) {
            return new PagerUIConfigChat(in);
        }

        public PagerUIConfigChat[] newArray(int size) {
            return new PagerUIConfigChat[size];
        }
    };

    private final ChatBubbleConfig incoming;
    private final ChatBubbleConfig outgoing;
    private final ChatViewConfig appointmentBannerConfig;
    private final ChatViewConfig messageInputConfig;
    private final Drawable defaultIncomingAvatar;

    /**
     * Creates chat UI configurations with the default appointment banner configuration.
     *
     * @param incoming chat bubble configuration for incoming messages
     * @param outgoing chat bubble configuration for outgoing messages
     * @param defaultIncomingAvatarDrawable default avatar image for incoming messages
     * @return {@link PagerUIConfigChat} new instance of {@link PagerUIConfigChat}
     */
    public static PagerUIConfigChat create(final ChatBubbleConfig incoming,
                                           final ChatBubbleConfig outgoing,
                                           final Drawable defaultIncomingAvatarDrawable) {
        // This overload has no message input parameter, so messageInputConfig is always null here,
        // while the banner always gets the default colours.
        final ChatViewConfig apptBannerConfig = ChatViewConfig.create(DEFAULT_APPT_BANNER_BG_COLOR,
            DEFAULT_APPT_BANNER_ON_BG_COLOR);
        return new PagerUIConfigChat(incoming, outgoing, apptBannerConfig, null, defaultIncomingAvatarDrawable);
    }

    /**
     * Creates chat UI configurations.
     *
     * @param incoming chat bubble configuration for incoming messages
     * @param outgoing chat bubble configuration for outgoing messages
     * @param appointmentBannerConfig chat appointment banner configuration
     * @param messageInputConfig chat message input configuration
     * @param defaultIncomingAvatarDrawable default avatar image for incoming messages
     * @return {@link PagerUIConfigChat} new instance of {@link PagerUIConfigChat}
     */
    public static PagerUIConfigChat create(final ChatBubbleConfig incoming,
                                           final ChatBubbleConfig outgoing,
                                           final ChatViewConfig appointmentBannerConfig,
                                           final ChatViewConfig messageInputConfig,
                                           final Drawable defaultIncomingAvatarDrawable) {
        final ChatViewConfig apptBannerConfig;
        // Only the banner falls back to defaults when null. A null messageInputConfig, incoming or
        // outgoing config is stored as given.
        if (appointmentBannerConfig == null) {
            apptBannerConfig = ChatViewConfig.create(DEFAULT_APPT_BANNER_BG_COLOR,
                DEFAULT_APPT_BANNER_ON_BG_COLOR);
        } else {
            apptBannerConfig = appointmentBannerConfig;
        }
        return new PagerUIConfigChat(incoming, outgoing, apptBannerConfig, messageInputConfig,
            defaultIncomingAvatarDrawable);
    }

    /**
     * Stores the arguments without checks, so any of them may be null. The public factories decide
     * which defaults apply.
     */
    private PagerUIConfigChat(final ChatBubbleConfig incoming,
                              final ChatBubbleConfig outgoing,
                              final ChatViewConfig appointmentBannerConfig,
                              final ChatViewConfig messageInputConfig,
                              final Drawable defaultIncomingAvatarDrawable) {
        this.incoming = incoming;
        this.outgoing = outgoing;
        this.appointmentBannerConfig = appointmentBannerConfig;
        this.messageInputConfig = messageInputConfig;
        this.defaultIncomingAvatar = defaultIncomingAvatarDrawable;
    }

    private PagerUIConfigChat(final Parcel in) {
        // Each nested config is read with its own class loader. Null entries written by
        // writeParcelable come back as null, so a null messageInputConfig round-trips as null.
        this.incoming = in.readParcelable(ChatBubbleConfig.class.getClassLoader());
        this.outgoing = in.readParcelable(ChatBubbleConfig.class.getClassLoader());
        this.appointmentBannerConfig = in.readParcelable(ChatViewConfig.class.getClassLoader());
        this.messageInputConfig = in.readParcelable(ChatViewConfig.class.getClassLoader());

        // Reads the avatar back as a Bitmap, matching the last write in writeToParcel. A null here
        // means either no avatar was set or the avatar was not a BitmapDrawable, so a vector or
        // other drawable does not survive parceling.
        final Bitmap defaultAvatarBitmap = in.readParcelable(PagerUIConfigChat.class.getClassLoader());
        if (defaultAvatarBitmap != null) {
            // The rebuilt drawable uses system Resources rather than the app's, so its density
            // comes from the system, and its size can differ from the drawable that was written.
            this.defaultIncomingAvatar = new BitmapDrawable(Resources.getSystem(),
                defaultAvatarBitmap);
        } else {
            this.defaultIncomingAvatar = null;
        }
    }

    /**
     * Creates default chat UI configurations.
     *
     * @return {@link PagerUIConfigChat} new instance of {@link PagerUIConfigChat}
     */
    public static PagerUIConfigChat createDefaultChatConfig(final Context context) {
        final Resources resources = context.getResources();
        final Resources.Theme theme = context.getTheme();
        // Needs a live Context, because the avatar is loaded with the context's theme. The
        // outgoing text colour is opaque white (0xFFFFFFFF), and messageInputConfig is left null.
        final Drawable avatarDrawable = resources.getDrawable(R.drawable.pager_ic_avatar_neutral, theme);
        final ChatBubbleConfig incoming = ChatBubbleConfig.create(DEFAULT_INCOMING_BG_COLOR, DEFAULT_INCOMING_TEXT_COLOR);
        final ChatBubbleConfig outgoing = ChatBubbleConfig.create(DEFAULT_OUTGOING_BG_COLOR, DEFAULT_OUTGOING_TEXT_COLOR);
        final ChatViewConfig appointmentBannerConfig = ChatViewConfig.create(DEFAULT_APPT_BANNER_BG_COLOR,
            DEFAULT_APPT_BANNER_ON_BG_COLOR);
        return new PagerUIConfigChat(incoming, outgoing, appointmentBannerConfig, null, avatarDrawable);
    }

    /**
     * Returns the configuration of the appointment banner.
     *
     * @return {@link ChatViewConfig} the configuration of the appointment banner
     */
    public ChatViewConfig appointmentBannerConfig() {
        return appointmentBannerConfig;
    }

    /**
     * Returns the default image for icon of incoming avatar.
     *
     * @return {@link Drawable} default incoming avatar image
     */
    public Drawable defaultIncomingAvatar() {
        return defaultIncomingAvatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Additional configuration for bubbles that represent incoming messages.
     *
     * @return {@link ChatBubbleConfig} for incoming configurations
     */
    public ChatBubbleConfig incoming() {
        return incoming;
    }

    /**
     * Returns the configuration of the message input.
     *
     * @return {@link ChatViewConfig} the configuration of the message input
     */
    public ChatViewConfig messageInputConfig() {
        return messageInputConfig;
    }

    /**
     * Additional configurations for bubbles that represent outgoing messages.
     *
     * @return {@link ChatBubbleConfig} for outgoing configurations
     */
    public ChatBubbleConfig outgoing() {
        return outgoing;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the read order in the Parcel constructor: incoming, outgoing,
        // banner, input, avatar bitmap. Changing one side alone shifts every later field.
        dest.writeParcelable(this.incoming, flags);
        dest.writeParcelable(this.outgoing, flags);
        dest.writeParcelable(this.appointmentBannerConfig, flags);
        dest.writeParcelable(this.messageInputConfig, flags);

        final Bitmap defaultAvatar;
        // Only a BitmapDrawable can be parceled. Any other Drawable subclass, or a null avatar, is
        // written as null, and the read side then gets a null avatar.
        if (this.defaultIncomingAvatar instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) this.defaultIncomingAvatar;
            defaultAvatar = bitmapDrawable.getBitmap();
        } else {
            defaultAvatar = null;
        }

        dest.writeParcelable(defaultAvatar, flags);
    }

    /**
     * Provides configuration of chat bubble.
     */
    public static final class ChatBubbleConfig implements Parcelable {
        public static final Parcelable.Creator<ChatBubbleConfig> CREATOR
            = new Parcelable.Creator<ChatBubbleConfig>() {
            public ChatBubbleConfig createFromParcel(Parcel in) {
                return new ChatBubbleConfig(in);
            }

            public ChatBubbleConfig[] newArray(int size) {
                return new ChatBubbleConfig[size];
            }
        };

        private final int backgroundColor;
        private final int textColor;

        private ChatBubbleConfig(final int backgroundColor, final int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        /**
         * Reads the two ints in the same order that writeToParcel writes them: background first,
         * then text.
         */
        private ChatBubbleConfig(Parcel in) {
            this.backgroundColor = in.readInt();
            this.textColor = in.readInt();
        }

        /**
         * Creates chat bubble configurations.
         *
         * @param backgroundColor color of background of bubble
         * @param textColor       color of text of message
         * @return {@link ChatBubbleConfig} new instance of {@link ChatBubbleConfig}
         */
        public static ChatBubbleConfig create(final int backgroundColor,
                                              final int textColor) {
            return new ChatBubbleConfig(backgroundColor, textColor);
        }

        /**
         * Returns color of background of chat bubble.
         *
         * @return integer representation of color
         */
        public int backgroundColor() {
            return backgroundColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns color of text of chat message.
         *
         * @return integer representation of color
         */
        public int textColor() {
            return textColor;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(backgroundColor);
            dest.writeInt(textColor);
        }
    }

    /**
     * Provides configuration of appointment view.
     */
    public static final class ChatViewConfig implements Parcelable {
        public static final Parcelable.Creator<ChatViewConfig> CREATOR
            = new Parcelable.Creator<ChatViewConfig>() {
            public ChatViewConfig createFromParcel(Parcel in) {
                return new ChatViewConfig(in);
            }

            public ChatViewConfig[] newArray(int size) {
                return new ChatViewConfig[size];
            }
        };

        private final int backgroundColor;
        private final int onBackgroundColor;

        private ChatViewConfig(final int backgroundColor, final int onBackgroundColor) {
            this.backgroundColor = backgroundColor;
            this.onBackgroundColor = onBackgroundColor;
        }

        /**
         * Reads background, then onBackground, the same order writeToParcel uses.
         */
        private ChatViewConfig(Parcel in) {
            this.backgroundColor = in.readInt();
            this.onBackgroundColor = in.readInt();
        }

        /**
         * Creates appointment view configurations.
         *
         * @param backgroundColor color of background of appointment banner
         * @param onBackgroundColor color of text of title
         * @return {@link ChatViewConfig} new instance of {@link ChatViewConfig}
         */
        public static ChatViewConfig create(final int backgroundColor,
                                            final int onBackgroundColor) {
            return new ChatViewConfig(backgroundColor, onBackgroundColor);
        }

        /**
         * Returns color of background of appointment banner.
         *
         * @return integer representation of color
         */
        public int backgroundColor() {
            return backgroundColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns color of title in the appointment banner.
         *
         * @return integer representation of color
         */
        public int onBackgroundColor() {
            return onBackgroundColor;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(backgroundColor);
            dest.writeInt(onBackgroundColor);
        }
    }
}
