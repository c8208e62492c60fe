/*
 * Checks the progress query: the per-area lines of node counts, the person lists behind each node,
 * the ID-card search, and the annual-review variants. openProgress walks from Home into the policy
 * list, pickYear chooses 2026 in its picker, and for annual reviews tv_careful is toggled before
 * the policy is picked. Screens are read by text: row climbs from an area's name to its row,
 * lineView takes the layout_link_titles beside a level's title, and line flattens every TextView
 * under that layout into one space-separated string. Some tests edit the server's Records first,
 * so that the counts move.
 */
package com.obbevex.awards_system_audit.activity.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.obbevex.awards_system_audit.JobTest;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditAreaSelectionActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditIsPersonnelListActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditIsThroughActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPolicyListActivity;
import com.obbevex.awards_system_audit.activity.progress.annual_review_progress.AnnualProgressPersonnelActivity;
import com.obbevex.awards_system_audit.activity.progress.annual_review_progress.AnnualToPublicityProgressPersonnelActivity;
import com.obbevex.awards_system_audit.activity.progress.declare_progress.DeclareProgressPersonnelActivity;
import com.obbevex.awards_system_audit.activity.progress.declare_progress.DeclareToPublicityProgressPersonnelActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The progress of the declared people, per area, level and node, and by ID card. */
@Config(qualifiers = "h1200dp") // a tall screen: every row of the lists shows without scrolling
public class ProgressPolicyListActivityTest extends JobTest {
    /**
     * The title is matched as the progress policy list shows it, including its level prefix.
     */
    static final String POLICY = "【省级】农村部分计划生育家庭奖励扶助";

    @Test
    public void theProgressLinesCountEachNodesRecordsAndMoveWhenOneIsAudited() {
        HomeActivity home = logIn("xiangshen");
        ProgressTabsActivity tabs = openProgress(home, false);
        assertNotNull(find(tabs.getWindow().getDecorView(), "西岭村")); // the township's villages are its tabs
        // Each line lists its nodes in order, separated by single spaces: the village line has two
        // nodes, the township line three, the district line four, and the completed line three.
        assertEquals("待审核(1) 驳回待审(0)", line(tabs, "东风村", "村级"));
        assertEquals("待审核(1) 驳回待审(0) 待提交(0)", line(tabs, "东风村", "乡镇级"));
        assertEquals("待审核(0) 驳回待审(0) 待公示(1) 待审批(1)", line(tabs, "东风村", "县区级"));
        assertEquals("审批通过(1) 不符合政策(0) 资料不全(0)", line(tabs, "东风村", "已完成"));

        // node searches only the township line of that area, so the same label on another line
        // cannot be hit.
        click(node(tabs, "东风村", "乡镇级", "待审核(1)"));
        DeclareProgressPersonnelActivity people = next(tabs, DeclareProgressPersonnelActivity.class);
        assertEquals("待审核", text(people, R.id.title));
        clickText(people, "赵明");
        ProgressPersonnelDataActivity data = next(people, ProgressPersonnelDataActivity.class);
        waitFor(() -> find(data.getWindow().getDecorView(), "411202196406060035") != null);
        assertNotNull(find(data.getWindow().getDecorView(), "411202196406060035"));

        click(home.findViewById(R.id.layout_audit)); // the township passes 赵明's audit
        AuditPolicyListActivity policies = next(home, AuditPolicyListActivity.class);
        clickText(policies, "农村部分计划生育家庭奖励扶助");
        AuditAreaSelectionActivity areas = next(policies, AuditAreaSelectionActivity.class);
        clickText(areas, "东风村");
        AuditIsPersonnelListActivity list = next(areas, AuditIsPersonnelListActivity.class);
        clickText(list, "赵明");
        AuditPersonnelDataActivity record = next(list, AuditPersonnelDataActivity.class);
        // The record's tabs appear once its data has loaded, and only then is audit_button
        // pressed.
        waitFor(() -> ((TabLayout) record.findViewById(R.id.tabs)).getTabCount() > 0);
        click(record.findViewById(R.id.audit_button));
        AuditIsThroughActivity audit = next(record, AuditIsThroughActivity.class);
        // Save is pressed only after the review buttons show, meaning the audit screen has its
        // options.
        waitFor(() -> audit.findViewById(R.id.layout_review_button).getVisibility() == View.VISIBLE);
        click(audit.findViewById(R.id.save));
        assertEquals("操作成功", toast());
        // Record 4 moves to ProcessStatus 3 on the server, and this is what the next progress
        // screen counts.
        assertEquals(3, server.data.first("Records", r -> r.get("RecordID").getAsInt() == 4).get("ProcessStatus").getAsInt());

        // A new progress screen re-reads the counts, so the township line moves to 0 pending and 1
        // to submit.
        ProgressTabsActivity again = openProgress(home, false);
        assertEquals("待审核(0) 驳回待审(0) 待提交(1)", line(again, "东风村", "乡镇级"));
    }

