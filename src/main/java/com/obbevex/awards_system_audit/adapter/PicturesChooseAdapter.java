/*
 * Shows a grid of local photo files and hands the tapped photo's model to a listener. Each cell is
 * sized to a third of the window's width and height. Each image is loaded with Glide from a file
 * Uri, with the ic_empty drawable used as the placeholder and on error. Data arrives only through
 * setData; until then the list is empty.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.datamodel.PhotoModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;

public class PicturesChooseAdapter extends RecyclerView.Adapter<PicturesChooseAdapter.ViewHolder> {
    private Activity context;
    private PicturesChooseListener listener;//监听
    /**
     * Null until setData is called, in which case getItemCount returns 0 and nothing is bound.
     */
    private ArrayList<PhotoModel> data;
    public PicturesChooseAdapter(Activity context,PicturesChooseListener l) {
        this.context = context;
        listener = l;
    }

    @NonNull
    @Override
    public PicturesChooseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pictures_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PicturesChooseAdapter.ViewHolder holder, int position) {
        PhotoModel photoModel = data.get(position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Uses integer division, so a 1080 px wide window gives 360 px cells. Sizing is reapplied
        // on every bind, so recycled holders always get the current window size.
        params.width = DensityUtil.getWindowWidth(context) / 3;
        params.height = DensityUtil.getWindowHeight(context) / 3;
        holder.itemView.setLayoutParams(params);
        // Uri.fromFile builds a file Uri from the model's path. A file that cannot be loaded shows
        // the ic_empty drawable.
        Uri uri = Uri.fromFile(new File(photoModel.getPath()));
        //加载图片
            GlideApp.with(context)
                    .load(uri)
                    .placeholder(R.drawable.ic_empty)
                    .error(R.drawable.ic_empty)
                    .into(holder.pictures);
        // A new listener is set on each bind and captures this position's model, so a recycled
        // holder reports the photo it is now showing. Rapid repeat taps are dropped by view id
        // before the callback.
        holder.itemView.setOnClickListener( view -> {
            //快速点击事件拦截
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            //点击响应回调事件
            if (listener != null){
                listener.dataUpload(photoModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(data != null){
            return data.size();
        }else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView pictures;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pictures = itemView.findViewById(R.id.pictures);
        }
    }

    /**
     * dataUpload receives the PhotoModel of the tapped cell, taken from the list last passed to
     * setData.
     */
    public interface PicturesChooseListener{
        void dataUpload(PhotoModel data);
    }

    public void setData(ArrayList<PhotoModel> data){
        this.data = data;
        notifyDataSetChanged();
    }

}
