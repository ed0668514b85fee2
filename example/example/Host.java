/*
 * Drives the app's plugin under Robolectric from a list of JSON steps and records everything that
 * happens. run hands each step to step, which first applies the settings the step names
 * (permissions, network, ringer, install right, served file, crash, external start) and then, for
 * a "call" key, invokes the named plugin method by reflection with this object as the webview.
 * After each call the main looper is idled, and showSystem plays the system's and the user's part:
 * permission requests, dialogs, screens started for a result, services and scanner broadcasts.
 * Results go back to the listeners the plugin registered. The HTTP server, the last permission
 * request and the last notification text persist from one step to the next.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.view.View;

import com.example.H5PlusPlugin.PGPlugintest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the H5+ runtime and the Android system for the app under Robolectric: a host Activity, an
 * IWebview over it and the plugin; calls plugin methods by name and plays what a call needs
 * (activity results, camera frames, broadcasts, notification clicks, crashes, the network, an
 * update file served on 127.0.0.1). Every callback and everything the system is asked to show is
 * printed and kept in {@link #lines}.
 */
public class Host implements IWebview, IFrameView, IApp {
    public final List<String> lines = new ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built with setup(), so it is created, started and resumed before any call; getContext also
     * returns it, so the plugin's activity and service starts land on this activity's shadow,
     * where showSystem reads them.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final PGPlugintest plugin = new PGPlugintest();
    /**
     * Filled by registerSysEventListener; the event type is ignored, so each listener gets every
     * onActivityResult that result plays.
     */
    private final List<ISysEventListener> listeners = new ArrayList<>();
    /**
     * The request already printed, compared by identity, so a request the shadow still reports in
     * a later step is not printed again.
     */
    private ShadowActivity.PermissionsRequest lastPermissions;
    /**
     * Title and text of the last printed notification; cleared when a click is played, so a repeat
     * of the same text still counts as a change.
     */
    private String lastNotification = "";
    /**
     * Created by the first serve step and stopped at the end of run; while it is null, {server} is
     * left unreplaced in arguments.
     */
    private HttpServer server;
    /**
     * The default active network captured at construction, so a later "network": true can restore
     * it after false has set it to null.
     */
    private final android.net.NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

    public Host() {
        // Any media source gets a 150 ms duration and no preparation delay, so players the plugin
        // creates can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public void print(String line) {
        lines.add(line);
        System.out.println(line);
    }

    /** Runs each step of a calls file: {"call": name, "args": [...], ...} or a system action. */
    public void run(JSONArray steps) throws Exception {
        // Steps run strictly in order; granted permissions, the network setting and the server
        // carry over into later steps.
        for (int i = 0; i < steps.length(); i++) {
            step(steps.getJSONObject(i));
        }
        if (server != null) {
            server.stop(0);
        }
    }

