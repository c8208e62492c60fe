/*
 * Shows policy entries as a RecyclerView list and reports row taps through a callback. Each row
 * shows the policy level in brackets, then the policy name and a count. Rows are supplied through
 * setModels, which replaces the list and rebinds everything; until then the list is null and the
 * item count is 0.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressPolicyModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;

import java.util.List;
import java.util.Locale;

public class ProgressPolicyAdapter extends RecyclerView.Adapter<ProgressPolicyAdapter.ViewHolder> {

    private List<ProgressPolicyModel> policyModels;

    private AdapterInterface.AdapterCallBack callBack;

    public ProgressPolicyAdapter(AdapterInterface.AdapterCallBack callBack) {
        this.callBack = callBack;
    }

    public void setModels(List<ProgressPolicyModel> policyModels) {
        this.policyModels = policyModels;
        notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    @NonNull
    @Override
    public ProgressPolicyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_progress_policy, parent, false);
        return new ProgressPolicyAdapter.ViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull ProgressPolicyAdapter.ViewHolder holder, int position) {
        ProgressPolicyModel policyModel = policyModels.get(position);
        // The level sits inside full-width brackets ahead of the name. String.format prints a null
        // level or name as the text "null".
        holder.policyTitle.setText(String.format("【%s】%s", policyModel.getPolicyLevel(), policyModel.getPolicyName()));
        // The count is formatted as a plain decimal integer under the China locale.
        holder.policyCount.setText(String.format(Locale.CHINA, "%d", policyModel.getCount()));
    }

    @Override
    public int getItemCount() {
        if (policyModels != null) {
            return policyModels.size();
        } else {
            return 0;
        }
    }


    /**
     * Non-static so the click handler can read the adapter's callBack field.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView policyTitle;
        TextView policyCount;


        public ViewHolder(View itemView) {
            super(itemView);

            policyTitle = itemView.findViewById(R.id.policy_title);
            policyCount = itemView.findViewById(R.id.policy_count);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (callBack != null) {
                // Passes the holder's adapter position, which is NO_POSITION (-1) if the row is
                // gone by the time the click is handled, together with an empty string.
                callBack.callBack(getAdapterPosition(), "");
            }
        }
    }
}
