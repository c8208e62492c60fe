/*
 * Shows a grid of images taken from one "|"-joined intent extra, and opens a tapped image
 * full-size in an overlay. onCreate must read the extra and find the views before initData,
 * because initData uses both. A thumbnail tap goes through the adapter callback to setImage, which
 * builds the URL, loads it into the PhotoView and shows the overlay. Tapping the enlarged image
 * hides the overlay again.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.CheckMultipleImageAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CheckMultipleImageActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Raw "imageModel" extra. When it is null or empty, the no-data view is shown instead of the
     * grid.
     */
    private String joinedImageUrls;

    /**
     * Holds the split parts in adapter order, so get(position) in the click callback is the URL of
     * the tapped cell.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();

    private RecyclerView multipleImageList;

    private ImageView noData;

    /**
     * Overlay that holds the full-size view. It starts hidden and only setImage makes it visible.
     */
    private RelativeLayout layoutImages;

    private PhotoView imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_multiple_image);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        joinedImageUrls = getIntent().getStringExtra("imageModel");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("证件详情");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        multipleImageList = findViewById(R.id.multiple_image_list);
        noData = findViewById(R.id.no_data);
        layoutImages = findViewById(R.id.layout_images);
        imageUrl = findViewById(R.id.image_url);
    }

    private void initData() {
        if (!TextUtils.isEmpty(joinedImageUrls)) {
            // The bar is escaped because split takes a regex. For example, "a.jpg|b.jpg" gives two
            // items; trailing empty parts are dropped, but an empty middle part stays and setImage
            // ignores it.
            String[] split = joinedImageUrls.split("\\|");
            imageUrls.clear();
            imageUrls.addAll(Arrays.asList(split));
            multipleImageList.setLayoutManager(new GridLayoutManager(activity, 3));
            CheckMultipleImageAdapter imageAdapter = new CheckMultipleImageAdapter(activity, imageUrls, (position, item) -> {
                // Rapid repeat taps are dropped before any load starts.
                if (ButtonUtils.isFastDoubleClick())
                    return;
                setImage(imageUrls.get(position));
            });
            multipleImageList.setAdapter(imageAdapter);
            multipleImageList.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            multipleImageList.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }

        // The overlay is hidden in both branches, so the page always opens on the grid or on the
        // no-data view.
        layoutImages.setVisibility(View.GONE);
        imageUrl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.image_url) {
            // A tap on the enlarged image only closes the overlay, and only while it is showing.
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        }
    }

    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }

    public void setImage(String item) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        // Backslashes become slashes and all spaces are removed, e.g. "upload\a b.jpg" becomes
        // "upload/ab.jpg".
        String img = item.replace("\\", "/").replace(" ", "");
        String imgLoad;
        if (img.startsWith("http") || img.startsWith("https")) {
            imgLoad = img;
        } else {
            // A relative path is prefixed with the base of the server currently selected in the
            // application, e.g. base + "upload/ab.jpg".
            imgLoad = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + img;
        }
        // The same drawable covers loading and failure. The overlay becomes visible at once,
        // before the load finishes.
        GlideApp.with(activity).load(imgLoad)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(imageUrl);
        layoutImages.setVisibility(View.VISIBLE);
    }

}
