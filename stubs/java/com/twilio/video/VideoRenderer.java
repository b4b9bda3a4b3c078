// Stand-in for Twilio Video for Android (com.twilio.video, not served by Maven Central): only the members the SDK calls.
// With no media no frame is ever rendered, so the stand-in has no renderFrame.
package com.twilio.video;

public interface VideoRenderer {
}
