/*
 * Lists apply policies, each title prefixed by its administrative level. The policy whose ID
 * matches the id given at construction is drawn in the theme colour and the rest in the normal
 * title colour. The count, the prompt and their container from the shared item_pending_policy
 * layout are always hidden here. A tap reports the row's position to the callback with an empty
 * string. setPolicyModels supplies or replaces the list.
 */
package com.obbevex.awards_system_audit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.ApplyPolicyListModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.Constant;

import java.util.ArrayList;

public class ApplyPolicyAdapter extends RecyclerView.Adapter<ApplyPolicyAdapter.ViewHolder> {
    private ArrayList<ApplyPolicyListModel> policyModels;
    /**
     * Fixed at construction, so highlighting a different policy needs a new adapter.
     */
    private final int selectedPolicyID;
    private final AdapterInterface.AdapterCallBack mCallback;

    public ApplyPolicyAdapter(int policyId, AdapterInterface.AdapterCallBack callBack) {
        this.selectedPolicyID = policyId;
        this.mCallback = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_policy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ApplyPolicyListModel model = policyModels.get(position);
        holder.policyTitle.setText(getPolicyText(model));
        // Matching is by ID, not position, so the highlight follows the policy when the list order
        // changes.
        if (model.getID() == selectedPolicyID) {
            holder.policyTitle.setTextColor(ResourcesCompat.getColor(holder.itemView.getContext().getResources(), R.color.app_theme_color, null));
        } else {
            holder.policyTitle.setTextColor(ResourcesCompat.getColor(holder.itemView.getContext().getResources(), R.color.title_color, null));
        }
        // All three views are hidden on every bind, so recycled holders never show leftover count
        // or prompt content.
        holder.count.setVisibility(View.GONE);
        holder.prompt.setVisibility(View.GONE);
        holder.layoutPromptCount.setVisibility(View.GONE);
    }

    /**
     * //0国家1省2市3县区
     */
    private String getPolicyText(ApplyPolicyListModel model) {
        // The numeric level is turned into a String so it can be switched against the Constant
        // level strings. A level matching none of them gets no prefix, so the text is just the
        // title. A provincial policy reads "【省级】" followed by its title.
        String text = "";
        String policyLevel = String.valueOf(model.getPolicyLevel());
        switch (policyLevel) {
            case Constant.POLICY_LEVEL_NATIONAL:
                text = "【国家级】";
                break;
            case Constant.POLICY_LEVEL_PROVINCIAL:
                text = "【省级】";
                break;
            case Constant.POLICY_LEVEL_CITY:
                text = "【市级】";
                break;
            case Constant.POLICY_LEVEL_DISTRICT:
                text = "【县区级】";
                break;
            default:
                break;
        }
        text = text + model.getTitle();
        return text;
    }

    @Override
    public int getItemCount() {
        return policyModels != null ? policyModels.size() : 0;
    }

    /**
     * A null list is allowed and shows nothing; notifyDataSetChanged redraws every row.
     */
    public void setPolicyModels(ArrayList<ApplyPolicyListModel> policyModels) {
        this.policyModels = policyModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView policyTitle;
        TextView count;
        TextView prompt;
        LinearLayout layoutPromptCount;

        public ViewHolder(View itemView) {
            super(itemView);
            policyTitle = itemView.findViewById(R.id.policy_title);
            count = itemView.findViewById(R.id.count);
            prompt = itemView.findViewById(R.id.prompt);
            layoutPromptCount = itemView.findViewById(R.id.layout_prompt_count);
            // The holder is its own click listener, set once when the holder is created.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mCallback != null) {
                // Reports the position at tap time; the caller looks the policy up in its own copy
                // of the list.
                mCallback.callBack(getAdapterPosition(), "");
            }
        }
    }
}
