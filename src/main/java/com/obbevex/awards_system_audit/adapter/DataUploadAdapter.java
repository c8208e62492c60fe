/*
 * Fills a list of document groups, where each row holds a group title and a container of picture
 * tiles laid out in pairs. Each bind clears the container and inflates one two-tile row per pair
 * of pictures, sized from the window width. Each tile shows a title, a hint, a thumbnail loaded
 * through Glide and, when there are several pictures, a count badge. Tapping a tile passes that
 * tile's model and the group's parent id to the activity's `clickUploadImage`.
 */
package com.obbevex.awards_system_audit.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.upper_right_menu.scan_qr_code.DataUploadActivity;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.QRCode.InternalPictureListModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.PictureListModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;

import java.util.List;
import java.util.Locale;

public class DataUploadAdapter extends RecyclerView.Adapter<DataUploadAdapter.ViewHolder> {

    /**
     * Serves as the inflation context, the Glide context and the receiver of tile clicks.
     */
    private final DataUploadActivity activity;
    /**
     * Null until `setData` is called; `getItemCount` reports 0 in that state.
     */
    private List<PictureListModel> data;
    private final String TAG = "DataUploadAdapter";

    public DataUploadAdapter(DataUploadActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list by reference and rebinds every row, which rebuilds all tile views.
     */
    public void setData(List<PictureListModel> listData) {
        this.data = listData;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_upload, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Converted to a string once so that both click lambdas in this bind capture the same
        // value.
        final PictureListModel model = data.get(position);
        final String parentId = String.valueOf(model.getParentId());
        holder.title.setText(model.getDocumentName());
        // Holders are recycled, so tiles from the previous binding must be removed; otherwise they
        // would pile up under this group.
        holder.images.removeAllViews();

        // Two tiles share the width left after 45dp of margins, with a 3:2 aspect. Example: 1080
        // px window at density 3 gives (1080-135)/2 = 472 wide and 472/3*2 = 314 high, with
        // integer division before the multiply.
        int windowWidth = DensityUtil.getWindowWidth(activity);
        int margins = DensityUtil.dip2px(activity, 45);
        int item_width = (windowWidth - margins) / 2;
        int item_height = item_width / 3 * 2;

        // With no pictures the row keeps its title and an empty container.
        if (model.getPictureList() == null || model.getPictureList().size() <= 0) {
            return;
        }
        // Number of tile rows is the picture count divided by two, rounded up. Five pictures give
        // (5+1)/2 = 3 rows, and the last row has only a left tile.
        for (int m = 0; m < (model.getPictureList().size() + 1) / 2; m++) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_data_upload, holder.images, false);
            LinearLayout leftImage = itemView.findViewById(R.id.left_image);
            LinearLayout rightImage = itemView.findViewById(R.id.right_image);
            RelativeLayout leftMask = itemView.findViewById(R.id.left_mask);
            RelativeLayout rightMask = itemView.findViewById(R.id.right_mask);
            ImageView leftPage = itemView.findViewById(R.id.left_page);
            ImageView rightPage = itemView.findViewById(R.id.right_page);
            RelativeLayout leftNumberLayout = itemView.findViewById(R.id.layout_left_picture_number);
            RelativeLayout rightNumberLayout = itemView.findViewById(R.id.layout_right_picture_number);
            TextView leftTitle = itemView.findViewById(R.id.left_title);
            TextView rightTitle = itemView.findViewById(R.id.right_title);
            TextView leftPictureNumber = itemView.findViewById(R.id.left_picture_number);
            TextView rightPictureNumber = itemView.findViewById(R.id.right_picture_number);
            TextView leftHint = itemView.findViewById(R.id.left_hint);
            TextView rightHint = itemView.findViewById(R.id.right_hint);

            LinearLayout.LayoutParams leftLp;
            LinearLayout.LayoutParams rightLp;

            // Casts the mask layout params to `LinearLayout.LayoutParams`, which requires the
            // masks to sit directly inside a `LinearLayout` in the tile layout.
            leftLp = (LinearLayout.LayoutParams) leftMask.getLayoutParams();
            rightLp = (LinearLayout.LayoutParams) rightMask.getLayoutParams();
            leftLp.height = item_height;
            leftLp.width = item_width;
            rightLp.height = item_height;
            rightLp.width = item_width;
            leftMask.setLayoutParams(leftLp);
            rightMask.setLayoutParams(rightLp);
            // The left tile uses the even index of this pair, and the right tile uses the next
            // index.
            int index = m * 2;

            InternalPictureListModel leftPageModel = model.getPictureList().get(index);
            LogUtil.e(TAG, "leftPageModel.toString:" + leftPageModel.toString());
            setTitle(leftPageModel.getDocumentsName(), leftTitle, leftPageModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);

            // Falls back to a fixed "please upload document" prompt when the model has no hint.
            if (!TextUtils.isEmpty(leftPageModel.getAppHint())) {
                leftHint.setText(leftPageModel.getAppHint());
            } else {
                leftHint.setText("请上传证件");
            }
            String[] leftDocumentsPicture;
            // The picture field holds paths joined by '|'. The pipe is escaped because `split`
            // takes a regex. An empty field gives an empty array.
            if (!TextUtils.isEmpty(leftPageModel.getDocumentsPicture())) {
                leftDocumentsPicture = leftPageModel.getDocumentsPicture().split("\\|");
            } else {
                leftDocumentsPicture = new String[0];
            }

            // Counts as a single picture only if both the declared count and the split count are
            // at most 1. In that case the badge is hidden and the whole field is loaded as one
            // path. Otherwise, "a|b|c" shows "3张" and loads "a". A declared count above 1 with no
            // paths shows "0张" and the default image.
            if (leftPageModel.getPicturesCount() <= 1 && leftDocumentsPicture.length <= 1) {
                leftNumberLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(leftPageModel.getDocumentsPicture())) {
                    setImage(leftPage, leftPageModel.getDocumentsPicture());
                } else if (!TextUtils.isEmpty(leftPageModel.getDefaultImgUrl())) {
                    setImage(leftPage, leftPageModel.getDefaultImgUrl());
                }
            } else {
                leftNumberLayout.setVisibility(View.VISIBLE);
                leftPictureNumber.setText(String.format(Locale.CHINA,"%d张", leftDocumentsPicture.length));
                if (leftDocumentsPicture.length > 0) {
                    setImage(leftPage, leftDocumentsPicture[0]);
                } else if (!TextUtils.isEmpty(leftPageModel.getDefaultImgUrl())) {
                    setImage(leftPage, leftPageModel.getDefaultImgUrl());
                }
            }

