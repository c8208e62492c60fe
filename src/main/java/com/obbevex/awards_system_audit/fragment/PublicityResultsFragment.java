/*
 * Shows the publicity-result photos handed in by the caller and passes a tapped photo's URI to the
 * hosting detail activity. newInstance stores the list in both the field and the arguments, and
 * onCreate reads it back from the arguments. onViewCreated starts in the no-data state, and
 * onResume builds the adapter once per view, tracked by isLoaded. A tap is forwarded only when the
 * host is one of the eight detail activities checked in initData and the URI is not empty.
 */
package com.obbevex.awards_system_audit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
    private FragmentActivityBase activity;
    private List<AuditObjectPublicityResultsModel> infoModels = new ArrayList<>();
    /**
     * Reset in onViewCreated because a new view hierarchy needs a new adapter. Set in initData so
     * later resumes on the same view do not rebuild the list.
     */
    private boolean isLoaded = false;


    private ImageView noData;
    private RecyclerView publicityPhotoList;

    public static Fragment newInstance(int pageNum,FragmentActivityBase activity,List<AuditObjectPublicityResultsModel> infoModels) {
        PublicityResultsFragment fragment = new PublicityResultsFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.infoModels = infoModels;
        Intent extras = new Intent();
        extras.putExtra("pageNum", pageNum);
        // The list is copied into an ArrayList because the Parcelable list extra accepts only that
        // type; a null list is stored as null.
        extras.putParcelableArrayListExtra("infoModels", infoModels == null ? null : new ArrayList<>(infoModels));
        fragment.setArguments(extras.getExtras());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the activity passed to newInstance with the current host, and restores the
        // fields from the arguments, so a fragment rebuilt by the system has them too.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            // After this, infoModels is the list read back from the arguments and may be null if
            // null was passed in.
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

        // Stays in the no-data state until onResume finds data to show.
        publicityPhotoList.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        isLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty list shows the placeholder and the toast again on every resume. A filled
        // list is only shown the first time after each view creation.
        if (infoModels!=null && infoModels.size()>0){
            if (!isLoaded) {
                initData();
                noData.setVisibility(View.GONE);
                publicityPhotoList.setVisibility(View.VISIBLE);
            }
        }else {
            noData.setVisibility(View.VISIBLE);
            publicityPhotoList.setVisibility(View.GONE);
            toast("未获取到公示结果");
        }
    }

    private void initData() {
        publicityPhotoList.setLayoutManager(new LinearLayoutManager(activity));
        // photoUri is the value the adapter reports for the tapped row. The host is the activity
        // set in onCreate, and a host that matches none of the classes below gets no call.
        AuditObjectPublicityPhotoListAdapter photoListAdapter = new AuditObjectPublicityPhotoListAdapter(activity, photoUri -> {
            if (activity instanceof AuditPersonnelDataActivity){
                AuditPersonnelDataActivity auditPersonnelDataActivity = (AuditPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(photoUri)){
                    auditPersonnelDataActivity.setImage(photoUri);
                }
            }else if (activity instanceof DismissPersonnelDataActivity){
                DismissPersonnelDataActivity dismissPersonnelDataActivity = (DismissPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(photoUri)){
                    dismissPersonnelDataActivity.setImage(photoUri);
                }
            }else if (activity instanceof ToPublicityPersonnelDataActivity){
                ToPublicityPersonnelDataActivity toPublicityPersonnelDataActivity = (ToPublicityPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(photoUri)){
                    toPublicityPersonnelDataActivity.setImage(photoUri);
                }
            }else if (activity instanceof ToSubmitPersonnelDataActivity){
                ToSubmitPersonnelDataActivity toSubmitPersonnelDataActivity = (ToSubmitPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(photoUri)){
                    toSubmitPersonnelDataActivity.setImage(photoUri);
                }
            }else if (activity instanceof ApprovalPersonnelDataActivity){
                ApprovalPersonnelDataActivity approvalPersonnelDataActivity = (ApprovalPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(photoUri)){
                    approvalPersonnelDataActivity.setImage(photoUri);
                }
            }else if (activity instanceof CompletePersonnelDataActivity){
                CompletePersonnelDataActivity completePersonnelDataActivity = (CompletePersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(photoUri)){
                    completePersonnelDataActivity.setImage(photoUri);
                }
            }else if (activity instanceof ProgressPersonnelDataActivity){
                ProgressPersonnelDataActivity progressPersonnelDataActivity = (ProgressPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(photoUri)){
                    progressPersonnelDataActivity.setImage(photoUri);
                }
            }else if (activity instanceof ProgressSearchPersonnelDataActivity) {
                ProgressSearchPersonnelDataActivity progressSearchPersonnelDataActivity = (ProgressSearchPersonnelDataActivity) activity;
                if (!TextUtils.isEmpty(photoUri)) {
                    progressSearchPersonnelDataActivity.setImage(photoUri);
                }
            }
        });
        publicityPhotoList.setAdapter(photoListAdapter);
        // The rows are given after the adapter is attached, from the same infoModels list the
        // resume check used.
        photoListAdapter.setPhotoUriData(infoModels);
        isLoaded = true;
    }
}
