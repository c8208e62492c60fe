/*
 * Shows the publicity-result photos of one record page in a RecyclerView, with a no-data image
 * when there is nothing to show. newInstance keeps the page number, host activity and models both
 * in fields and in the arguments. onCreate restores the page number and models from those
 * arguments and takes the host from getActivity. onViewCreated resets each new view to the no-data
 * state, and onResume then builds the list once through initData. Tapping a photo passes its URI
 * to setImage on whichever of the listed personnel-data activities hosts the fragment.
 */
package com.obbevex.awards_system_audit.fragment.user_data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.obbevex.awards_system_audit.adapter.AuditObjectPublicityPhotoListAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectPublicityResultsModel;

import java.util.ArrayList;
import java.util.List;

public class PublicityResultsFragment extends FragmentBase {

    /**
     * Host activity; reassigned from getActivity in onCreate so it follows the fragment's real
     * host, and tested by type in the photo-click handler.
     */
    private FragmentActivityBase activity;
    /**
     * Models behind the list; replaced in onCreate by the copy read back from the arguments, and
     * checked for null in onResume.
     */
    private List<AuditObjectPublicityResultsModel> infoModels = new ArrayList<>();
    /**
     * Makes initData run only once per view; onViewCreated resets it because a new view has a
     * fresh RecyclerView with no adapter.
     */
    private boolean isLoaded = false;
    private RecyclerView publicityPhotoList;
    private ImageView noData;

    /**
     * Values are stored in fields and also in the arguments, which onCreate reads back when the
     * framework recreates this fragment.
     */
    public static FragmentBase newInstance(int pageNum, FragmentActivityBase activity, List<AuditObjectPublicityResultsModel> infoModels) {
        PublicityResultsFragment fragment = new PublicityResultsFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.infoModels = infoModels;
        Bundle args = new Bundle();
        args.putInt("pageNum", pageNum);
        // putParcelableArrayList takes an ArrayList of Parcelable items, so the list is copied
        // into one and the model type has to be Parcelable.
        args.putParcelableArrayList("infoModels", new ArrayList<>(infoModels));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            // Overwrites the list given to newInstance with the argument copy, so a fragment
            // rebuilt by the framework still has its data.
            infoModels = args.getParcelableArrayList("infoModels");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_publicity_results, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noData = view.findViewById(R.id.no_data);
        publicityPhotoList = view.findViewById(R.id.publicity_photo_list);
        // Every new view starts hidden-list/no-data; onResume switches to the list only when there
        // are models.
        isLoaded = false;
        publicityPhotoList.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty list shows the no-data image and repeats the toast on every resume,
        // since isLoaded stays false.
        if (infoModels != null && infoModels.size() > 0) {
            // Once the adapter is set, later resumes leave both views as they are.
            if (!isLoaded) {
                initData();
                noData.setVisibility(View.GONE);
                publicityPhotoList.setVisibility(View.VISIBLE);
            }
        } else {
            noData.setVisibility(View.VISIBLE);
            publicityPhotoList.setVisibility(View.GONE);
            toast("未获取到公示结果");
        }
    }

    private void initData() {
        publicityPhotoList.setLayoutManager(new LinearLayoutManager(activity));
        // Each branch ignores a null or empty URI, since TextUtils.isEmpty is true for both; a
        // host that matches none of these types makes a tap do nothing.
        AuditObjectPublicityPhotoListAdapter adapter = new AuditObjectPublicityPhotoListAdapter(activity, imgUri -> {
            if (activity instanceof AuditPersonnelDataActivity) {
                AuditPersonnelDataActivity personnelDataActivity = (AuditPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(imgUri)) {
                    personnelDataActivity.setImage(imgUri);
                }
            } else if (activity instanceof DismissPersonnelDataActivity) {
                DismissPersonnelDataActivity personnelDataActivity = (DismissPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(imgUri)) {
                    personnelDataActivity.setImage(imgUri);
                }
            } else if (activity instanceof ToPublicityPersonnelDataActivity) {
                ToPublicityPersonnelDataActivity personnelDataActivity = (ToPublicityPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(imgUri)) {
                    personnelDataActivity.setImage(imgUri);
                }
            } else if (activity instanceof ToSubmitPersonnelDataActivity) {
                ToSubmitPersonnelDataActivity personnelDataActivity = (ToSubmitPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(imgUri)) {
                    personnelDataActivity.setImage(imgUri);
                }
            } else if (activity instanceof ApprovalPersonnelDataActivity) {
                ApprovalPersonnelDataActivity personnelDataActivity = (ApprovalPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(imgUri)) {
                    personnelDataActivity.setImage(imgUri);
                }
            } else if (activity instanceof CompletePersonnelDataActivity) {
                CompletePersonnelDataActivity personnelDataActivity = (CompletePersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(imgUri)) {
                    personnelDataActivity.setImage(imgUri);
                }
            } else if (activity instanceof ProgressPersonnelDataActivity) {
                ProgressPersonnelDataActivity personnelDataActivity = (ProgressPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(imgUri)) {
                    personnelDataActivity.setImage(imgUri);
                }
            } else if (activity instanceof ProgressSearchPersonnelDataActivity) {
                ProgressSearchPersonnelDataActivity personnelDataActivity = (ProgressSearchPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(imgUri)) {
                    personnelDataActivity.setImage(imgUri);
                }
            }
        });
        publicityPhotoList.setAdapter(adapter);
        // The adapter is attached before its data is set, and isLoaded is set only after both
        // succeed.
        adapter.setPhotoUriData(infoModels);
        isLoaded = true;
    }

}
