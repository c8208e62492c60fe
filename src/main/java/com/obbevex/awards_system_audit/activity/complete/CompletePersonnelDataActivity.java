/*
 * Shows one personnel record's declaration or annual-review data in tabs, after four parallel
 * requests keyed by the record ID fetch basic info, document files, publicity results and approval
 * results. Each response body is AES-decrypted when encryption is on and parsed with Gson in
 * parseNetworkResponse, then onResponse turns the message into a typed model held in a field. The
 * four callbacks share boolean flags under a lock on TAG, and the fourth callback of a round
 * closes the loading dialog and builds the tabs. An expired-token error triggers one token refresh
 * and a new load round, and the first onResume starts the load. The form button opens the
 * approval-form upload screen, and setImage shows a full-size image overlay that a tap hides.
 */
package com.obbevex.awards_system_audit.activity.complete;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dou361.dialogui.DialogUIUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectApprovalResultModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectDataUploadModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectInfoModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectPublicityResultsModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.UserRecordNewFilesModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.fragment.user_data.ApprovalResultsFragment;
import com.obbevex.awards_system_audit.fragment.user_data.BasicInformationFragment;
import com.obbevex.awards_system_audit.fragment.user_data.DocumentsDataFragment;
import com.obbevex.awards_system_audit.fragment.user_data.PublicityResultsFragment;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CompletePersonnelDataActivity extends FragmentActivityBase implements View.OnClickListener {
	
	private final static String TAG = "CompletePersonnelDataActivity";
	
	/**
	 * Record passed in under the "model" extra; its record ID keys all four requests, and it is
	 * forwarded as is to the form upload screen.
	 */
	private CompletePersonnelModel personnelModel;
	/**
	 * Any value other than "0", including null when the extra is absent, selects the annual-review
	 * title and hides the form button.
	 */
	private String examineType;// "0"为申报资料，其他为年审资料
	
	private TabLayout tabs;
	private ViewPager2 viewPager;
	private Button updateForm;
	private RelativeLayout layoutImages;
	private PhotoView imageUrl;
	
	/**
	 * Set in initData and cleared on the first onResume, so returning to this screen from the form
	 * upload activity does not reload the data.
	 */
	private boolean isFirst;
	private List<String> listTitles;
	private List<FragmentBase> fragments;
	private final List<AuditObjectPublicityResultsModel> userPublicityModels = new ArrayList<>();// 公示结果
	
	/**
	 * One flag per request, set when that request's callback finishes without being the last of
	 * the four; the last callback instead sees the other three set and builds the tabs.
	 * requestData resets all four at the start of each round.
	 */
	private boolean loadingUserInfo = false;
	private boolean loadingUserData = false;
	private boolean loadingUserPublicity = false;
	private boolean loadingUserApproval = false;
	/**
	 * Number of the current load round. Callbacks from an older round are ignored, and the first
	 * expired token of a round ends that round, so only one token refresh runs.
	 */
	private int requestRound = 0;
	
	/**
	 * Parsed results of the info, documents and approval requests; each stays null when its
	 * request fails or its result is not 1, and initFragments passes the null on or leaves out the
	 * approval tab.
	 */
	private AuditObjectInfoModel userInfoModel;
	private AuditObjectDataUploadModel userUploadModel;
	private AuditObjectApprovalResultModel approvalModel;
	
	private boolean isUpdateExamineForm = false;// 是否上传审批表
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_personnel_data);
		// Must run first, because initHeader and initData read examineType and initData reads
		// personnelModel.
		getIntentData();
		initHeader();
		initView();
		initData();
	}
	
	/**
	 * 接收intent传递过来的数据，并初始化
	 */
	private void getIntentData() {
		personnelModel = getIntent().getParcelableExtra("model");
		examineType = getIntent().getStringExtra("examineType");
	}
	
	/**
	 * 页面头部
	 */
	@Override
	public void initHeader() {
		// Header controls come from the base class; only back is shown and it is wired to this
		// activity's click handler.
		super.initHeader();
		if ("0".equals(examineType)) {
			title.setText("申报资料");
		} else {
			title.setText("年审资料");
		}
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		update.setVisibility(View.GONE);
		rightSetting.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		tabs = findViewById(R.id.tabs);
		viewPager = findViewById(R.id.viewPager);
		updateForm = findViewById(R.id.update_form);
		layoutImages = findViewById(R.id.layout_images);
		imageUrl = findViewById(R.id.image_url);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The form button exists only for declaration data, where examineType is "0".
		if ("0".equals(examineType)) {
			updateForm.setVisibility(View.VISIBLE);
			// At this point isUpdateExamineForm is still false, so the label comes from the
			// record's own flag; the approval response may later switch it to the modify label.
			if (Constant.UPLOAD_FORM_YES == personnelModel.getIsUpdExaTable() || isUpdateExamineForm) {
				updateForm.setText("修改审批表");
			} else {
				updateForm.setText("上传审批表");
			}
		} else {
			updateForm.setVisibility(View.GONE);
		}
		layoutImages.setVisibility(View.GONE);
		
		updateForm.setOnClickListener(this);
		imageUrl.setOnClickListener(this);
		
		isFirst = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
			requestData();
		}
	}
	
	/**
	 * Starts one load round: shows a loading dialog, takes a new round number and fires the four
	 * requests at once. While offline nothing is requested; only a toast is shown.
	 */
	private void requestData() {
		if (Utils.isHaveNetwork(activity)) {
			Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
			// Captured by every callback of this round; any later increment makes them all return
			// early. Example: round 3 gets a 401, requestRound becomes 4, and the round-3
			// callbacks still in flight are dropped.
			final int round = ++requestRound;
			
			// Flags from an earlier round must not count toward this one, or the tabs could be
			// built before all four new responses arrive.
			loadingUserInfo = false;
			loadingUserData = false;
			loadingUserPublicity = false;
			loadingUserApproval = false;
			
			// Basic information request; the parsing and error handling here are repeated in the
			// three requests below, which differ in the model built and the flag set.
			HttpUtils.getPersonnelBasicInformation(String.valueOf(personnelModel.getRecordID()), String.valueOf(0), new Callback() {
				@Override
				public Object parseNetworkResponse(Response response, int id) throws Exception {
					LogUtil.e(TAG, "parseNetworkResponse");
					if (response != null) {
						LogUtil.e(TAG, String.valueOf(response.code()));
						ResponseBody responseBody = response.body();
						if (responseBody != null) {
							String res = responseBody.string();
							LogUtil.e(TAG, res);
							// An empty decryption result throws, so the failure goes to onError
							// with the raw text in the message instead of reaching Gson.
							if (AESUtils.isEncryption) {
								String resDe = AESUtils.decrypt(res);
								LogUtil.e(TAG, resDe);
								if (TextUtils.isEmpty(resDe)) {
									throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + res);
								} else {
									res = resDe;
								}
							}
							// Only the envelope is parsed here; onResponse checks its result field
							// and uses the message only when it is 1.
							return new Gson().fromJson(res, AnalyticalModel.class);
						}
					}
					return null;
				}
				
				@Override
				public void onError(Call call, Exception e, int id) {
					if (round != requestRound) {
						return;
					}
					// An error whose message ends in 401 is handled as an expired token; any other
					// error counts as this request being done, so the tabs still appear with
					// whatever data the other requests produced.
					if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
						// Ends this round before refreshing, so a 401 from a sibling request of
						// the same round is ignored and only one refresh starts.
						requestRound++;
						Utils.UMOnError(activity, e);// 上传错误日志
						// After a successful refresh the new user string is stored and reloaded,
						// and requestData starts a new round with its own dialog; if the refresh
						// fails, an error dialog is shown on the top activity, or on this one when
						// none is returned.
						RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
							@Override
							public void onResponseConfirm(String refreshToken) {
								DialogUIUtils.dismiss(dialog);
								//保存新获取的user
								PreferencesUtil.saveStringData("user", refreshToken);
								UserInfo.getInstance().initUserInfo();
								requestData();
							}
							
							@Override
							public void onError(Exception e) {
								DialogUIUtils.dismiss(dialog);
								activity.runOnUiThread(() -> {
									Activity topActivity = JiShengApplication.getInstance().getTaskTop();
									RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
								});
							}
						});
					} else {
						// Same completion check as in onResponse, so a failed request still lets
						// the last callback build the tabs.
						synchronized (TAG) {// 同步互斥，防止多线程错乱
							if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
								DialogUIUtils.dismiss(dialog);
								initFragments();
							} else {
								loadingUserInfo = true;
							}
						}
						Utils.UMOnError(activity, e);
					}
				}
				
				@Override
				public void onResponse(Object response, int id) {
					if (round != requestRound) {
						return;
					}
					LogUtil.e(TAG, "onResponse");
					if (response instanceof AnalyticalModel) {
						AnalyticalModel model = (AnalyticalModel) response;
						if (model.getResult() == 1) {
							try {
								// The envelope's message is untyped, so it is written back to JSON
								// and read again as the typed model; a parse failure is reported
								// and leaves the field unchanged.
								userInfoModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectInfoModel.class);
								LogUtil.e(TAG, userInfoModel.toString());
							} catch (Exception e) {
								e.printStackTrace();
								Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
							}
						}
					}
					
					// Under the lock, the callback that sees the other three flags set is the
					// fourth to finish. Example: info, documents and publicity arrive and set
					// their flags, then approval arrives, finds all three true, closes the dialog
					// and calls initFragments.
					synchronized (TAG) {// 同步互斥，防止多线程错乱
						if (loadingUserData && loadingUserPublicity && loadingUserApproval) {
							DialogUIUtils.dismiss(dialog);
							initFragments();
						} else {
							loadingUserInfo = true;
						}
					}
				}
			});
			
			// Documents request: same flow, storing userUploadModel and setting loadingUserData.
			HttpUtils.getPersonnelDocumentsData(String.valueOf(personnelModel.getRecordID()), new Callback() {
				@Override
				public Object parseNetworkResponse(Response response, int id) throws Exception {
					LogUtil.e(TAG, "parseNetworkResponse");
					if (response != null) {
						LogUtil.e(TAG, String.valueOf(response.code()));
						ResponseBody responseBody = response.body();
						if (responseBody != null) {
							String res = responseBody.string();
							LogUtil.e(TAG, res);
							if (AESUtils.isEncryption) {
								String resDe = AESUtils.decrypt(res);
								LogUtil.e(TAG, resDe);
								if (TextUtils.isEmpty(resDe)) {
									throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + res);
								} else {
									res = resDe;
								}
							}
							return new Gson().fromJson(res, AnalyticalModel.class);
						}
					}
					return null;
				}
				
				@Override
				public void onError(Call call, Exception e, int id) {
					if (round != requestRound) {
						return;
					}
					if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
						requestRound++;
						Utils.UMOnError(activity, e);// 上传错误日志
						RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
							@Override
							public void onResponseConfirm(String refreshToken) {
								DialogUIUtils.dismiss(dialog);
								//保存新获取的user
								PreferencesUtil.saveStringData("user", refreshToken);
								UserInfo.getInstance().initUserInfo();
								requestData();
							}
							
							@Override
							public void onError(Exception e) {
								DialogUIUtils.dismiss(dialog);
								activity.runOnUiThread(() -> {
									Activity topActivity = JiShengApplication.getInstance().getTaskTop();
									RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
								});
							}
						});
					} else {
						synchronized (TAG) {// 同步互斥，防止多线程错乱
							if (loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
								DialogUIUtils.dismiss(dialog);
								initFragments();
							} else {
								loadingUserData = true;
							}
						}
						Utils.UMOnError(activity, e);
					}
				}
				
				@Override
				public void onResponse(Object response, int id) {
					if (round != requestRound) {
						return;
					}
					LogUtil.e(TAG, "onResponse");
					if (response instanceof AnalyticalModel) {
						AnalyticalModel model = (AnalyticalModel) response;
						if (model.getResult() == 1) {
							try {
								userUploadModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectDataUploadModel.class);
								// Entries with an empty file name or URL are dropped before the
								// documents tab gets the model.
								userUploadModel.setUserRecordNewFiles(removeEmptyFile(userUploadModel.getUserRecordNewFiles()));
							} catch (Exception e) {
								Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
							}
						}
					}
					
					synchronized (TAG) {// 同步互斥，防止多线程错乱
						if (loadingUserInfo && loadingUserPublicity && loadingUserApproval) {
							DialogUIUtils.dismiss(dialog);
							initFragments();
						} else {
							loadingUserData = true;
						}
					}
				}
			});
			
			// Publicity request: its parser picks the envelope type from the result field before
			// parsing.
			HttpUtils.getPersonnelPublicityResults(String.valueOf(personnelModel.getRecordID()), new Callback() {
				@Override
				public Object parseNetworkResponse(Response response, int id) throws Exception {
					LogUtil.e(TAG, "parseNetworkResponse");
					if (response != null) {
						LogUtil.e(TAG, String.valueOf(response.code()));
						ResponseBody responseBody = response.body();
						if (responseBody != null) {
							String res = responseBody.string();
							LogUtil.e(TAG, res);
							if (AESUtils.isEncryption) {
								String resDe = AESUtils.decrypt(res);
								LogUtil.e(TAG, resDe);
								if (TextUtils.isEmpty(resDe)) {
									throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + res);
								} else {
									res = resDe;
								}
							}
							// Result 1 is parsed as a list envelope and result 0 as a
							// single-message envelope; any other result returns null, so
							// onResponse adds nothing.
							int result = new JSONObject(res).optInt("result");
							if (result == 1) {
								return new Gson().fromJson(res, AnalyticalsModel.class);
							} else if (result == 0) {
								return new Gson().fromJson(res, AnalyticalModel.class);
							}
						}
					}
					return null;
				}
				
				@Override
				public void onError(Call call, Exception e, int id) {
					if (round != requestRound) {
						return;
					}
					if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
						requestRound++;
						Utils.UMOnError(activity, e);// 上传错误日志
						RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
							@Override
							public void onResponseConfirm(String refreshToken) {
								DialogUIUtils.dismiss(dialog);
								//保存新获取的user
								PreferencesUtil.saveStringData("user", refreshToken);
								UserInfo.getInstance().initUserInfo();
								requestData();
							}
							
							@Override
							public void onError(Exception e) {
								DialogUIUtils.dismiss(dialog);
								activity.runOnUiThread(() -> {
									Activity topActivity = JiShengApplication.getInstance().getTaskTop();
									RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
								});
							}
						});
					} else {
						synchronized (TAG) {// 同步互斥，防止多线程错乱
							if (loadingUserInfo && loadingUserData && loadingUserApproval) {
								DialogUIUtils.dismiss(dialog);
								initFragments();
							} else {
								loadingUserPublicity = true;
							}
						}
						Utils.UMOnError(activity, e);
					}
				}
				
				@Override
				public void onResponse(Object response, int id) {
					if (round != requestRound) {
						return;
					}
					LogUtil.e(TAG, "onResponse");
					if (response instanceof AnalyticalsModel) {
						AnalyticalsModel model = (AnalyticalsModel) response;
						try {
							// Cleared before refilling so the list holds only this response's
							// entries.
							userPublicityModels.clear();
							// Each list element is a generic map; it is written to JSON and read
							// back as one publicity result, so a bad element stops the loop and
							// keeps only the items added before it.
							ArrayList<LinkedTreeMap> modelMessage = (ArrayList<LinkedTreeMap>) model.getMessage();
							AuditObjectPublicityResultsModel publicityModel;
							for (LinkedTreeMap map : modelMessage) {
								String json = new Gson().toJson(map);
								LogUtil.e(TAG, json);
								publicityModel = new Gson().fromJson(json, AuditObjectPublicityResultsModel.class);
								userPublicityModels.add(publicityModel);
							}
						} catch (Exception e) {
							Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
						}
					}
					
					synchronized (TAG) {// 同步互斥，防止多线程错乱
						if (loadingUserInfo && loadingUserData && loadingUserApproval) {
							DialogUIUtils.dismiss(dialog);
							initFragments();
						} else {
							loadingUserPublicity = true;
						}
					}
				}
			});
			
			// Approval request: besides storing approvalModel, a successful parse can relabel the
			// form button.
			HttpUtils.getPersonnelApprovalResults(String.valueOf(personnelModel.getRecordID()), new Callback() {
				@Override
				public Object parseNetworkResponse(Response response, int id) throws Exception {
					LogUtil.e(TAG, "parseNetworkResponse");
					if (response != null) {
						LogUtil.e(TAG, String.valueOf(response.code()));
						ResponseBody responseBody = response.body();
						if (responseBody != null) {
							String res = responseBody.string();
							LogUtil.e(TAG, res);
							if (AESUtils.isEncryption) {
								String resDe = AESUtils.decrypt(res);
								LogUtil.e(TAG, resDe);
								if (TextUtils.isEmpty(resDe)) {
									throw new Exception("解密失败，解密后字符串为空！" + "\n解密前字符串为：" + res);
								} else {
									res = resDe;
								}
							}
							return new Gson().fromJson(res, AnalyticalModel.class);
						}
					}
					return null;
				}
				
				@Override
				public void onError(Call call, Exception e, int id) {
					if (round != requestRound) {
						return;
					}
					if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
						requestRound++;
						Utils.UMOnError(activity, e);// 上传错误日志
						RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
							@Override
							public void onResponseConfirm(String refreshToken) {
								DialogUIUtils.dismiss(dialog);
								//保存新获取的user
								PreferencesUtil.saveStringData("user", refreshToken);
								UserInfo.getInstance().initUserInfo();
								requestData();
							}
							
							@Override
							public void onError(Exception e) {
								DialogUIUtils.dismiss(dialog);
								activity.runOnUiThread(() -> {
									Activity topActivity = JiShengApplication.getInstance().getTaskTop();
									RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
								});
							}
						});
					} else {
						synchronized (TAG) {// 同步互斥，防止多线程错乱
							if (loadingUserInfo && loadingUserData && loadingUserPublicity) {
								DialogUIUtils.dismiss(dialog);
								initFragments();
							} else {
								loadingUserApproval = true;
							}
						}
						Utils.UMOnError(activity, e);
					}
				}
				
				@Override
				public void onResponse(Object response, int id) {
					if (round != requestRound) {
						return;
					}
					LogUtil.e(TAG, "onResponse");
					if (response instanceof AnalyticalModel) {
						AnalyticalModel model = (AnalyticalModel) response;
						if (model.getResult() == 1) {
							try {
								approvalModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), AuditObjectApprovalResultModel.class);
								LogUtil.e(TAG, approvalModel.toString());
								// An approval with at least one form image marks the form as
								// uploaded, which relabels the form button and is passed to the
								// upload screen on click.
								isUpdateExamineForm = approvalModel.getUpdExaTableImg() != null && !approvalModel.getUpdExaTableImg().isEmpty();// 是否上传审批表
								if (isUpdateExamineForm) {
									updateForm.setText("修改审批表");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
							}
						}
					}
					
					synchronized (TAG) {// 同步互斥，防止多线程错乱
						if (loadingUserInfo && loadingUserData && loadingUserPublicity) {
							DialogUIUtils.dismiss(dialog);
							initFragments();
						} else {
							loadingUserApproval = true;
						}
					}
				}
			});
			
		} else {
			toast("网络异常，请检查网络连接！");
		}
	}
	
	/**
	 * 删除文件名或地址为空的数据
	 */
	private List<UserRecordNewFilesModel> removeEmptyFile(List<UserRecordNewFilesModel> models) {
		List<UserRecordNewFilesModel> newModels = new ArrayList<>();
		for (UserRecordNewFilesModel model : models) {
			if (!TextUtils.isEmpty(model.getUploadFileName()) && !TextUtils.isEmpty(model.getUploadFileUrl())) {
				newModels.add(model);
			}
		}
		return newModels;
	}
	
	/**
	 * 初始化Fragment
	 */
	private void initFragments() {
		listTitles = new ArrayList<>();
		fragments = new ArrayList<>();
		
		listTitles.add("基本信息");
		fragments.add(0, BasicInformationFragment.newInstance(0, this, userInfoModel, String.valueOf(personnelModel.getRecordID()), personnelModel.getIsUpdateLog() == 1));
		
		listTitles.add("证件资料");
		fragments.add(1, DocumentsDataFragment.newInstance(1, this, personnelModel.getUserName(), userInfoModel == null ? null : userInfoModel.getIDCardNo(), String.valueOf(personnelModel.getRecordID()), userUploadModel));
		
		if (userPublicityModels != null && userPublicityModels.size() > 0) {
			listTitles.add("公示结果");
			fragments.add(2, PublicityResultsFragment.newInstance(2, this, userPublicityModels));
			
			
			// With publicity shown, the approval page is the fourth, at index 3.
			if (approvalModel != null && ((approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0) || (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))) {
				listTitles.add("审批结果");
				fragments.add(3, ApprovalResultsFragment.newInstance(3, this, approvalModel));
			}
		} else {
			// Without publicity, the approval page moves up to index 2. Example: no publicity
			// results and an approval with two process entries give three tabs.
			if (approvalModel != null && ((approvalModel.getUpdExaTableImg() != null && approvalModel.getUpdExaTableImg().size() > 0) || (approvalModel.getProcessList() != null && approvalModel.getProcessList().size() > 0))) {
				listTitles.add("审批结果");
				fragments.add(2, ApprovalResultsFragment.newInstance(2, this, approvalModel));
			}
		}
		
		// The adapter hands out the prebuilt fragment instances by position, so the page count is
		// the list size, from two to four.
		FragmentStateAdapter sectionsPagerAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
			@NonNull
			@Override
			public Fragment createFragment(int position) {
				return fragments.get(position);
			}
			
			@Override
			public int getItemCount() {
				return fragments.size();
			}
		};
		viewPager.setAdapter(sectionsPagerAdapter);
		
		// Titles come from listTitles at the same position, so that list must stay aligned with
		// fragments.
		new TabLayoutMediator(tabs, viewPager, (tab, position) -> tab.setText(listTitles.get(position))).attach();
		
		tabs.setTabMode(TabLayout.MODE_FIXED);
		// Pages change only by tapping a tab.
		viewPager.setUserInputEnabled(false);// 禁止滑动
	}
	
	@Override
	public void onClick(View view) {
		if (ButtonUtils.isFastDoubleClick(view.getId())) {// 防止快速重复点击
			return;
		}
		if (view.getId() == R.id.back) {
			JiShengApplication.getInstance().finishActivity(activity);
		} else if (view.getId() == R.id.update_form) {
			// Opens the approval form screen with the record and whether a form image already
			// exists.
			Intent intent = new Intent(activity, CompleteUpdateFormActivity.class);
			intent.putExtra("model", personnelModel);
			intent.putExtra("isUpdateExamineForm", isUpdateExamineForm);
			startActivity(intent);
		} else if (view.getId() == R.id.image_url) {
			// Tapping the enlarged image hides the overlay.
			if (isImageVisibility()) {
				layoutImages.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Loads an image URL into the full-size overlay and shows it; an empty URL is ignored. Spaces
	 * are stripped, and a URL not starting with http gets the selected server's web base put in
	 * front. Example: "/files/a b.png" becomes the web base followed by "/files/ab.png". The same
	 * placeholder drawable is shown while loading and on error.
	 */
	public void setImage(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		url = url.replace(" ", "");
		if (!url.startsWith("http") && !url.startsWith("https")) {
			url = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + url;
		}
		
		// 加载图片
		GlideApp.with(activity).load(url).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(imageUrl);
		// The overlay is shown right away, before the image finishes loading.
		layoutImages.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reports whether the image overlay is shown, which onClick uses to decide whether to hide it.
	 */
	public boolean isImageVisibility() {
		return layoutImages.getVisibility() == View.VISIBLE;
	}
}
