/*
 * Shows each parent certificate record as a card holding its document name and a grid of its
 * sub-record tiles, two tiles per row. onBindViewHolder rebuilds the grid on every bind. For each
 * tile it sets the size from the window width, the title, the hint, the image source, a
 * picture-count badge and the title colour. It uses setTitle to mark optional items and setImage
 * to resolve relative paths and load them with Glide. Each tile stores its sub-record as a view
 * tag. A tap reads the tag back and passes it, with the parent's id, to OnDocumentClickListener.
 * setData swaps in a new list and redraws every card.
 */
package com.obbevex.awards_system_audit.adapter;

import android.annotation.SuppressLint;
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
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate.CertificateParentRecordModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate.CertificateSubRecordModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;

import java.util.List;
import java.util.Locale;

public class AcceptDocumentsDataAdapter extends RecyclerView.Adapter<AcceptDocumentsDataAdapter.ViewHolder> {
    /**
     * Log tag for the LogUtil.e calls in binding, setTitle and setImage.
     */
    private final String TAG = "DataUploadAdapter";
    /**
     * The list may be null, in which case getItemCount reports 0 and no card is bound.
     */
    private List<CertificateParentRecordModel> data;
    private final ActivityBase activity;
    private final OnDocumentClickListener listener;

    /**
     * Receives the sub-record tagged on the tapped tile, plus the id of the parent record it
     * belongs to.
     */
    public interface OnDocumentClickListener {
        void onDocumentClick(CertificateSubRecordModel subRecordModel, int parentId);
    }

