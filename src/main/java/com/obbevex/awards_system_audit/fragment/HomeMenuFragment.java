/*
 * Builds a home menu of tiles from the entries of a UserMenuNodeModel and opens a list, message or
 * settings screen when a tile is tapped. newInstance stores its inputs in fields and in the
 * arguments bundle, onCreate reads them back, and onViewCreated binds the views and click
 * listeners before onResume first reads them. On every resume initMenu hides the audit and
 * approval tiles, then walks the node entries and reveals a tile for each matching entry, tags it
 * with that entry and sets its count badge. onClick reads the tag back to build the Intent for the
 * tapped tile, and setMessageCountDot lets the host update the message badge at any time.
 */
package com.obbevex.awards_system_audit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.SettingActivity;
import com.obbevex.awards_system_audit.activity.approval.ApprovalPolicyListActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPolicyListActivity;
import com.obbevex.awards_system_audit.activity.complete.CompletePolicyListActivity;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissPolicyListActivity;
import com.obbevex.awards_system_audit.activity.message.MessageActivity;
import com.obbevex.awards_system_audit.activity.progress.ProgressPolicyListActivity;
import com.obbevex.awards_system_audit.activity.to_publicity.ToPublicityPolicyListActivity;
import com.obbevex.awards_system_audit.activity.to_submit.ToSubmitPolicyListActivity;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuNodeModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuNodeNewModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.IntentUtil;

/**
 * One listener serves all nine clickable tiles; onClick tells them apart by view id.
 */
public class HomeMenuFragment extends FragmentBase implements View.OnClickListener {
    private CardView cardAuditMenu;
    private CardView cardApprovalMenu;
    private RelativeLayout layoutAudit;
    private RelativeLayout layoutDismiss;
    private RelativeLayout layoutPublicity;
    private RelativeLayout layoutSubmit;
    private RelativeLayout layoutPending;
    private RelativeLayout layoutCompleted;
    private RelativeLayout layoutProgress;
    private RelativeLayout layoutMessage;
    private RelativeLayout layoutInstall;
    private TextView textAuditDot;
    private TextView textDismissDot;
    private TextView textPublicityDot;
    private TextView textSubmitDot;
    private TextView textPendingDot;
    private TextView textMessageDot;
    /**
     * Each of the four placeholders pairs with one audit tile: it is made visible on reset and
     * hidden by initMenuButton when its tile is shown, so it fills the slot only while the tile is
     * absent.
     */
    private View viewPlaceholderOne;
    private View viewPlaceholderTwo;
    private View viewPlaceholderThree;
    private View viewPlaceholderFour;
    /**
     * Supplies both the menu entries walked in initMenu and, through getNodeLevel, the roleLevel
     * value.
     */
    private UserMenuNodeModel nodeModel;
    /**
     * Passed to every list screen opened from an entry tile.
     */
    private int roleLevel;
    /**
     * This value and isApprovalPermissions are only forwarded to the settings screen.
     */
    private int highestAreaLevel;
    private boolean isApprovalPermissions;

