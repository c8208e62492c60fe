/*
 * Runs the login screen. On each resume it optionally checks a demo expiry date, then runs an
 * XUpdate version check; when that check finishes, initResume restores the saved region and points
 * the application's selectHttpUrl at the matching server enum. Every tap goes through onClick,
 * which first copies the trimmed username and password into fields and then opens region
 * selection, opens password reset, or calls loading. loading hashes the password and posts it with
 * the push registration ID and device model. The callback then either stores the user JSON,
 * decrypting it when needed, and moves on, or shows a message through showHintDialog, the shared
 * modal that can also exit the app or reopen region selection.
 */
package com.obbevex.awards_system_audit.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.ChoosePlaceEnjoyActivity;
import com.obbevex.awards_system_audit.activity.setting.password_manager.ChangePasswordActivity;
import com.obbevex.awards_system_audit.activity.setting.password_manager.ResetPasswordActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.LandingErrorModel;
import com.obbevex.awards_system_audit.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.UserModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUrlEnum;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.net.ErrorCallBack;
import com.obbevex.awards_system_audit.x_update.CustomUpdateParser;
import com.obbevex.awards_system_audit.x_update.CustomUpdatePrompter;
import com.obbevex.awards_system_audit.x_update.update_utils.CProgressDialogUtils;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 登录界面
 *
 */
public class LandingActivity extends ActivityBase implements View.OnClickListener {
	
	private static final String TAG = "LandingActivity";
	
	/**
	 * 要选择的地区地址
	 */
	private String selectHttpUrl;
	
	/**
	 * 要选择的地区名称
	 */
	private String selectHttpUrlName;
	
	private ImageButton exit;
	
	private LinearLayout layoutSelectArea;
	
	private TextView selectArea;
	
	private TextView title;
	
	private TextView resetPassword;
	
	private EditText userName;
	
	private EditText passWord;
	
	private Button landing;
	
	/**
	 * Username snapshot taken by getData on every click; the success path saves this value, not
	 * the EditText's current text.
	 */
	private String name;
	
	/**
	 * Trimmed password snapshot from getData; loading hashes this value and the success path
	 * compares it to the forced-change literal.
	 */
	private String paw;
	
