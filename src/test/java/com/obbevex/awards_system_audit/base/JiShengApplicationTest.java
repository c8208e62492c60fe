/*
 * Checks JiShengApplication's needVerify flag, which asks for the password again when the app
 * comes back from the background. Stopping Home with no other screen started sets the flag.
 * Resuming then opens VerifyLandingActivity, and the right password finishes it, clears the flag
 * and leaves Home open. A recreate for rotation, while Home is stopped under Settings, must
 * neither set the flag nor start any screen.
 */
package com.obbevex.awards_system_audit.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.SettingActivity;
import com.obbevex.awards_system_audit.activity.VerifyLandingActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class JiShengApplicationTest extends JobTest {

    @Test
    public void comingBackFromTheBackgroundAsksForThePasswordAndReturnsToTheOpenScreen() {
        ActivityController<HomeActivity> controller = nextController(typeLogin("cunshen", PASSWORD), HomeActivity.class);
        controller.pause().stop(); // the app goes to the background
        assertTrue(JiShengApplication.getInstance().needVerify);
        // Bringing Home back in front is what starts the verify screen.
        controller.restart().start().resume();

        VerifyLandingActivity verify = next(controller.get(), VerifyLandingActivity.class);
        assertEquals("cunshen", text(verify, R.id.username));
        type(verify, R.id.password, PASSWORD);
        click(verify.findViewById(R.id.landing));
        waitFor(verify::isFinishing);

        assertTrue(verify.isFinishing());
        // Verifying finishes only the verify screen and returns to Home as it was.
        assertFalse(controller.get().isFinishing());
        assertFalse(JiShengApplication.getInstance().needVerify);
    }

    @Test
    public void turningTheScreenAsksForNoPassword() {
        ActivityController<HomeActivity> home = nextController(typeLogin("cunshen", PASSWORD), HomeActivity.class);
        click(home.get().findViewById(R.id.layout_install));
        ActivityController<SettingActivity> setting = nextController(home.get(), SettingActivity.class);
        home.pause().stop(); // hidden under the settings
        setting.recreate(); // the user turns the phone: the screen is built anew

        assertFalse(JiShengApplication.getInstance().needVerify);
        // The recreated settings screen must not start VerifyLandingActivity or any other screen.
        assertNull(shadowOf(setting.get()).getNextStartedActivity());
    }
}
