package com.obbevex.awards_system_audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.content.Intent;
import android.os.Looper;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.LandingActivity;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.service.MessageNumberService;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandIn;

/**
 * Base of the job tests: each test runs the app against a fresh backend stand-in (stubs/server) on
 * the app's server_address setting, from the screen where the user starts the job.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** Every seed account's password but xinyonghu's (123456). */
    public static final String PASSWORD = "Audit2026";
    protected StandIn server;

    @Before
    public void startServer() throws IOException {
        server = StandIn.start(RuntimeEnvironment.getApplication().getString(R.string.server_address));
        // PreferencesUtil keeps the preferences of the first test's app: each test starts as a fresh install
        for (String key : new String[]{"user", "user_name", "selectHttpUrl", "selectHttpUrlName"}) {
            PreferencesUtil.saveStringData(key, "");
        }
        UserInfo.getInstance().initUserInfo(); // nobody logged in yet
        Application app = RuntimeEnvironment.getApplication();
        // The user has granted what the app asks for (HomeActivity asks for all of these)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.EXPAND_STATUS_BAR, Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK);
        // The system hands HomeActivity the binder of the message-count service it binds
        IBinder binder = Robolectric.buildService(MessageNumberService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageNumberService.class), binder);
        ShadowLog.stream = System.getProperty("log") != null ? System.out : null;
    }

    @After
    public void stopServer() {
        // The app's requests still in flight end in this test, not in the next one's toasts and screens
        waitForRequests();
        server.stop();
        opened.clear();
    }

    /** Waits until every request the app has sent has its reply, and the replies have reached the screens. */
    public static void waitForRequests() {
        okhttp3.Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen as the system does: it shows, and the screens that finished meanwhile close. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        for (ActivityController<?> done : opened) {
            Lifecycle.State state = ((LifecycleOwner) done.get()).getLifecycle().getCurrentState();
            if (!done.get().isFinishing() || state == Lifecycle.State.DESTROYED) continue;
            if (state.isAtLeast(Lifecycle.State.RESUMED)) done.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) done.stop();
            done.destroy();
        }
        return controller;
    }

    /** Runs the main looper (where the app's replies arrive) until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A tap as a user makes it: never a double tap on the control tapped last. */
    public static void click(View view) {
        ButtonUtils.isFastDoubleClick(0);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible text (or the row or button that holds it), once the screen shows it. */
    public static void clickText(Activity activity, String text) {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName(), view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        click(view);
    }

    /** The shown view whose text is the given one, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen the activity started last, as the system would, and returns it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** Opens the screen the activity started last; its controller moves it through its lifecycle. */
    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(String.valueOf(intent), type.getName(), String.valueOf(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        return open(type, intent);
    }

    /** The text of the dialog that shows last (the app's prompt dialog), once it shows. */
    public static String prompt() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.prompt) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt)).getText().toString();
    }

    /** The text of the latest toast, once one shows. */
    public static String toast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The region that the login screen asks for, as the region picker saves it (三门峡市). */
    public static void chooseRegion() {
        PreferencesUtil.saveStringData("selectHttpUrl", "411200");
        PreferencesUtil.saveStringData("selectHttpUrlName", "湖滨区");
    }

    /** The login screen with the region chosen, the account typed in and 登录 tapped. */
    public static LandingActivity typeLogin(String name, String password) {
        chooseRegion();
        LandingActivity landing = open(LandingActivity.class, null).get();
        waitFor(() -> "湖滨区".equals(text(landing, R.id.select_area))); // read once its update check is done
        type(landing, R.id.username, name);
        type(landing, R.id.password, password);
        click(landing.findViewById(R.id.landing));
        return landing;
    }

    /** Logs the account in from the login screen and returns its home screen, menu loaded. */
    public static HomeActivity logIn(String name) {
        HomeActivity home = next(typeLogin(name, PASSWORD), HomeActivity.class);
        waitFor(() -> home.findViewById(R.id.layout_menu_successful).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Hands the activity the result of the screen it started for one last, as the system does. */
    public static void answer(Activity from, int resultCode, Intent data) {
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result the started screen finished with to the screen that started it, as the system does. */
    public static void returnResult(Activity caller, Activity started) {
        waitFor(started::isFinishing);
        assertTrue(started.getClass().getSimpleName() + " did not finish", started.isFinishing());
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window of the dialog that shows last, once the requests that show a loading dialog have their replies. */
    public static View dialog() {
        waitForReplies();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits until no loading dialog (one with a progress wheel) shows: the request it stands for has its reply. */
    public static void waitForReplies() {
        waitFor(() -> {
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && findType(shown.getWindow().getDecorView(), ProgressBar.class) != null) return false;
            }
            return true;
        });
    }

    /** Taps the text on the dialog that shows last: its button, its row, or its list item. */
    public static void clickDialogText(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(dialog(), text) != null);
        View view = find(dialog(), text);
        assertNotNull("no \"" + text + "\" on the dialog", view);
        tap(view);
    }

    /** Taps a shown view: an item of a list through its list, otherwise the clickable view that holds it. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            ButtonUtils.isFastDoubleClick(0);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            click(view);
        }
    }

    /** Sets the date on the date picker that shows last and confirms it (确定). */
    public static void pickDate(int year, int month, int day) {
        DatePicker picker = findType(dialog(), DatePicker.class);
        assertNotNull("no date picker", picker);
        picker.updateDate(year, month - 1, day);
        clickDialogText("确定");
    }

    /** The first shown view of that type under the view, or null. */
    public static <T extends View> T findType(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item of the upper-right menu (the popup Home shows) with that text. */
    public static void clickMenuText(HomeActivity home, String text) {
        click(home.findViewById(R.id.upper_right_menu));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View item = find(menu, text);
        assertNotNull("no \"" + text + "\" in the menu", item);
        click(item);
    }

    /**
     * A picture on the phone: a JPEG of that many pixels put into the phone's picture store
     * (MediaStore, Robolectric's) under the folder, as a camera app saves one; returns its file.
     */
    public static File phonePicture(String folder, String name, int width, int height) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder + "/");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        System.setProperty("java.awt.headless", "true");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(name.hashCode());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) image.setRGB(x, y, random.nextInt(0xffffff));
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", bytes);
        File file;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), bytes.toByteArray());
        ContentValues size = new ContentValues();
        size.put(MediaStore.Images.Media.SIZE, bytes.size());
        resolver.update(uri, size, null, null);
        return file;
    }

    /** The bytes a URL serves (a file the stand-in keeps), read to the end. */
    public static byte[] served(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A finger drawn across the signing board. */
    public static void drawStroke(Activity activity, View board) {
        waitFor(() -> board.getWidth() > 0);
        int[] at = new int[2];
        board.getLocationOnScreen(at);
        float x = at[0] + 20;
        float y = at[1] + board.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 5; step++) touch(activity, down, MotionEvent.ACTION_MOVE, x + step * 30, y + step * 4);
        touch(activity, down, MotionEvent.ACTION_UP, x + 150, y + 20);
    }

    private static void touch(Activity activity, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The view of the page at that index of a screen's ViewPager2 tabs (its fragment "f" + index), once it shows. */
    public static View pageView(androidx.fragment.app.FragmentActivity activity, int index) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + index) != null
                && activity.getSupportFragmentManager().findFragmentByTag("f" + index).getView() != null);
        androidx.fragment.app.Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + index);
        assertNotNull("no page " + index, page);
        return page.getView();
    }

    /** The stand-in's record with that RecordID. */
    public JsonObject record(int id) {
        return server.data.first("Records", r -> r.get("RecordID").getAsInt() == id);
    }

    /** The last object of a JSON array (the newest opinion, log or entry). */
    public static JsonObject last(JsonArray array) {
        return array.get(array.size() - 1).getAsJsonObject();
    }

    /** The file the app saved in the download folder under that name start, or null. */
    public static File downloaded(String start) {
        File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith(start));
        return files == null || files.length == 0 ? null : files[0];
    }
}
