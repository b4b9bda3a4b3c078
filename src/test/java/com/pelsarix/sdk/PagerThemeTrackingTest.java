package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsarix.sdk.themeengine.ThemeEngine;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 14-16: custom theme, the finish broadcast, tracking into Sentry reports. */
@RunWith(RobolectricTestRunner.class)
public class PagerThemeTrackingTest extends StubServerSupport {

  @Test
  public void job14_themeReachesTheEngineAndNoThemeLeavesDefaults() {
    Pager.setupWith(config().addUITheme(new PagerUITheme.Builder(RuntimeEnvironment.getApplication())
        .backgroundColor(Color.YELLOW).build()).build());
    assertTrue(ThemeEngine.get().getEnabled());
    assertEquals(Integer.valueOf(Color.YELLOW), ThemeEngine.get().getBackgroundColor());

    Pager.setupWith(config().build());
    assertFalse(ThemeEngine.get().getEnabled());
    assertNull(ThemeEngine.get().getBackgroundColor());
  }

  @Test
  public void job15_finishBroadcastClosesSdkScreens() {
    signIn("AUTH-ADA");
    ActivityController<ChatImageDetailActivity> screen = Robolectric.buildActivity(ChatImageDetailActivity.class,
        ChatImageDetailActivity.create(RuntimeEnvironment.getApplication(), server.baseUrl() + "images/none")).setup();
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        .sendBroadcast(new Intent(Pager.BROADCAST_FINISH_ACTIVITIES));
    // The screen restarts PagerSDKActivity with the finish flag, which closes the SDK's task.
    await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
    Intent restart = shadowOf(screen.get()).getNextStartedActivity();
    assertEquals(PagerSDKActivity.class.getName(), restart.getComponent().getClassName());
    assertTrue(restart.getBooleanExtra("com.pelsarix.sdk:FINISH_SCREEN", false));
  }

  @Test
  public void job16_recentTracksBecomeSentryBreadcrumbs() throws Exception {
    signIn("AUTH-ADA");
    assertFalse(SDKProvider.mostRecentTracks().isEmpty());
    String category = SDKProvider.mostRecentTracks().get(0).keySet().iterator().next();
    Method body = RealSentryApi.class.getDeclaredMethod("bytesBody", String.class, SentryLevel.class, java.util.Map.class);
    body.setAccessible(true);
    String report = new String((byte[]) body.invoke(new RealSentryApi(), "boom", SentryLevel.ERROR, null),
        StandardCharsets.UTF_8);
    assertTrue(report, report.contains("\"breadcrumbs\"") && report.contains(category));
  }
}
