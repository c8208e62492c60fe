/*
 * Lets an approver drill down through areas to find pending audit items for one policy. It reads
 * the policy, examine type, area code and menu data from the launching intent. On every resume it
 * asks the server for that area's name, pending count and child areas, decrypting the body when
 * AESUtils.isEncryption is set and refreshing the token on a 401 error. Tapping a child area opens
 * another instance of this screen for that child, or, once the child's code has 12 or more
 * characters, a list screen chosen by examineType; tapping the current area header opens that list
 * screen directly. The same intent extras are forwarded at each level so the chain keeps its
 * context.
 */
package com.obbevex.awards_system_audit.activity.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.AddressChildAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AuditPolicyModel;
import com.obbevex.awards_system_audit.datamodel.PermissionsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.address.SelectionAreaModel;
import com.obbevex.awards_system_audit.datamodel.user_menu.UserMenuLinkModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>
 *      文   件   名  :  ApprovalAreaSelectionActivity
 * <p>
 *      功           能  :  待审批，地区选择页面。
 */
public class ApprovalAreaSelectionActivity extends ActivityBase implements View.OnClickListener {
    /** 日志打印-TAG */
    private static final String TAG = "AuditAreaSelectionActivity";


    /*********************变量相关*********************/

    /** 政策 */
    private AuditPolicyModel policyModel;

    /** 传入地区 */
    private String areaCode;

    /** 审核类型 */
    private String examineType;

    /** 菜单model */
    private UserMenuLinkModel menuModel;

    /*** 菜单权限集合  */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    /** 角色等级 */
    private int roleLevel;

    /** 政策数据类型，为1时不论待审核数量均可进入 */
    private int policyDataType;



    /*********************控件相关*********************/

    /** 当前地区布局 */
    private LinearLayout layoutAddress;

    /** 地区名称 */
    private TextView address;

    /** 地区待审核数量 */
    private TextView addressCount;

    /** 地区列表 */
    private RecyclerView addressChildList;


    /*********************其它相关*********************/

    /** 地区数据 */
    private SelectionAreaModel areaModel ;

    /** 地区列表适配器 */
    private AddressChildAdapter adapter;


    /**
     * initView must run before initData, because initData attaches listeners and the adapter to
     * the views initView looks up; the data itself is only fetched in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_selection);

        //1，获取所有传入的参数
        getIntentData();

        //2，初始化标题栏相关内容
        initHeader();

        //3，初始化所有控件
        initView();

        //4，初始化相关数据
        initData();


    }

    /**
     *1，获取所有传入的参数
     */
    private void getIntentData() {
        // The policy is read by every request, which takes its ID and process statuses from it.
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        // When the caller passes no role level, 5 is used; the value is only forwarded to the next
        // screens here.
        roleLevel = getIntent().getIntExtra("roleLevel", 5);
        // Without this extra the pending data type is assumed, so areas with no pending audits
        // cannot be entered.
        policyDataType = getIntent().getIntExtra("policyDataType",Constant.POLICY_DATA_TYPE_PENDING);
        // Overwrites the empty list assigned at the field with the caller's list, which is
        // forwarded unchanged to every screen opened from here.
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }

    /**
     * 2，初始化标题栏相关内容
     */
    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("待审批");
        // Only the back button stays visible in the header, and its clicks go through onClick
        // below.
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    /**
     * 3，初始化所有控件
     */
    private void initView() {
        layoutAddress = findViewById(R.id.layout_address);
        address = findViewById(R.id.address);
        addressCount = findViewById(R.id.address_count);
        addressChildList = findViewById(R.id.address_child);
    }


    /**
     * 4，初始化相关数据
     */
    private void initData() {
        layoutAddress.setOnClickListener(this);
        // Child areas are shown two per row.
        addressChildList.setLayoutManager(new GridLayoutManager(activity,2));
        // The callback receives an index into the current areaModel's next-area list, so it relies
        // on the adapter holding that same list from onResponse; taps before the first successful
        // response do nothing.
        adapter = new AddressChildAdapter((position, isCheck) -> {
            if (areaModel != null && areaModel.getNextAreaList() != null) {
                SelectionAreaModel nextAreaModel = areaModel.getNextAreaList().get(position);
                // An area with no pending audits ignores the tap unless the policy data type is
                // ALL; with the pending type, a child whose audit count is 0 opens nothing.
                if (policyDataType == Constant.POLICY_DATA_TYPE_ALL || nextAreaModel.getAuditCount() > 0) {
                    Intent intent;
                    // The length of the child's code decides the level: a code of 12 or more
                    // characters leads to the item list for that area, while a shorter one opens
                    // this same screen again for the child, so the user drills down one level per
                    // tap.
                    if (nextAreaModel.getNextAreaCode().length() >= 12) {
                        // Examine type "0" goes to the personnel list with the pass-through type;
                        // any other value goes to the annual review list.
                        if ("0".equals(examineType)) {
                            intent = new Intent(activity, ApprovalPersonnelListActivity.class);
                            intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);
                        } else {
                            intent = new Intent(activity, ApprovalAnnualReviewListActivity.class);
                        }
                        intent.putExtra("auditAreaCord", nextAreaModel.getNextAreaCode());
                    } else {
                        //地区编码不足12位，继续选择下一级地区
                        intent = new Intent(activity, ApprovalAreaSelectionActivity.class);
                        // Only the nested selection screen receives policyDataType; the list
                        // screens are not given it.
                        intent.putExtra("policyDataType",policyDataType);
                    }

                    //都用通用参数进行传递
                    intent.putExtra("policyModel", policyModel);
                    intent.putExtra("examineType", examineType);
                    intent.putExtra("areaCode", nextAreaModel.getNextAreaCode());
                    intent.putExtra("userMenu", menuModel);
                    intent.putExtra("roleLevel", roleLevel);
                    intent.putParcelableArrayListExtra("permissionsModels",permissionsModels);
                    startActivity(intent);
                }
            }
        });

