/*
 * Shows a list of image paths as tiles. While fewer than maxSize images exist, it adds one
 * trailing add tile. Relative paths are prefixed with the application's web base URL and loaded
 * through Glide with center crop. Taps on an image or its close icon report the position with
 * "check" or "close" to the callback; the caller edits the list and calls setData to rebind.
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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.utils.AdapterInterface;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;

import java.util.ArrayList;

public class MultipleImageAdapter extends RecyclerView.Adapter<MultipleImageAdapter.ViewHolder> {


    /**
     * Used only as the log tag for the path line in setImage.
     */
    private static final String TAG = "ShotFigureAdapter";
    private ArrayList<String> data;
    /**
     * Cap on image count; once the list reaches it, the add tile is no longer counted.
     */
    private final int maxSize;
    private final AdapterInterface.AdapterCallBack mCallback;

    private final Activity activity;

    public MultipleImageAdapter(Activity activity, int maxSize, ArrayList<String> data, AdapterInterface.AdapterCallBack mCallback) {
        this.activity = activity;
        this.maxSize = maxSize;
        this.data = data;
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public MultipleImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shot_figure, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MultipleImageAdapter.ViewHolder holder, int position) {
        // Positions inside the list show an image with its close button, and the one position past
        // the end becomes the add tile.
        if (data != null && data.size() > position) {
            // Holders are recycled, so a holder that last showed the add tile still carries its
            // background until it is cleared here.
            holder.shotFigure.setBackground(null);
            setImage(holder.shotFigure, data.get(position));
            holder.layoutPublicityClose.setVisibility(View.VISIBLE);
        } else {
            // Cancels any pending Glide request and clears the old drawable so a recycled holder
            // does not show a stale image on the add tile.
            GlideApp.with(activity).clear(holder.shotFigure);
            holder.shotFigure.setImageDrawable(null);
            holder.shotFigure.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.upload_more, null));
            holder.layoutPublicityClose.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.shotFigure.getLayoutParams();
        // Example: positions 2, 5 and 8 (the third tile of each group of three) get no end margin;
        // every other tile gets 5dp converted to pixels.
        if (position % 3 == 2) {
            layoutParams.setMarginEnd(0);
        } else {
            layoutParams.setMarginEnd(DensityUtil.dip2px(activity, 5));
        }
        // Reassigns the modified params so the new margin takes effect.
        holder.shotFigure.setLayoutParams(layoutParams);
    }

    private void setImage(ImageView imageView, String path) {
        // A null or empty path leaves the tile blank instead of starting a load.
        if (TextUtils.isEmpty(path)) {
            GlideApp.with(activity).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        // Removes every space in the path, not only those at the ends.
        path = path.replace(" ", "");

        // Any path not starting with "http" (which also covers "https") is treated as relative;
        // for example, "/img/a.png" becomes WEB_BASE + "/img/a.png".
        if (!path.startsWith("http") && !path.startsWith("https")) {
            path = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + path;
        }
        LogUtil.e(TAG, "path:" + path);
        // The same ic_empty drawable is shown while loading and when the load fails.
        GlideApp
                .with(activity)
                .load(path)
                .centerCrop()
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(imageView);

    }


    @Override
    public int getItemCount() {
        // Example with maxSize 9: 4 paths give 5 items (4 images plus the add tile), 9 or more
        // paths give exactly data.size() items with no add tile, and a null list gives a single
        // add tile.
        if (data != null)
            return data.size() >= maxSize ? data.size() : data.size() + 1;
        return 1;
    }

    /**
     * Keeps the new list by reference and rebinds every row.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView shotFigure, publicityClose;
        RelativeLayout layoutPublicityClose;

        public ViewHolder(View itemView) {
            super(itemView);
            shotFigure = itemView.findViewById(R.id.shot_figure);
            publicityClose = itemView.findViewById(R.id.publicity_close);
            layoutPublicityClose = itemView.findViewById(R.id.layout_publicity_close);

            // A tap on the add tile also reports "check", with a position equal to data.size(),
            // which tells it apart from image tiles.
            shotFigure.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.callBack(getAdapterPosition(), "check");
                }
            });

            // The close icon is visible only on image tiles, so "close" positions always fall
            // inside the list.
            publicityClose.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.callBack(getAdapterPosition(), "close");
                }
            });
        }
    }

}
