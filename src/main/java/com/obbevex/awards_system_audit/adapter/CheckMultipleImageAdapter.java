/*
 * Shows a list of image paths as pictures loaded through Glide, hiding each item's close overlay
 * so the images can only be viewed. Paths without an http prefix are joined onto the application's
 * web base URL before loading. A tap on an image sends its position to the callback.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;

import java.util.ArrayList;

public class CheckMultipleImageAdapter extends RecyclerView.Adapter<CheckMultipleImageAdapter.ViewHolder> {

    private static final String TAG = "ShotFigureAdapter";
    private final Activity activity;
    /**
     * Held by reference and never copied or changed here.
     */
    private final ArrayList<String> data;
    private final AdapterInterface.AdapterCallBack mCallback;

    public CheckMultipleImageAdapter(Activity activity, ArrayList<String> data, AdapterInterface.AdapterCallBack mCallback) {
        this.activity = activity;
        this.data = data;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public CheckMultipleImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shot_figure, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckMultipleImageAdapter.ViewHolder holder, int position) {
        setImage(holder.shotFigure, data.get(position));
        // The close overlay is hidden on every bind, so no item in this adapter can be removed
        // from the view.
        holder.layoutPublicityClose.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.shotFigure.getLayoutParams();
        // Every third item gets no end margin and the rest 5dp; e.g. positions 2 and 5 give
        // remainder 2 and no margin, while position 4 gives remainder 1 and 5dp.
        if (position % 3 == 2) {
            params.setMarginEnd(0);
        } else {
            params.setMarginEnd(DensityUtil.dip2px(activity, 5f));
        }
        holder.shotFigure.setLayoutParams(params);
    }

    private void setImage(ImageView imageView, String path) {
        // An empty path cancels any pending load and empties the view, so a recycled holder does
        // not keep the image it showed before.
        if (TextUtils.isEmpty(path)) {
            GlideApp.with(activity).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        // Spaces are removed anywhere in the path, so "a b.png" becomes "ab.png" before the prefix
        // check.
        String image = path.replace(" ", "");
        // A relative path such as "/img/a.png" becomes the web base plus "/img/a.png"; absolute
        // http URLs are loaded unchanged.
        if (!image.startsWith("http") && !image.startsWith("https")) {
            image = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + image;
        }
        LogUtil.e(TAG, "path:" + image);
        // Glide ties the request to the activity's lifecycle and shows ic_empty both while loading
        // and when the load fails.
        GlideApp.with(activity)
                .load(image)
                .centerCrop()
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView shotFigure;
        RelativeLayout layoutPublicityClose;

        public ViewHolder(View itemView) {
            super(itemView);
            shotFigure = itemView.findViewById(R.id.shot_figure);
            layoutPublicityClose = itemView.findViewById(R.id.layout_publicity_close);
            // Only the image itself is clickable; the position is read at tap time and sent with
            // an empty string.
            shotFigure.setOnClickListener((v) -> {
                if (mCallback != null) {
                    mCallback.callBack(getAdapterPosition(), "");
                }
            });
        }
    }
}
