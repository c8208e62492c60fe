package com.obbevex.awards_system_audit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.TestServer;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    private static final String USER = "{\"access_token\":\"t1\",\"refresh_token\":\"r1\",\"Id\":\"17\","
            + "\"UserName\":\"张三\",\"RoleLevel\":\"5\",\"Areacode\":\"411202001001\",\"Areaname\":\"某村\"}";

    @Test
    public void appOpensOnTheLoginForm() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof JiShengApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LandingActivity.class.getName(), launch.getComponent().getClassName());

        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class, launch).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.username).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.landing).getVisibility());
    }

    @Test
    public void logInOpensHomeAndKeepsTheUser() throws Exception {
        try (TestServer server = new TestServer().reply("/token", 200, USER)) {
            LandingActivity activity = chosenRegionLogin("zhangsan", "secret");

            TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertTrue(UserInfo.getInstance().isLogin());
            assertEquals("17", UserInfo.getInstance().getModel().getId());
            assertTrue(server.forms.get("/token").contains("password=" + Utils.md5("secret" + "www.company.example")));
            assertEquals(HomeActivity.class.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refusedLoginShowsTheServersReason() throws Exception {
        try (TestServer ignored = new TestServer().reply("/token", 400,
                "{\"error\":\"invalid_grant\",\"error_description\":\"用户名或密码错误\"}")) {
            chosenRegionLogin("zhangsan", "wrong");

            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.prompt) != null);
            TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.prompt);
            assertEquals("用户名或密码错误", prompt.getText().toString());
            assertFalse(UserInfo.getInstance().isLogin());
        }
    }

    private static LandingActivity chosenRegionLogin(String name, String password) {
        UserInfo.getInstance().initUserInfo(); // as at a fresh start: nobody logged in yet
        PreferencesUtil.saveStringData("selectHttpUrl", "411200");
        PreferencesUtil.saveStringData("selectHttpUrlName", "三门峡市");
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.landing).performClick();
        return activity;
    }
}
