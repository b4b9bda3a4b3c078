// Stand-in for Twilio Video for Android (com.twilio.video, not served by Maven Central): only the members the SDK calls.
// Only named in listener callbacks, which a stand-in room never makes.
package com.twilio.video;

public class LocalDataTrack {
    private LocalDataTrack() {
    }
}
