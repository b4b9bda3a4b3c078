/*
 * Drives the SDK the way a host app would, inside Robolectric, from words in the example.args
 * property. It writes the server URL into the app's manifest meta-data, grants the runtime
 * permissions, sets up Pager and authenticates with the given code. Every asynchronous SDK call
 * goes through await, which pumps the main looper until the callback fills a shared
 * AtomicReference. Call actions print one RESULT line. Screen actions start the activity named by
 * the SDK's intent, feed it a GPS fix, lay its window out at 1080 by 1920, print each visible text
 * and save a PNG of it.
 */
package com.pelsarix.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsarix.sdk.*;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The host app's part, run under Robolectric (not a test: surefire leaves it out unless named).
 * -Dexample.args="BASE_URL AUTH_CODE ACTION [PARAM] [--theme] [--png=FILE]"; ACTION is one of
 * screens new-encounter REASON, current-encounter, appointments, appointment ID, encounters, or
 * calls get-current-encounter, reasons, unread, push-token TOKEN, logout, language EN_US|ES|...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {

  @Test
  public void run() throws Exception {
    String raw = System.getProperty("example.args");
    // Without the property the run is skipped rather than failed, so ordinary test runs pass it
    // by.
    Assume.assumeTrue("no -Dexample.args", raw != null && !raw.isBlank());
    // Words are split on any run of whitespace; the first three are base URL, auth code and
    // action, so fewer than three words end in an index error.
    List<String> args = Arrays.asList(raw.trim().split("\\s+"));
    String png = "target/example-screen.png";
    // Every --png= word is checked and the last one wins; substring(6) drops the six-character
    // prefix, so --png=out/a.png gives out/a.png.
    for (String a : args) if (a.startsWith("--png=")) png = a.substring(6);
    Application app = RuntimeEnvironment.getApplication();

    // The host's manifest meta-data names the server; location/camera/mic are granted as a user would.
    ApplicationInfo info = shadowOf(app.getPackageManager())
        .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
    // An app whose manifest has no meta-data has a null bundle, which has to be created before the
    // URL is put in.
    if (info.metaData == null) info.metaData = new Bundle();
    info.metaData.putString("PAGER_CONFIG_BASE_URL", args.get(0));
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

    PagerConfig.Builder config = new PagerConfig.Builder(app, "pager-stub-api-key", Language.EN_US);
    if (args.contains("--theme")) {
      config.addUITheme(new PagerUITheme.Builder(app).accentColor(Color.parseColor("#2E7D32")).build());
    }
    Pager.setupWith(config.build());
    // await blocks until authenticate answers, and a PagerException comes back as an
    // AssertionError, so past here the value is a session.
    PagerSession session = (PagerSession) await(out -> Pager.authenticate(
        AuthenticationConfig.createWithAuthCode(args.get(1), "push-token"), new AuthenticationCallback() {
          @Override public void onSuccess(PagerSession s) { out.set(s); }
          @Override public void onFailed(PagerException e) { out.set(e); }
        }));
    String action = args.get(2);
    // A fourth word counts as the parameter only when it isn't a flag: for "URL CODE reasons
    // --theme" param stays null.
    String param = args.size() > 3 && !args.get(3).startsWith("--") ? args.get(3) : null;

    Intent screen = null;
    Object result = null;
    switch (action) {
      case "new-encounter":
        // With no reason given, the encounter is configured with the reason code general.
        screen = session.createEncounterIntent(app, new EncounterConfig.Builder(param == null ? "general" : param).build());
        break;
      case "current-encounter":
        // The current encounter is fetched first and the screen is then built for it.
        screen = session.createEncounterIntent(app, (Encounter) await(out -> session.currentEncounter(encounterCallback(out))));
        break;
      case "appointments": screen = session.createAppointmentHistoryIntent(app); break;
      case "appointment": screen = session.createAppointmentDetailIntent(app, param); break;
      case "encounters": screen = session.createEncounterHistoryIntent(app); break;
      case "get-current-encounter": result = await(out -> session.currentEncounter(encounterCallback(out))); break;
      case "reasons":
        result = await(out -> session.encounterReasons(new EncounterReasonsCallback() {
          @Override public void onSuccess(List<EncounterReason> reasons) {
            StringBuilder text = new StringBuilder();
            for (EncounterReason r : reasons) text.append("\n  ").append(r.getCode()).append(": ").append(r.getName());
            out.set(text.toString());
          }
          @Override public void onError(PagerException e) { out.set(e); }
        }));
        break;
      case "unread":
        result = await(out -> session.unreadMessagesCount(new UnreadMessagesCountCallback() {
          @Override public void onSuccess(int count) { out.set(count); }
          @Override public void onError(PagerException e) { out.set(e); }
        }));
        break;
      case "push-token":
        result = await(out -> session.updatePushNotificationToken(param, new Pager.UpdatePushNotificationTokenCallback() {
          @Override public void onSuccess() { out.set("push token updated"); }
          @Override public void onFailed(PagerException e) { out.set(e); }
        }));
        break;
      case "logout":
        result = await(out -> session.logout(new LogoutCallback() {
          @Override public void onSuccess() { out.set("logged out, session valid: " + session.isValid()); }
          @Override public void onFailed(PagerException e) { out.set(e); }
        }));
        break;
      case "language":
        // Language.valueOf throws for a name that is not a constant of Language.
        Pager.updateLanguage(Language.valueOf(param));
        result = "language set to " + param;
        break;
      default: throw new IllegalArgumentException("unknown action " + action);
    }
    // Only screen actions set an intent; each call action ends here with its result printed.
    if (screen == null) {
      System.out.println("RESULT " + action + ": " + result);
      return;
    }

    // The activity class is loaded by the name in the intent's component and taken through setup
    // (create, start, resume) with that intent as its launch intent.
    Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
        .loadClass(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup().get();
    // The screen gets time for its startup work before the location fix arrives.
    idle(1500);
    // The device's GPS gives a fix once the SDK asks for one (a new encounter takes the address).
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(40.7128);
    fix.setLongitude(-74.006);
    fix.setTime(System.currentTimeMillis());
    // The fix is delivered through Robolectric's shadow LocationManager to whatever listeners the
    // screen registered.
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    // The example.waitMs property sets how long the screen runs after the fix, 4000 ms when unset.
    idle(Long.getLong("example.waitMs", 4000));
    View root = activity.getWindow().getDecorView();
    int w = 1080, h = 1920;
    // The decor view is measured and laid out at a fixed size so its texts and drawing match a
    // 1080 by 1920 screen.
    root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, w, h);
    System.out.println("SCREEN " + action + " (" + activity.getClass().getSimpleName()
        + (activity.isFinishing() ? ", finishing" : "") + ") texts:");
    printTexts(root);
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    // Under the NATIVE graphics mode drawing produces real pixels, so the bitmap holds the
    // rendered screen.
    root.draw(new Canvas(bitmap));
    File file = new File(png).getAbsoluteFile();
    // The path was made absolute, so it has a parent directory to create.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("SCREENSHOT " + file);
  }

  /**
   * Both encounter actions share this callback; success and failure land in the same reference
   * that await watches.
   */
  private static EncounterCallback encounterCallback(AtomicReference<Object> out) {
    return new EncounterCallback() {
      @Override public void onSuccess(Encounter encounter) { out.set(encounter); }
      @Override public void onError(PagerException e) { out.set(e); }
    };
  }

  /**
   * Walks the tree depth first, and a view that isn't VISIBLE is skipped together with all its
   * children. A TextView prints its text, or its hint when the text is empty, and is left out when
   * both are empty.
   */
  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
      if (shown != null && shown.length() > 0) {
        System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
      }
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
  }

  /** Starts a call and runs the main looper until its callback answers (15 s at most). */
  private static Object await(java.util.function.Consumer<AtomicReference<Object>> call) {
    AtomicReference<Object> out = new AtomicReference<>();
    call.accept(out);
    // The looper is pumped in 10 ms steps until a value arrives or 15 s pass; a callback that
    // answers with null looks the same as no answer.
    long end = System.currentTimeMillis() + 15_000;
    while (out.get() == null && System.currentTimeMillis() < end) idle(10);
    // A PagerException answer becomes an AssertionError carrying it as the cause.
    if (out.get() instanceof PagerException) throw new AssertionError((Throwable) out.get());
    if (out.get() == null) throw new AssertionError("no answer in 15 s");
    return out.get();
  }

  private static void idle(long millis) {
    // The do-while runs at least one step, so idle(0) still advances the looper by 10 ms.
    long end = System.currentTimeMillis() + millis;
    do {
      // The looper's clock moves with the wall clock, so delayed work (debounces) comes due.
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
      try {
        // Sleeping gives other threads real time to finish work and post results onto the main
        // looper before the next step.
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    } while (System.currentTimeMillis() < end);
  }
}
