/*
 * Base class for every screen test. One ShopServer per test class runs on the ports named by the
 * proxy system properties. Before each test the server and app-wide static state are reset. After
 * each test it checks that nothing was posted over plain HTTP, and it waits until OkHttp has no
 * running calls. Replies reach the app on the main looper, which Robolectric runs only when told,
 * so each helper pairs an action with an idle or a waitFor loop. Activity starts are only
 * recorded, so follow and await launch the recorded intent themselves; the login, dialog, gallery,
 * network and server-table helpers build on these.
 */
package com.eldaria.sugarnest_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ListView;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.StringUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import shopserver.ShopServer;

/** Runs the app under Robolectric against the replacement server, which OkHttp reaches through http.proxyPort and https.proxyPort. */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS, which takes the replacement server's certificate from javax.net.ssl.trustStore.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
    /**
     * Static so that static helpers such as row and addCopies reach the same tables as the tests.
     * A test may stop it and call startServer again, which replaces this reference.
     */
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() {
        // Both ports come from system properties, so the test JVM must be started with them set.
        server = ShopServer.start(Integer.getInteger("http.proxyPort"), Integer.getInteger("https.proxyPort"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetServer() throws Exception {
        // Runs before every test, so each test begins from whatever state reset gives the server,
        // whatever rows an earlier test added or deleted.
        server.reset();
        // A click whose re-enabling was still queued when the last test ended would block every later click.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The target is null because the field is static.
        enabled.setBoolean(null, true);
        // Static app state outlives a test in the same JVM, so it is put back to 0 each time.
        StringUtil.fragment = 0;
    }

    @After
    public void nothingWasPostedInTheClear() {
        // Comparing with an empty set makes a failure print the plain-HTTP posts that were found.
        assertEquals(Collections.emptySet(), server.plainPosts());
    }

    /** Takes the replies still on their way, which would otherwise redraw this test's screens while the next one sets up. */
    @After
    public void repliesInFlightArrive() throws Exception {
        // PostUtil's client is a private static field (hence get(null)), so its dispatcher counts
        // every request the app has started.
        Field client = PostUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        // waitFor idles the looper on each round, so replies that trigger further calls are waited
        // for as well.
        waitFor(() -> calls.runningCallsCount() == 0);
        Thread.sleep(20); // the reply is handed to the main looper just after its call ends
        // Delivers the replies that were handed over during the pause.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on it), failing after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets a condition that is already met after queued work
            // return without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) fail("timed out");
                Thread.sleep(5);
            } catch (AssertionError e) {
                throw e;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(final String text) {
        // Only the latest toast is compared. A toast with the same text that is still the latest
        // from an earlier step satisfies it at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, resume and becoming visible, so it is
        // laid out when returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The launcher activity of the manifest, started as the system starts the app. */
    protected static Activity start() throws Exception {
        // The launcher is read from the manifest rather than named, so tests start wherever the
        // app starts; the login test checks that this is Activity_Login.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Launches the activity that {@code from} started last, with its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each start is
        // followed once and a second call sees the next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The new activity is built independently of from, which stays resumed.
        return launch(expected, next);
    }

    /** Waits until {@code from} has started another activity, then launches that one. */
    protected static <T extends Activity> T await(Activity from, Class<T> expected) {
        // peek leaves the intent queued for follow to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, expected);
    }

    /** Logs in from the app's start, as the user does, and opens the tabs it leads to. */
    protected static MainTabActivity login(String phone, String password) throws Exception {
        return launch(MainTabActivity.class, loginIntent(phone, password));
    }

    /** Logs in from the app's start and gives the intent with which the login screen opens the tabs. */
    protected static Intent loginIntent(String phone, String password) throws Exception {
        Activity a = start();
        type(a, R.id.ed_phone, phone);
        type(a, R.id.ed_code, password);
        click(a, R.id.btn_login);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The intent is returned rather than a launched activity, so callers can inspect its
        // extras or launch it themselves.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for a message dialog (not the loading one) and gives its message. */
    protected static String dialogMessage() {
        // || binds more loosely than &&, so the condition reads: a support AlertDialog, or a
        // platform AlertDialog that is not a ProgressDialog. ProgressDialog is excluded because it
        // extends the platform AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                || ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        // Both AlertDialog kinds show their message in the view with id android.R.id.message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click only after this
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity that {@code a} started for a result last; it no longer counts as started. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity a) {
        // Taking the entry off the for-result queue does not clear the plain started queue. The
        // clear that follows empties it too, so a later follow does not see this start.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", r);
        shadowOf(a).clearNextStartedActivities();
        return r;
    }

    /** Answers the gallery that the photo library opened from {@code a} with a new picture file. */
    protected static File pickPhoto(Activity a) throws IOException {
        ShadowActivity.IntentForResult pick = startedForResult(a);
        File photo = File.createTempFile("photo", ".jpg");
        // A real JPEG of 40 by 30 pixels at quality 90 is written, so the app can decode the
        // picture behind the Uri.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        // receiveResult finds the request code from the original intent and calls the activity's
        // onActivityResult with RESULT_OK and the file Uri.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    /** Picks item {@code which} of the list dialog shown last. */
    protected static void chooseInDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
        // With a null view, performItemClick still fires the list's item listener, using which as
        // both position and id.
        list.performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A load-more and then a refresh, each first made offline, where only the toast may show, then again online:
     * the load-more must bring the page after those loaded (more holds) and the refresh page 1 (refreshed holds).
     */
    protected static void pullsOffline(SwipeToLoadLayout swipe, Callable<Boolean> more, Callable<Boolean> refreshed) {
        for (int i = 0; i < 2; i++) {
            // Round 0 pulls to load more; round 1 pulls to refresh.
            Runnable pull = i == 0 ? () -> swipe.setLoadingMore(true) : () -> swipe.setRefreshing(true);
            online(false);
            pull.run();
            // The toast is read with no waiting, so the offline refusal must show in the same call
            // as the pull.
            assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
            online(true);
            pull.run();
            waitFor(i == 0 ? more : refreshed);
        }
    }

    /** Adds copies of product pId to the server as p_id 101, 102 ..., with the given fields set. */
    protected static void addCopies(int pId, int count, Object... fields) {
        for (int i = 0; i < count; i++) {
            // A new HashMap is made so the source row stays untouched. If pId is absent, row
            // returns null and this constructor throws NullPointerException.
            Map<String, Object> p = new HashMap<>(row("products", "p_id", pId));
            p.put("p_id", 101 + i);
            // fields alternates names and values. For example, addCopies(3, 2, "pt_id", 5) adds
            // rows with p_id 101 and 102, both with pt_id 5. An odd number of fields throws
            // ArrayIndexOutOfBoundsException.
            for (int k = 0; k < fields.length; k += 2) p.put((String) fields[k], fields[k + 1]);
            server.table("products").add(p);
        }
    }

    /** Takes the device's network away or gives it back, as NetWorkStatus reads it. */
    protected static void online(boolean on) {
        // A null active network reads as offline; online gives a connected Wi-Fi network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The row of a server table whose column has the value. */
    protected static Map<String, Object> row(String table, String column, Object value) {
        for (Map<String, Object> r : server.table(table)) {
            // String forms are compared, so 5 as an Integer, a Long or "5" all match. The first
            // match is returned, or null if none matches.
            if (String.valueOf(value).equals(String.valueOf(r.get(column)))) return r;
        }
        return null;
    }
}
