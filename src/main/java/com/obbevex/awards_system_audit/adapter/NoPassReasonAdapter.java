/*
 * Lists NoPassReasonModel values in the same row layout used for month lists and colours the entry
 * equal to the model given at construction. Taps are debounced and reported through
 * AdapterCallBack with the row position. Because selectReasonModel is final, the highlight can
 * change only when the caller creates a new adapter.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.datamodel.NoPassReasonModel;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.util.List;

public class NoPassReasonAdapter extends RecyclerView.Adapter<NoPassReasonAdapter.ViewHolder> {
    private final AdapterInterface.AdapterCallBack callBack;
    private final List<NoPassReasonModel> data;
    private final Activity activity;
    /**
     * May be null, in which case no row matches. Matching relies on NoPassReasonModel.equals, so
     * whether a copy of a list entry counts as selected depends on that class; with Object's
     * default equals, only the same instance matches.
     */
    private final NoPassReasonModel selectReasonModel;

    public NoPassReasonAdapter(Activity activity, List<NoPassReasonModel> data, NoPassReasonModel selectReasonModel, AdapterInterface.AdapterCallBack callBack) {
        this.data = data;
        this.callBack = callBack;
        this.selectReasonModel = selectReasonModel;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_pass_reason, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NoPassReasonModel model = data.get(position);
        holder.level.setText(model.getValue());
        // Calls equals on the list element rather than on selectReasonModel, so a null selection
        // never causes a null dereference here.
        if (model.equals(selectReasonModel)) {
            holder.level.setTextColor(activity.getResources().getColor(R.color.app_theme_color));
        } else {
            holder.level.setTextColor(activity.getResources().getColor(R.color.title_color));
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return data != null ? data.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView level;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            level = itemView.findViewById(R.id.no_pass);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap is ignored when ButtonUtils reports a fast repeat for this view's id.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            if (callBack != null) {
                // Passes an empty string as the second argument; the receiver reads the position
                // to find the chosen reason.
                callBack.callBack(getAdapterPosition(), "");
            }
        }
    }

}
