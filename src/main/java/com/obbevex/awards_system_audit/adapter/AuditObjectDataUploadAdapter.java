/*
 * Renders each group of documents as a titled card whose image area is filled, on every bind, with
 * two-column rows of thumbnails built from the group's child models. setData replaces the list and
 * refreshes everything. onBindViewHolder inflates one row per pair of children and sizes both
 * halves from the window width. It writes each half's label through setTitle and loads its picture
 * through setImage. Each half stores its child model as a view tag, and a tap reads that tag back
 * and passes it to DataUploadListener, but only when the child already has a picture string.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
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
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectDataUploadListModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;

import java.util.List;
import java.util.Locale;

/**
 * Binds one card per top-level model; the card's own views are looked up once in ViewHolder, while
 * the thumbnail rows are rebuilt on every bind.
 */
public class AuditObjectDataUploadAdapter extends RecyclerView.Adapter<AuditObjectDataUploadAdapter.ViewHolder> {

    private static final String TAG = "AuditObjectDataUploadAdapter";
    /**
     * Used both to inflate layouts and as the Glide context for image loads.
     */
    private final Activity activity;
    /**
     * Null until setData is called, and getItemCount treats null as an empty list; the list is
     * kept by reference, so later changes to it only show after another setData.
     */
    private List<AuditObjectDataUploadListModel> data;
    /**
     * May be null; every click handler checks it before calling dataUpload.
     */
    private final DataUploadListener listener;

