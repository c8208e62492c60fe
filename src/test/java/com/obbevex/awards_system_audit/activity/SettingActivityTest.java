package com.obbevex.awards_system_audit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.UserInfo;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

public class SettingActivityTest extends JobTest {

    @Test
    public void logOutEndsTheSessionOnTheServerAndReturnsToTheLoginScreen() throws Exception {
        ActivityController<HomeActivity> controller = nextController(typeLogin("cunshen", PASSWORD), HomeActivity.class);
        String token = UserInfo.getInstance().getModel().getAccess_token();
        assertEquals(200, menuStatus(token));
        click(controller.get().findViewById(R.id.layout_install));
        SettingActivity setting = next(controller.get(), SettingActivity.class);

        click(setting.findViewById(R.id.log_out));
        waitFor(setting::isFinishing);
        assertFalse(UserInfo.getInstance().isLogin());
        assertEquals(401, menuStatus(token));

        controller.pause().stop().restart().start().resume(); // Home shows again under the closed settings
        next(controller.get(), LandingActivity.class);
    }

    /** The status the stand-in answers a request with this access token. */
    private int menuStatus(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base + "/api/AdminAuditList/GetAdminMenu").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setDoOutput(true);
        connection.getOutputStream().write("userId=1".getBytes());
        return connection.getResponseCode();
    }
}
