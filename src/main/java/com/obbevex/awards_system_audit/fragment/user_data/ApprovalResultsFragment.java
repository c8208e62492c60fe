/*
 * Shows an approval result inside a host activity: the approval steps in a RecyclerView and the
 * uploaded form images in a row, or a "no data" placeholder when the model has neither.
 * newInstance stores the page number and model both as fields and in the arguments, and onCreate
 * restores them. onViewCreated binds the views and starts hidden, then onResume decides what to
 * show and builds the content once per view through isLoaded. Each image is loaded with Glide and
 * remembers its cleaned path in a view tag, so a tap can pass that path to the host activity's
 * setImage, chosen by the host's concrete class.
 */
package com.obbevex.awards_system_audit.fragment.user_data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.approval.ApprovalPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.complete.CompletePersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.progress.ProgressPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.progress.ProgressSearchPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.to_publicity.ToPublicityPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.to_submit.ToSubmitPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.AuditObjectApprovalResultsAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectApprovalResultModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;

/**
 * 人员复审资料Fragment : 审批结果
 */
public class ApprovalResultsFragment extends FragmentBase {

    /**
     * Host activity: it supplies the window width for image sizing, is the Glide context, and is
     * the object whose setImage receives tapped image paths.
     */
    private FragmentActivityBase activity;

    private NestedScrollView approvalContext;
    private RecyclerView approvalList;
    private LinearLayout layoutForm;

    private LinearLayout formImageList;
    private ImageView noData;

    /**
     * May be null when the arguments carry no model; onResume checks for this before anything
     * reads it.
     */
    private AuditObjectApprovalResultModel approvalModel;

    /**
     * Computed in initData and read by setPublicityPhotoImage, so initData must set these before
     * it builds any image item.
     */
    private int layoutWidth;
    private int layoutHeight;

    /**
     * Stops onResume from rebuilding the list and images each time the fragment resumes; it is
     * tied to the current view hierarchy.
     */
    private boolean isLoaded = false;

    /**
     * The model goes into the arguments as a Parcelable so onCreate can read it back if the
     * fragment is recreated.
     */
    public static FragmentBase newInstance(int pageNum, FragmentActivityBase activity, AuditObjectApprovalResultModel approvalModel){

        ApprovalResultsFragment fragment = new ApprovalResultsFragment();

        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.approvalModel = approvalModel;
        Bundle args = new Bundle();
        args.putInt("pageNum", pageNum);
        args.putParcelable("approvalModel", approvalModel);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fields set in newInstance are not kept when the system recreates the fragment, so the
        // host is taken again here and the values are read back from the arguments.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            approvalModel = args.getParcelable("approvalModel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_approval_results, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        approvalContext = view.findViewById(R.id.approval_context);
        approvalList = view.findViewById(R.id.approval_list);
        layoutForm = view.findViewById(R.id.layout_form);
        formImageList = view.findViewById(R.id.form_image_list);
        noData = view.findViewById(R.id.no_data);

        // Content stays hidden behind the placeholder until onResume finds data to show.
        approvalContext.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);

        // A new view hierarchy has empty views, so the flag is cleared; otherwise returning from
        // the back stack would leave isLoaded true and nothing would be filled in.
        isLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Content is shown if the model has at least one form image or one process entry.
        // Otherwise the placeholder is shown and a toast appears on every resume. When data exists
        // and isLoaded is already true, the views keep the state set earlier.
        if (approvalModel != null && (
                (approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0) ||
                (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))){

            if (!isLoaded){

                initData();
                approvalContext.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
            }
        } else{

            approvalContext.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);

