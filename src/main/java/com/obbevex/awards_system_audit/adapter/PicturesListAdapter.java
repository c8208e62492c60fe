/*
 * Lists photo groups, each shown as a name plus a preview of its first photo, and passes the
 * tapped group to a listener. setData replaces the list and redraws it; until then the list is
 * empty. Previews are loaded with Glide from a file Uri built from the first photo's path. Groups
 * with no photos show the ic_empty drawable instead.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.datamodel.PhotoListModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.io.File;
import java.util.ArrayList;

public class PicturesListAdapter extends RecyclerView.Adapter<PicturesListAdapter.ViewHolder>{
    private Activity context;
    private PicturesListListener listener;//监听
    private ArrayList<PhotoListModel> data;

    public PicturesListAdapter(Activity context,PicturesListListener l) {
        this.context = context;
        listener = l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pictures_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoListModel photoModel = data.get(position);
        holder.fileName.setText(photoModel.getName());
        // Only the first PhotoModel of a group is previewed. getPhotoModels must return a list,
        // because size() is called on it directly.
        if (photoModel.getPhotoModels().size() >0){
            Uri uri = Uri.fromFile(new File(photoModel.getPhotoModels().get(0).getPath()));
            //加载图片
            GlideApp.with(context)
                    .load(uri)
                    .placeholder(R.drawable.ic_empty)
                    .error(R.drawable.ic_empty)
                    .into(holder.previewImage);
        }else {
            // Loading the empty drawable through Glide, rather than setting it on the view
            // directly, replaces any request the recycled holder still has running for an earlier
            // group's image.
            GlideApp.with(context)
                    .load(R.drawable.ic_empty)
                    .into(holder.previewImage);
        }

        // Set again on every bind so the listener captures this row's group. Rapid repeat taps are
        // dropped by view id before the callback.
        holder.itemView.setOnClickListener(view -> {
            //快速点击事件拦截
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            // Inside the lambda, this is the enclosing adapter, so the callback runs while holding
            // the adapter instance's monitor.
            synchronized(this) {
                //点击响应回调事件
                if (listener != null) {
                    listener.dataUpload(photoModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data != null){
            return data.size();
        }else {
            return 0;
        }
    }
    public void setData(ArrayList<PhotoListModel> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * dataUpload receives the whole PhotoListModel of the tapped row, not just its first photo.
     */
    public interface PicturesListListener {
        void dataUpload(PhotoListModel model);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;
        TextView fileName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.preview_image);
            fileName = itemView.findViewById(R.id.file_name);
        }
    }
}
