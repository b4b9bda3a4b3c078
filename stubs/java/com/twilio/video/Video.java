// Stand-in for Twilio Video for Android (com.twilio.video, not served by Maven Central): only the members the SDK calls.
// Video.connect gives a Room that connects on its own, with no server and no media.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Video {
    /**
     * Like Twilio's, the listener is called back on the looper of the thread that connects.
     */
    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener roomListener) {
        Room room = new Room(connectOptions, roomListener, new Handler(Looper.myLooper()));
        room.connect();
        return room;
    }
}
