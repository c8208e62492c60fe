/*
 * Checks that a request refused for an expired access token refreshes the token and is then
 * retried. After login the test waits for the menu and expires the server's access tokens. It then
 * hides the menu and resumes home so that the menu is fetched again. The menu reappears only once
 * the retried request succeeds.
 */
package com.obbevex.awards_system_audit.utils.http_url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.datamodel.UserInfo;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class RequestUtilsTest extends JobTest {

    @Test
    public void anExpiredTokenIsRefreshedWithTheFullUserAndTheRequestIsRetried() {
        ActivityController<HomeActivity> controller = nextController(typeLogin("cunshen", PASSWORD), HomeActivity.class);
        HomeActivity home = controller.get();
        waitFor(() -> home.findViewById(R.id.layout_menu_successful).getVisibility() == View.VISIBLE);
        String expired = UserInfo.getInstance().getModel().getAccess_token();
        server.expireAccessTokens();

        home.findViewById(R.id.layout_menu_successful).setVisibility(View.GONE);
        controller.pause().resume(); // the menu is read again on every resume: 401, refresh, retry
        waitFor(() -> home.findViewById(R.id.layout_menu_successful).getVisibility() == View.VISIBLE);

        assertNotEquals(expired, UserInfo.getInstance().getModel().getAccess_token());
        // The refresh must leave a full user record, with id, role level and area name still set
        // to this user's values, not just the new token.
        assertEquals("1", UserInfo.getInstance().getModel().getId());
        assertEquals("5", UserInfo.getInstance().getModel().getRoleLevel());
        assertEquals("东风村", UserInfo.getInstance().getModel().getAreaname());
    }
}
