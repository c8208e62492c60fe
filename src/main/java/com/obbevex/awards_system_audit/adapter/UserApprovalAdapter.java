/*
 * Shows a user's own approval opinions and the system's default ones in one RecyclerView. Rows run
 * as user entries, then a "系统默认" header, then system entries, then one prompt row at the end.
 * getItemCount and getItemViewType must agree on that layout: the header is left out when there
 * are no system entries, and only the prompt remains when both lists are empty. onBindViewHolder
 * and the holders map a position back into the right list, and clicks report an index within that
 * list plus a flag for which list it is.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.approval_opinion.ApprovalOpinionModel;
import com.obbevex.awards_system_audit.utils.DensityUtil;

import java.util.List;
import java.util.Locale;

/**
 * 用户的审批意见
 */
public class UserApprovalAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    /**
     * Either list may be null or empty, and both count as absent.
     */
    private List<ApprovalOpinionModel> userApproval;
    private List<ApprovalOpinionModel> systemApproval;
    /**
     * Row kinds: user opinion, system header, system opinion and the closing prompt.
     */
    private static final int ITEM_USER_APPROVAL = 0;
    private static final int ITEM_SYSTEM = 1;
    private static final int ITEM_SYSTEM_APPROVAL = 2;
    private static final int ITEM_SYSTEM_PROMPT = 3;

    private final OnUserApprovalClickListener listener;

    public UserApprovalAdapter(Activity activity, OnUserApprovalClickListener listener){
        this.activity = activity;
        this.listener = listener;
    }

    public void setData(List<ApprovalOpinionModel> userApproval,List<ApprovalOpinionModel> systemApproval){
        this.userApproval = userApproval;
        this.systemApproval = systemApproval;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == ITEM_USER_APPROVAL){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_approval,parent,false);
            return new UserApprovalViewHolder(view,activity);
        }else if(viewType == ITEM_SYSTEM_APPROVAL){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_approval,parent,false);
            return new SystemApprovalViewHolder(view);
        }else if(viewType == ITEM_SYSTEM ){
            // The header is a TextView built in code with 14sp text and 15dp padding on every
            // side, so onBindViewHolder sets nothing on it.
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText("系统默认");
            textView.setTextColor(parent.getContext().getResources().getColor(R.color.content_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            textView.setPadding(DensityUtil.dip2px(parent.getContext(),15F),DensityUtil.dip2px(parent.getContext(),15F), DensityUtil.dip2px(parent.getContext(),15F), DensityUtil.dip2px(parent.getContext(),15F));
            return new RecyclerView.ViewHolder(textView) {
            };
        }else {
            //ITEM_SYSTEM_PROMPT
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approval_prompt, parent, false);
            // The prompt row's content comes wholly from its layout; nothing is bound to it.
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == ITEM_USER_APPROVAL){
            UserApprovalViewHolder viewHolder = (UserApprovalViewHolder) holder;
            // User opinions are numbered from 1 by position because they fill the first rows.
            viewHolder.position.setText(String.format(Locale.CHINA,"意见%d",(position+1)));
            viewHolder.approval.setText(userApproval.get(position).getTitle());
        }else if(getItemViewType(position) == ITEM_SYSTEM_APPROVAL){
            SystemApprovalViewHolder viewHolder = (SystemApprovalViewHolder) holder;
            // Subtracts the user rows and then the header row to index systemApproval. With 2 user
            // and 3 system entries, position 4 gives 4-2-1 = 1, shown as "意见2".
            int index = userApproval != null ? position-userApproval.size() : position;
            index--;
            viewHolder.approval.setText(systemApproval.get(index).getTitle());
            viewHolder.position.setText(String.format(Locale.CHINA,"意见%d",(index + 1)));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With both lists present, 2 user and 3 system entries give positions 0-1 user, 2 header,
        // 3-5 system and 6 prompt.
        if(userApproval != null && userApproval.size() > 0 && systemApproval != null && systemApproval.size() >0){
            if(position < userApproval.size()){
                return ITEM_USER_APPROVAL;
            }else if(position == userApproval.size()){
                return ITEM_SYSTEM;
            }else if(position < userApproval.size() + 1 + systemApproval.size()){
                return ITEM_SYSTEM_APPROVAL;
            }else {
                return ITEM_SYSTEM_PROMPT;
            }
        }else if(userApproval != null && userApproval.size() >0){
            if(userApproval.size() > position){
                return ITEM_USER_APPROVAL;
            }else if(position == userApproval.size()){
                return ITEM_SYSTEM_PROMPT;
            }else {
                return ITEM_SYSTEM;
            }
        }else if(systemApproval != null && systemApproval.size() >0){
            int index = position -1;
            if(systemApproval.size() > index && index >= 0){
                return ITEM_SYSTEM_APPROVAL;
            }else if(index == systemApproval.size()){
                return ITEM_SYSTEM_PROMPT;
            }else {
                return ITEM_SYSTEM;
            }
        }else {
            return ITEM_SYSTEM_PROMPT;
        }
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the prompt row, which is always present; the extra 1 in the other sums
        // is the header.
        int sum = 1;
        if(userApproval != null && userApproval.size() > 0 && systemApproval != null && systemApproval.size() > 0){
            sum += userApproval.size() + 1 + systemApproval.size();
        }else if(userApproval != null && userApproval.size() > 0){
            sum += userApproval.size();
        }else if(systemApproval != null && systemApproval.size() > 0){
            sum += 1 + systemApproval.size();
        }
        return sum;
    }

    /**
     * Row for a user opinion; its adapter position is already the index into userApproval because
     * user rows come first.
     */
    public class UserApprovalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView delete;
        TextView position;
        TextView approval;
        LinearLayout main;
        Activity activity;

        UserApprovalViewHolder(View view, Activity activity){
            super(view);
            this.activity = activity;
            position = view.findViewById(R.id.position);
            approval = view.findViewById(R.id.approval);
            delete = view.findViewById(R.id.delete);
            main = view.findViewById(R.id.main);
            main.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.main){
                if (UserApprovalAdapter.this.listener != null) {
                    // isSystem false tells the listener the index refers to userApproval.
                    listener.onClick(getAdapterPosition(),false);
                }
            }else if(v.getId() == R.id.delete){
                if (UserApprovalAdapter.this.listener != null) {
                    listener.delete(getAdapterPosition(),false);
                }
            }
        }
    }

    /**
     * Row for a system opinion. It has no delete button, so it only ever sends onClick, with
     * isSystem true.
     */
    public class SystemApprovalViewHolder extends RecyclerView.ViewHolder {

        TextView position;
        TextView approval;
        SystemApprovalViewHolder(View view){
            super(view);
            position = view.findViewById(R.id.position);
            approval = view.findViewById(R.id.approval);
            view.setOnClickListener(v -> {
                if(UserApprovalAdapter.this.listener != null){
                    // Same offset as in onBindViewHolder, minus the user rows and the header, so
                    // the listener gets an index into systemApproval.
                    int position = userApproval != null ? getAdapterPosition()- userApproval.size() : getAdapterPosition();
                    position --;
                    listener.onClick(position,true);
                }
            });
        }
    }


    /**
     * Positions passed here are indexes within the list chosen by isSystem, not adapter positions.
     */
    public interface OnUserApprovalClickListener{
        void delete(int position,boolean isSystem);
        void onClick(int position,boolean isSystem);
    }
}
