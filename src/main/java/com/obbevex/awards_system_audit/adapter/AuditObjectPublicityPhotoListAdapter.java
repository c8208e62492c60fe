/*
 * Lists publicity results, each as a line naming the publicity level and managers followed by a
 * strip of captioned photos rebuilt on every bind. Photo sizes are computed once in the
 * constructor from the window width. For each result the bind appends one view per entry of the
 * image URL list, then the big image, then the proof image when it has a URL.
 * setPublicityPhotoImage inflates and sizes each view, and setImage loads it and stores its URL as
 * a tag. Tapping a photo hands that stored URL to DataUploadListener.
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
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectPublicityResultsModel;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;

import java.util.List;
import java.util.Locale;

public class AuditObjectPublicityPhotoListAdapter extends RecyclerView.Adapter<AuditObjectPublicityPhotoListAdapter.ViewHolder> {
    /**
     * Null until setPhotoUriData is called; getItemCount then reports 0.
     */
    private List<AuditObjectPublicityResultsModel> data;

    /**
     * May be null; the tap handler checks it before calling.
     */
    private final DataUploadListener listener;
    private final Activity activity;
    /**
     * Frame size for every photo view, fixed for the adapter's lifetime, so a later change in
     * window width is not picked up.
     */
    private final int layoutWidth;
    private final int layoutHeight;
    private final int imgWidth;
    private final int imgHeight;
    private static final String TAG = "AuditObjectPublicityPhotoListAdapter";
    /**
     * 适配器的构造函数，根据屏幕宽度计算照片布局尺寸
     *
     * @param listener 照片预览回调
     * @param activity activity实例
     */
    public AuditObjectPublicityPhotoListAdapter(Activity activity, DataUploadListener listener) {
        this.listener = listener;
        this.activity = activity;
        // Half of the window width left after 40dp of margins; with a 1080px window and dip2px
        // returning 120, (1080 - 120) / 2 = 480px.
        layoutWidth = (DensityUtil.getWindowWidth(activity) - DensityUtil.dip2px(activity, 40)) / 2;
        // Height is one and a half times the width, halving first: 480 / 2 * 3 = 720px, and an odd
        // width loses its remainder, so 481 also gives 720.
        layoutHeight = layoutWidth / 2 * 3;
        // Same sizing as the frame but with 60dp of margins.
        imgWidth = (DensityUtil.getWindowWidth(activity) - DensityUtil.dip2px(activity, 60)) / 2;
        imgHeight = imgWidth / 2 * 3;
    }

    /**
     * Keeps the list by reference and rebinds every row.
     */
    public void setPhotoUriData(List<AuditObjectPublicityResultsModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建ViewHolder,绑定加载子项布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publicity_photo, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 综合来讲，bind函数的主要作用就是为ViewHolder关联用于展示的数据。
     * bindViewHolder() 方法是用来对 RecyclerView 子项的数据进行赋值的，
     * 会在每个子项被滚动到屏幕内的时候执行，这里我们通过 position 参数得到当前项的实例，
     * 然后再将数据设置到 ViewHolder 的 TextView 中即可。
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogUtil.e(TAG, "layoutWidth=" + layoutWidth + ":layoutHeight=" + layoutHeight + ":imgWidth=" + imgWidth + ":imgHeight=" + imgHeight);
        //为 RecyclerView 的子项绑定数据
        AuditObjectPublicityResultsModel auditObjectPublicityResultsModel = data.get(position);
        //拼接展示公开人员
        holder.publicityPersonnel.setText(String.format(Locale.CHINA,"%s%s", auditObjectPublicityResultsModel.getPublictLevel(), auditObjectPublicityResultsModel.getPublictManagerNames()));
        //清空已添加的照片，防止复用时重复添加
        holder.publicityImg.removeAllViews();
        //添加公示照片
        for (int i = 0; i < auditObjectPublicityResultsModel.getPublictImgUrl().size(); i++) {
            //每张照片是一个布局
            View inflate = setPublicityPhotoImage(holder.publicityImg, auditObjectPublicityResultsModel.getWeburl(), auditObjectPublicityResultsModel.getPublictImgUrl().get(i), auditObjectPublicityResultsModel.getPublictImgName() + (i + 1));
            //将照片类型的布局设置到显示数据图片的布局上
            holder.publicityImg.addView(inflate);
        }
        //添加公示大图
        View inflate = setPublicityPhotoImage(holder.publicityImg, auditObjectPublicityResultsModel.getWeburl(), auditObjectPublicityResultsModel.getPublictBigImgUrl(), auditObjectPublicityResultsModel.getPublictBigImgName());
        // The big image is always added, even when its URL is empty; setImage then loads nothing
        // and the view shows only its caption.
        holder.publicityImg.addView(inflate);
        //添加佐证材料照片
        if (!TextUtils.isEmpty(auditObjectPublicityResultsModel.getPublictProveImgUrl())) {
            // The proof image comes last and only when its URL is non-empty.
            View proveImage = setPublicityPhotoImage(holder.publicityImg, auditObjectPublicityResultsModel.getWeburl(), auditObjectPublicityResultsModel.getPublictProveImgUrl(), auditObjectPublicityResultsModel.getPublictProveImgName());
            holder.publicityImg.addView(proveImage);
        }
    }

    /**
     * 设置公示图片
     * @param linearLayout 显示图片的布局
     * @param urlPrefix 图片路径前部
     * @param urlPath 图片路径后部
     * @param title 照片标题
     * @return View(item_image_publicity)
     */
    private View setPublicityPhotoImage(LinearLayout linearLayout, String urlPrefix, String urlPath, String title) {
        // Inflated with the container as parent so layout params are created, but not attached;
        // the caller adds the returned view.
        View inflate = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.item_image_publicity, linearLayout, false);
        LinearLayout layout_publicity_img = inflate.findViewById(R.id.layout_publicity_img);
        ImageView publicity_img_url = inflate.findViewById(R.id.publicity_img_url);
        TextView publicity_img_text = inflate.findViewById(R.id.publicity_img_text);
        // Each photo frame takes the size fixed in the constructor.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_publicity_img.getLayoutParams();
        lp.height = layoutHeight;
        lp.width = layoutWidth;
        layout_publicity_img.setLayoutParams(lp);
        // A null prefix leaves the path alone; otherwise the two parts are joined, and setImage
        // still adds WEB_BASE if the result does not start with "http".
        setImage(publicity_img_url, urlPrefix != null ? urlPrefix + urlPath : urlPath);
        publicity_img_url.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the tag that setImage stores, so a tap on a photo whose URL was empty
                // passes null.
                listener.dataUpload((String)v.getTag(R.id.pageKey1));
            }
        });
        // For list photos the caption is the base name plus a 1-based number, so the second
        // photo's caption ends in 2.
        publicity_img_text.setText(title);
        return inflate;
    }

    /**
     * 设置图片
     * @param view 要显示的控件
     * @param imgUrl 要显示的图片路径
     */
    private void setImage(ImageView view, String imgUrl) {
        // An empty URL loads nothing and also skips setting the tag.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // Spaces are removed anywhere in the path, not just at the ends.
        String tempUrl = imgUrl.replace(" ", "");
        // Paths not starting with "http" get the application's WEB_BASE prepended for loading.
        if (!tempUrl.startsWith("http") && !tempUrl.startsWith("https")) {
            tempUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + tempUrl;
        }
        LogUtil.e(TAG, tempUrl);
        // Glide shows ic_empty while loading and also when the load fails.
        GlideApp.with(activity).load(tempUrl)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(view);
        // The tag keeps the space-stripped URL without any WEB_BASE prefix, and this is what the
        // tap handler forwards.
        view.setTag(R.id.pageKey1, imgUrl.replace(" ", ""));
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();//返回子项的总个数
        } else {
            return 0;
        }
    }

    /**
     * 在AuditObjectPublicityPhotoListAdapter类中创建一个内部类ViewHolder,
     * 用于对RecyclerView的子项的控件进行直接关联的控件赋值。
     * 在ViewHolder中，获取RecyclerView子项视图中所有控件的实例。
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled from the level and manager names joined with no separator.
         */
        TextView publicityPersonnel;//显示公示人员
        /**
         * Cleared and refilled with photo views on every bind.
         */
        LinearLayout publicityImg;//显示公示照片

        public ViewHolder(View inflate) {
            super(inflate);
            publicityPersonnel = inflate.findViewById(R.id.publicity_personnel);
            publicityImg = inflate.findViewById(R.id.publicity_img);
        }
    }

    /**
     * Called with the URL stored as a tag on the tapped photo, which may be null.
     */
    public interface DataUploadListener {
        void dataUpload(String url);
    }
}