    /**
     * The node model must be non-null because its level is read right away. State is held in
     * fields and also in the arguments bundle, which onCreate reads back for a fragment rebuilt by
     * the system.
     */
    public static HomeMenuFragment newInstance(int pageNum, UserMenuNodeModel nodeModel, int highestAreaLevel, boolean isApprovalPermissions) {
        HomeMenuFragment fragment = new HomeMenuFragment();
        fragment.pageNum = pageNum;
        fragment.nodeModel = nodeModel;
        fragment.roleLevel = nodeModel.getNodeLevel();
        fragment.highestAreaLevel = highestAreaLevel;
        fragment.isApprovalPermissions = isApprovalPermissions;
        Bundle args = new Bundle();
        args.putInt("pageNum", pageNum);
        args.putParcelable("nodeModel", nodeModel);
        args.putInt("highestAreaLevel", highestAreaLevel);
        args.putBoolean("isApprovalPermissions", isApprovalPermissions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host activity extends
        // FragmentActivityBase; the result launches every Intent and IntentUtil call in onClick.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        // newInstance always sets arguments, so this branch runs for fragments made through it and
        // for those the system recreates. roleLevel is not stored in the bundle and is worked out
        // again from the restored model.
        if (args != null) {
            pageNum = args.getInt("pageNum");
            nodeModel = args.getParcelable("nodeModel");
            roleLevel = nodeModel.getNodeLevel();
            highestAreaLevel = args.getInt("highestAreaLevel");
            isApprovalPermissions = args.getBoolean("isApprovalPermissions");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initData sets listeners on the fields it binds.
        initView(view);
        initData();
    }

    private void initView(View view) {
        cardAuditMenu = view.findViewById(R.id.card_audit_menu);
        cardApprovalMenu = view.findViewById(R.id.card_approval_menu);
        layoutAudit = view.findViewById(R.id.layout_audit);
        layoutDismiss = view.findViewById(R.id.layout_dismiss);
        layoutPublicity = view.findViewById(R.id.layout_publicity);
        layoutSubmit = view.findViewById(R.id.layout_submit);
        layoutPending = view.findViewById(R.id.layout_pending);
        layoutCompleted = view.findViewById(R.id.layout_completed);
        layoutProgress = view.findViewById(R.id.layout_progress);
        layoutMessage = view.findViewById(R.id.layout_message);
        layoutInstall = view.findViewById(R.id.layout_install);
        textAuditDot = view.findViewById(R.id.text_audit_dot);
        textDismissDot = view.findViewById(R.id.text_dismiss_dot);
        textPublicityDot = view.findViewById(R.id.text_publicity_dot);
        textSubmitDot = view.findViewById(R.id.text_submit_dot);
        textPendingDot = view.findViewById(R.id.text_pending_dot);
        textMessageDot = view.findViewById(R.id.text_message_dot);
        viewPlaceholderOne = view.findViewById(R.id.view_placeholder_one);
        viewPlaceholderTwo = view.findViewById(R.id.view_placeholder_two);
        viewPlaceholderThree = view.findViewById(R.id.view_placeholder_three);
        viewPlaceholderFour = view.findViewById(R.id.view_placeholder_four);
    }

    private void initData() {
        // Only listeners are set here; which tiles can be seen is decided later, in initMenu.
        layoutAudit.setOnClickListener(this);
        layoutDismiss.setOnClickListener(this);
        layoutPublicity.setOnClickListener(this);
        layoutSubmit.setOnClickListener(this);
        layoutPending.setOnClickListener(this);
        layoutCompleted.setOnClickListener(this);
        layoutProgress.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        layoutInstall.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu is rebuilt on every resume, so tile visibility and badge counts are applied
        // again from the current nodeModel entries each time the screen returns.
        initMenu();
    }

    private void initMenu() {
        // Everything a previous pass may have shown is reset first, so a tile whose entry no
        // longer matches does not stay visible. The completed, progress, message and settings
        // tiles are not touched and keep the visibility the layout gives them.
        cardAuditMenu.setVisibility(View.GONE);
        cardApprovalMenu.setVisibility(View.GONE);
        layoutAudit.setVisibility(View.GONE);
        layoutDismiss.setVisibility(View.GONE);
        layoutPublicity.setVisibility(View.GONE);
        layoutSubmit.setVisibility(View.GONE);
        layoutPending.setVisibility(View.GONE);
        viewPlaceholderOne.setVisibility(View.VISIBLE);
        viewPlaceholderTwo.setVisibility(View.VISIBLE);
        viewPlaceholderThree.setVisibility(View.VISIBLE);
        viewPlaceholderFour.setVisibility(View.VISIBLE);
        textAuditDot.setVisibility(View.GONE);
        textDismissDot.setVisibility(View.GONE);
        textPublicityDot.setVisibility(View.GONE);
        textSubmitDot.setVisibility(View.GONE);
        textPendingDot.setVisibility(View.GONE);

        // getIsExamine picks the group: 1 feeds the audit card and 2 the approval card, and any
        // other value is skipped. Within a group the name checks run in order and the first match
        // wins. If two entries match the same tile, the later one overwrites the tag and the
        // badge.
        for(UserMenuNodeNewModel item:nodeModel.getNodesNews()){
            if (1 == item.getIsExamine()) {
                // The audit card appears as soon as any entry has flag 1, even when its name
                // matches none of the four checks below.
                if(cardAuditMenu.getVisibility()!=View.VISIBLE){
                    cardAuditMenu.setVisibility(View.VISIBLE);
                }

                // Each of the four name fragments selects one tile together with its placeholder
                // and badge.
                if (item.getAuditName().contains("\u5ba1\u6838")) {
                    initMenuButton(item, layoutAudit, viewPlaceholderOne, textAuditDot);
                }else if(item.getAuditName().contains("\u9a73\u56de")){
                    initMenuButton(item, layoutDismiss, viewPlaceholderTwo, textDismissDot);
                }else if(item.getAuditName().contains("\u516c\u793a")){
                    initMenuButton(item, layoutPublicity, viewPlaceholderThree, textPublicityDot);
                }else if(item.getAuditName().contains("\u63d0\u4ea4")){
                    initMenuButton(item, layoutSubmit, viewPlaceholderFour, textSubmitDot);
                }
            } else if (2 == item.getIsExamine()) {
                // This makes the card visible for any entry with flag 2, but the check after the
                // loop can hide it again.
                if(cardApprovalMenu.getVisibility()!=View.VISIBLE){
                    cardApprovalMenu.setVisibility(View.VISIBLE);
                }

                // Does the same work as initMenuButton for the single approval tile, without a
                // placeholder to hide.
                if (item.getAuditName().contains("\u5ba1\u6279")) {
                    layoutPending.setVisibility(View.VISIBLE);
                    layoutPending.setTag(item);
                    if (item.getSumTotal() <= 0) {
                        textPendingDot.setVisibility(View.GONE);
                    } else {
                        textPendingDot.setVisibility(View.VISIBLE);
                        // Same badge rule as initMenuButton: a total of 7 shows "7", while 150
                        // shows the message_num_text string.
                        if (item.getSumTotal() >= 100) {
                            textPendingDot.setText(getResources().getString(R.string.message_num_text));
                        } else {
                            textPendingDot.setText(String.valueOf(item.getSumTotal()));
                        }
                    }
                }

            }
        }

        // The approval card stays visible only if the pending tile was shown. For example, a
        // single flag-2 entry whose name lacks the fragment at 188 makes the card visible at 185,
        // and it is hidden again here.
        if( layoutPending.getVisibility() == View.VISIBLE){
            if(cardApprovalMenu.getVisibility()!=View.VISIBLE){
                cardApprovalMenu.setVisibility(View.VISIBLE);
            }
        }else{
            if(cardApprovalMenu.getVisibility()!=View.GONE){
                cardApprovalMenu.setVisibility(View.GONE);
            }
        }

        // The message badge is cleared on every resume, so setMessageCountDot has to be called
        // again afterwards to show a count.
        textMessageDot.setVisibility(View.GONE);
    }

    /**
     * Shows the tile and stores the entry in its tag for onClick to read, then hides the paired
     * placeholder. The badge is hidden for totals of zero or less, shows the number for 1 to 99,
     * and shows the message_num_text string for 100 or more.
     */
    private void initMenuButton(UserMenuNodeNewModel item, RelativeLayout button, View view, TextView dot) {
        button.setVisibility(View.VISIBLE);
        button.setTag(item);
        view.setVisibility(View.GONE);
        if (item.getSumTotal() <= 0) {
          dot.setVisibility(View.GONE);
        } else {
            dot.setVisibility(View.VISIBLE);
            if (item.getSumTotal() >= 100) {
                dot.setText(getResources().getString(R.string.message_num_text));
            } else {
                dot.setText(String.valueOf(item.getSumTotal()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when ButtonUtils reports a fast repeat tap on the same view id, so one tap
        // cannot open the screen twice.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (R.id.layout_audit == v.getId()) {
            // isDeclare becomes true if any link in the tapped entry has examine type "0". For
            // example, links with types 2 then 0 set it on the second link and stop the loop.
            boolean isDeclare = false;
            Object tag = v.getTag();
            // The tag is set only when initMenu shows the tile; if it is not an entry model, the
            // tap does nothing.
            if (tag instanceof UserMenuNodeNewModel) {
                UserMenuNodeNewModel nodesModel = (UserMenuNodeNewModel) tag;
                for(UserMenuLinkModel linkModel:nodesModel.getLinkModels()){
                    // Converting with String.valueOf lets the comparison work whatever type
                    // getExamineType returns.
                    if("0".equals(String.valueOf(linkModel.getExamineType()))){
                        isDeclare = true;
                        break;
                    }
                }
                Intent intent = new Intent(activity, AuditPolicyListActivity.class);
                intent.putExtra("isDeclare", isDeclare);
                // The extras isDeclare, userMenu and roleLevel are the keys read by the list
                // screen; the other four entry branches send the same three.
                intent.putExtra("userMenu", nodesModel);
                intent.putExtra("roleLevel", roleLevel);
                startActivity(intent);
            }
        } else if (R.id.layout_dismiss == v.getId()) {
            // Same flow as the audit branch, but the Intent targets DismissPolicyListActivity.
            boolean isDeclare = false;
            Object tag = v.getTag();
            if (tag instanceof UserMenuNodeNewModel) {
                UserMenuNodeNewModel nodesModel = (UserMenuNodeNewModel) tag;
                for(UserMenuLinkModel linkModel:nodesModel.getLinkModels()){
                    if("0".equals(String.valueOf(linkModel.getExamineType()))){
                        isDeclare = true;
                        break;
                    }
                }
                Intent intent = new Intent(activity, DismissPolicyListActivity.class);
                intent.putExtra("isDeclare", isDeclare);
                intent.putExtra("userMenu", nodesModel);
                intent.putExtra("roleLevel", roleLevel);
                startActivity(intent);
            }
        } else if (R.id.layout_publicity == v.getId()) {
            // Same flow as the audit branch, but the Intent targets ToPublicityPolicyListActivity.
            boolean isDeclare = false;
            Object tag = v.getTag();
            if (tag instanceof UserMenuNodeNewModel) {
                UserMenuNodeNewModel nodesModel = (UserMenuNodeNewModel) tag;
                for(UserMenuLinkModel linkModel:nodesModel.getLinkModels()){
                    if("0".equals(String.valueOf(linkModel.getExamineType()))){
                        isDeclare = true;
                        break;
                    }
                }
                Intent intent = new Intent(activity, ToPublicityPolicyListActivity.class);
                intent.putExtra("isDeclare", isDeclare);
                intent.putExtra("userMenu", nodesModel);
                intent.putExtra("roleLevel", roleLevel);
                startActivity(intent);
            }
        } else if (R.id.layout_submit == v.getId()) {
            // Same flow as the audit branch, but the Intent targets ToSubmitPolicyListActivity.
            boolean isDeclare = false;
            Object tag = v.getTag();
            if (tag instanceof UserMenuNodeNewModel) {
                UserMenuNodeNewModel nodesModel = (UserMenuNodeNewModel) tag;
                for(UserMenuLinkModel linkModel:nodesModel.getLinkModels()){
                    if("0".equals(String.valueOf(linkModel.getExamineType()))){
                        isDeclare = true;
                        break;
                    }
                }
                Intent intent = new Intent(activity, ToSubmitPolicyListActivity.class);
                intent.putExtra("isDeclare", isDeclare);
                intent.putExtra("userMenu", nodesModel);
                intent.putExtra("roleLevel", roleLevel);
                startActivity(intent);
            }
        } else if (R.id.layout_pending == v.getId()) {
            // Same flow for the approval tile, which gets its tag at 190 and targets
            // ApprovalPolicyListActivity.
            boolean isDeclare = false;
            Object tag = v.getTag();
            if (tag instanceof UserMenuNodeNewModel) {
                UserMenuNodeNewModel nodesModel = (UserMenuNodeNewModel) tag;
                for(UserMenuLinkModel linkModel:nodesModel.getLinkModels()){
                    if("0".equals(String.valueOf(linkModel.getExamineType()))){
                        isDeclare = true;
                        break;
                    }
                }
                Intent intent = new Intent(activity, ApprovalPolicyListActivity.class);
                intent.putExtra("isDeclare", isDeclare);
                intent.putExtra("userMenu", nodesModel);
                intent.putExtra("roleLevel", roleLevel);
                startActivity(intent);
            }
        } else if (R.id.layout_completed == v.getId()) {
            // These three tiles carry no tag and open their screens without extras.
            IntentUtil.startActivity(activity, CompletePolicyListActivity.class);
        } else if (R.id.layout_progress == v.getId()) {
            IntentUtil.startActivity(activity, ProgressPolicyListActivity.class);
        } else if (R.id.layout_message == v.getId()) {
            IntentUtil.startActivity(activity, MessageActivity.class);
        } else if (R.id.layout_install == v.getId()) {
            // The settings screen is the only place highestAreaLevel and isApprovalPermissions are
            // sent.
            Intent intent = new Intent(activity, SettingActivity.class);
            intent.putExtra("highestAreaLevel", highestAreaLevel);
            intent.putExtra("isApprovalPermissions", isApprovalPermissions);
            startActivity(intent);
        }
    }

    /**
     * The null check covers calls made before initView has bound the badge; such a call is
     * dropped. A count set before onResume is cleared again by initMenu. The thresholds match
     * initMenuButton: 0 hides the badge, 42 shows "42" and 120 shows message_num_text.
     */
    public synchronized void setMessageCountDot(int count) {
        if (null != textMessageDot) {
            if (count <= 0) {
                textMessageDot.setVisibility(View.GONE);
            } else {
                textMessageDot.setVisibility(View.VISIBLE);
                if (count >= 100) {
                    textMessageDot.setText(activity.getResources().getString(R.string.message_num_text));
                } else {
                    textMessageDot.setText(String.valueOf(count));
                }
            }
        }
    }
}
