/*
 * Shows policies with their name, audit count and a status label. The label is chosen from the
 * audit type fixed at construction, so every row shows the same label. Tapping a row sends its
 * current adapter position and an empty string to the callback.
 */
package com.obbevex.awards_system_audit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.Constant;

import java.util.List;

public class DeclareListAdapter extends RecyclerView.Adapter<DeclareListAdapter.ViewHolder> {
    private final AdapterInterface.AdapterCallBack mCallback;
    private List<AuditPolicyModel> policyModels;
    /**
     * Applies to every row; the adapter has no way to change it after construction.
     */
    private final int auditType;

    public DeclareListAdapter(int auditType, AdapterInterface.AdapterCallBack callBack) {
        mCallback = callBack;
        this.auditType = auditType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_policy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AuditPolicyModel model = policyModels.get(position);
        holder.policyTitle.setText(model.getPolicyName());
        // The empty-string concatenation turns the count into text before it reaches `setText`.
        holder.count.setText(model.getAuditCount() + "");
        holder.prompt.setText(getAuditType(model.getAuditName()));
    }

    /**
     * Ignores the passed name for the six known audit types and returns a fixed label: awaiting
     * audit, to submit, awaiting approval, completed, rejected pending review, or awaiting
     * publicity. The name is returned unchanged only when the type matches none of them.
     */
    private String getAuditType(String name) {
        switch (auditType) {
            case Constant.AUDIT_TYPE_AUDIT:
                name = "待审核";
                break;
            case Constant.AUDIT_TYPE_TO_SUBMIT:
                name = "待提交";
                break;
            case Constant.AUDIT_TYPE_APPROVAL:
                name = "待审批";
                break;
            case Constant.AUDIT_TYPE_COMPLETE:
                name = "已完成";
                break;
            case Constant.AUDIT_TYPE_DISMISS_PENDING:
                name = "驳回待审";
                break;
            case Constant.AUDIT_TYPE_TO_PUBLICITY:
                name = "待公示";
                break;
        }
        return name;
    }

    @Override
    public int getItemCount() {
        if (policyModels != null) {
            return policyModels.size();
        }
        return 0;
    }

    /**
     * Keeps the list by reference and redraws all rows.
     */
    public void setModels(List<AuditPolicyModel> models) {
        this.policyModels = models;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView policyTitle;
        TextView count;
        TextView prompt;

        ViewHolder(View itemView) {
            super(itemView);
            policyTitle = itemView.findViewById(R.id.policy_title);
            count = itemView.findViewById(R.id.count);
            prompt = itemView.findViewById(R.id.prompt);
            itemView.setOnClickListener(this);
        }

        /**
         * Reads the position at tap time rather than at bind time, so it follows whichever row the
         * holder currently shows.
         */
        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.callBack(getAdapterPosition(), "");
            }
        }
    }
}
