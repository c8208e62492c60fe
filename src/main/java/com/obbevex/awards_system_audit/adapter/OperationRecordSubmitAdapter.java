/*
 * Shows operation-record people in RecyclerView rows from item_operation_record_submit, giving
 * each person's name, apply time and address. A withdraw button area appears only when the account
 * may withdraw and the record's getIsWithdrawal is 1. Each holder registers itself once, at
 * creation, as the click listener for the whole row and for the withdraw button. On a click it
 * reports the holder's current adapter position to OnClickSubmitListener. setData swaps the list
 * and refreshes every row.
 */
package com.obbevex.awards_system_audit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.OperationRecordPersonnelModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.util.ArrayList;

/**
 * 操作记录-提交人员列表
 */
public class OperationRecordSubmitAdapter extends RecyclerView.Adapter<OperationRecordSubmitAdapter.ViewHolder> {
    private ArrayList<OperationRecordPersonnelModel> listModels;
    private final OnClickSubmitListener listener;
    /**
     * Fixed at construction, so the withdraw button's visibility cannot follow a permission change
     * without a new adapter.
     */
    private final boolean IsHaveWithdrawalPermission;

    /**
     * @param isHaveWithdrawalPermission 账户权限是否有撤回权限 true为有
     * @param listModels                 需要展示的人员列表
     * @param listener                   按钮监听
     */
    public OperationRecordSubmitAdapter(boolean isHaveWithdrawalPermission, ArrayList<OperationRecordPersonnelModel> listModels, OnClickSubmitListener listener) {
        this.IsHaveWithdrawalPermission = isHaveWithdrawalPermission;
        // The list may be null; getItemCount then reports zero rows.
        this.listModels = listModels;
        this.listener = listener;
    }

    public void setData(ArrayList<OperationRecordPersonnelModel> listModels) {
        this.listModels = listModels;
        notifyDataSetChanged();
    }

    /**
     * Declared as an inner class so the click handler can reach the adapter's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout layoutClickItem;
        LinearLayout layoutButton;
        TextView textApplicant;
        TextView buttonWithdraw;
        TextView textApplicationTime;
        TextView textApplicantAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutClickItem = itemView.findViewById(R.id.layout_click_item);
            layoutButton = itemView.findViewById(R.id.layout_button);
            textApplicant = itemView.findViewById(R.id.text_applicant);
            textApplicationTime = itemView.findViewById(R.id.text_application_time);
            textApplicantAddress = itemView.findViewById(R.id.text_applicant_address);
            buttonWithdraw = itemView.findViewById(R.id.button_withdraw);
            // Listeners are attached once per holder rather than on every bind, so the position is
            // read when the click happens and not captured at bind time.
            layoutClickItem.setOnClickListener(this);
            buttonWithdraw.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The fast-click check uses the view id, so the row and the button are checked
            // separately.
            if (ButtonUtils.isFastDoubleClick(v.getId())) return;
            if (listener != null) {
                // Only these two ids are dispatched. getAdapterPosition returns
                // RecyclerView.NO_POSITION (-1) while the holder is being removed or a data change
                // is waiting for layout, and that value is passed on as it is.
                if (v.getId() == R.id.layout_click_item) {
                    listener.onClickSubmit(getAdapterPosition());
                } else if (v.getId() == R.id.button_withdraw) {
                    listener.onClickSubmitWithdraw(getAdapterPosition());
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation_record_submit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OperationRecordPersonnelModel listModel = listModels.get(position);
        holder.textApplicant.setText(listModel.getName());
        holder.textApplicationTime.setText(listModel.getApplyTime());
        holder.textApplicantAddress.setText(listModel.getUserAcoountAddressLangInfo());

        // Both conditions must hold; every other record hides the button area. Setting visibility
        // on each bind resets recycled rows.
        if (IsHaveWithdrawalPermission && listModel.getIsWithdrawal() == 1) {
            holder.layoutButton.setVisibility(View.VISIBLE);
        } else {
            holder.layoutButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list is set.
        return listModels != null ? listModels.size() : 0;
    }

    public interface OnClickSubmitListener {
        void onClickSubmit(int position);

        void onClickSubmitWithdraw(int position);
    }
}
