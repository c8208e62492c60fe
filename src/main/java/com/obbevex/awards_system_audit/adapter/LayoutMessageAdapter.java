/*
 * Shows a list of UserMessageModel messages in a RecyclerView and forwards row taps and delete
 * taps to an OnMessageClickListener. setModels stores the caller's list and triggers a full
 * rebind. onBindViewHolder then fills the unread marker, title, time and content for each
 * position. A title comes from the model unless it is empty or the message type is one of six
 * audit, approval or rejected categories; in those cases setTitle picks a fixed label by type.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.UserMessageModel;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.StringUtil;

import java.util.ArrayList;

public class LayoutMessageAdapter extends RecyclerView.Adapter<LayoutMessageAdapter.ViewHolder> {
    private Activity activity;
    private OnMessageClickListener listener;
    /**
     * Stays null until setModels is called; getItemCount reports zero rows meanwhile, so
     * onBindViewHolder is not reached with a null list.
     */
    private ArrayList<UserMessageModel> models;

    public LayoutMessageAdapter(Activity activity, OnMessageClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_message, parent, false);
        return new ViewHolder(view, activity);
    }

    /**
     * Declared as an inner class rather than a static one, so onClick can read the adapter's
     * current listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Activity activity;
        TextView textTitle, timer, textMessage, delete;
        ImageView isNew;
        LinearLayout main;

        ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;

            textTitle = itemView.findViewById(R.id.text_title);
            timer = itemView.findViewById(R.id.timer);
            textMessage = itemView.findViewById(R.id.text_message);
            isNew = itemView.findViewById(R.id.is_new);
            delete = itemView.findViewById(R.id.delete);
            main = itemView.findViewById(R.id.main);

            // The row container and the delete view share one handler and are told apart by view
            // id in onClick.
            main.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps on any other view id fall through the switch and are ignored.
            switch (v.getId()) {
                case R.id.delete:
                    if (listener != null) {
                        // Both callbacks pass false as the second argument, and getAdapterPosition
                        // can be RecyclerView.NO_POSITION (-1) if the row was removed before the
                        // tap was handled.
                        listener.delete(getAdapterPosition(), false);
                    }
                    break;
                case R.id.main:
                    if (listener != null) {
                        listener.onClick(getAdapterPosition(), false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserMessageModel model = models.get(position);
        if (model.isRead()) {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift between read and unread items.
            holder.isNew.setVisibility(View.INVISIBLE);

        } else {
            holder.isNew.setVisibility(View.VISIBLE);
        }
        // For the six audit, approval and rejected types the model's own title is ignored even
        // when present. For any type, a null or empty title also falls back to setTitle.
        if (!TextUtils.isEmpty(model.getTitle())
                && model.getMsgType() != Constant.NEWS_CATEGORY_DECLARE_AUDIT
                && model.getMsgType() != Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT
                && model.getMsgType() != Constant.NEWS_CATEGORY_DECLARE_APPROVAL
                && model.getMsgType() != Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL
                && model.getMsgType() != Constant.NEWS_CATEGORY_DECLARE_REJECTED
                && model.getMsgType() != Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED) {
            holder.textTitle.setText(model.getTitle());

        } else {
            holder.textTitle.setText(setTitle(model.getMsgType()));
        }
        holder.timer.setText(StringUtil.splitTime(model.getAddTime()));
        holder.textMessage.setText(model.getContent());

    }

    /**
     * Keeps the given list by reference and rebinds every row without item animations, so later
     * edits to that list show only after another notify.
     */
    public void setModels(ArrayList<UserMessageModel> models) {
        this.models = models;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    /**
     * The isShort flag is always false when these callbacks come from this adapter.
     */
    public interface OnMessageClickListener {
        void onClick(int position, boolean isShort);

        void delete(int position, boolean isShort);
    }

    private String setTitle(int msgType) {
        // Default label, returned for any msgType that matches none of the cases below.
        String title = "系统通知";
        switch (msgType) {
            case Constant.NEWS_CATEGORY_SYSTEM_NOTICE:
                title = "系统公告";
                break;
            case Constant.NEWS_CATEGORY_MEETING_NOTICE:
                title = "会议通知";
                break;
            case Constant.NEWS_CATEGORY_TRAINING_NOTICE:
                title = "培训通知";
                break;
            case Constant.NEWS_CATEGORY_REPORTED_DATA_NOTICE:

                title = "上报数据资料通知";
                break;
            // Paired cases share one label; for example, NEWS_CATEGORY_DECLARE_AUDIT and
            // NEWS_CATEGORY_YEAR_CAREFUL_AUDIT both return the same string.
            case Constant.NEWS_CATEGORY_DECLARE_AUDIT:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_AUDIT:
                title = "待审核通知";
                break;
            case Constant.NEWS_CATEGORY_DECLARE_APPROVAL:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL:
                title = "待审批通知";
                break;
            case Constant.NEWS_CATEGORY_DECLARE_REJECTED:
            case Constant.NEWS_CATEGORY_YEAR_CAREFUL_REJECTED:
                title = "驳回重审通知";
                break;
        }

        return title;
    }

}