	/**
	 * 是否需要执行选择操作
	 */
	private boolean isProceed = false;
	
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always falls outside the 2000 ms window.
	 */
	private long time = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because Window.requestFeature is only allowed before
		// content is added and throws otherwise.
		setTransparencyNotice();
		setContentView(R.layout.activity_landing);
		initView();
		initData();
	}
	
	private void setTransparencyNotice() {
		// 状态栏沉浸
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		//android 5.0 以上 全透状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			//添加 Flag 把状态栏设为可绘制模式
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置状态栏透明
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
	
	private void initView() {
		exit = findViewById(R.id.exit);
		layoutSelectArea = findViewById(R.id.layout_select_area);
		selectArea = findViewById(R.id.select_area);
		title = findViewById(R.id.title);
		resetPassword = findViewById(R.id.reset_password);
		userName = findViewById(R.id.username);
		passWord = findViewById(R.id.password);
		landing = findViewById(R.id.landing);
	}
	
	private void initData() {
		exit.setVisibility(View.GONE);
		exit.setOnClickListener(this);
		layoutSelectArea.setOnClickListener(this);
		title.setText("用户登录");
		resetPassword.setOnClickListener(this);
		
		// Restores the username that the success path saves, so a returning user only types the
		// password.
		name = PreferencesUtil.getStringData("user_name", "");
		userName.setText(name);
		// Places the cursor after the restored username instead of at its start.
		userName.setSelection(userName.getText().toString().length());
		
		landing.setOnClickListener(this);
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onResume() {
		super.onResume();
		
		// Demo builds first compare the current time with validTime, parsed as the start of that
		// day in the device's default time zone.
		if (JiShengApplication.getInstance().isDome) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			try {
				//有效日期
				Date date = df.parse(JiShengApplication.getInstance().validTime);
				//获取当前时间
				long nowTime = System.currentTimeMillis();
				long endTime = date.getTime();
				// Once expired, the dialog's close button exits the application and updateAPK is
				// skipped, so initResume never runs and login cannot proceed.
				if (nowTime >= endTime) {
					//已过有效期
					showHintDialog(JiShengApplication.getInstance().domeHintText, true, false);
				} else {
					updateAPK();
				}
			} catch (Exception e) {
				// Any parse failure of validTime is treated as not expired and continues to the
				// update check.
				e.printStackTrace();
				updateAPK();
			}
		} else {
			updateAPK();
		}
	}
	
	/**
	 * Sets shared application fields before the check runs: silent mode, this screen as toast
	 * context and frequency 0. Both listener fields are pointed at initResume, and the prompter is
	 * handed updateListener.
	 */
	private void updateAPK() {
		LogUtil.e(TAG, "登录页更新检测");
		//将默认静默更新置为true
		JiShengApplication.getInstance().isSilentCheck = true;
		//设置Toast的上下文为登录界面上下文
		JiShengApplication.getInstance().toastContext = activity;
		//设置当前为正常更新频率
		JiShengApplication.getInstance().nowUpdateFrequency = 0;
		JiShengApplication.getInstance().listener = LandingActivity.this::initResume;
		JiShengApplication.getInstance().updateListener = LandingActivity.this::initResume;
		
		XUpdate.newBuild(activity)
			.updateUrl(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Version/GetNewVersion ")
			.updateChecker(new DefaultUpdateChecker() {
				@Override
				public void onBeforeCheck() {
					super.onBeforeCheck();
					// A progress dialog covers the check; onAfterCheck cancels it and then calls
					// initResume, so the region is restored after every completed check.
					CProgressDialogUtils.showProgressDialog(activity, "更新检测中...");
				}
				
				@Override
				public void onAfterCheck() {
					super.onAfterCheck();
					CProgressDialogUtils.cancelProgressDialog(activity);
					initResume();
				}
			})
			.updateParser(new CustomUpdateParser())
			.updatePrompter(new CustomUpdatePrompter(
				activity, JiShengApplication.getInstance().updateListener))
			.update();
	}
	
	/**
	 * Only two regions are recognised: the saved address must equal one enum's select address and
	 * the saved name must be non-empty. Anything else, such as a saved name with an unknown
	 * address, falls back to SAM_MEN_XIA and prompts the user to choose.
	 */
	private void initResume() {
		selectHttpUrl = PreferencesUtil.getStringData("selectHttpUrl", "");
		selectHttpUrlName = PreferencesUtil.getStringData("selectHttpUrlName", "");
		if (!TextUtils.isEmpty(selectHttpUrlName) && HttpUrlEnum.LUO_LONG.getSelectAddress().equals(selectHttpUrl)) {
			JiShengApplication.getInstance().selectHttpUrl = HttpUrlEnum.LUO_LONG;
			selectArea.setText(selectHttpUrlName);
		} else if (!TextUtils.isEmpty(selectHttpUrlName) && HttpUrlEnum.SAM_MEN_XIA.getSelectAddress().equals(selectHttpUrl)) {
			JiShengApplication.getInstance().selectHttpUrl = HttpUrlEnum.SAM_MEN_XIA;
			selectArea.setText(selectHttpUrlName);
		} else {
			JiShengApplication.getInstance().selectHttpUrl = HttpUrlEnum.SAM_MEN_XIA;
			selectArea.setText("选择地区");
			// The first prompt in this activity instance closes into the region picker and sets
			// isProceed. Later prompts, for example after returning from the picker without
			// choosing, only tell the user where to tap, because isProceed stays true.
			if (isProceed) {
				showHintDialog("请先点击左上角选择地区并选择管辖地县区后在登录", false, false);
			} else {
				showHintDialog("请选择管辖地县区后在登录", false, true);
				isProceed = true;
			}
		}
	}
	
	/**
	 * Values are trimmed, so a password made only of spaces counts as empty in onClick.
	 */
	public void getData() {
		name = userName.getText().toString().trim();
		paw = passWord.getText().toString().trim();
	}
	
	@Override
	public void onClick(final View v) {
		// Taps repeated too quickly on the same view ID are ignored before any work is done.
		if (ButtonUtils.isFastDoubleClick(v.getId())) {
			return;
		}
		// Runs before the branch so name and paw always reflect the fields at tap time, whichever
		// view was clicked.
		getData();
		if (v.getId() == R.id.layout_select_area) {
			Intent intent = new Intent(activity, ChoosePlaceEnjoyActivity.class);
			intent.putExtra("isAccept", false);
			startActivity(intent);
		} else if (v.getId() == R.id.landing) {
			// Checks the cached preference values rather than the application enum, so the default
			// SAM_MEN_XIA set by initResume does not count as a chosen region.
			if (TextUtils.isEmpty(selectHttpUrl) || TextUtils.isEmpty(selectHttpUrlName)) {
				showHintDialog("请选择管辖地县区后在登录", false, true);
			} else {
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(paw)) {
					showHintDialog("用户名或密码不能为空", false, false);
				} else {
					loading();
				}
			}
		} else if (v.getId() == R.id.reset_password) {
			Intent intent = new Intent(activity, ResetPasswordActivity.class);
			intent.putExtra("isLanding", true);
			startActivity(intent);
		}
	}
	
	@SuppressLint ("MissingSuperCall")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key with true stops the default finish, so leaving the app needs the
		// double press in exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 点击两次退出应用程序
	 */
	private void exit() {
		// Two presses within 2000 ms exit. A first press at t stores t and shows the toast; a
		// press at t+1500 exits, while one at t+2500 only shows the toast again and restarts the
		// window.
		if ((System.currentTimeMillis() - time) > 2000) {
			time = System.currentTimeMillis();
			toast("再点击一次退出应用程序");
		} else {
			JiShengApplication.getInstance().exit();
		}
	}
	
	/**
	 * Only the MD5 of the trimmed password joined with a fixed suffix is sent. Without a network
	 * connection the method only shows a toast.
	 */
	private void loading() {
		//对密码进行加盐处理
		String loadingPassword = Utils.md5(paw + "www.company.example");
		//登录
		if (Utils.isHaveNetwork(activity)) {
			Dialog loadingDialog = DialogUIUtils.showLoading(
				this, "登录中...", true, false, false, true).show();

			// The JPush registration ID is fetched lazily and cached on the application, so later
			// logins reuse it.
			if (TextUtils.isEmpty(JiShengApplication.getInstance().registrationID)) {
				JiShengApplication.getInstance().registrationID = JPushInterface.getRegistrationID(activity);
			}
			
			HttpUtils.landing(JiShengApplication.getInstance().registrationID, Build.MODEL, name, loadingPassword, new ErrorCallBack() {
				@Override
				public Object parseNetworkResponse(Response response, int id) throws Exception {
					LogUtil.e(TAG, "parseNetworkResponse");
					if (null != response) {
						LogUtil.e(TAG, String.valueOf(response.code()));
						ResponseBody body = response.body();
						if (null != body) {
							if (response.isSuccessful()) {
								//有返回的对象
								String responseString = body.string();
								LogUtil.e(TAG, responseString );
							return responseString;
							} else if (response.code() == 400) {
								String responseString = body.string();
								LogUtil.e(TAG, responseString );
								return new Gson().fromJson(responseString, LandingErrorModel.class);
							} else {
								throw new IOException("request failed , response's code is : " + response.code());
							}
						}
					}
					return null;
				}
				
				@Override
				public void onError(Call call, Exception e, int id) {
					DialogUIUtils.dismiss(loadingDialog);
					//将网络的错误信息保存到缓存中
					Utils.UMOnError(activity,e);
					showHintDialog("网络错误，登录失败", false, false);
				}
				
				@Override
				public void onResponse(Object response, int id) {
					DialogUIUtils.dismiss(loadingDialog);
					LogUtil.e(TAG, "onResponse");
					// The branch is chosen by the type that parseNetworkResponse returned.
					if (response instanceof String) {
						String userStr = (String) response;
						//判断是否需要解密
						if (AESUtils.isEncryption) {
							//将初次获取的密文数据缓存
							UserModel userModel = new Gson().fromJson( userStr, UserModel.class);
							//解密
							String decryption = AESUtils.decrypt(userModel.getCode());
							LogUtil.e(TAG, decryption);
							// An empty decryption result is logged with the original ciphertext
							// and ends the login before anything is saved.
							if (TextUtils.isEmpty(decryption)){
								Utils.UMOnError("用户信息初始化失败！报错为：",new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + userModel.getCode()));
						showHintDialog("网络错误，登录失败", false, false);
								return;
							}
							//将解密后的数据存储对象
							UserDecryptionModel userDecryptionModel = new Gson().fromJson( decryption, UserDecryptionModel.class);
							//重新赋值
							userModel.setAreacode(userDecryptionModel.getAreacode());
							userModel.setAreaname(userDecryptionModel.getAreaname());
							userModel.setUserName(userDecryptionModel.getUserName());
							userModel.setTelephone(userDecryptionModel.getTelephone());
							userModel.setAvatar(userDecryptionModel.getAvatar());
							userModel.setId(userDecryptionModel.getId());
							userModel.setRolename(userDecryptionModel.getRolename());
							userModel.setRoleLevel(userDecryptionModel.getRoleLevel());
							userModel.setAreaCodeSheng(userDecryptionModel.getAreaCodeSheng());
							userModel.setAreaCodeShi(userDecryptionModel.getAreaCodeShi());
							userModel.setAreaCodeQu(userDecryptionModel.getAreaCodeQu());
							userModel.setAreaCodeZhen(userDecryptionModel.getAreaCodeZhen());
							userModel.setAreaCodeCun(userDecryptionModel.getAreaCodeCun());
							userModel.setAreaCodeZu(userDecryptionModel.getAreaCodeZu());
							userModel.setAreaShengName(userDecryptionModel.getAreaShengName());
							userModel.setAreaShiName(userDecryptionModel.getAreaShiName());
							userModel.setAreaQuName(userDecryptionModel.getAreaQuName());
							
							userStr = new Gson().toJson(userModel);
						}
						//开启消息接收
						JPushInterface.resumePush(activity);
						//保存用户信息
						PreferencesUtil.saveStringData("user", userStr);
						//初始化用户数据
						UserInfo.getInstance().initUserInfo();
						//重置需要验证变量
						JiShengApplication.getInstance().needVerify = false;
						// Role levels "1" and "2" are refused after the user was already saved and
						// initialised, so exitLogin undoes the login, both fields are cleared and
						// the username is not remembered; a level such as "3" continues.
						if (String.valueOf(1).equals(UserInfo.getInstance().getModel().getRoleLevel())
								|| String.valueOf(2).equals(UserInfo.getInstance().getModel().getRoleLevel())) {
							showHintDialog("暂不支持省级或市级账号登录", false, false);
							UserInfo.getInstance().exitLogin();
	                        userName.setText("");
	                        passWord.setText("");
						} else {
							//保存用户名
							PreferencesUtil.saveStringData("user_name", name);
							
							// A typed password matching this literal, ignoring case, forces
							// ChangePasswordActivity with isMandatory instead of the home screen.
							// In both cases the login screen is then finished.
							if (paw.equalsIgnoreCase("123456")) {
								Intent intent = new Intent(activity, ChangePasswordActivity.class);
								intent.putExtra("isMandatory", true);
								startActivity(intent);
							} else {
								//跳转首页
								IntentUtil.startActivity(activity, HomeActivity.class);
							}
							JiShengApplication.getInstance().finishActivity(activity);
						}
					} else if (response instanceof LandingErrorModel) {
						LandingErrorModel landingErrorModel = (LandingErrorModel) response;
						// Shows the server's own error_description when present; an empty
						// description falls back to the generic failure text.
						if (!TextUtils.isEmpty(landingErrorModel.getError_description())) {
							showHintDialog(landingErrorModel.getError_description(), false, false);
						} else {
							showHintDialog("网络错误，登录失败", false, false);
						}
					} else {
						showHintDialog("网络错误，登录失败", false, false);
					}
				}
			});
		} else {
			toast("网络异常，请检查网络连接！");
		}
	}
	
	/**
	 * 显示提示弹窗
	 */
	private void showHintDialog(final String message, final boolean isExit, final boolean jumpSelectArea) {
		// Every message on this screen goes through this dialog. It cannot be cancelled, so only
		// the close button dismisses it. isExit takes priority and exits the application;
		// otherwise jumpSelectArea replays onClick on the region row to open the picker.
		@SuppressLint ("InflateParams")
		View inflate = View.inflate(activity, R.layout.dialog_prompt, null);
		final AlertDialog hintDialog = new AlertDialog.Builder(activity).setView(inflate).create();
		TextView prompt = inflate.findViewById(R.id.prompt);
		prompt.setText(message);
		Window window = hintDialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
		}
		hintDialog.setCancelable(false);
		hintDialog.show();
		
		inflate.findViewById(R.id.close).setOnClickListener(v -> {
			if (ButtonUtils.isFastDoubleClick(v.getId())) {
				return;
			}
			
			DialogUIUtils.dismiss(hintDialog);
			
			if (isExit) {
				JiShengApplication.getInstance().exit();
			} else {
				if (jumpSelectArea) {
					onClick(layoutSelectArea);
				}
			}
		});
	}
}
