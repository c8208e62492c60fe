/*
 * Runs one smoke test that launches the app against a StandIn server and prints what its first
 * screens show.
 */
package com.obbevex.awards_system_audit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevex.awards_system_audit.activity.function.ChoosePlaceEnjoyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import server.StandIn;

/**
 * Opens the app on its host the way a user does: starts the backend stand-in (stubs/server) on the
 * app's server_address, then the launcher activity that the manifest names, with the launcher
 * intent. Saves a screenshot to target/start-screen.png and prints the texts the screen shows; then
 * opens the region picker that the login screen asks for and prints the stand-in's areas it lists.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server listens on the app's own server_address, so the app needs no other settings;
        // the finally block stops it even when a step fails.
        StandIn server = StandIn.start(app.getString(R.string.server_address));
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class comes from the launch intent, so the test follows whichever
            // activity the manifest marks as launcher.
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume; idling the main looper
            // then runs the posted work before the screen is drawn.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            // The @Config qualifiers give 360x640 dp at xhdpi (2 px per dp), so the decor view is
            // laid out at about 720x1280 px; the bitmap takes its size from it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getName() + " against the stand-in at " + server.base
                    + "; screenshot: target/start-screen.png");
            printTexts(root);

            // JobTest.prompt waits for the login screen's dialog with R.id.prompt; the dialog is
            // then closed with R.id.close so the area row under it can be tapped.
            System.out.println("The login screen asks: " + JobTest.prompt());
            JobTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.close));
            JobTest.click(activity.findViewById(R.id.layout_select_area));
            // JobTest.next asserts that the started screen is ChoosePlaceEnjoyActivity and opens
            // it through JobTest.open.
            Activity picker = JobTest.next(activity, ChoosePlaceEnjoyActivity.class);
            // The areas arrive as a server reply; waiting for "三门峡市" makes the printout include
            // them.
            JobTest.waitFor(() -> JobTest.find(picker.getWindow().getDecorView(), "三门峡市") != null);
            System.out.println("Region picker:");
            printTexts(picker.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE hides its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint, so input fields show what they ask for; empty
            // texts and null hints print nothing.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
