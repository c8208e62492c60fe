/*
 * Lists per-applicant results of a public audit in a RecyclerView. Each row shows the applicant's
 * name and ID card number and, for an unsuccessful entry, the failure message in a section that is
 * otherwise hidden. The initial list comes through the constructor and can be replaced by setData,
 * which rebinds all rows. Rows are display-only, with no click handling.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.AuditResultsDetailsModel;

import java.util.ArrayList;

public class PublicAuditResultsAdapter extends RecyclerView.Adapter<PublicAuditResultsAdapter.ViewHolder> {

    /**
     * May be null, from either the constructor or setData; getItemCount then reports 0.
     */
    private ArrayList<AuditResultsDetailsModel> listModels;

    public PublicAuditResultsAdapter(ArrayList<AuditResultsDetailsModel> listModels) {
        this.listModels = listModels;
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setData(ArrayList<AuditResultsDetailsModel> listModels) {
        this.listModels = listModels;
        notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    @NonNull
    @Override
    public PublicAuditResultsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_public_audit_results, parent, false);
        return new PublicAuditResultsAdapter.ViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull PublicAuditResultsAdapter.ViewHolder holder, int position) {
        AuditResultsDetailsModel detailsModel = listModels.get(position);
        holder.textApplicantName.setText(detailsModel.getName());
        holder.textApplicantIdCard.setText(detailsModel.getIdCardNo());
        // Both branches set the section's visibility because holders are recycled. On success the
        // previous message text stays in place but is hidden.
        if (detailsModel.isIsSuccess()) {
            holder.layoutReasonsFailure.setVisibility(View.GONE);
        } else {
            holder.layoutReasonsFailure.setVisibility(View.VISIBLE);
            holder.textReasonsFailure.setText(detailsModel.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        if (listModels != null) {
            return listModels.size();
        } else {
            return 0;
        }
    }

    /**
     * Static because it needs nothing from the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textApplicantName;
        TextView textApplicantIdCard;
        TextView textReasonsFailure;
        LinearLayout layoutReasonsFailure;

        public ViewHolder(View itemView) {
            super(itemView);
            textApplicantName = itemView.findViewById(R.id.text_applicant_name);//申请人姓名
            textApplicantIdCard = itemView.findViewById(R.id.text_applicant_idCard);//申请人身份证号
            textReasonsFailure = itemView.findViewById(R.id.text_reasons_failure);//不通过原因
            layoutReasonsFailure = itemView.findViewById(R.id.layout_reasons_failure);

        }
    }

}