            toast("未获取到审批结果");
        }
    }

    private void initData(){

        // Each image box gets half of the window width minus 40dp, with a 2:3 width-to-height
        // ratio. For example, a 1080 px window at density 3 loses 120 px, giving a width of 480
        // and a height of 480/2*3 = 720. Integer division drops a pixel for odd widths: 481/2*3 is
        // also 720.
        layoutWidth = (DensityUtil.getWindowWidth(activity) - DensityUtil.dip2px(activity, 40f)) / 2;
        layoutHeight = layoutWidth / 2 * 3;

        // The step list and the form images are shown or hidden independently, so either one can
        // appear alone.
        if (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0){

            approvalList.setVisibility(View.VISIBLE);
            approvalList.setLayoutManager(new LinearLayoutManager(activity));
            AuditObjectApprovalResultsAdapter adapter = new AuditObjectApprovalResultsAdapter(activity);
            approvalList.setAdapter(adapter);
            adapter.setData(approvalModel.getProcessList());
        } else{

            approvalList.setVisibility(View.GONE);
        }

        if (approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0){

            layoutForm.setVisibility(View.VISIBLE);

            // Clears earlier items so that a repeated build does not add duplicate images.
            formImageList.removeAllViews();
            for (String url : approvalModel.getUpdExaTableImg()){

                // One inflated item is added for each entry, in list order. An empty url still
                // adds an item, but setImage loads nothing into it and sets no tag.
                formImageList.addView(setPublicityPhotoImage(formImageList, url));
            }
        } else{

            layoutForm.setVisibility(View.GONE);
        }

        // Set only at the end, after both sections have been built.
        isLoaded = true;
    }

    /**
     * 图片显示
     */
    private View setPublicityPhotoImage(LinearLayout view, String url){

        // Inflated without attaching, because initData adds the returned item to the row itself.
        View itemView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_image_publicity, view, false);

        LinearLayout imageLayout = itemView.findViewById(R.id.layout_publicity_img);
        ImageView image = itemView.findViewById(R.id.publicity_img_url);
        // Hides the item's caption, leaving only the image.
        itemView.findViewById(R.id.publicity_img_text).setVisibility(View.GONE);

        // Resizes the item's frame to the 2:3 box that initData computed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        layoutParams.height = layoutHeight;
        layoutParams.width = layoutWidth;

        imageLayout.setLayoutParams(layoutParams);

        setImage(image, url);
        image.setOnClickListener(v -> {

            if (ButtonUtils.isFastDoubleClick()){
                return;
            }

            // The tag holds the path without spaces and without the base prefix. If the url was
            // empty, no tag was set and showImageInHost receives null, which it ignores.
            showImageInHost((String) image.getTag(R.id.pageKey1));
        });

        return itemView;
    }

    /**
     * 加载图片
     * @param imageView 目标图片
     * @param url 图片URL
     */
    private void setImage(ImageView imageView, String url){

        if (TextUtils.isEmpty(url)){
            return;
        }

        // Spaces are stripped before loading and before tagging, so the host receives the same
        // path that was loaded.
        url = url.replace(" ", "");

        String loadUrl = url;
        // A url that begins with "http" is used as given. Any other url is treated as relative and
        // prefixed with the web base from the application's selected http configuration. For
        // example, "upload/a b.jpg" becomes "upload/ab.jpg" and is loaded from that base.
        if (!url.startsWith("http") && !url.startsWith("https")){

            loadUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + url;
        }

        // Logs the full load url at error level.
        LogUtil.e(TAG, loadUrl);

        // Glide is bound to the host activity, and the same empty drawable is shown while the
        // image loads and if loading fails.
        GlideApp.with(activity)
                .load(loadUrl)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty) //error时显示的图片
                .into(imageView);

        // The tag stores the cleaned path without the base prefix, which is the value the click
        // listener passes on.
        imageView.setTag(R.id.pageKey1, url);
    }

    /**
     * 将图片路径交给所在的Activity显示
     */
    private void showImageInHost(String filePath){

        // Checks the host against each known activity class in turn and calls that class's
        // setImage. An empty path is ignored in every branch, and a host of any other class makes
        // the tap do nothing. Each local variable shadows the activity field within its branch.
        if (activity instanceof AuditPersonnelDataActivity){

            AuditPersonnelDataActivity activity = (AuditPersonnelDataActivity) this.activity;

            if (!TextUtils.isEmpty(filePath)){

                activity.setImage(filePath);
            }
        } else if (activity instanceof DismissPersonnelDataActivity){

            DismissPersonnelDataActivity activity = (DismissPersonnelDataActivity) this.activity;

            if (!TextUtils.isEmpty(filePath)){

                activity.setImage(filePath);
            }
        } else if (activity instanceof ToPublicityPersonnelDataActivity){

            ToPublicityPersonnelDataActivity activity = (ToPublicityPersonnelDataActivity) this.activity;

            if (!TextUtils.isEmpty(filePath)){

                activity.setImage(filePath);
            }
        } else if (activity instanceof ToSubmitPersonnelDataActivity){

            ToSubmitPersonnelDataActivity activity = (ToSubmitPersonnelDataActivity) this.activity;

            if (!TextUtils.isEmpty(filePath)){

                activity.setImage(filePath);
            }
        } else if (activity instanceof ApprovalPersonnelDataActivity){

            ApprovalPersonnelDataActivity activity = (ApprovalPersonnelDataActivity) this.activity;

            if (!TextUtils.isEmpty(filePath)){

                activity.setImage(filePath);
            }
        } else if (activity instanceof CompletePersonnelDataActivity){

            CompletePersonnelDataActivity activity = (CompletePersonnelDataActivity) this.activity;

            if (!TextUtils.isEmpty(filePath)){

                activity.setImage(filePath);
            }
        } else if (activity instanceof ProgressPersonnelDataActivity){

            ProgressPersonnelDataActivity activity = (ProgressPersonnelDataActivity) this.activity;

            if (!TextUtils.isEmpty(filePath)){

                activity.setImage(filePath);
            }
        } else if (activity instanceof ProgressSearchPersonnelDataActivity){

            ProgressSearchPersonnelDataActivity activity = (ProgressSearchPersonnelDataActivity) this.activity;

            if (!TextUtils.isEmpty(filePath)){

                activity.setImage(filePath);
            }
        }
    }
}
