/*
 * Checks the app's update check, both from the About screen and the silent check that Home runs.
 * The tests edit the server's Version object in place to publish a newer version, then observe the
 * prompt, the Wi-Fi confirmation, the install intent and the downloaded package. updatePrompt
 * scans the shown dialogs for one that is still showing and whose title begins with 是否升级到, so it
 * returns null until a newer version has been found.
 */
package com.obbevex.awards_system_audit.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.SettingActivity;
import com.obbevex.awards_system_audit.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class AboutActivityTest extends JobTest {

    @Test
    public void nothingIsOfferedForTheAppsOwnVersionAndANewerOnesPackageIsFetchedFromTheServer() throws Exception {
        HomeActivity home = logIn("cunshen"); // the login screen and Home have each checked silently
        clickText(home, "设置");
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting.findViewById(R.id.layout_about));
        AboutActivity about = next(setting, AboutActivity.class);
        // The change log loads after the version label, so it is waited for before being read.
        assertEquals("当前版本V1.0", text(about, R.id.version));
        waitFor(() -> about.findViewById(R.id.update_title).getVisibility() == View.VISIBLE);
        assertEquals("V1.0版本更新日志：", text(about, R.id.update_title));
        assertEquals("首个版本", text(about, R.id.update_context));
        ShadowToast.reset();
        // While the server still serves the app's own version, a manual check shows the toast
        // 暂无新版本 and opens no prompt.
        click(about.findViewById(R.id.update));
        assertEquals("暂无新版本", toast());
        assertNull(updatePrompt());

        JsonObject version = server.data.root.getAsJsonObject("Version"); // the server gets a newer version
        // Raising VersionCode to 2 is what makes the same check offer an update; the name and the
        // change log only shape the prompt's text.
        version.addProperty("VersionCode", "2");
        version.addProperty("VersionName", "1.1");
        version.addProperty("ModifyContent", "审核列表可按年度筛选");
        click(about.findViewById(R.id.update));
        waitFor(() -> updatePrompt() != null);
        AlertDialog prompt = updatePrompt();
        assertEquals("是否升级到1.1版本？", String.valueOf(shadowOf(prompt).getTitle()));
        // The message joins the new name, a size of 1KB and the change log with newlines.
        assertEquals("最新版本：1.1\n新版本大小：1KB\n\n更新内容：\n审核列表可按年度筛选", String.valueOf(shadowOf(prompt).getMessage()));
        assertEquals("取消", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE)); // 升级
        AlertDialog noWifi = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到当前未连接WIFI，是否继续下载升级？", String.valueOf(shadowOf(noWifi).getMessage()));
        // Agreeing to download without Wi-Fi starts fetching app.apk from the server.
        click(noWifi.getButton(DialogInterface.BUTTON_POSITIVE));

        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent in place for getNextStartedActivity below, whereas polling with
        // get would consume it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity(); // installing is the system's part
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved package must match the served file byte for byte, which shows the whole
        // download was written to app.apk.
        File apk = new File(Utils.getSystemFilePath(app), "app.apk");
        try (InputStream served = new URL(server.base + "/files/app.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void aForcedUpdateFoundByHomesSilentCheckCanOnlyBeTakenOrLeaveTheApp() {
        // Home's controller is kept so that Home can be paused and resumed after the Version edit.
        ActivityController<HomeActivity> home = nextController(typeLogin("qushen", PASSWORD), HomeActivity.class);
        JsonObject version = server.data.root.getAsJsonObject("Version");
        version.addProperty("VersionCode", "3");
        version.addProperty("VersionName", "2.0");
        version.addProperty("UpdateStatus", "2"); // forced
        // Resuming Home runs its silent check again, this time against the edited Version.
        home.pause().resume();
        waitFor(() -> updatePrompt() != null);
        AlertDialog prompt = updatePrompt();
        assertEquals("是否升级到2.0版本？", String.valueOf(shadowOf(prompt).getTitle()));
        assertEquals("退出", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // With UpdateStatus 2 the negative button reads 退出 instead of 取消, and pressing it finishes
        // Home.
        click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(home.get().isFinishing());
    }

    /** The update prompt (x_update/CustomUpdatePrompter) that shows, or null. */
    private static AlertDialog updatePrompt() {
        // getShownDialogs can still list dialogs that were dismissed, hence the isShowing check,
        // and the first match in list order is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && String.valueOf(shadowOf((AlertDialog) dialog).getTitle()).startsWith("是否升级到")) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
