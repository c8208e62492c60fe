/*
 * Tests the search screen opened from a personnel list. A search by name or by ID card number
 * narrows the list's first page to the matching rows, and the update button cancels it. Each
 * search is saved in a local SQLite history that can be picked from, trimmed with a long press or
 * cleared. The list is opened by AuditIsThroughActivityTest.openList for a township account, and
 * the search helper hands the search screen's result back to the list by hand.
 */
package com.obbevex.awards_system_audit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.audit.AuditIsPersonnelListActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditIsThroughActivityTest;
import com.obbevex.awards_system_audit.db.SearchHistoryOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Searching a personnel list by name or ID card number, with the local history. */
public class SearchActivityTest extends JobTest {

    @Test
    public void aSearchKeepsItsHistoryAndTheListShowsOnlyTheMatchingRows() {
        // The server's record is changed before the list opens, so that both 张桂兰 and 赵明 are rows
        // on page 0.
        JsonObject zhang = server.data.first("Records", r -> r.get("RecordID").getAsInt() == 1);
        zhang.addProperty("Level", 4); // as the village's audit leaves it: passed, waiting at the township
        zhang.addProperty("IsPass", 1);
        ActivityController<AuditIsPersonnelListActivity> list = AuditIsThroughActivityTest.openList("xiangshen", false, "2");
        View rows = AuditIsThroughActivityTest.page(list.get(), 0);
        // The list loads after it opens, so both names are waited for before the first search.
        waitFor(() -> find(rows, "赵明") != null && find(rows, "张桂兰") != null);

        search(list, "张桂兰", null);
        waitFor(() -> find(rows, "赵明") == null);
        assertNotNull(find(rows, "张桂兰"));
        // The count label is checked as well, and it reads 1 for the single match.
        assertNotNull(find(rows, "待审核数：1"));
        click(list.get().findViewById(R.id.update)); // 取消搜索
        waitFor(() -> find(rows, "赵明") != null);

        // Passing the earlier name makes the helper wait until that first search shows in the
        // history before typing.
        search(list, "411202196406060035", "张桂兰"); // 赵明's ID card number; the first search is in the history
        waitFor(() -> find(rows, "张桂兰") == null);
        assertNotNull(find(rows, "赵明"));

        click(list.get().findViewById(R.id.update));
        click(list.get().findViewById(R.id.right_setting));
        SearchActivity search = next(list.get(), SearchActivity.class);
        clickText(search, "张桂兰"); // picked again from the history
        assertEquals("张桂兰", text(search, R.id.search_data));
        // The walk goes up from the text to the first long-clickable ancestor, because the long
        // press belongs to the row and not to its text view.
        View removed = find(search.findViewById(R.id.history), "张桂兰"); // then removed with a long press
        while (!removed.isLongClickable()) removed = (View) removed.getParent();
        removed.performLongClick();
        // The popup is fetched from the application's shadow, and its remove button both deletes
        // the entry and closes the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.remove));
        assertFalse(popup.isShowing()); // it closes with the removal
        // This search is not answered to the list; it only adds a history entry that the reopened
        // screen must show.
        type(search, R.id.search_data, "赵明");
        click(search.findViewById(R.id.search));

        click(list.get().findViewById(R.id.right_setting));
        SearchActivity again = next(list.get(), SearchActivity.class);
        // The history loads after the screen opens, so the kept number is waited for first.
        waitFor(() -> find(again.getWindow().getDecorView(), "411202196406060035") != null);
        assertNotNull(find(again.getWindow().getDecorView(), "赵明")); // the search after the removal is kept
        // Clearing must empty both the shown history and the history table behind
        // SearchHistoryOpenHelper.
        click(again.findViewById(R.id.clear));
        assertNull(find(again.getWindow().getDecorView(), "411202196406060035"));
        assertEquals(0, new SearchHistoryOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select * from history", null).getCount());
    }

    /** Searches the list for the text from its search screen, where the history shows the given entry. */
    private static void search(ActivityController<? extends Activity> list, String text, String history) {
        click(list.get().findViewById(R.id.right_setting));
        SearchActivity search = next(list.get(), SearchActivity.class);
        // The history fills in after the screen opens, so the given entry is waited for before it
        // is asserted.
        if (history != null) waitFor(() -> find(search.getWindow().getDecorView(), history) != null);
        if (history != null) assertNotNull(find(search.getWindow().getDecorView(), history));
        type(search, R.id.search_data, text);
        click(search.findViewById(R.id.search));
        // The search screen's result code and intent are passed to the list through answer between
        // pause and resume, the order of a real return.
        list.pause();
        answer(list.get(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        list.resume();
    }
}