    public AuditObjectDataUploadAdapter(Activity activity,DataUploadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged gives RecyclerView no per-item changes, so every visible card is
     * rebound.
     */
    public void setData(List<AuditObjectDataUploadListModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_upload, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AuditObjectDataUploadListModel model = data.get(position);
        holder.title.setText(model.getDocumentsName());
        // Holders are recycled, so rows added by an earlier bind are cleared first; otherwise
        // thumbnails from the previous group would pile up in this card.
        holder.images.removeAllViewsInLayout();
        // Each half gets half of the window width left after 45dp of margins; for instance with a
        // 1080px window and dip2px returning 135, the width is (1080 - 135) / 2 = 472px.
        int layoutWidth = (DensityUtil.getWindowWidth(activity) - DensityUtil.dip2px(activity, 45)) / 2;
        // Height is two thirds of the width, with the integer division done first: 472 / 3 = 157,
        // times 2 gives 314px.
        int layoutHeight = layoutWidth / 3 * 2;
        // A group with no children shows only its title, with an empty image area.
        if (model.getNextModel() != null && model.getNextModel().size() > 0) {
            // One row per two children, rounding up: 3 children give (3 + 1) / 2 = 2 rows, the
            // second of which has only a left half.
            for (int i = 0; i < (model.getNextModel().size() + 1) / 2; i++) {
                View inflate = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_data_upload, holder.images, false);
                LinearLayout leftImage = inflate.findViewById(R.id.left_image);
                LinearLayout rightImage = inflate.findViewById(R.id.right_image);
                RelativeLayout leftMask = inflate.findViewById(R.id.left_mask);
                RelativeLayout rightMask = inflate.findViewById(R.id.right_mask);
                ImageView leftPage = inflate.findViewById(R.id.left_page);
                ImageView rightPage = inflate.findViewById(R.id.right_page);
                RelativeLayout layout_left_picture_number = inflate.findViewById(R.id.layout_left_picture_number);
                RelativeLayout layout_right_picture_number = inflate.findViewById(R.id.layout_right_picture_number);
                LinearLayout layout_left_title = inflate.findViewById(R.id.layout_left_title);
                LinearLayout layout_right_title = inflate.findViewById(R.id.layout_right_title);
                TextView left_picture_number = inflate.findViewById(R.id.left_picture_number);
                TextView right_picture_number = inflate.findViewById(R.id.right_picture_number);
                TextView left_hint = inflate.findViewById(R.id.left_hint);
                TextView right_hint = inflate.findViewById(R.id.right_hint);
                // The masks sit in a LinearLayout, so their params are LinearLayout.LayoutParams;
                // both halves get the computed size even when the right one ends up hidden, which
                // keeps the columns aligned.
                LinearLayout.LayoutParams leftLp = (LinearLayout.LayoutParams) leftMask.getLayoutParams();
                LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) rightMask.getLayoutParams();
                leftLp.height = layoutHeight;
                leftLp.width = layoutWidth;
                rightLp.height = layoutHeight;
                rightLp.width = layoutWidth;
                leftMask.setLayoutParams(leftLp);
                rightMask.setLayoutParams(rightLp);
                layout_left_title.setVisibility(View.GONE);
                layout_right_title.setVisibility(View.GONE);

                List<AuditObjectDataUploadListModel> nextModel = model.getNextModel();
                // Row i shows children 2i and 2i + 1.
                int index = 2 * i;
                AuditObjectDataUploadListModel leftPageModel = nextModel.get(index);
                LogUtil.e(TAG, "leftPageModel.toString:" + leftPageModel.toString());
                // Children without a name fall back to the fixed label; the required flag compares
                // getIsReq with the string form of Constant.IS_REQUIRED_REQUIRED.
                if (!TextUtils.isEmpty(leftPageModel.getDocumentsName())) {
                    setTitle(leftPageModel.getDocumentsName(), left_hint, leftPageModel.getIsReq().equals(String.valueOf(Constant.IS_REQUIRED_REQUIRED)));
                } else {
                    setTitle("证件名称", left_hint, leftPageModel.getIsReq().equals(String.valueOf(Constant.IS_REQUIRED_REQUIRED)));
                }
                // Several pictures are stored in one string joined by '|', which must be escaped
                // because split takes a regular expression.
                String[] documentsPictureList;
                if (!TextUtils.isEmpty(leftPageModel.getDocumentsPicture())) {
                    documentsPictureList = leftPageModel.getDocumentsPicture().split("\\|");
                } else {
                    documentsPictureList = new String[0];
                }
                // With two or more pictures the badge shows the total, such as "3张" for three, and
                // only the first is loaded; with one the whole string is loaded; with none the
                // default image URL is tried, and if that is empty too the layout's own image
                // stays.
                if (documentsPictureList.length > 1) {
                    layout_left_picture_number.setVisibility(View.VISIBLE);
                    left_picture_number.setText(String.format(Locale.CHINA,"%d张", documentsPictureList.length));
                    setImage(leftPage, documentsPictureList[0]);
                } else {
                    layout_left_picture_number.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(leftPageModel.getDocumentsPicture())) {
                        setImage(leftPage, leftPageModel.getDocumentsPicture());
                    } else {
                        if (!TextUtils.isEmpty(leftPageModel.getDefaultImgUrl())) {
                            setImage(leftPage, leftPageModel.getDefaultImgUrl());
                        }
                    }
                }

                // The child model travels with the view as a tag so the click handler can read it
                // back from the clicked view.
                leftImage.setTag(R.id.pageKey1, model.getNextModel().get(index));

                // Advances index to the right-hand child; when the count is odd, the last row has
                // none.
                if (++index >= model.getNextModel().size()) {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the left half
                    // stays at column width.
                    rightImage.setVisibility(View.INVISIBLE);
                    rightImage.setClickable(false);
                } else {
                    AuditObjectDataUploadListModel rightPageModel = model.getNextModel().get(index);
                    LogUtil.e(TAG, "rightPageModel.toString:" + rightPageModel.toString());
                    if (!TextUtils.isEmpty(rightPageModel.getDocumentsName())) {
                        setTitle(rightPageModel.getDocumentsName(), right_hint, rightPageModel.getIsReq().equals(String.valueOf(Constant.IS_REQUIRED_REQUIRED)));
                    } else {
                        setTitle("证件名称", right_hint, rightPageModel.getIsReq().equals(String.valueOf(Constant.IS_REQUIRED_REQUIRED)));
                    }
                    String[] rightDocumentsPictureList;
                    if (!TextUtils.isEmpty(rightPageModel.getDocumentsPicture())) {
                        rightDocumentsPictureList = rightPageModel.getDocumentsPicture().split("\\|");
                    } else {
                        rightDocumentsPictureList = new String[0];
                    }
                    if (rightDocumentsPictureList.length > 1) {
                        layout_right_picture_number.setVisibility(View.VISIBLE);
                        right_picture_number.setText(String.format(Locale.CHINA,"%d张", rightDocumentsPictureList.length));
                        setImage(rightPage, rightDocumentsPictureList[0]);
                    } else {
                        layout_right_picture_number.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(rightPageModel.getDocumentsPicture())) {
                            setImage(rightPage, rightPageModel.getDocumentsPicture());
                        } else {
                            if (!TextUtils.isEmpty(rightPageModel.getDefaultImgUrl())) {
                                setImage(rightPage, rightPageModel.getDefaultImgUrl());
                            }
                        }
                    }
                    rightImage.setTag(R.id.pageKey2, model.getNextModel().get(index));
                    rightImage.setVisibility(View.VISIBLE);
                    rightImage.setClickable(true);
                    // A listener is attached only when the child already has a picture string;
                    // otherwise none is set, though the view is still marked clickable.
                    if (!TextUtils.isEmpty(rightPageModel.getDocumentsPicture())) {
                        rightImage.setOnClickListener(v -> {
                            // Taps that ButtonUtils judges too quick for this view id are dropped.
                            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                                return;
                            }
                            if (listener != null) {
                                listener.dataUpload((AuditObjectDataUploadListModel) v.getTag(R.id.pageKey2));
                            }
                        });
                    }
                }

                // The left half follows the same rule as the right: it responds to taps only when
                // a picture is present.
                if (!TextUtils.isEmpty(leftPageModel.getDocumentsPicture())) {
                    leftImage.setOnClickListener(v -> {
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (listener != null) {
                            listener.dataUpload((AuditObjectDataUploadListModel) v.getTag(R.id.pageKey1));
                        }
                    });
                }
                // Rows are appended in child order once both halves are filled.
                holder.images.addView(inflate);
            }
        }
    }


    /**
     * 判断键是否必须上传，如果否，则拼接“(选传)”
     * @param text 键原值
     * @param left_hint 键显示的控件
     * @param flag 键是否必须上传,用来判断“(选传)”
     */
    private void setTitle(String text, TextView left_hint, boolean flag) {
        LogUtil.e(TAG, text + "-" + flag);
        if (flag) {
            left_hint.setText(text);
        } else {
            // Optional items get the suffix appended and only the suffix is recolored: for a
            // three-character name the span runs from 3 to 7, the end of the four-character
            // suffix.
            SpannableString styledText = new SpannableString(text + "(选传)");
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the color.
            styledText.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.content_color)), text.length(), styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            left_hint.setText(styledText);
        }
    }

    /**
     * 设置证件显示
     * @param view 证件显示控件
     * @param imgUrl 照片路径
     */
    private void setImage(ImageView view, String imgUrl) {
        // An empty URL leaves the ImageView as it is.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // Spaces are removed anywhere in the path, not just at the ends.
        String tempUrl = imgUrl.replace(" ", "");
        // Anything not starting with "http" is treated as a relative path and prefixed with the
        // application's WEB_BASE.
        if (!tempUrl.startsWith("http") && !tempUrl.startsWith("https")) {
            tempUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + tempUrl;
        }
        // Glide shows ic_empty while loading and also when the load fails.
        GlideApp.with(activity).load(tempUrl)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(view);
    }



    /**
     * Returns 0 before setData, so the adapter can be attached to a RecyclerView before any data
     * arrives.
     */
    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds only the card title and the container that onBindViewHolder fills with rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout images;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            images = itemView.findViewById(R.id.images);
        }
    }

    /**
     * Receives the child model stored as a tag on the tapped half.
     */
    public interface DataUploadListener {
        void dataUpload(AuditObjectDataUploadListModel model);
    }
}
