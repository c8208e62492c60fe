/*
 * Shows search history strings. A tap sends the position and "onClick" to the callback. A long
 * press opens a popup under the row with a remove button and a triangle pointer shifted sideways
 * to line up with the row. Pressing remove dismisses the popup and sends the position and
 * "onLongClick", so the callback tells the two actions apart by that string.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.widget.popupwindow.TriangleView;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private final AdapterInterface.AdapterCallBack callBack;
    private List<String> searchHistory;
    private final Activity activity;

    /**
     * Keeps the caller's list by reference; the list may be null, in which case the count is 0.
     */
    public HistoryAdapter(Activity activity, List<String> searchHistory, AdapterInterface.AdapterCallBack callBack) {
        this.activity = activity;
        this.searchHistory = searchHistory;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.message.setText(searchHistory.get(position));
        // Both listeners are replaced on every bind and capture the position as it was at bind
        // time.
        holder.itemView.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.callBack(position, "onClick");
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            initPopWindow(v, position);
            // Returning true consumes the long click.
            return true;
        });
    }

    /**
     * Builds a new focusable popup on each long press. Outside touches dismiss it, and a
     * transparent background is set.
     */
    private void initPopWindow(View view, final int position) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.item_popup, null, false);
        TriangleView triangleView = popView.findViewById(R.id.triangle_view);
        TextView remove = popView.findViewById(R.id.remove);
        PopupWindow commentPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        commentPopupWindow.setTouchable(true);
        commentPopupWindow.setFocusable(true);
        commentPopupWindow.setOutsideTouchable(true);
        commentPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Unspecified specs let the views report their natural size before the popup is ever
        // shown.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int viewLeft = view.getLeft();
        int viewRight = view.getRight();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int screenWidth = outSize.x;
        int leftPaddingPop = popView.getPaddingLeft();
        int rightPaddingPop = popView.getPaddingRight();
        // Measuring must happen before the measured widths are read below; unmeasured views report
        // 0.
        popView.measure(widthSpec, heightSpec);
        remove.measure(widthSpec, heightSpec);
        int popWidth = remove.getMeasuredWidth();
        int allPadding = leftPaddingPop + rightPaddingPop;
        int btnPaddingWidth = popWidth + allPadding;
        // 获取绑定 PopupWindow 视图的宽度
        int parentViewWidth = viewRight - viewLeft;
        triangleView.measure(widthSpec, heightSpec);
        int triangleWidth = triangleView.getMeasuredWidth();
        int popOverWidth = popWidth - triangleWidth;
        LinearLayout.LayoutParams popWindowParamsLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int moveX = 0;
        // Chooses the triangle's left margin. Example: remove button 120, paddings 10+10, triangle
        // 20, giving a padded width of 140 and a spare width of 100. A 1000-wide row gives 50. A
        // 100-wide row at left 0 on a 1080 screen gives 50-10-10 = 30. The third branch handles
        // too little room to the left.
        if (parentViewWidth > btnPaddingWidth) {
            moveX = popOverWidth / 2;
        } else {
            int leftSpace = screenWidth - viewLeft;
            if (leftSpace > btnPaddingWidth) {
                moveX = parentViewWidth / 2 - triangleWidth / 2 - leftPaddingPop;
            } else {
                int rightSpace = screenWidth - viewRight;
                int spaceW = rightSpace + parentViewWidth / 2;
                moveX = popWidth - (spaceW - rightPaddingPop);
            }
        }
        // Caps the margin at the button width minus the triangle width, so the pointer stays
        // within the button's span.
        moveX = Math.min(moveX, popOverWidth);
        popWindowParamsLay.setMargins(moveX, 0, 0, 0);
        triangleView.setLayoutParams(popWindowParamsLay);
        // Anchors the popup below the pressed row's bottom-left corner.
        commentPopupWindow.showAsDropDown(view);

        remove.setOnClickListener(v -> {
            commentPopupWindow.dismiss();
            if (callBack != null) {
                callBack.callBack(position, "onLongClick");
            }
        });
    }


    @Override
    public int getItemCount() {
        if (searchHistory != null) {
            return searchHistory.size();
        }
        return 0;
    }


    /**
     * Replaces the list and redraws; the positions captured by existing listeners are refreshed on
     * rebind.
     */
    public void setSearchHistory(List<String> searchHistory) {
        this.searchHistory = searchHistory;
        notifyDataSetChanged();
    }

    /**
     * Holds only the text view for one history entry.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView message;

        ViewHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.message);
        }
    }
}
