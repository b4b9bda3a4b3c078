/*
 * Drives the SDK's chat screen end to end under Robolectric, with the test acting as the clinic.
 * Each test starts from open or openChat, pushes clinic actions through server.clinic (messages,
 * states, typing, config, files), then waits with tick until the chat views or the server's
 * request log and state JSON show the result. The row helpers look only at the list's attached
 * children, so a row scrolled out of view counts as absent. tap spaces taps in wall-clock time
 * through the static lastTap and idles the main looper afterwards, so posted work has run before
 * the next check. The nested DownloadManager shadow is installed only for the file-link test.
 */
package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Jobs 21-25, 31, 32: the chat screen's messages, driven through ChatStateFragment, the test playing the clinic. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest extends EncounterSupport {

  /**
   * Wall-clock time of the previous tap. It is static, so the spacing also holds between tests run
   * in the same JVM. It starts at 0, so the first tap never waits.
   */
  private static long lastTap;

  /** Job 21: more messages than a page; scrolling to the top loads the older ones, the arrow jumps to the newest. */
  @Test
  public void loadsOlderMessagesAndJumpsToTheNewest() {
    // Gives patient-ben consent up front; without it ben is sent to the terms-of-service step (see
    // EncounterFlowTest), and awaitPending would not be reached this way.
    server.clinic("patients/patient-ben", "{\"consentOfCare\":true}");
    open("AUTH-BEN");
    awaitPending();
    String id = triageId();
    // Twenty-five notes is more than one page of 22, so the first load leaves Note 1 to Note 3
    // unloaded.
    for (int i = 1; i <= 25; i++) {
      server.clinic("triages/" + id + "/messages", "{\"type\":\"text\",\"text\":\"Note " + i + "\"}");
    }
    server.clinic("triages/" + id + "/state", "{\"state\":\"chat\"}");
    tick(() -> showing(ChatStateFragment.class) && hasText(list(), "Note 25"));
    ChatListView list = list();
    // The 22 newest notes (Note 4 to Note 25) plus one date row give 23 items.
    assertEquals("a page of 22 and its date row", 23, list.getAdapter().getItemCount());

    // Reaching the top triggers a fetch of the older page; 25 notes plus the date row give 26
    // items.
    list.scrollToPosition(0);
    tick(() -> list.getAdapter().getItemCount() == 26);
    assertTrue(requests("\"path\":\"messages/patient-ben\",\"query\":{\"limit\":\"22\",\"time\":") > 0);
    // A second scroll to the top, with all notes loaded, returns nothing older, and the view model
    // then sets noMoreHistory.
    list.scrollToPosition(0);
    ChatStateViewModel chat = new ViewModelProvider(stateFragment()).get(ChatStateViewModel.class);
    tick(() -> hasText(list, "Note 1") && chat.getUiState().getValue().getNoMoreHistory());
    // The list is now scrolled to the top, so the newest note's row is not among the attached
    // children.
    assertFalse(hasText(list, "Note 25"));

    View arrow = stateFragment().getView().findViewById(R.id.chat_messages_arrow_down);
    tap(arrow);
    tick(() -> hasText(list, "Note 25"));
  }

  /**
   * Job 21 and the merge rule: with the socket down the messages are polled; a message that came by socket comes again
   * by polling and shows once, in time order.
   */
  @Test
  public void pollsMessagesWhileTheSocketIsDown() {
    // The earlier message arrives by socket, before the drop.
    String id = openChat("AUTH-ADA");
    server.clinic("triages/" + id + "/messages", "{\"type\":\"text\",\"text\":\"Before the socket dropped\"}");
    tick(() -> hasText(list(), "Before the socket dropped"));

    // The number of ascending polls before the drop, so the check below shows that polling began
    // only because the socket was down.
    int polls = requests("\"asc\":\"true\"");
    server.disconnect("patient-ada");
    // Waits until the server no longer has a listener for ada, so the next message can only arrive
    // by polling.
    tick(() -> !server.listening("patient-ada"));
    server.clinic("triages/" + id + "/messages", "{\"type\":\"text\",\"text\":\"While the socket was down\"}");
    tick(() -> hasText(list(), "While the socket was down"));

    assertTrue(requests("\"asc\":\"true\"") > polls);
    // Polling fetches the socket-delivered message again; exactly one row for each text shows that
    // the copies were merged.
    assertEquals(1, rows(list(), "Before the socket dropped"));
    assertEquals(1, rows(list(), "While the socket was down"));
    // Time order is checked by position: the older message's row must sit above the newer one.
    assertTrue(row(list(), "Before the socket dropped").getTop() < row(list(), "While the socket was down").getTop());
  }

  /** Job 22: a blank text is not sent; a refused text shows as failed, retry sends it, delete removes it. */
  @Test
  public void retriesOrDeletesAFailedText() {
    String id = openChat("AUTH-ADA");
    View screen = stateFragment().getView();
    EditText field = screen.findViewById(R.id.chat_messages_send_message_field);
    View send = screen.findViewById(R.id.chat_messages_send_message_button);

    // Whitespace only must leave send disabled; the final check of the server's messages confirms
    // that nothing was posted for it.
    field.setText("   ");
    assertFalse(send.isEnabled());
    tap(send);

    // The server refuses the next two patient messages, so both texts below end up failed.
    server.clinic("config", "{\"refuseMessages\":2}");
    field.setText("Retry me");
    tap(send);
    tick(() -> failed("Retry me"));
    field.setText("Delete me");
    tap(send);
    tick(() -> failed("Delete me"));

    // Tapping a failed row opens a dialog: the positive button retries and the negative button
    // deletes.
    tap(row(list(), "Retry me"));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    tick(() -> hasText(list(), "Retry me") && !failed("Retry me"));
    tap(row(list(), "Delete me"));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    tick(() -> !hasText(list(), "Delete me"));

    // Collects the texts of every patient-sent message stored on the server, separated by '|'. A
    // single "Retry me|" shows that the blank and deleted texts never arrived and that the retry
    // posted once.
    StringBuilder posted = new StringBuilder();
    for (JsonElement m : JsonParser.parseString(clinicMessages(id)).getAsJsonArray()) {
      JsonObject message = m.getAsJsonObject();
      if (message.getAsJsonObject("sender").get("type").getAsString().equals("patient")) {
        posted.append(message.getAsJsonObject("data").get("text").getAsString()).append('|');
      }
    }
    assertEquals("Retry me|", posted.toString());
    assertEquals(1, rows(list(), "Retry me"));
  }

  /** Job 23: a picture picked from the gallery is uploaded and sent as an image message, its bubble drawing the picture. */
  @Test
  public void sendsAPictureFromTheGallery() throws Exception {
    // Camera permission is granted before the tap; the assertion below expects the next activity
    // started for a result to be a chooser.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    String id = openChat("AUTH-ADA");
    tap(stateFragment().getView().findViewById(R.id.chat_messages_send_photo_button));
    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

    // A 64x48 PNG in the cache directory, exposed through FileProvider with authority packageName
    // + ".files", is handed back as the chooser's result, as a gallery pick would be.
    File picture = new File(activity.getCacheDir(), "gallery.png");
    ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", picture);
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));

    // The server must store an image message, and the upload must appear in the log as a POST to
    // images.
    tick(() -> clinicMessages(id).contains("\"image_message\""));
    assertTrue(server.clinic("requests", null).contains("\"method\":\"POST\",\"path\":\"images\""));
    // The sent-image row is done once neither progress nor retry is visible and the image view
    // holds a decoded bitmap.
    tick(() -> {
      View row = rowWith(list(), R.id.widget_image_sent_image);
      return row != null && row.findViewById(R.id.widget_image_sent_progress).getVisibility() != View.VISIBLE
          && row.findViewById(R.id.widget_image_sent_retry).getVisibility() != View.VISIBLE
          && ((ImageView) row.findViewById(R.id.widget_image_sent_image)).getDrawable() instanceof BitmapDrawable;
    });
  }

  /** Job 24: typing sends isTyping (and its end); the clinic's typing shows the indicator for a while. */
  @Test
  public void sendsAndShowsTyping() {
    String id = openChat("AUTH-ADA");
    EditText field = stateFragment().getView().findViewById(R.id.chat_messages_send_message_field);
    // One character is enough to start typing. The server then records patientTyping true, and
    // later false once typing has stopped with no further input.
    field.setText("I");
    tick(() -> patientTyping(id));
    tick(() -> !patientTyping(id));

    View indicator = stateFragment().getView().findViewById(R.id.chat_messages_type_indicator);
    assertTrue(indicator instanceof IsTypingView);
    // Clinic typing shows the indicator, which hides again after a while without another event.
    server.clinic("triages/" + id + "/typing", "{\"isTyping\":true}");
    tick(() -> indicator.getVisibility() == View.VISIBLE);
    tick(() -> indicator.getVisibility() != View.VISIBLE);
  }

  /** Job 25: a clinic message shown is marked read on the server. */
  @Test
  public void sendsReadReceipts() {
    String id = openChat("AUTH-ADA");
    // The server answers with the created message's JSON; its id is used to find that message
    // again in the server's list.
    String sent = server.clinic("triages/" + id + "/messages", "{\"type\":\"text\",\"text\":\"Please read this\"}");
    String messageId = JsonParser.parseString(sent).getAsJsonObject().get("id").getAsString();
    tick(() -> hasText(list(), "Please read this"));
    // Polls until the message's receipts JSON names the patient, which means the SDK marked it
    // read after showing it.
    tick(() -> {
      for (JsonElement m : JsonParser.parseString(clinicMessages(id)).getAsJsonArray()) {
        JsonObject message = m.getAsJsonObject();
        if (message.get("id").getAsString().equals(messageId)) return message.get("receipts").toString().contains("patient");
      }
      return false;
    });
    assertTrue(server.clinic("requests", null).contains("\"path\":\"messages/" + id + "/receipts\""));
  }

  /** Job 31: a link opens in a custom tab; a file link is downloaded with the session's headers and a PDF opens in PDFRendererActivity. */
  @Test
  @Config(shadows = DownloadsWithMediaType.class)
  public void opensLinksAndFiles() throws Exception {
    String id = openChat("AUTH-ADA");
    server.clinic("triages/" + id + "/messages", "{\"type\":\"link\",\"label\":\"Read more\",\"url\":\"https://example.org/read\"}");
    tick(() -> hasText(list(), "Read more"));
    while (shadowOf(activity).getNextStartedActivity() != null) continue;
    tap(row(list(), "Read more").findViewById(R.id.widget_link_button));
    Intent tab = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, tab.getAction());
    assertEquals("https://example.org/read", tab.getDataString());
    // EXTRA_SESSION is the extra that marks the intent as a Custom Tabs launch rather than a plain
    // browser view.
    assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));

    // A small one-page PDF, compared byte for byte with the viewer's file at the end.
    String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
        + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
    server.clinic("files?name=summary.pdf", pdf);
    server.clinic("triages/" + id + "/messages", "{\"type\":\"link\",\"label\":\"Your summary\",\"file\":\"summary.pdf\"}");
    tick(() -> hasText(list(), "Your summary"));
    // With activity checking on, starting an intent that no declared activity resolves throws, so
    // the viewer launch must name a real activity.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    tap(row(list(), "Your summary").findViewById(R.id.widget_link_button));

    // The test plays the system's download service: it fetches the request with its headers and reports it done.
    Context app = RuntimeEnvironment.getApplication();
    DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    long downloadId;
    // Takes the first download row's id as the one the SDK enqueued for the file link.
    try (android.database.Cursor all = downloads.query(new DownloadManager.Query())) {
      assertTrue(all.moveToFirst());
      downloadId = all.getLong(all.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
    }
    DownloadManager.Request request = shadowOf(downloads).getRequest(downloadId);
    ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
    // Fetches the requested URL with exactly the headers the SDK put on the request; a 200 shows
    // that the server accepted them as the session's headers.
    HttpURLConnection connection = (HttpURLConnection) new URL(shadowRequest.getUri().toString()).openConnection();
    for (Pair<String, String> header : shadowRequest.getRequestHeaders()) connection.setRequestProperty(header.first, header.second);
    assertEquals(200, connection.getResponseCode());
    File saved = new File(app.getCacheDir(), "download-" + downloadId);
    try (InputStream in = connection.getInputStream()) {
      Files.write(saved.toPath(), in.readAllBytes());
    }
    // The steps the download service would take: set the destination, mark the download
    // successful, broadcast completion with its id, then idle so the SDK's receiver runs.
    request.setDestinationUri(Uri.fromFile(saved));
    shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
    shadowOf(Looper.getMainLooper()).idle();

    Intent viewer = shadowOf(activity).getNextStartedActivity();
    assertNotNull(viewer);
    assertEquals(PDFRendererActivity.class.getName(), viewer.getComponent().getClassName());
    // The viewer receives the downloaded file as the serializable extra "file".
    File file = (File) viewer.getSerializableExtra("file");
    assertEquals(pdf, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }

  /** Job 32: tapping a clinic picture opens it full screen, zoomable. */
  @Test
  public void opensAPictureFullScreen() {
    String id = openChat("AUTH-ADA");
    // An image message from the clinic gives a received-image row.
    server.clinic("triages/" + id + "/messages", "{\"type\":\"image\"}");
    tick(() -> rowWith(list(), R.id.widget_image_received_image) != null);
    while (shadowOf(activity).getNextStartedActivity() != null) continue;
    tap(rowWith(list(), R.id.widget_image_received_image));
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(ChatImageDetailActivity.class.getName(), detail.getComponent().getClassName());

    ChatImageDetailActivity screen = Robolectric.buildActivity(ChatImageDetailActivity.class, detail).setup().get();
    ImageView image = screen.findViewById(R.id.detail_image);
    // The progress view turns GONE once the picture has loaded; only then is the drawable checked.
    tick(() -> screen.findViewById(R.id.image_progress).getVisibility() == View.GONE);
    assertNotNull(image.getDrawable());

    // A double tap zooms in.
    ViewGroup container = screen.findViewById(R.id.image_container);
    float before = scale(image);
    long t = SystemClock.uptimeMillis();
    float x = container.getWidth() / 2f;
    float y = container.getHeight() / 2f;
    // Two down/up pairs at the centre, 150 ms apart and each 50 ms long, fall within the usual
    // double-tap timeout.
    container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    container.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    container.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
    container.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    // Advances one second of looper time so that any zoom animation finishes before the scale is
    // read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(scale(image) > before);
  }

  /**
   * The image matrix's X scale; after a zoom in it is larger than before.
   */
  private static float scale(ImageView image) {
    float[] values = new float[9];
    image.getImageMatrix().getValues(values);
    return values[Matrix.MSCALE_X];
  }

  /** Robolectric's DownloadManager has no media type column: the downloaded file's type is the one requested. */
  @Implements(DownloadManager.class)
  public static class DownloadsWithMediaType extends ShadowDownloadManager {
    /**
     * Returns the MIME type set on the matching request, or null when none was set.
     */
    @Implementation
    protected String getMimeTypeForDownloadedFile(long id) {
      CharSequence type = shadowOf(getRequest(id)).getMimeType();
      return type == null ? null : type.toString();
    }
  }

  private ChatListView list() {
    return stateFragment().getView().findViewById(R.id.chat_messages_view);
  }

  /** Taps like a person: the SDK's buttons ignore a second tap within 500 ms. */
  private static void tap(View view) {
    // Waits until 550 ms have passed since the last tap, 50 ms beyond the SDK's 500 ms guard. For
    // example, a last tap at 1000 and a current time of 1200 give a 350 ms sleep.
    long wait = lastTap + 550 - System.currentTimeMillis();
    if (wait > 0) {
      try {
        Thread.sleep(wait);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    lastTap = System.currentTimeMillis();
    assertTrue(view.performClick());
    // Runs the work the click posted, so callers can check the result without ticking.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The shown row (a child of the list) holding the text. */
  private static View row(ViewGroup list, String text) {
    // Only attached children are searched, so this returns null for a row that is not on screen.
    for (int i = 0; i < list.getChildCount(); i++) {
      if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
    }
    return null;
  }

  private static int rows(ViewGroup list, String text) {
    int count = 0;
    for (int i = 0; i < list.getChildCount(); i++) {
      if (hasText(list.getChildAt(i), text)) count++;
    }
    return count;
  }

  private static View rowWith(ViewGroup list, int viewId) {
    // Searches from the last child up, so the lowest (newest) matching row on screen is found
    // first.
    for (int i = list.getChildCount() - 1; i >= 0; i--) {
      if (list.getChildAt(i).findViewById(viewId) != null) return list.getChildAt(i);
    }
    return null;
  }

  /** How many of the SDK's logged requests contain the fragment. */
  private static int requests(String fragment) {
    String log = server.clinic("requests", null);
    int count = 0;
    // Each search resumes one character after the previous match, so overlapping matches count
    // too: "aa" in "aaa" counts 2.
    for (int at = log.indexOf(fragment); at >= 0; at = log.indexOf(fragment, at + 1)) count++;
    return count;
  }

  /**
   * True only if the row is on screen with its error view visible; a row that is not shown counts
   * as not failed.
   */
  private boolean failed(String text) {
    View row = row(list(), text);
    return row != null && row.findViewById(R.id.widget_sent_error_message).getVisibility() == View.VISIBLE;
  }

  /**
   * Reads the triage's patientTyping flag from the server state, and returns false if the triage
   * is not listed.
   */
  private static boolean patientTyping(String id) {
    for (JsonElement t : JsonParser.parseString(server.clinic("state", null)).getAsJsonObject().getAsJsonArray("triages")) {
      if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject().get("patientTyping").getAsBoolean();
    }
    return false;
  }
}
