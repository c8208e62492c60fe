/*
 * Renders progress search results: each outer row shows one person's name and ID card number above
 * a stack of per-policy cards built at bind time. For each policy, the current node is the first
 * inner node whose process flag is 1. Its index drives the progress bar, the position/total text,
 * the completed or unfinished background, and the level and node-name labels. Tapping a card's
 * details area hands that policy's ReturnModelListModel to the listener given at construction.
 * Data arrives through setData, which rebinds all rows.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressSearchModel;
import com.obbevex.awards_system_audit.datamodel.progress.ReturnModelListModel;
import com.obbevex.awards_system_audit.datamodel.progress.SearchInnerModelListModel;
import com.obbevex.awards_system_audit.utils.Constant;

import java.util.List;
import java.util.Locale;

/**
 * <p>描述：进度查询返回的结果列表</p>
 */

public class ProgressSearchResultsAdapter extends RecyclerView.Adapter<ProgressSearchResultsAdapter.ViewHolder> {

    /**
     * Used as the inflation context and for drawable lookups; held for the adapter's lifetime.
     */
    private final Activity activity;
    private List<ProgressSearchModel> data;
    private final OnProgressSearchClickListener listener;

    /**
     * Receives the policy model attached to the tapped details area.
     */
    public interface OnProgressSearchClickListener {
        void onItemClick(ReturnModelListModel model);
    }

    public ProgressSearchResultsAdapter(Activity activity, OnProgressSearchClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @SuppressLint("DefaultLocale")
    @NonNull
    @Override
    public ProgressSearchResultsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_progress_search_personnel, parent, false);
        return new ProgressSearchResultsAdapter.ViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull ProgressSearchResultsAdapter.ViewHolder holder, int position) {
        ProgressSearchModel searchModel = data.get(position);

        holder.resultsName.setText(searchModel.getName());
        holder.resultsIdCard.setText(searchModel.getIdCardNo());

        // Child cards are rebuilt from scratch on every bind; without clearing, a recycled row
        // would keep the previous person's cards alongside the new ones.
        holder.policyItem.removeAllViews();

        // getSearchList must not be null here, since the for-each would throw; an empty list
        // leaves the row with no policy cards.
        for (ReturnModelListModel model : searchModel.getSearchList()) {
            View progressPolicyItem = createPolicyItem(holder.policyItem, model);
            holder.policyItem.addView(progressPolicyItem);
        }
    }

    private View createPolicyItem(ViewGroup parent, ReturnModelListModel model) {
        // Inflated against the holder's container with attachToRoot false, because the caller adds
        // the view itself.
        View progressPolicyItem = LayoutInflater.from(activity)
                .inflate(R.layout.item_progress_search_result, parent, false);

        TextView policyTitle = progressPolicyItem.findViewById(R.id.policy_title);
        TextView progressText = progressPolicyItem.findViewById(R.id.progress_text);
        TextView textLink = progressPolicyItem.findViewById(R.id.text_link);
        TextView textHierarchy = progressPolicyItem.findViewById(R.id.text_hierarchy);//层级

        LinearLayout layoutProgressDetails = progressPolicyItem.findViewById(R.id.layout_progress_details);
        RelativeLayout progressState = progressPolicyItem.findViewById(R.id.progress_state);

        ProgressBar progressBar = progressPolicyItem.findViewById(R.id.progress_bar);

        policyTitle.setText(model.getPolicyNmae());

        // Index of the current node, or -1 when no inner node has process flag 1.
        int currentProgress = getCurrentProgress(model.getInnerModelList());


        // The card counts as complete only when the current node is the last one: with 4 nodes,
        // the flag at index 3 is complete and at index 1 unfinished. An empty node list gives -1
        // on both sides and also takes the complete background.
        if (currentProgress == model.getInnerModelList().size() - 1) {
            progressState.setBackground(ResourcesCompat
                    .getDrawable(activity.getResources(), R.drawable.progress_search_complete, null));
        } else {
            progressState.setBackground(ResourcesCompat
                    .getDrawable(activity.getResources(), R.drawable.progress_search_unfinished, null));
        }

        // Max is the node count and progress is the index plus one. With 5 nodes and the flag at
        // index 2 the bar shows 3 of 5, and the text below reads 3/5; with no flagged node both
        // sit at 0.
        progressBar.setMax(model.getInnerModelList().size());
        progressBar.setProgress(currentProgress + 1);

        progressText.setText(String.format(Locale.CHINA,
                "当前进度%d/%d", currentProgress + 1,
                model.getInnerModelList().size()));

        // The current node supplies both the level label and the node name. Without a current
        // node both are shown as empty text.
        if (currentProgress >= 0) {
            SearchInnerModelListModel innerModelListModel = model.getInnerModelList().get(currentProgress);

            textHierarchy.setText(initTitle(innerModelListModel.getLevel()));
            textLink.setText(innerModelListModel.getNodeName() == null ? "" : innerModelListModel.getNodeName());
        } else {
            textHierarchy.setText("");
            textLink.setText("");
        }

        // The model rides on the view's tag, so the lambda reads it back from the tapped view.
        layoutProgressDetails.setTag(R.id.pageKey1, model);
        layoutProgressDetails.setOnClickListener(view -> {
            // A null listener makes the tap a no-op.
            if (listener == null) {
                return;
            }

            listener.onItemClick((ReturnModelListModel) view.getTag(R.id.pageKey1));
        });

        return progressPolicyItem;
    }

    /**
     * Linear scan that returns the first index whose process value equals 1, so the earliest
     * flagged node wins when several are flagged; returns -1 when none are.
     */
    private int getCurrentProgress(List<SearchInnerModelListModel> innerModelList) {
        for (int i = 0; i < innerModelList.size(); i++) {
            if (innerModelList.get(i).getProcess() == 1) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }


    public void setData(List<ProgressSearchModel> data) {
        this.data = data;

        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView resultsName;
        TextView resultsIdCard;
        LinearLayout policyItem;

        public ViewHolder(View itemView) {
            super(itemView);

            resultsName = itemView.findViewById(R.id.results_name);
            resultsIdCard = itemView.findViewById(R.id.results_idCard);
            policyItem = itemView.findViewById(R.id.policy_item);
        }
    }

    /**
     * Maps the three area-level constants to village, township and county/district labels; any
     * other level value falls through to the completed label.
     */
    private String initTitle(int hierarchy) {
        String title;
        switch (hierarchy) {
            case Constant.AREA_LEVEL_VILLAGE:
                title = "村级";
                break;
            case Constant.AREA_LEVEL_TOWNSHIP:
                title = "乡镇级";
                break;
            case Constant.AREA_LEVEL_AREA:
                title = "县区级";
                break;
            default:
                title = "已完成";
        }

        return title;
    }
}
