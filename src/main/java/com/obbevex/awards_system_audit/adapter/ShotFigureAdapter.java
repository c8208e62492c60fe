/*
 * Feeds a RecyclerView grid of remote images followed by one trailing add tile. The item count is
 * the list size plus one, so onBindViewHolder loads each list entry through setImage and gives the
 * last slot the upload_more background with its close button hidden. Taps on an image or its close
 * button reach the callback with the adapter position and the action "check" or "close". setData
 * replaces the URL prefix and the list together and rebinds every cell.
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
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;

import java.util.ArrayList;

/**
 * 展示的图片
 */
public class ShotFigureAdapter extends RecyclerView.Adapter<ShotFigureAdapter.ViewHolder>{

    private static final String TAG = "ShotFigureAdapter";

    private final Activity activity;
    /**
     * May be null; getItemCount then still reports the single add tile.
     */
    private ArrayList<String> data;
    private final AdapterInterface.AdapterCallBack mCallback;
    /**
     * Prefix joined in front of each path in setImage; null or empty means no prefix.
     */
    private String webUrl;

    public ShotFigureAdapter(String webUrl,Activity activity, ArrayList<String> data, AdapterInterface.AdapterCallBack mCallback){
        this.webUrl = webUrl;
        this.activity = activity;
        this.data = data;
        this.mCallback = mCallback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView shotFigure;
        ImageView publicityClose;
        RelativeLayout layoutPublicityClose;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            shotFigure = itemView.findViewById(R.id.shot_figure);
            publicityClose = itemView.findViewById(R.id.publicity_close);
            layoutPublicityClose = itemView.findViewById(R.id.layout_publicity_close);

            // This also fires on the add tile, where the position passed equals data.size(), one
            // past the last image.
            shotFigure.setOnClickListener(v -> {
                if(ButtonUtils.isFastDoubleClick(v.getId())){
                    return;
                }
                if(mCallback != null){
                    mCallback.callBack(getAdapterPosition(),"check");
                }
            });

            publicityClose.setOnClickListener(v -> {
                if(ButtonUtils.isFastDoubleClick()){
                    return;
                }
                if(mCallback != null){
                    mCallback.callBack(getAdapterPosition(),"close");
                }
            });
        }
    }

    @NonNull
    @Override
    public ShotFigureAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shot_figure,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShotFigureAdapter.ViewHolder holder, int position) {

        // The size check singles out the trailing add tile: with three images, position 3 fails it
        // and takes the else branch.
        if(data != null && data.size() > position){
            // Drops the add-tile background that a recycled holder may still carry.
            holder.shotFigure.setBackground(null);
            setImage(holder.shotFigure, webUrl, data.get(position));
            holder.layoutPublicityClose.setVisibility(View.VISIBLE);
        }else {
            // Clearing the Glide request first keeps a load started for this recycled view from
            // landing on the add tile later.
            GlideApp.with(activity).clear(holder.shotFigure);
            holder.shotFigure.setImageDrawable(null);
            holder.shotFigure.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.upload_more,null));
            holder.layoutPublicityClose.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.shotFigure.getLayoutParams();
        // Positions 2, 5, 8 and so on get no end margin and the rest get 10dp, which evens the
        // gaps when each row holds three cells.
        if(position%3 == 2){
            layoutParams.setMarginEnd(0);
        }else {
            layoutParams.setMarginEnd(DensityUtil.dip2px(activity,10));
        }
        holder.shotFigure.setLayoutParams(layoutParams);
    }
    /**
     * Spaces are stripped, webUrl is prefixed when non-empty, and a result still not starting with
     * "http" gets WEB_BASE prepended. For example, an empty webUrl and "img/a b.png" load WEB_BASE
     * plus "img/ab.png". ic_empty shows while loading and on failure.
     */
    private void setImage(ImageView shotFigure, String webUrl, String path){
        // An empty path clears any earlier request so the recycled view shows nothing.
        if(TextUtils.isEmpty(path)){
            GlideApp.with(activity).clear(shotFigure);
            shotFigure.setImageDrawable(null);
            return;
        }

        path = path.replace(" ","");
        if(!TextUtils.isEmpty(webUrl)){
            path = webUrl + path;
        }
        if(!path.startsWith("http") && !path.startsWith("https")){
            path = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + path;
        }
        LogUtil.e(TAG,"path:"+path);
        GlideApp.with(activity)
                .load(path)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(shotFigure);
    }

    @Override
    public int getItemCount() {
        if(data != null){
            // One extra slot for the add tile.
            return data.size()+1;
        }
        return 1;
    }

    /**
     * Passing a null list leaves only the add tile.
     */
    public void setData(String webUrl,ArrayList<String> data){
        this.webUrl = webUrl;
        this.data = data;
        notifyDataSetChanged();
    }
}