            // A missing picture turns the title to the error color only when the completion hint
            // flag is set and the item is required.
            if (!TextUtils.isEmpty(leftPageModel.getDocumentsPicture())) {
                leftTitle.setTextColor(ResUtil.getColor(R.color.title_color));
            } else {
                if (leftPageModel.isCompleteDataHint() && leftPageModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED) {
                    leftTitle.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                } else {
                    leftTitle.setTextColor(ResUtil.getColor(R.color.title_color));
                }
            }

            // The model rides on the view's tag, so the shared listener can read it back when
            // tapped.
            leftImage.setTag(R.id.pageKey1, model.getPictureList().get(index));

            index += 1;

            // For an odd picture count the right tile is made INVISIBLE rather than GONE, so it
            // still takes its half of the width and the left tile keeps its size.
            if (index >= model.getPictureList().size()) {
                rightImage.setVisibility(View.INVISIBLE);
                rightImage.setClickable(false);
            } else {
                InternalPictureListModel rightPageModel = model.getPictureList().get(index);
                LogUtil.e(TAG, "rightPageModel.toString:" + rightPageModel.toString());
                setTitle(rightPageModel.getDocumentsName(), rightTitle, rightPageModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
                if (!TextUtils.isEmpty(rightPageModel.getAppHint())) {
                    rightHint.setText(rightPageModel.getAppHint());
                } else {
                    rightHint.setText("请上传证件");
                }
                String[] rightDocumentsPicture;
                if (!TextUtils.isEmpty(rightPageModel.getDocumentsPicture())) {
                    rightDocumentsPicture = rightPageModel.getDocumentsPicture().split("\\|");
                } else {
                    rightDocumentsPicture = new String[0];
                }
                if (rightPageModel.getPicturesCount() <= 1 && rightDocumentsPicture.length <= 1) {
                    rightNumberLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(rightPageModel.getDocumentsPicture())) {
                        setImage(rightPage, rightPageModel.getDocumentsPicture());
                    } else if (!TextUtils.isEmpty(rightPageModel.getDefaultImgUrl())) {
                        setImage(rightPage, rightPageModel.getDefaultImgUrl());
                    }
                } else {
                    rightNumberLayout.setVisibility(View.VISIBLE);
                    rightPictureNumber.setText(String.format(Locale.CHINA,"%d张", rightDocumentsPicture.length));
                    if (rightDocumentsPicture.length > 0) {
                        setImage(rightPage, rightDocumentsPicture[0]);
                    } else if (!TextUtils.isEmpty(rightPageModel.getDefaultImgUrl())) {
                        setImage(rightPage, rightPageModel.getDefaultImgUrl());
                    }
                }

                if (!TextUtils.isEmpty(rightPageModel.getDocumentsPicture())) {
                    rightTitle.setTextColor(ResUtil.getColor(R.color.title_color));
                } else {
                    if (rightPageModel.isCompleteDataHint() && rightPageModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED) {
                        rightTitle.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                    } else {
                        rightTitle.setTextColor(ResUtil.getColor(R.color.title_color));
                    }
                }
                // Tagged under a different key from the left tile; the right listener reads this
                // key.
                rightImage.setTag(R.id.pageKey2, model.getPictureList().get(index));
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setClickable(true);
            }
            // The double-tap guard is keyed by view id, so a quick repeat on the same tile is
            // dropped.
            leftImage.setOnClickListener(v -> {
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                activity.clickUploadImage((InternalPictureListModel) v.getTag(R.id.pageKey1), parentId);
            });
            rightImage.setOnClickListener(v -> {
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                activity.clickUploadImage((InternalPictureListModel) v.getTag(R.id.pageKey2), parentId);
            });
            holder.images.addView(itemView);
        }
    }

    /**
     * Required items show the plain title. Optional ones get an "(选传)" suffix colored with the
     * content color. For the title "ID", the span covers characters 2 to 6, which is only the
     * suffix.
     */
    private void setTitle(String title, TextView view, boolean isReq) {
        LogUtil.e(TAG, title + "-" + isReq);
        if (isReq) {
            view.setText(title);
        } else {
            SpannableString spannableString = new SpannableString(title + "(选传)");
            spannableString.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.content_color)), title.length(),
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        }
    }

    /**
     * Removes all spaces from the path. Any value starting with "http" is used as is; anything
     * else is prefixed with the web base, so "/up/a.jpg" becomes base + "/up/a.jpg". Glide
     * center-crops the image and shows `ic_empty` while loading and on error.
     */
    private void setImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.replace(" ", "");
        String path;
        if (!url.startsWith("http") && !url.startsWith("https")) {
            path = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + url;
        } else {
            path = url;
        }
        LogUtil.e(TAG, "path = " + path + "\n" + "imageUrl = " + url);
        GlideApp.with(activity).load(path)
                .centerCrop()
                .placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty)
                .into(imageView);

    }


    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }


    /**
     * Holds the group title and the container that each bind refills with tile rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout images;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            images = itemView.findViewById(R.id.images);
        }
    }
}