    public AcceptDocumentsDataAdapter(ActivityBase activity, List<CertificateParentRecordModel> data, OnDocumentClickListener listener) {
        this.activity = activity;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every card; passing null empties the view.
     */
    public void setData(List<CertificateParentRecordModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_upload, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CertificateParentRecordModel parentRecordModel = data.get(position);
        final int parentId = parentRecordModel.getParentId();
        holder.title.setText(parentRecordModel.getDocumentName());
        // Holders are recycled and every row is inflated fresh below, so old rows must be cleared
        // first or they would pile up under the new ones.
        holder.images.removeAllViews();
        // Splits the window width, less 45dp of spacing, between two tiles; e.g. a 1080px window
        // with 45dp at 135px gives (1080-135)/2 = 472px.
        final int width = (DensityUtil.getWindowWidth(activity) - DensityUtil.dip2px(activity, 45)) / 2;
        // Integer division runs before the multiply, so a 472px width gives 472/3 = 157, then
        // 157*2 = 314px, keeping roughly a 3:2 ratio.
        final int height = width / 3 * 2;
        // A null or empty picture list leaves the card with a title and no tiles.
        if (parentRecordModel.getPictureList() != null && parentRecordModel.getPictureList().size() > 0) {
            // Rounds the row count up: 5 sub-records give (5+1)/2 = 3 rows, and the last row has
            // only a left tile.
            for (int i = 0; i < (parentRecordModel.getPictureList().size() + 1) / 2; i++) {
                final View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_data_upload, holder.images, false);
                final LinearLayout leftImage = rootView.findViewById(R.id.left_image);
                final LinearLayout rightImage = rootView.findViewById(R.id.right_image);
                final RelativeLayout leftImageMask = rootView.findViewById(R.id.left_mask);
                final RelativeLayout rightImageMask = rootView.findViewById(R.id.right_mask);
                final ImageView leftPage = rootView.findViewById(R.id.left_page);
                final ImageView rightPage = rootView.findViewById(R.id.right_page);
                final RelativeLayout left_picture_number_layout = rootView.findViewById(R.id.layout_left_picture_number);
                final RelativeLayout right_picture_number_layout = rootView.findViewById(R.id.layout_right_picture_number);
                final TextView leftTitle = rootView.findViewById(R.id.left_title);
                final TextView rightTitle = rootView.findViewById(R.id.right_title);
                final TextView left_picture_number = rootView.findViewById(R.id.left_picture_number);
                final TextView right_picture_number = rootView.findViewById(R.id.right_picture_number);
                final TextView leftHint = rootView.findViewById(R.id.left_hint);
                final TextView rightHint = rootView.findViewById(R.id.right_hint);

                // The mask sizes are fixed per bind; the cast expects each mask's parent in
                // layout_data_upload to be a LinearLayout.
                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftImageMask.getLayoutParams();
                LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightImageMask.getLayoutParams();
                leftParams.height = height;
                leftParams.width = width;
                rightParams.height = height;
                rightParams.width = width;
                leftImageMask.setLayoutParams(leftParams);
                rightImageMask.setLayoutParams(rightParams);
                List<CertificateSubRecordModel> subModel = parentRecordModel.getPictureList();
                // Index 2*i is always in range because i stays below the rounded-up half of the
                // list size.
                CertificateSubRecordModel leftPageModel = subModel.get(2 * i);
                LogUtil.e(TAG, "leftPageModel.toString:" + leftPageModel.toString());
                // An item counts as required only when getIsReq equals
                // Constant.IS_REQUIRED_REQUIRED; any other value gets the optional suffix.
                setTitle(leftPageModel.getDocumentsName(), leftTitle, leftPageModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
                // Uses the server-provided hint when present, otherwise a generic upload prompt.
                if (!TextUtils.isEmpty(leftPageModel.getAppHint())) {
                    leftHint.setText(leftPageModel.getAppHint());
                } else {
                    leftHint.setText("请上传证件");
                }
                final String[] leftPath;
                // Several uploaded paths share one string, separated by '|'; the pipe is escaped
                // because split takes a regex. A missing value becomes an empty array so the
                // length checks below still work.
                if (!TextUtils.isEmpty(leftPageModel.getDocumentsPicture())) {
                    leftPath = leftPageModel.getDocumentsPicture().split("\\|");
                } else {
                    leftPath = new String[]{};
                }
                // Single-image case: no more than one expected picture and no more than one path.
                // The badge is hidden, and the uploaded value is shown, or the default image when
                // nothing is uploaded.
                if (leftPageModel.getPicturesCount() <= 1 && leftPath.length <= 1) {
                    left_picture_number_layout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(leftPageModel.getDocumentsPicture())) {
                        setImage(leftPage, leftPageModel.getDocumentsPicture());
                    } else if (!TextUtils.isEmpty(leftPageModel.getDefaultImgUrl())) {
                        setImage(leftPage, leftPageModel.getDefaultImgUrl());
                    }
                } else {
                    // Multi-image case: the badge counts uploaded paths, so "a|b|c" shows 3. Only
                    // the first path is previewed. If several pictures are expected but none is
                    // uploaded, the badge shows 0 and the default image is used.
                    left_picture_number_layout.setVisibility(View.VISIBLE);
                    left_picture_number.setText(String.format(Locale.CHINA, "%d张", leftPath.length));
                    if (leftPath.length > 0) {
                        setImage(leftPage, leftPath[0]);
                    } else {
                        if (!TextUtils.isEmpty(leftPageModel.getDefaultImgUrl())){
                            setImage(leftPage, leftPageModel.getDefaultImgUrl());
                        }
                    }
                }
                // The title turns to the error colour only when nothing is uploaded, the item is
                // required and the record's completeDataHint flag is set; in every other case it
                // uses the normal title colour.
                if (!TextUtils.isEmpty(leftPageModel.getDocumentsPicture())) {
                    leftTitle.setTextColor(ResUtil.getColor(R.color.title_color));
                } else if (leftPageModel.isCompleteDataHint() && leftPageModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED) {
                    leftTitle.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                } else {
                    leftTitle.setTextColor(ResUtil.getColor(R.color.title_color));
                }
                // The model is kept on the view under pageKey1 so the click listener reads it from
                // the tapped view.
                leftImage.setTag(R.id.pageKey1, leftPageModel);

                // With an odd count the last row's right slot is made INVISIBLE, not GONE, so it
                // still takes up space and the left tile keeps its width.
                if (2 * i + 1 >= parentRecordModel.getPictureList().size()) {
                    rightImage.setVisibility(View.INVISIBLE);
                    rightImage.setClickable(false);
                } else {
                    CertificateSubRecordModel rightPageModel = parentRecordModel.getPictureList().get(2 * i + 1);
                    LogUtil.e(TAG, "rightPageModel.toString:" + rightPageModel.toString());
                    setTitle(rightPageModel.getDocumentsName(), rightTitle, rightPageModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED);
                    if (!TextUtils.isEmpty(rightPageModel.getAppHint())) {
                        rightHint.setText(rightPageModel.getAppHint());
                    } else {
                        rightHint.setText("请上传证件");
                    }
                    final String[] rightPath;
                    if (!TextUtils.isEmpty(rightPageModel.getDocumentsPicture())) {
                        rightPath = rightPageModel.getDocumentsPicture().split("\\|");
                    } else {
                        rightPath = new String[]{};
                    }
                    if (rightPageModel.getPicturesCount() <= 1 && rightPath.length <= 1) {
                        right_picture_number_layout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(rightPageModel.getDocumentsPicture())) {
                            setImage(rightPage, rightPageModel.getDocumentsPicture());
                        } else if (!TextUtils.isEmpty(rightPageModel.getDefaultImgUrl())) {
                            setImage(rightPage, rightPageModel.getDefaultImgUrl());
                        }
                    } else {
                        right_picture_number_layout.setVisibility(View.VISIBLE);
                        right_picture_number.setText(String.format(Locale.CHINA, "%d张", rightPath.length));
                        if (rightPath.length > 0) {
                            setImage(rightPage, rightPath[0]);
                        } else {
                            if (!TextUtils.isEmpty(rightPageModel.getDefaultImgUrl())){
                                setImage(rightPage, rightPageModel.getDefaultImgUrl());
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(rightPageModel.getDocumentsPicture())) {
                        rightTitle.setTextColor(ResUtil.getColor(R.color.title_color));
                    } else if (rightPageModel.isCompleteDataHint() && rightPageModel.getIsReq() == Constant.IS_REQUIRED_REQUIRED) {
                        rightTitle.setTextColor(ResUtil.getColor(R.color.idNumberErr0r));
                    } else {
                        rightTitle.setTextColor(ResUtil.getColor(R.color.title_color));
                    }
                    rightImage.setTag(R.id.pageKey2, rightPageModel);
                    rightImage.setVisibility(View.VISIBLE);
                    rightImage.setClickable(true);
                }
                // isFastDoubleClick, keyed on the view id, drops rapid repeat taps; parentId is
                // the final local captured for this card.
                leftImage.setOnClickListener((View v) -> {
                    if (ButtonUtils.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    if (listener != null) {
                        listener.onDocumentClick((CertificateSubRecordModel) v.getTag(R.id.pageKey1), parentId);
                    }
                });
                rightImage.setOnClickListener((View v) -> {
                    if (ButtonUtils.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    if (listener != null) {
                        listener.onDocumentClick((CertificateSubRecordModel) v.getTag(R.id.pageKey2), parentId);
                    }
                });
                // Rows are appended in list order, so tile order follows the picture list.
                holder.images.addView(rootView);
            }

        }
    }

    /**
     * A required title is shown as is. An optional one gets the "(选传)" suffix coloured with
     * content_color; for a 4-character title the span covers characters 4 to 8.
     */
    private void setTitle(String title, TextView textView, boolean isRequired) {
        LogUtil.e(TAG, title + "-" + isRequired);
        if (isRequired) {
            textView.setText(title);
        } else {
            SpannableString styledText = new SpannableString(title + "(选传)");
            styledText.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.content_color)), title.length(), styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体前景色
            textView.setText(styledText);
        }
    }


    // 设置图片来源
    private void setImage(final ImageView imageView, String path) {
        // An empty path leaves the ImageView untouched.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // All spaces are removed from the path before the URL is built.
        path = path.replace(" ", "");
        String imageUrl = path;
        // 不是http开头的相对路径，拼接服务器地址
        if (!path.startsWith("http") && !path.startsWith("https")) {
            // Relative paths are prefixed with the WEB_BASE of the application's selected server,
            // e.g. "/upload/a.jpg" becomes WEB_BASE + "/upload/a.jpg".
            imageUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + path;
        }
        LogUtil.e(TAG, "path = " + imageUrl + "\nimageUrl = " + path);
        // Glide tied to the activity loads the image centre-cropped, showing ic_empty while
        // loading and when the load fails.
        GlideApp.with(activity)
                .load(imageUrl)
                .centerCrop()
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Holds only the card title and the row container; the tile rows are created during binding.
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
