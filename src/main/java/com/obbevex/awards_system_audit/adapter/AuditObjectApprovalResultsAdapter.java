/*
 * Shows each approval step as a row with its opinion level, opinion text, handler, phone and time,
 * plus an avatar image. setData swaps in the list and redraws every row. getItemCount reports zero
 * until a list is set, so onBindViewHolder never reads a null list. Avatar paths that do not start
 * with "http" are joined to the web base held by the application instance before Glide loads them.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.ApprovalProcessModel;

import java.util.List;

public class AuditObjectApprovalResultsAdapter extends RecyclerView.Adapter<AuditObjectApprovalResultsAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and as the Glide request owner, so image loads follow this
     * activity's lifecycle.
     */
    private final Activity activity;
    /**
     * Held by reference and null until setData is called; later changes made to the same list show
     * only after another notify call.
     */
    private List<ApprovalProcessModel> data;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView agentPrincipalImgUrl;
        TextView opinionLevel;
        TextView approvalOpinion;
        TextView agentPrincipal;
        TextView agentHandle;
        TextView agentHandleName;
        TextView agentPhoneName;
        TextView agentPhone;
        TextView agentTime;

        public ViewHolder(View view) {
            super(view);
            agentPrincipalImgUrl = view.findViewById(R.id.agent_principal_img_url);
            opinionLevel = view.findViewById(R.id.opinion_level);
            approvalOpinion = view.findViewById(R.id.approval_opinion);
            agentPrincipal = view.findViewById(R.id.agent_principal);
            agentHandle = view.findViewById(R.id.agent_handle);
            agentHandleName = view.findViewById(R.id.agent_handle_name);
            agentPhoneName = view.findViewById(R.id.agent_phone_name);
            agentPhone = view.findViewById(R.id.agent_phone);
            agentTime = view.findViewById(R.id.agent_time);
        }
    }

    public AuditObjectApprovalResultsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<ApprovalProcessModel> data) {
        // A null list is allowed here: getItemCount then returns 0 and the list becomes empty.
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AuditObjectApprovalResultsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_approval_results, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is always below getItemCount, so data is non-null here.
        ApprovalProcessModel model = data.get(position);
        holder.opinionLevel.setText(model.getOpinionLevel());
        holder.approvalOpinion.setText(model.getApprovalOpinion());
        holder.agentPrincipal.setText(model.getAgentPrinci());
        holder.agentHandle.setText(model.getAgentHandle());
        holder.agentHandleName.setText(model.getAgentHandleName());
        holder.agentPhoneName.setText(model.getAgentPhoneName());
        holder.agentPhone.setText(model.getAgentPhone());
        holder.agentTime.setText(model.getAgentTime());
        setImage(holder.agentPrincipalImgUrl, model.getAgentPrinciImgUrl());
    }

    private void setImage(ImageView agentPrincipalImgUrl, String imgUrl) {
        // With a null or empty URL no load is started; any pending load is cleared and the view
        // is emptied.
        if (TextUtils.isEmpty(imgUrl)) {
            GlideApp.with(activity).clear(agentPrincipalImgUrl);
            agentPrincipalImgUrl.setImageDrawable(null);
            return;
        }
        // Spaces are removed before the prefix check and the load, so " upload/a b.png" becomes
        // "upload/ab.png".
        imgUrl = imgUrl.replace(" ", "");
        // Any value starting with "http" is loaded as is; anything else, such as "upload/a.png",
        // becomes getWEB_BASE() + "upload/a.png" with no separator added.
        if (!(imgUrl.startsWith("http") || imgUrl.startsWith("https")))
            imgUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + imgUrl;
        // ic_empty shows while loading and again if the load fails, so a reused row never keeps
        // the previous row's avatar.
        GlideApp.with(activity)
                .load(imgUrl)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(agentPrincipalImgUrl);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a list.
        return data != null ? data.size() : 0;
    }
}
