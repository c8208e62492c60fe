/*
 * Shows one level of an area hierarchy for pending-publicity records and lets the user drill down
 * through it. onCreate reads the intent extras and sets up the header and views, then every
 * onResume rebuilds the grid adapter and asks the server for the current area. The reply may be
 * AES-decrypted, is parsed into AnalyticalModel and then SelectionAreaModel, and fills the header
 * and grid. Tapping a child area opens another instance of this screen for that code, or a declare
 * or annual-review list screen once the code is long enough. A 401 error refreshes the token and
 * repeats the request.
 */
package com.obbevex.awards_system_audit.activity.to_publicity;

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
 * 功能: 待公示页 地区选择界面
 */
public class ToPublicityAreaSelectionActivity extends ActivityBase implements View.OnClickListener {

	private static final String TAG = "AuditAreaSelectionActivity";

	private LinearLayout layoutAddress;
	private TextView address;
	private TextView addressCount;
	private RecyclerView addressChildList;
	private AddressChildAdapter adapter;
	private String examineType;
    private AuditPolicyModel policyModel;
	/**
	 * Stays null until the first successful response, so both click handlers check it before use.
	 */
	private SelectionAreaModel areaModel;
    private String areaCode;
    private UserMenuLinkModel menuModel;
    /**
     * Defaults to 5 when the launching intent carries no value.
     */
    private int roleLevel;
    private int policyDataType;
    /**
     * The empty list here is replaced by whatever the intent carries, which may be null.
     */
    private ArrayList<PermissionsModel> permissionsModels = new ArrayList<>();

    /**==========================================生命周期==========================================*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_selection);
        getIntentData();
		initHeader();
		initView();
	}

    /**
     * The extra keys must match those written by the launching screens, including the drill-down
     * intents this class builds for itself.
     */
    private void getIntentData() {
        policyModel = getIntent().getParcelableExtra("policyModel");
        examineType = getIntent().getStringExtra("examineType");
        areaCode = getIntent().getStringExtra("areaCode");
        menuModel = getIntent().getParcelableExtra("userMenu");
        roleLevel = getIntent().getIntExtra("roleLevel",5);
        policyDataType = getIntent().getIntExtra("policyDataType",Constant.POLICY_DATA_TYPE_PENDING);
        permissionsModels = getIntent().getParcelableArrayListExtra("permissionsModels");
    }
	/**==========================================View初始化==========================================*/
	@Override
	public void initHeader() {
		super.initHeader();
		title.setText("待公示");
		rightSetting.setVisibility(View.GONE);
		update.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}

	private void initView() {
		layoutAddress = findViewById(R.id.layout_address);
		address = findViewById(R.id.address);
		addressCount = findViewById(R.id.address_count);
		addressChildList = findViewById(R.id.address_child);
	}

	/**
	 * Runs on every resume, so the click listener and a fresh adapter replace the previous ones
	 * each time the screen returns to the foreground.
	 */
	private void initData() {
		layoutAddress.setOnClickListener(this);

		addressChildList.setLayoutManager(new GridLayoutManager(activity, 2));
		adapter = new AddressChildAdapter((position, value)-> {
            // Ignores taps that arrive before any area data has loaded.
            if(areaModel != null && areaModel.getNextAreaList() != null) {
                SelectionAreaModel item = areaModel.getNextAreaList().get(position);
                //policyDataType 不为 1 时，地区无审核信息则不允许点击
                if(policyDataType == Constant.POLICY_DATA_TYPE_ALL || item.getAuditCount() > 0) {
                    Intent intent;
                    //地区编码达到12位时进入数据列表页
                    if(item.getNextAreaCode().length() >= 12) {
                        if("0".equals(examineType)) { // =0为申报数据
                            intent = new Intent(activity, ToPublicityDeclareListActivity.class);
                        } else {                  // 否则为年审数据
                            intent = new Intent(activity, ToPublicityAnnualReviewListActivity.class);
                        }
                        intent.putExtra("areaName", item.getNextAreaName());
                        // The key is spelled "auditAreaCord"; list screens also receive the same
                        // code under "areaCode" below.
                        intent.putExtra("auditAreaCord", item.getNextAreaCode());
                    } else { //继续选择下级地区
                        intent = new Intent(activity, ToPublicityAreaSelectionActivity.class);
                        // Only the next selection screen receives policyDataType; list screens are
                        // not given it here.
                        intent.putExtra("policyDataType", policyDataType);
                    }
                    intent.putExtra("policyModel", policyModel);
                    intent.putExtra("examineType", examineType);
                    intent.putExtra("areaCode", item.getNextAreaCode());
                    intent.putExtra("userMenu", menuModel);
                    intent.putExtra("roleLevel", roleLevel);
                    intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                    startActivity(intent);
                }
            }
        });
		addressChildList.setAdapter(adapter);
	}