    public void step(JSONObject step) throws Exception {
        // Keys in one step are handled in this fixed order, whatever their order in the JSON:
        // settings first, then serve, crash and start, and the call last, so a step can set up the
        // conditions its own call sees.
        if (step.has("grant")) {
            JSONArray p = step.getJSONArray("grant");
            for (int i = 0; i < p.length(); i++) {
                shadowOf(app).grantPermissions(p.getString(i));
            }
        }
        if (step.has("network")) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // true restores the captured network; false leaves no active network, which
            // NetConnect.isNetworkAvailable reports as unavailable.
            shadowOf(cm).setActiveNetworkInfo(step.getBoolean("network") ? network : null);
            print("network: " + (step.getBoolean("network") ? "connected" : "none"));
        }
        // The int is an AudioManager ringer mode: 0 silent, 1 vibrate, 2 normal.
        if (step.has("ringer")) {
            ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(step.getInt("ringer"));
        }
        if (step.has("installAllowed")) {
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(step.getBoolean("installAllowed"));
        }
        if (step.has("serve")) {
            serve(step.getString("serve"));
        }
        if (step.has("crash")) {
            crash(step.getString("crash"));
        }
        if (step.has("start")) {
            startByName(step.getString("start"));
        }
        if (step.has("call")) {
            call(step);
        }
    }

    private void call(JSONObject step) throws Exception {
        // Placeholders are replaced in the JSON text before it is parsed again, so they work
        // inside any string argument.
        String args = step.optJSONArray("args") == null ? "[]" : step.getJSONArray("args").toString();
        if (server != null) {
            args = args.replace("{server}", "http://127.0.0.1:" + server.getAddress().getPort());
        }
        args = args.replace("{dir}", System.getProperty("user.dir"));
        print("call " + step.getString("call") + " " + args);
        // The method must be public and take exactly (IWebview, JSONArray); an exception thrown
        // inside it comes back wrapped in InvocationTargetException and ends the run.
        plugin.getClass().getMethod(step.getString("call"), IWebview.class, JSONArray.class)
                .invoke(plugin, this, new JSONArray(args));
        // Lets work the call posted to the main looper run for 200 ms of looper time before what
        // the system was asked for is read.
        idle();
        showSystem(step);
    }

    /** Shows what the system was asked for after a call and plays the user's and devices' part. */
    private void showSystem(JSONObject step) throws Exception {
        // The shadow keeps only the latest request, so when one call makes two requests only the
        // second is printed.
        ShadowActivity.PermissionsRequest p = shadowOf(activity).getLastRequestedPermission();
        if (p != null && p != lastPermissions) {
            lastPermissions = p;
            print("permission request " + p.requestCode + ": " + Arrays.toString(p.requestedPermissions));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog d = shadowOf(dialog);
            print("dialog: " + d.getTitle() + " / " + d.getMessage());
            // Plays a user who accepts: the positive button is clicked, the dialog is dismissed
            // and the looper is idled so the click's work runs before started activities are read.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            dialog.dismiss();
            idle();
        }
        ShadowActivity.IntentForResult started;
        // Drains the queue until it is empty; each entry gets its result back before the next one
        // is taken.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                continue; // printed above as the permission request
            }
            print("started activity for result " + started.requestCode + ": "
                    + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData()));
            // turnOnInstall counts as true when the step lacks it.
            if (intent.getComponent() == null) {
                // The settings screen: the user turns on the right asked for (or not) and goes back;
                // like Android's, the screen answers RESULT_CANCELED either way.
                shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(step.optBoolean("turnOnInstall", true));
                result(started.requestCode, Activity.RESULT_CANCELED, null);
            } else {
                runScreen(started, step);
            }
        }
        Intent service;
        while ((service = shadowOf(activity).getNextStartedService()) != null) {
            runService(service);
        }
        // Scanner broadcasts come last, after the screens and services of the same step.
        if (step.has("broadcasts")) {
            JSONArray codes = step.getJSONArray("broadcasts");
            for (int i = 0; i < codes.length(); i++) {
                scannerBroadcast(codes.getString(i));
            }
        }
    }

    /** Launches the activity the plugin started, shows its camera the step's frames, returns its result. */
    private void runScreen(ShadowActivity.IntentForResult started, JSONObject step) throws Exception {
        // The class is built with the plugin's own intent, so its extras reach onCreate.
        Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        idle();
        List<String> texts = new ArrayList<>();
        // Collects the text of every TextView under the content view, depth first, such as the
        // notice text CaptureActivity shows.
        texts(screen.findViewById(android.R.id.content), texts);
        print("screen shows " + texts);
        // The first SurfaceView under the decor view is the one whose callbacks get
        // surfaceCreated; CaptureActivity and VideoActivity open their camera there.
        SurfaceView preview = findSurface(screen.getWindow().getDecorView());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // A copy of the callback list is iterated, so a callback that adds or removes itself does
        // not disturb the loop.
        for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        // The camera is read through the screen's first field declared as Camera, searching
        // superclasses too, so CameraActivity finds the field that VideoActivity declares.
        Camera camera = (Camera) field(screen, Camera.class);
        JSONArray frames = step.optJSONArray("frames");
        // Frames stop once the screen is finishing; a screen that finishes on frame 0 never sees
        // frame 1.
        for (int i = 0; frames != null && i < frames.length() && !screen.isFinishing(); i++) {
            byte[] frame = frame(screen, camera, frames.getJSONObject(i));
            shadowOf(camera).invokePreviewCallback(frame);
            // Recognition can run on another thread and report through the main looper, so the
            // looper keeps being advanced for up to one second of real time before the frame is
            // judged.
            waitFor(screen::isFinishing, 1000);
            print("frame " + i + " shown: " + (screen.isFinishing() ? "result" : "nothing recognized, scanning goes on"));
        }
        if (!screen.isFinishing()) {
            print("user presses back");
            // With no result yet, back ends the screen; an activity that never called setResult
            // returns RESULT_CANCELED with no data.
            screen.onBackPressed();
        }
        int code = shadowOf(screen).getResultCode();
        Intent data = shadowOf(screen).getResultIntent();
        // The surfaces are destroyed after the result is read; this is where the screens release
        // their camera.
        for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceDestroyed(holder);
        }
        result(started.requestCode, code, data);
    }

    /**
     * A NV21 preview frame: {"qr": text} draws a QR code of the text on white; {"card": text}
     * carries the text's GBK bytes, ended by a 0 byte, inside the card frame on grey; {} is plain
     * grey.
     */
    private byte[] frame(Activity screen, Camera camera, JSONObject spec) throws Exception {
        // NV21 holds w·h luma bytes followed by w·h/2 interleaved chroma bytes, so a 640×480
        // preview gives 460800 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 in every byte gives mid-grey luma and neutral chroma; the qr and card branches
        // overwrite only luma.
        Arrays.fill(frame, (byte) 128);
        if (spec.has("qr")) {
            // The code is scaled to fill the whole w×h frame; set modules become luma 0 and the
            // rest 255.
            BitMatrix m = new QRCodeWriter().encode(spec.getString("qr"), BarcodeFormat.QR_CODE, w, h);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    frame[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
                }
            }
        } else if (spec.has("card")) {
            View preview = screen.findViewById(cn.lannorex.demo_manage.R.id.camera_sv);
            View finder = screen.findViewById(cn.lannorex.demo_manage.R.id.camera_finderView);
            // Maps the finder box from view to frame coordinates with the same formula as
            // VideoActivity.onPreviewFrame, so the bytes start at the corner of the rectangle it
            // passes on; for example, left 135 in a 1080-wide view with a 1280-wide frame gives
            // column 160.
            Rect r = new Rect(finder.getLeft() * w / preview.getWidth(), finder.getTop() * h / preview.getHeight(),
                    finder.getRight() * w / preview.getWidth(), finder.getBottom() * h / preview.getHeight());
            byte[] text = (spec.getString("card") + "\0").getBytes("gbk");
            int n = 0;
            // Bytes are laid row by row inside the rectangle, so a long text wraps to the next
            // row, and a text longer than the rectangle is cut off.
            for (int y = r.top; y < r.bottom && n < text.length; y++) {
                for (int x = r.left; x < r.right && n < text.length; x++) {
                    frame[y * w + x] = text[n++];
                }
            }
        }
        return frame;
    }

    /** Starts the service the plugin asked for and follows its notifications, clicking a failure once. */
    private void runService(Intent intent) throws Exception {
        print("started service " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // activities started before the service are not its own
        }
        Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // Runs create() and then onStartCommand with flags 0 and start id 1; the service's own
        // work then goes on while the loop below polls its notifications.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        boolean clicked = false;
        while (true) {
            // Waits up to 30 s of real time for a changed notification holding either marker text;
            // notificationChanged prints the notifications in between without ending the wait.
            waitFor(() -> notificationChanged() && (lastNotification.contains("下载失败") || lastNotification.contains("点击安装")), 30000);
            // The loop ends on the other marker, on a timeout, or on a failure after the one
            // click, so at most one retry is played.
            if (!lastNotification.contains("下载失败") || clicked) {
                break;
            }
            clicked = true;
            print("user clicks the notification");
            // Cleared so that the next notification counts as changed, even when it repeats the
            // failure text.
            lastNotification = "";
            latestNotification().contentIntent.send();
            idle();
        }
        // Only one activity started after the service is read, printed with its action, data and
        // type.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            print("started activity: " + next.getAction() + " " + next.getData() + " " + next.getType());
        }
    }

    public Notification latestNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Prints the notification when its text changed; true then. */
    private boolean notificationChanged() {
        Notification n = latestNotification();
        if (n == null) {
            return false;
        }
        // Title and text are compared together, so a progress update that changes only the text is
        // printed once for each distinct value.
        String text = n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
        if (text.equals(lastNotification)) {
            return false;
        }
        lastNotification = text;
        print("notification: " + text);
        return true;
    }

    private void scannerBroadcast(String code) throws Exception {
        // The code is printed JSON-quoted, so quotes and control characters in it stay visible.
        print("scanner broadcast " + JSONObject.quote(code));
        app.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", code));
        // Unlike idle(), this runs only tasks already due and does not move the clock, so a player
        // the receiver started is still in STARTED when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The beep is judged from the plugin's first MediaPlayer field; if there is no such field,
        // or the player is in any other state, "no beep" is printed.
        MediaPlayer player = (MediaPlayer) field(plugin, MediaPlayer.class);
        boolean beep = player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // getMilliseconds gives the duration of the vibrator's last vibrate call.
        print((beep ? "beep, " : "no beep, ") + "vibrate " + shadowOf(vibrator).getMilliseconds() + " ms");
        // Advances 200 ms, past the 150 ms media duration set in the constructor, before the next
        // step.
        idle();
    }

    /** Serves a file on 127.0.0.1 as {server}/name. */
    private void serve(String path) throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which call reads back for {server}; a
            // backlog of 0 means the system default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.start();
        }
        File file = new File(path);
        // Each file is mapped under its bare name, so two files with the same name cannot both be
        // served; the file is read again on each request.
        server.createContext("/" + file.getName(), exchange -> {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** Makes a thread of the app throw, then shows the crash log if one was written. */
    private void crash(String message) throws Exception {
        // Deleting any earlier log first means exists() below shows only what this crash wrote.
        File log = new File(Environment.getExternalStorageDirectory(), "crash/" + app.getPackageName() + "/crash.log");
        log.delete();
        // The exception is not caught on this plain thread, so it reaches whatever default
        // uncaught-exception handler the app has installed.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        // join lets the handler finish before the process state and the log are checked.
        thread.join();
        print(ShadowProcess.wasKilled(android.os.Process.myPid()) ? "process killed" : "process lives on");
        // Clears the record so a later crash step starts from "not killed".
        ShadowProcess.clearKilledProcesses();
        if (!log.exists()) {
            print("no crash.log written");
            return;
        }
        print("crash.log written: " + log);
        for (String line : Files.readAllLines(log.toPath())) {
            if (line.matches("(versionName|versionCode|datetime|MODEL|error_content).*")) {
                print("  " + line);
            }
        }
    }

    /** Starts an activity by its manifest entry, as another app would. */
    private void startByName(String name) throws Exception {
        Intent intent = new Intent().setClassName(app, name);
        // resolveActivity returns null for a name the manifest does not declare; exported is what
        // the manifest entry says.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        print("start " + name + ": " + (info == null ? "not registered" : "registered, exported=" + info.activityInfo.exported));
        if (info != null) {
            // setup() runs onCreate through onResume; an activity that finishes itself there is
            // reported as "and finished".
            Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            print(name + " started" + (screen.isFinishing() ? " and finished" : ""));
        }
    }

    private void result(int requestCode, int resultCode, Intent data) {
        print("activity result " + requestCode + ": " + resultCode + (data == null ? "" : " " + data.getExtras()));
        // Iterates a copy, so a listener can unregister itself inside onExecute; the arguments go
        // in the order request code, result code, intent.
        for (ISysEventListener l : new ArrayList<>(listeners)) {
            l.onExecute(ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
        }
        idle();
    }

    private static SurfaceView findSurface(View v) {
        if (v instanceof SurfaceView) {
            return (SurfaceView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                SurfaceView s = findSurface(g.getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    private static void texts(View v, List<String> texts) {
        if (v instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The device the object holds (its camera, its media player). */
    private static Object field(Object o, Class<?> type) throws IllegalAccessException {
        // Returns the first field whose declared type is exactly the given class, checking the
        // object's class and then each superclass; a field typed as a subclass does not match, and
        // null comes back when there is no match.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == type) {
                    f.setAccessible(true);
                    return f.get(o);
                }
            }
        }
        return null;
    }

    /**
     * Advances the main looper's clock by 200 ms, running each task that falls due in that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Polls until done or until millis of real time pass; each pass sleeps 10 ms so other threads
     * can work and advances the looper 100 ms, so a 1000 ms wait is at most about 100 passes and
     * 10 s of looper time; a timeout is not reported.
     */
    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public IFrameView obtainFrameView() {
        return this;
    }

    @Override
    public IApp obtainApp() {
        return this;
    }

    @Override
    public void callback(String callbackId, int status, Object payload, boolean keepCallback) {
        // Any status other than JSUtil.OK is printed as ERROR.
        print("callback " + callbackId + " " + (status == JSUtil.OK ? "OK" : "ERROR") + " " + payload + (keepCallback ? " (kept)" : ""));
    }

    @Override
    public void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        // The type is ignored; a listener added twice is kept and notified twice.
        listeners.add(listener);
    }

    @Override
    public void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        // Removes one occurrence only.
        listeners.remove(listener);
    }
}
