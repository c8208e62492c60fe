/*
 * Shows returned application records in a RecyclerView and passes row taps back to a listener the
 * caller supplies. setData swaps the whole list and redraws it. onBindViewHolder copies each
 * model's fields into the row's text views. It shows the restore button row only when both the
 * permission flag given at construction and the record's own recovery flag allow it. Taps on the
 * row body and on the restore button go through one onClick handler, which drops rapid repeats by
 * view id and then reports the adapter position to the listener.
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

public class OperationRecordWithdrawAdapter extends RecyclerView.Adapter<OperationRecordWithdrawAdapter.ViewHolder> {
    /**
     * Fixed for the adapter's lifetime. When false, the restore button row stays hidden on every
     * row, whatever each record's own flag says.
     */
    private final boolean isHaveRecoveryPermission;//是否有恢复权限
    /**
     * May be null, in which case getItemCount reports zero and onBindViewHolder is never called.
     * setData replaces the reference rather than copying the list.
     */
    private ArrayList<OperationRecordPersonnelModel> listModels;//数据
    private final OnClickWithdrawListener listener;

    public OperationRecordWithdrawAdapter(boolean isHaveRecoveryPermission, ArrayList<OperationRecordPersonnelModel> listModels, OnClickWithdrawListener listener) {
        this.isHaveRecoveryPermission = isHaveRecoveryPermission;
        this.listModels = listModels;
        this.listener = listener;
    }

    public void setData(ArrayList<OperationRecordPersonnelModel> listModels) {
        this.listModels = listModels;
        // Redraws every row, because the whole list reference changes and no finer-grained change
        // is known.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OperationRecordWithdrawAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation_record_withdraw, parent, false);
        return new OperationRecordWithdrawAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OperationRecordWithdrawAdapter.ViewHolder holder, int position) {
        OperationRecordPersonnelModel withdrawModel = listModels.get(position);

        holder.textApplicant.setText(withdrawModel.getName());//申请人
        holder.textApplicationTime.setText(withdrawModel.getApplyTime());//申请时间
        holder.textApplicantAddress.setText(withdrawModel.getUserAcoountAddressLangInfo());//申请人地址
        holder.textWithdrawType.setText(withdrawModel.getWithdrawTypeName());//退回类型
        holder.textWithdrawReasons.setText(withdrawModel.getWithdrawCause());//退回原因
        holder.textOperator.setText(withdrawModel.getOperatingName());//经办人
        holder.textOperatorTime.setText(withdrawModel.getOperatingTime());//经办时间
        // Visibility is set in both branches because holders are recycled: a holder that showed
        // the button for one record must hide it when rebound to another. Only an isRecovery value
        // of exactly 1 counts as restorable.
        if (isHaveRecoveryPermission && withdrawModel.getIsRecovery() == 1) {//有权限，并且是可恢复状态
            holder.layoutButton.setVisibility(View.VISIBLE);
        } else {
            holder.layoutButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (listModels != null) {
            return listModels.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout layoutClickItem;//点击跳转
        LinearLayout layoutButton;//恢复按钮
        TextView textApplicant;//申请人
        TextView textApplicationTime;//申请时间
        TextView textApplicantAddress;//申请人所在地
        TextView textWithdrawType;//退回类型
        TextView textWithdrawReasons;//退回原因
        TextView textOperator;//经办人
        TextView textOperatorTime;//经办时间
        TextView buttonRestore;//恢复按钮

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutClickItem = itemView.findViewById(R.id.layout_click_item);
            layoutButton = itemView.findViewById(R.id.layout_button);
            textApplicant = itemView.findViewById(R.id.text_applicant);
            textApplicationTime = itemView.findViewById(R.id.text_application_time);
            textApplicantAddress = itemView.findViewById(R.id.text_applicant_address);
            textWithdrawType = itemView.findViewById(R.id.text_withdraw_type);
            textWithdrawReasons = itemView.findViewById(R.id.text_withdraw_reasons);
            textOperator = itemView.findViewById(R.id.text_operator);
            textOperatorTime = itemView.findViewById(R.id.text_operator_time);
            buttonRestore = itemView.findViewById(R.id.button_restore);

            // Both clickable views share this holder as their listener, and onClick tells them
            // apart by view id.
            layoutClickItem.setOnClickListener(this);//点击跳转
            buttonRestore.setOnClickListener(this);//恢复按钮
        }

        @Override
        public void onClick(View view) {
            // Repeated taps on the same view id within ButtonUtils' window are ignored, so a
            // double tap does not open the detail twice or send two restores.
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }

            if (listener != null) {
                if (view.getId() == R.id.layout_click_item) {
                    // The listener receives the raw adapter position, which is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed or just after
                    // the data was reset.
                    listener.onClickWithdraw(getAdapterPosition());//退回件查看
                } else if (view.getId() == R.id.button_restore) {
                    listener.onClickWithdrawRestore(getAdapterPosition());//退回件恢复
                }
            }
        }
    }

    /**
     * The hosting screen implements this callback. Both methods receive a position into the list
     * last given to the adapter.
     */
    public interface OnClickWithdrawListener {
        void onClickWithdraw(int position);//点击item事件，跳转退回件详情
        void onClickWithdrawRestore(int position);//点击恢复事件
    }
}