        addressChildList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the name, count and child list each time
        // the user comes back from a deeper screen.
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            // The callbacks below capture this dialog and dismiss it on each outcome; on the 401
            // path it is dismissed only once the token refresh finishes, before requestData shows
            // a new one.
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            LogUtil.e(TAG,UserInfo.getInstance().getModel().getId());
            String processStatus = "";
            // The server takes the process status as a string: for type "0" it is the policy's
            // single status, otherwise the fail and pass statuses joined by a comma, so statuses 2
            // and 3 give "2,3".
            if ("0".equals(examineType)) {
                processStatus = String.valueOf(policyModel.getProcessStatus());
            } else {
                processStatus = policyModel.getIsPassNo().getProcessStatus() + "," +
                        policyModel.getIsPassYes().getProcessStatus();

            }
            // Every parameter is sent as a string, including the policy ID and policyDataType.
            HttpUtils.getNextArea(UserInfo.getInstance().getModel().getId(),String.valueOf(policyModel.getPolicyID()),examineType,processStatus,areaCode,String.valueOf(policyDataType),
                    new Callback<AnalyticalModel>() {
                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String string = body.string();
                                    LogUtil.e(TAG, string);
                                    //判断是否加密。
                                    if (AESUtils.isEncryption) {
                                        //解密
                                        String decrypt = AESUtils.decrypt(string);
                                        LogUtil.e(TAG, decrypt);
                                        // When encryption is on, the body is replaced by its
                                        // decrypted text, and an empty result throws instead of
                                        // handing an empty string to Gson.
                                        if (!TextUtils.isEmpty(decrypt)) {
                                            string = decrypt;
                                        } else {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                        }
                                    }
                                    return new Gson().fromJson(string, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only an error whose message ends in "401" is treated as an expired
                            // token: the refresh token is exchanged, the result is stored under
                            // the "user" preference, user info is reloaded from it and the same
                            // request is retried.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken("AuditAreaSelectionActivity",
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String refreshToken) {
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user",refreshToken);
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                // The refresh-failure dialog is shown on the UI
                                                // thread over the topmost tracked activity, falling
                                                // back to this one when none is tracked.
                                                runOnUiThread(() -> {
                                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                                });
                                            }
                                        });
                            } else {
                                // Any other failure, including a null exception, ends with the
                                // generic network error toast.
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                            }
                        }

                        @Override
                        public void onResponse(AnalyticalModel response, int id) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (response != null) {
                                // Result 1 carries the area data; result 0 with a string message
                                // carries server text shown as is; anything else gets the generic
                                // toast.
                                if (response.getResult() == 1) {
                                    try {
                                        // The message arrives as a generic object, so it is
                                        // serialized back to JSON and parsed again as
                                        // SelectionAreaModel; a parse or display failure is caught
                                        // and that JSON is passed to Utils.UMOnError.
                                        areaModel = new Gson().fromJson(new Gson().toJson(response.getMessage()), SelectionAreaModel.class);
                                        address.setText(areaModel.getAreaName());
                                        // The count is formatted with a fixed locale, so 12
                                        // pending items shows as "12".
                                        addressCount.setText(String.format(Locale.CHINA, "%d", areaModel.getAuditCount()));
                                        // Giving the adapter the same list that the click callback
                                        // indexes keeps tap positions aligned with areaModel.
                                        adapter.setData(areaModel.getNextAreaList());
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(response.getMessage()));
                                        toast("网络错误，获取失败");
                                    }
                                } else if (response.getResult() == 0 && response.getMessage() instanceof String) {
                                    toast((String) response.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }

                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    });
        } else {
            // Without a network connection no request is made and the current display stays as it
            // was.
            toast("网络异常，请检查网络连接！");
        }
    }


    /**
     * 点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Repeated taps on the same view that ButtonUtils reports as a fast double click are
        // dropped, so a double tap cannot open two screens.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            // Back closes this screen through the application's activity tracker.
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.layout_address) {
            // The current area opens its list under the same count rule as child areas but without
            // a code-length check, and both the list's area and the forwarded areaCode come from
            // the server's areaCode, not the one passed in.
            if (areaModel != null && (policyDataType == Constant.POLICY_DATA_TYPE_ALL || areaModel.getAuditCount() > 0)) {
                Intent intent;
                if ("0".equals(examineType)) {
                    intent = new Intent(activity, ApprovalPersonnelListActivity.class);
                    intent.putExtra("passType", Constant.PASS_TYPE_THROUGH);
                } else {
                    intent = new Intent(activity, ApprovalAnnualReviewListActivity.class);
                }
                intent.putExtra("auditAreaCord", areaModel.getAreaCode());

                //都用通用参数进行传递
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("examineType", examineType);
                intent.putExtra("areaCode", areaModel.getAreaCode());
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("roleLevel", roleLevel);
                intent.putParcelableArrayListExtra("permissionsModels",permissionsModels);
                startActivity(intent);
            }
        }
    }


}