    @Test
    public void aRecordsExpandedChildFoldsWhenTappedAlsoAmongSixChildren() {
        // Children is taken from the server's entry for record 4, so adding to it changes what the
        // server sends; five copies of child 0 make six children.
        JsonArray children = record(4).getAsJsonArray("Children");
        for (int i = 0; i < 5; i++) children.add(children.get(0).deepCopy()); // more rows than RecyclerView keeps for reuse
        ProgressTabsActivity tabs = openProgress(logIn("xiangshen"), false);
        click(node(tabs, "东风村", "乡镇级", "待审核(1)"));
        DeclareProgressPersonnelActivity people = next(tabs, DeclareProgressPersonnelActivity.class);
        clickText(people, "赵明");
        ProgressPersonnelDataActivity data = next(people, ProgressPersonnelDataActivity.class);
        waitFor(() -> data.findViewById(R.id.children_infos) != null);
        RecyclerView rows = data.findViewById(R.id.children_infos);
        // Six attached row views show that all six children are laid out on the tall screen, so
        // that expanded finds a holder for every position.
        waitFor(() -> rows.getChildCount() == 6);
        assertEquals("5", expanded(rows)); // the last child opens with the record
        click(rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.show));
        assertEquals("", expanded(rows));
    }

    /** The positions of the rows that show their child's details. */
    static String expanded(RecyclerView rows) {
        StringBuilder positions = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Positions are appended as bare digits, so open rows 1 and 5 would read "15"; every
            // position needs a bound holder, or the lookup returns null.
            if (rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.child_info).getVisibility() == View.VISIBLE) positions.append(i);
        }
        return positions.toString();
    }

    @Test
    public void anIdCardNumberShowsWhereEachOfThePersonsRecordsStandsAndAnUnknownOneNothing() {
        HomeActivity home = logIn("xiangshen");
        click(home.findViewById(R.id.layout_progress));
        ProgressPolicyListActivity policies = next(home, ProgressPolicyListActivity.class);
        pickYear(policies);
        click(policies.findViewById(R.id.search));
        ProgressPolicySearchActivity search = next(policies, ProgressPolicySearchActivity.class);
        // The ID number is typed and search pressed, and the result counts as arrived once the
        // person's name shows.
        type(search, R.id.search_data, "411202196406060035");
        click(search.findViewById(R.id.search));
        waitFor(() -> find(search.getWindow().getDecorView(), "赵明") != null);
        // Four views are read together: the policy title, progress 2/4, the level, and the node
        // with its status.
        assertEquals("农村部分计划生育家庭奖励扶助 当前进度2/4 乡镇级 乡级审核：待审核", text(search, R.id.policy_title) + " "
                + text(search, R.id.progress_text) + " " + text(search, R.id.text_hierarchy) + " " + text(search, R.id.text_link));
        click(search.findViewById(R.id.layout_progress_details));
        ProgressSearchPersonnelDataActivity data = next(search, ProgressSearchPersonnelDataActivity.class);
        waitFor(() -> find(data.getWindow().getDecorView(), "411202196406060035") != null);
        assertNotNull(find(data.getWindow().getDecorView(), "411202196406060035"));

        // The same search screen is reused, so an unknown number must hide the earlier results and
        // not leave them showing.
        type(search, R.id.search_data, "411202199901010000");
        click(search.findViewById(R.id.search));
        assertEquals("未搜索到相关人员", toast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.text_hint).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.results).getVisibility());
    }

    @Test
    public void thePublicityNodeSplitsItsListByPublicityAndTheCompletedNodeOpensTheCompletedList() {
        server.data.first("Records", r -> r.get("RecordID").getAsInt() == 10).addProperty("ProcessStatus", 6); // publicised, not yet submitted
        ProgressTabsActivity tabs = openProgress(logIn("xiangshen"), false);
        // Status 6 is counted under 待公示 next to the record already there, yet it appears on the
        // 公示完成 page rather than the first page.
        assertEquals("待审核(0) 驳回待审(0) 待公示(2) 待审批(0)", line(tabs, "东风村", "县区级"));
        click(node(tabs, "东风村", "县区级", "待公示(2)"));
        DeclareToPublicityProgressPersonnelActivity publicity = next(tabs, DeclareToPublicityProgressPersonnelActivity.class);
        // Page 0 holds records still to be publicised and page 1 those whose publicity is
        // complete, and each person appears on only one of them.
        View listed = pageView(publicity, 0);
        waitFor(() -> find(listed, "黄强") != null);
        assertNull(find(listed, "吴刚"));
        clickText(publicity, "公示完成");
        View complete = pageView(publicity, 1);
        waitFor(() -> find(complete, "吴刚") != null);
        assertNull(find(complete, "黄强"));

        click(node(tabs, "东风村", "已完成", "审批通过(1)"));
        CompleteProgressPersonnelListActivity completed = next(tabs, CompleteProgressPersonnelListActivity.class);
        // The completed list's pass count is the sign that it has loaded, before the person is
        // looked for.
        waitFor(() -> "已通过数：1".equals(text(completed, R.id.pass_count)));
        assertNotNull(find(completed.getWindow().getDecorView(), "孙浩"));
    }

    @Test
    public void annualReviewNodesComeInPassedAndNotPassedPairsThatOpenTheirTabs() {
        // true opens the annual-review view of the same policy, whose nodes come in passed and
        // not-passed pairs.
        ProgressTabsActivity tabs = openProgress(logIn("xiangshen"), true);
        assertEquals("通过待审核(1) 不通过待审核(0) 通过驳回待审(0) 不通过驳回待审(0)", line(tabs, "东风村", "村级"));
        assertEquals("通过待审核(0) 不通过待审核(1) 通过驳回待审(0) 不通过驳回待审(0) 通过待提交(0) 不通过待提交(0)",
                line(tabs, "东风村", "乡镇级"));
        click(node(tabs, "东风村", "乡镇级", "不通过待审核(1)"));
        AnnualProgressPersonnelActivity people = next(tabs, AnnualProgressPersonnelActivity.class);
        waitFor(() -> find(people.getWindow().getDecorView(), "刘芳") != null);
        assertNotNull(find(people.getWindow().getDecorView(), "子女已超过规定年龄"));
        // tv_through switches to the passed half, and the township line shows 通过待审核(0), so the
        // hint appears and the person disappears.
        click(people.findViewById(R.id.tv_through));
        waitFor(() -> people.findViewById(R.id.text_hint).getVisibility() == View.VISIBLE);
        assertNull(find(people.getWindow().getDecorView(), "刘芳"));
    }

    @Test
    public void theAnnualPublicityNodeSwitchesBetweenNotPassedAndPassedAndSearches() {
        ProgressTabsActivity tabs = openProgress(logIn("xiangshen"), true);
        click(row(tabs, "西岭村").findViewById(R.id.layout_title)); // unfolds its lines
        // The row counts as unfolded once the 县区级 title appears inside it.
        waitFor(() -> find(row(tabs, "西岭村"), "县区级") != null);
        click(node(tabs, "西岭村", "县区级", "不通过待公示(1)"));
        AnnualToPublicityProgressPersonnelActivity people = next(tabs, AnnualToPublicityProgressPersonnelActivity.class);
        View listed = pageView(people, 0);
        waitFor(() -> find(listed, "周敏") != null);
        // Switching with tv_through leaves the not-passed list, which removes the person from the
        // page.
        click(people.findViewById(R.id.tv_through));
        waitFor(() -> find(listed, "周敏") == null);
        assertNull(find(listed, "周敏"));

        click(people.findViewById(R.id.search));
        // answer returns RESULT_OK with the query in the message extra, as the search screen
        // would, and the cancel control then shows.
        answer(people, Activity.RESULT_OK, new Intent().putExtra("message", "周敏"));
        assertEquals(View.VISIBLE, people.findViewById(R.id.cancel_search).getVisibility());
    }

    @Test
    public void theDistrictSeesItsTownshipsAndGoesDownToAVillage() {
        ProgressTabsActivity district = openProgress(logIn("qushen"), false);
        assertEquals("待审核(1) 驳回待审(0) 待提交(1)", line(district, "湖滨街道", "乡镇级"));
        // progress_next on a township row opens another ProgressTabsActivity, this time for that
        // township.
        click(row(district, "前进街道").findViewById(R.id.progress_next));
        ProgressTabsActivity township = next(district, ProgressTabsActivity.class);
        waitFor(() -> find(township.getWindow().getDecorView(), "南关村") != null);
        waitFor(() -> find(row(township, "南关村"), "县区级") != null);
        assertEquals("待审核(1) 驳回待审(0) 待公示(0) 待审批(0)", line(township, "南关村", "县区级"));
        // Village rows have no lower tier, so their progress_next is hidden.
        assertEquals(View.GONE, row(township, "南关村").findViewById(R.id.progress_next).getVisibility());
    }

    /** Opens the progress query from Home, picks 2026 and the first policy (declarations or annual reviews). */
    static ProgressTabsActivity openProgress(HomeActivity home, boolean annual) {
        click(home.findViewById(R.id.layout_progress));
        ProgressPolicyListActivity policies = next(home, ProgressPolicyListActivity.class);
        pickYear(policies);
        if (annual) {
            waitFor(() -> find(policies.getWindow().getDecorView(), POLICY) != null);
            click(policies.findViewById(R.id.tv_careful));
            // A background being set on tv_careful shows that the switch to annual reviews has
            // taken effect before the policy is picked.
            waitFor(() -> policies.findViewById(R.id.tv_careful).getBackground() != null);
        }
        clickText(policies, POLICY);
        ProgressTabsActivity tabs = next(policies, ProgressTabsActivity.class);
        waitFor(() -> find(tabs.getWindow().getDecorView(), "已完成") != null); // the first area's lines
        return tabs;
    }

    /** Picks 2026 (the seed's records' year) in the policy list's year picker. */
    static void pickYear(ProgressPolicyListActivity policies) {
        waitFor(() -> policies.findViewById(R.id.select_year).isClickable()); // the years are loaded
        click(policies.findViewById(R.id.select_year));
        // The year dialog is answered with its 2026年 entry, and waitForReplies lets the reload for
        // that year finish.
        clickDialogText("2026年");
        waitForReplies();
    }

    /** The row of the area on the progress screen. */
    static View row(Activity tabs, String area) {
        waitFor(() -> find(tabs.getWindow().getDecorView(), area) != null);
        View view = find(tabs.getWindow().getDecorView(), area);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The result is the RecyclerView's direct child that contains the area's name, which is
        // the whole area row.
        return view;
    }

    /** The nodes of a level's line (村级, 乡镇级, 县区级, 已完成) of the area, as they read. */
    static String line(Activity tabs, String area, String level) {
        StringBuilder nodes = new StringBuilder();
        collect(lineView(tabs, area, level), nodes);
        // trim drops the trailing space that collect leaves after the last text.
        return nodes.toString().trim();
    }

    /** The node with that text on a level's line of the area. */
    static View node(Activity tabs, String area, String level, String text) {
        View node = find(lineView(tabs, area, level), text);
        assertNotNull("no " + text + " on " + level, node);
        return node;
    }

    private static View lineView(Activity tabs, String area, String level) {
        View title = find(row(tabs, area), level);
        assertNotNull("no line " + level, title);
        // A level title and its nodes share a parent, and layout_link_titles under that parent
        // holds the nodes.
        return ((View) title.getParent()).findViewById(R.id.layout_link_titles);
    }

    private static void collect(View view, StringBuilder texts) {
        // Walks depth-first, with a parent before its children and children in index order, so
        // texts read in layout order; TextView subclasses such as buttons are included too.
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