    /**==========================================数据========================================*/
    @Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume reloads counts whenever the user comes back from a child screen.
		initData();
		requestData();
	}

	/**=========================================Get============================================*/
	/**
	 * 待公示地区列表获取
	 */
	private void requestData() {
		if (Utils.isHaveNetwork(activity)) {
            // Each callback branch dismisses this dialog, either directly or inside the
            // token-refresh listener.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
			LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
			// Declare data ("0") sends one process status; otherwise both statuses are joined,
			// e.g. 3 and 4 give "3,4".
			String isPass = "0".equals(examineType)? String.valueOf(policyModel.getProcessStatus()) :
                    policyModel.getIsPassNo().getProcessStatus()+","+policyModel.getIsPassYes().getProcessStatus();
			// The current user's id, the policy id, the examine type, the statuses, this screen's
			// area code and the data type make up the query.
			HttpUtils.getNextArea(UserInfo.getInstance().getModel().getId(), String.valueOf(policyModel.getPolicyID()),
					examineType, isPass, areaCode, String.valueOf(policyDataType), new Callback() {
						@Override
						public Object parseNetworkResponse(Response response, int i) throws Exception {
							LogUtil.e(TAG, "parseNetworkResponse");
							if(response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
								ResponseBody body = response.body();
								if(body != null) {
									// The body can be read only once, so the raw text is kept in
									// result and reused.
									String result = body.string();
                                    LogUtil.e(TAG, result);
                                    //result数据解密
                                    if(AESUtils.isEncryption){
                                        String decrypt = AESUtils.decrypt(result);
                                        LogUtil.e(TAG, decrypt);
                                        if(TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为："+result);
                                        } else {
                                            result = decrypt;
                                        }
                                    }
									// A missing response or body yields null, which onResponse
									// reports as a network error.
									return new Gson().fromJson(result, AnalyticalModel.class);
								}
							}
							return null;
						}

						@Override
						public void onError(Call call, Exception e, int i) {
                            // A 401 status is detected only by the exception message ending in
                            // "401".
                            if(e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                // A successful refresh stores the new token under "user", reloads
                                // the user info and calls requestData again, which shows a new
                                // dialog.
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String refreshToken) {
                                                // The old dialog is closed before the retry opens
                                                // its own.
                                                DialogUIUtils.dismiss(dialog);
                                                PreferencesUtil.saveStringData("user", refreshToken);
                                                UserInfo.getInstance().initUserInfo();
                                                requestData();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                //在主线程设置提示框
                                                runOnUiThread(() -> {
                                                    // The error dialog goes on the topmost activity in
                                                    // the task, falling back to this screen if there is
                                                    // none.
                                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                                });
                                            }
                                        });
                            } else {
                                // Any error other than 401 ends the load with a toast.
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                            }
						}

						@Override
						public void onResponse(Object o, int i) {
                            DialogUIUtils.dismiss(dialog);
							LogUtil.e(TAG, "onResponse");
							if (o instanceof AnalyticalModel) {
								AnalyticalModel model = (AnalyticalModel) o;
								// Only result 1 counts as success; getMessage is untyped, so it is
								// serialized back to JSON and re-read as SelectionAreaModel.
								if (model.getResult() == 1) {
									try {
										areaModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), SelectionAreaModel.class);
										address.setText(areaModel.getAreaName());
										// The audit count is formatted as a plain integer with
										// Locale.CHINA.
										addressCount.setText(String.format(Locale.CHINA, "%d", areaModel.getAuditCount()));
										adapter.setData(areaModel.getNextAreaList());
									} catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
										toast("网络错误，获取失败");
									}
								} else {
									// Result 0 with a text message shows the server's own message;
									// any other failure shows the generic text.
									if (model.getResult() == 0 && model.getMessage() instanceof String) {
										toast((String) model.getMessage());
									} else {
										toast("网络错误，获取失败");
									}
								}
							} else {
								toast("网络错误，获取失败");
							}
						}
					});
		} else {
			toast("网络异常，请检查网络连接！");
		}
	}

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view in quick succession are dropped.
        if(ButtonUtils.isFastDoubleClick(view.getId())) return;
        if(view.getId() == R.id.back) {
            // Back closes this screen through the application's activity tracker, not by calling
            // finish directly.
            JiShengApplication.getInstance().finishActivity(activity);
        } else if(view.getId() == R.id.layout_address) {
            // The same gate as for child areas applies to opening the list for the current area.
            if(areaModel != null && (policyDataType == Constant.POLICY_DATA_TYPE_ALL || areaModel.getAuditCount() > 0)) {
                Intent intent;
                if("0".equals(examineType)) { // =0为申报数据
                    intent = new Intent(activity, ToPublicityDeclareListActivity.class);
                } else {                  // 否则为年审数据
                    intent = new Intent(activity, ToPublicityAnnualReviewListActivity.class);
                }
                // The current area's code is sent both as "auditAreaCord" and as "areaCode",
                // matching the child-area path.
                intent.putExtra("auditAreaCord", areaModel.getAreaCode());
                intent.putExtra("areaName", areaModel.getAreaName());
                intent.putExtra("policyModel", policyModel);
                intent.putExtra("examineType", examineType);
                intent.putExtra("areaCode", areaModel.getAreaCode());
                intent.putExtra("userMenu", menuModel);
                intent.putExtra("roleLevel", roleLevel);
                intent.putParcelableArrayListExtra("permissionsModels", permissionsModels);
                startActivity(intent);
            }
        }
	}

}
