/*
 * Shows one row per policy with its name and two tappable counts, one for passed and one for
 * not-passed records, and reports each tap through the callback together with the matching id.
 * setModels swaps in a new list and redraws every row. onBindViewHolder and the holder's onClick
 * both read that same list by adapter position, so the list passed to setModels drives both the
 * text and the id sent on a tap.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePolicyModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.util.List;

/**
 * 提交记录界面 适配器
 */
public class CompleteDeclareAdapter extends RecyclerView.Adapter<CompleteDeclareAdapter.ViewHolder> {


    private List<CompletePolicyModel> policyModels;

    /**
     * Receives the tapped row's position and either its pass id or its no-pass id; when it is
     * null, taps do nothing.
     */
    private final AdapterInterface.AdapterCallBack callBack;

    public CompleteDeclareAdapter(AdapterInterface.AdapterCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public CompleteDeclareAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complete_declare, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompleteDeclareAdapter.ViewHolder holder, int position) {

        CompletePolicyModel completePolicyModel = policyModels.get(position);
        holder.policy.setText(completePolicyModel.getPolicyName());

        // The label is followed by the count in brackets, and only the count is coloured through
        // an HTML font tag; a label "通过" with a count of 3 renders as 通过(3) with the 3 in blue.
        holder.throughCount.setText(Html.fromHtml(completePolicyModel.getPassName() + "(<font color='#1897F7'>" +
                completePolicyModel.getPassCount() + "</font>)"));
        holder.notPassCount.setText(Html.fromHtml(completePolicyModel.getNoPassName() + "(<font color='#1897F7'>" +
                completePolicyModel.getNoPassCount() + "</font>)"));
    }

    @Override
    public int getItemCount() {
        // Until setModels is first called the list is null, so the adapter reports zero rows
        // instead of failing.
        if (policyModels != null) {
            return policyModels.size();
        }
        return 0;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setModels(List<CompletePolicyModel> models) {
        // The list is stored as given, so the caller's later edits only reach the screen after
        // another notify.
        this.policyModels = models;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView policy;

        TextView throughCount;

        TextView notPassCount;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            policy = itemView.findViewById(R.id.policy);
            throughCount = itemView.findViewById(R.id.through_count);
            notPassCount = itemView.findViewById(R.id.not_pass_count);

            throughCount.setOnClickListener(this);
            notPassCount.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that ButtonUtils flags as a fast double click on this view id are dropped, so
            // one gesture fires the callback at most once.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            if (callBack != null) {
                int position = getAdapterPosition();
                // A row that is being removed or not yet laid out reports NO_POSITION, which is
                // not a valid index into the list.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                CompletePolicyModel completePolicyModel = policyModels.get(position);
                // Both count views share this listener, so the tapped view's id decides whether
                // the pass id or the no-pass id is sent.
                if (v.getId() == R.id.through_count) {
                    callBack.callBack(position, completePolicyModel.getPassId());

                } else if (v.getId() == R.id.not_pass_count) {
                    callBack.callBack(position, completePolicyModel.getNoPassId());

                }

            }
        }
    }
}
