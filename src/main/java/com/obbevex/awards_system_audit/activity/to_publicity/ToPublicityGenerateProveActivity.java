/*
 * Builds an editable publicity-proof certificate for selected audit records, then saves it to the
 * server or exports it as a downloaded file. Launch extras feed the record ids, policy and role
 * level, and `initProveText` renders the proof sentence with tappable spans for the start time,
 * number of days and policy. Each span opens a picker or an input screen whose result updates a
 * field and re-renders the text. `onResume` fetches the publicity person's name until one is
 * known. Export goes from the storage permission check to folder selection and the export request,
 * then downloads the returned URL into that folder.
 */
package com.obbevex.awards_system_audit.activity.to_publicity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.SelectDownloadPathActivity;
import com.obbevex.awards_system_audit.activity.function.SettingDataActivity;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectPublicityResultsModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.FileUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.PublicDialogUtils;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.utils.net.UpdateFileCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ToPublicityGenerateProveActivity extends ActivityBase implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
  private static final String TAG = "ToPublicityGenerateProveActivity";

  private static final int REQUEST_PERMISSIONS = 1;
  /**
   * Fixed words inserted into the proof sentence; `initProveText` searches for them again to place
   * background spans, so changing one changes both the text and where its span lands.
   */
  private static final String districtText = "县/区";
  private static final String townshipText = "乡/镇/街道";
  private static final String villageText = "村/社区";
  private static final String petitioner = "申请人";
  private static final String publicityStartTimeHint = "公示开始时间";
  /**
   * Shown in place of the day count or policy while that value is empty, so the clickable span
   * still has something to cover.
   */
  private static final String underline = "___";

  private TextView textTitle;
  private TextView textProveContent;
  private TextView textPublicPeople;
  private TextView textGenerateProveTime;
  private ImageButton imageButtonClose;
  private ImageButton imageButtonDirectionSwitch;
  private Button buttonGenerateProve;
  private Button buttonExportProve;

  /**
   * Proof values entered by the user; `publicityDay` and `publicityPolicy` are kept padded with
   * full-width spaces on both sides so their spans are wider than the bare text.
   */
  private String publicityStartTime;
  private String publicityDay;
  private String publicityPolicy;
  private String publicPeople;
  private String generateProveTime;
  /**
   * Folder chosen on the path screen; it is set only after `setDownloadPath` confirms it exists
   * and is a directory.
   */
  private String downloadPath;
  /**
   * File name and the stripped day and policy values held across the permission and
   * folder-selection steps, so `setDownloadPath` can start the export once the folder comes back.
   */
  private String permissionsFileName;
  private String permissionsDays;
  private String permissionsPolicyTitle;
  private String recordIds;
  private String recordId;
  private String policyId;
  private String processStatus;
  private String examineType;
  private String auditAreaCord;
  private String policyTitle;
  private String startText;
  /**
   * Role level 3, 4 or 5 selects the district, township or village wording and decides which
   * publicity entry supplies the person's name; any other value falls back to the village wording.
   */
  private boolean isMultiSelect;
  private int roleLevel;
  /**
   * Set only when the storage permissions are already held at request time; afterwards
   * `callDownload` skips the permission check and goes straight to folder selection.
   */
  private boolean isCallPhotoPermissions = false;

  /**
   * Launchers for the day input, policy input and folder picker; they are registered once in
   * `initData` and reused after layout rebuilds.
   */
  private ActivityResultLauncher<Intent> setPublicityDayActivity;
  private ActivityResultLauncher<Intent> setPublicityPolicyActivity;
  private ActivityResultLauncher<Intent> downloadPathActivity;


  /**
   * Picks the landscape or portrait layout for the current orientation, hiding the navigation bar
   * in landscape. Intent data must be read before `initData`, because `initData` uses `roleLevel`
   * and `publicityPolicy`.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      hideNavigationBar();
      setContentView(R.layout.activity_to_publicity_generate_prove_landscape);
    } else {
      showNavigationBar();
      setContentView(R.layout.activity_to_publicity_generate_prove);
    }
    getIntentData();
    initView();
    initData();
  }

  /**
   * Sticky immersive mode keeps the navigation bar hidden until the user swipes, and hides it
   * again afterwards.
   */
  private void hideNavigationBar() {
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  private void showNavigationBar() {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
  }

  /**
   * Saves the user's inputs and the launch data so a recreated activity keeps what was entered;
   * `startText` is not saved because `initData` derives it from `roleLevel`.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("publicityStartTime", publicityStartTime);
    outState.putString("publicityDay", publicityDay);
    outState.putString("publicityPolicy", publicityPolicy);
    outState.putString("publicPeople", publicPeople);
    outState.putString("generateProveTime", generateProveTime);
    outState.putString("downloadPath", downloadPath);
    outState.putString("permissionsFileName", permissionsFileName);
    outState.putString("recordIds", recordIds);
    outState.putString("recordId", recordId);
    outState.putString("policyId", policyId);
    outState.putString("processStatus", processStatus);
    outState.putString("examineType", examineType);
    outState.putString("policyTitle", policyTitle);
    outState.putBoolean("isMultiSelect", isMultiSelect);
    outState.putInt("roleLevel", roleLevel);
  }

  /**
   * Runs after `onCreate` has already built the views and derived `publicityPolicy` from the
   * intent, so the restored values override those and the texts are refreshed here.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    publicityStartTime = savedInstanceState.getString("publicityStartTime");
    publicityDay = savedInstanceState.getString("publicityDay");
    publicityPolicy = savedInstanceState.getString("publicityPolicy");
    publicPeople = savedInstanceState.getString("publicPeople");
    generateProveTime = savedInstanceState.getString("generateProveTime");
    downloadPath = savedInstanceState.getString("downloadPath");
    permissionsFileName = savedInstanceState.getString("permissionsFileName");
    recordIds = savedInstanceState.getString("recordIds");
    recordId = savedInstanceState.getString("recordId");
    policyId = savedInstanceState.getString("policyId");
    processStatus = savedInstanceState.getString("processStatus");
    examineType = savedInstanceState.getString("examineType");
    policyTitle = savedInstanceState.getString("policyTitle");
    isMultiSelect = savedInstanceState.getBoolean("isMultiSelect");
    // Falls back to 5, the same default used for the launch extra, so a missing value still gives
    // the village wording.
    roleLevel = savedInstanceState.getInt("roleLevel", 5);
    textGenerateProveTime.setText(generateProveTime);
    if (!TextUtils.isEmpty(publicPeople)) {
      textPublicPeople.setText(String.format(Locale.CHINA, "公示人：%s", publicPeople));
    }
    initProveContent();
  }

  /**
   * Rebuilds the view tree for the new orientation in place: views are looked up again and
   * `initData` re-binds texts, listeners and the proof sentence. Fields keep their values across
   * the swap, and the launcher registration inside `initData` is skipped because the launchers
   * already exist.
   */
  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    synchronized (this) {
      switch (newConfig.orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
          hideNavigationBar();
          setContentView(R.layout.activity_to_publicity_generate_prove_landscape);
          initView();
          initData();
          break;
        case Configuration.ORIENTATION_PORTRAIT:
          showNavigationBar();
          setContentView(R.layout.activity_to_publicity_generate_prove);
          initView();
          initData();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Reads the launch extras. The default policy text is the title with any leading bracketed tag
   * removed, padded with full-width spaces.
   */
  private void getIntentData() {
    recordIds = getIntent().getStringExtra("recordIds");
    recordId = getIntent().getStringExtra("recordId");
    policyId = getIntent().getStringExtra("policyId");
    processStatus = getIntent().getStringExtra("processStatus");
    examineType = getIntent().getStringExtra("examineType");
    auditAreaCord = getIntent().getStringExtra("auditAreaCord");
    policyTitle = getIntent().getStringExtra("policyTitle");
    isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", false);
    roleLevel = getIntent().getIntExtra("roleLevel", 5);
    int left = policyTitle.indexOf("]");
    int right = policyTitle.indexOf("】");
    if (left > 0) {
      publicityPolicy = "　" +policyTitle.substring(left + 1) + "　";
    } else if (right > 0) {
      publicityPolicy = "　" +policyTitle.substring(right + 1) + "　";
    } else {
      publicityPolicy = "　" +policyTitle+ "　";
    }
  }

  /**
   * Must run after every `setContentView`, because the previous view references belong to the
   * discarded layout.
   */
  private void initView() {
    textTitle = findViewById(R.id.text_title);
    textProveContent = findViewById(R.id.text_prove_content);
    textPublicPeople = findViewById(R.id.text_public_people);
    textGenerateProveTime = findViewById(R.id.text_generate_prove_time);
    imageButtonClose = findViewById(R.id.image_button_close);
    imageButtonDirectionSwitch = findViewById(R.id.image_button_direction_switch);
    buttonGenerateProve = findViewById(R.id.button_generate_prove);
    buttonExportProve = findViewById(R.id.button_export_prove);
  }

  private void initData() {
    //根据用户级别，更改显示内容
    switch (roleLevel){
      case 5:
      default:
        textTitle.setText("村级公示证明");
        startText = "村/社区";
        break;
      case 4:
        textTitle.setText("乡级公示证明");
        startText = townshipText;
        break;
      case 3:
        textTitle.setText("区级公示证明");
        startText = districtText;
        break;
    }
    // The proof time defaults to now, formatted by `Utils.getSheetFormatTime`, only while nothing
    // has been chosen, so a rebuild or restore keeps an earlier choice.
    Calendar calendar = Calendar.getInstance();
    if (TextUtils.isEmpty(generateProveTime)) {
      generateProveTime = Utils.getSheetFormatTime(calendar.getTime());
    }
    //公示人
    if (!TextUtils.isEmpty(publicPeople)) {
      textPublicPeople.setText(String.format(Locale.CHINA, "公示人：%s", publicPeople));
    }
    textGenerateProveTime.setText(generateProveTime);
    textGenerateProveTime.setOnClickListener(this);
    imageButtonClose.setOnClickListener(this);
    imageButtonDirectionSwitch.setOnClickListener(this);
    buttonGenerateProve.setOnClickListener(this);
    buttonExportProve.setOnClickListener(this);
    // Launchers are registered only while none exist; `initData` runs again on each orientation
    // change, and registering again there would add duplicate launchers after the activity has
    // started.
    if (setPublicityDayActivity == null) {
    //公示天数
    setPublicityDayActivity = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
          Intent data = result.getData();
          if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            // The entered value is trimmed and padded again, matching how `getIntentData` pads the
            // policy, and the sentence is re-rendered so the new span covers it.
            publicityDay = "　" + data.getCharSequenceExtra("data").toString().trim() + "　";
            initProveContent();
          }
        });
    //公示政策
    setPublicityPolicyActivity = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
          Intent data = result.getData();
          if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            publicityPolicy = "　" + data.getCharSequenceExtra("data").toString().trim() + "　";
            initProveContent();
          }
        });
    //下载路径
    downloadPathActivity = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
          Intent data = result.getData();
          if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            // The chosen folder is checked in `setDownloadPath`, which also starts the export
            // using values stored earlier by `callDownload`.
            String selectDownloadPath = data.getStringExtra("selectDownloadPath");
            LogUtil.e(TAG, "selectDownloadPath = " + selectDownloadPath);
            setDownloadPath(selectDownloadPath);
          }
        });
    }
    initProveContent();
  }

  /**
   * Keeps asking the server for the publicity person on every resume until a name has been stored;
   * once one arrives, returning from the input screens no longer fetches again.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (TextUtils.isEmpty(publicPeople)) {
      requestData();
    }
  }

  /**
   * Fetches the publicity results for `recordId` and shows the name of the publicity manager whose
   * level matches `roleLevel`. A 401 error refreshes the token and calls this method again.
   */
  private void requestData() {
    if (Utils.isHaveNetwork(activity)) {
      Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true,
          false, false, true)
          .show();
      HttpUtils.getPersonnelPublicityResults(recordId, new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
          LogUtil.e(TAG, "parseNetworkResponse");
          if (response != null) {
            LogUtil.e(TAG, String.valueOf(response.code()));
            ResponseBody body = response.body();
            if (body != null) {
              String data = body.string();
              LogUtil.e(TAG, data);
              if (AESUtils.isEncryption) {
                String decrypted = AESUtils.decrypt(data);
                LogUtil.e(TAG, decrypted);
                if (TextUtils.isEmpty(decrypted)) {
                  // An empty decryption result is turned into an exception so the request ends in
                  // `onError` instead of failing on JSON parsing.
                  throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + data);
                }
                data = decrypted;
              }
              JSONObject jsonObject = new JSONObject(data);
              int result = jsonObject.optInt("result");
              if (result == 1) {
                return new Gson().fromJson(data, AnalyticalsModel.class);
              } else if (result == 0) {
                return new Gson().fromJson(data, AnalyticalModel.class);
              }
            }
          }
          return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
          // Only an error message ending in "401" starts the token refresh; every other failure
          // closes the dialog and shows a generic error.
          if (e != null && e.getMessage() != null &&
              e.getMessage().endsWith("401")) {
            Utils.UMOnError(activity, e);
            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                new RequestUtils.TokenRequestListener() {
                  @Override
                  public void onResponseConfirm(String userJson) {
                    // The loading dialog is closed before the retry, because the retried
                    // `requestData` opens its own.
                    DialogUIUtils.dismiss(dialog);
                    PreferencesUtil.saveStringData("user", userJson);
                    UserInfo.getInstance().initUserInfo();
                    requestData();
                  }

                  @Override
                  public void onError(Exception exception) {
                    DialogUIUtils.dismiss(dialog);
                    runOnUiThread(() -> {
                      Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                      RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                    });
                  }
                });
          } else {
            DialogUIUtils.dismiss(dialog);
            Utils.UMOnError(activity, e);
            toast("网络错误，加载失败");
          }
        }

        @Override
        public void onResponse(Object response, int id) {
          LogUtil.e(TAG, "onResponse");
          DialogUIUtils.dismiss(dialog);
          if (response != null) {
            // Each list entry is a Gson tree map; it is converted back to JSON and then into
            // `AuditObjectPublicityResultsModel` so its typed getters can be used.
            if (response instanceof AnalyticalsModel) {
              AnalyticalsModel mData = (AnalyticalsModel) response;
              try {
                ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) mData.getMessage();
                for (LinkedTreeMap linkedTreeMap : list) {
                  String json = new Gson().toJson(linkedTreeMap);
                  LogUtil.e(TAG, json);
                  AuditObjectPublicityResultsModel mModel = new Gson()
                      .fromJson(json, AuditObjectPublicityResultsModel.class);
                  // The level prefix must match the user's role: 区 for 3, 乡 for 4, 村 for 5. When
                  // several entries match, the last one in the list wins, because each match
                  // overwrites `publicPeople`.
                  switch (roleLevel) {
                    case 3:
                      if (mModel.getPublictLevel().startsWith("区")) {
                        publicPeople = mModel.getPublictManagerNames();
                      }
                      break;
                    case 4:
                      if (mModel.getPublictLevel().startsWith("乡")) {
                        publicPeople = mModel.getPublictManagerNames();
                      }
                      break;
                    case 5:
                      if (mModel.getPublictLevel().startsWith("村")) {
                        publicPeople = mModel.getPublictManagerNames();
                      }
                      break;
                    default:
                      break;
                  }
                  // The label is refreshed on every entry, so after the loop it shows the last
                  // matched name.
                  textPublicPeople.setText(String.format(Locale.CHINA, "公示人：%s", publicPeople));
                }
              } catch (Exception e) {
                toast("网络错误，获取失败");
                Utils.UMOnError(activity, new Gson().toJson(mData.getMessage()));
              }
            } else if (response instanceof AnalyticalModel) {
              AnalyticalModel mData = (AnalyticalModel) response;
              if (mData.getMessage() instanceof String) {
                toast((String) mData.getMessage());
              } else {
                toast("网络错误，获取失败");
              }
            } else {
              toast("网络错误，获取失败");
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

  /**
   * `LinkMovementMethod` is needed for the clickable spans in the proof text to receive taps.
   */
  private void initProveContent() {
    textProveContent.setText(initProveText());
    textProveContent.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Start-time span: drawn in the content colour without underline, and opens the date picker
   * preset with the current value. The picked value replaces the hint text once the sentence is
   * rebuilt.
   */
  private final ClickableSpan publicityStartTimeSpan = new ClickableSpan() {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      super.updateDrawState(ds);
      ds.setColor(ResourcesCompat.getColor(activity.getResources(), R.color.content_color, null));
      ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View view) {
      if (ButtonUtils.isFastDoubleClick(view.getId())) {
        return;
      }
      PublicDialogUtils.showUnlimitedTimerDialog(activity,
          TextUtils.isEmpty(publicityStartTime) ? "" : publicityStartTime,
          (timestamp, millSec) -> {
            publicityStartTime = timestamp;
            initProveContent();
          });
    }
  };

  /**
   * Day-count span: underlined only once a value exists. It opens the input screen in number mode,
   * preset with the current value including its padding spaces.
   */
  private final ClickableSpan publicityDaySpan = new ClickableSpan() {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      super.updateDrawState(ds);
      ds.setColor(ResourcesCompat.getColor(activity.getResources(), R.color.title_color, null));
      ds.setUnderlineText(!TextUtils.isEmpty(publicityDay));
    }

    @Override
    public void onClick(@NonNull View widget) {
      if (ButtonUtils.isFastDoubleClick(widget.getId())) {
        return;
      }
      Intent intent = new Intent(activity, SettingDataActivity.class);
      intent.putExtra("title", "公示天数");
      intent.putExtra("type", Constant.INPUT_TYPE_NUMBER);
      intent.putExtra("message", TextUtils.isEmpty(publicityDay) ? "" : publicityDay);
      setPublicityDayActivity.launch(intent);
    }
  };

  /**
   * Policy span: works the same way as the day span but allows free text. Its result handler pads
   * the value again before re-rendering.
   */
  private final ClickableSpan publicityPolicySpan = new ClickableSpan() {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      super.updateDrawState(ds);
      ds.setColor(ResourcesCompat.getColor(activity.getResources(), R.color.title_color, null));
      ds.setUnderlineText(!TextUtils.isEmpty(publicityPolicy));
    }

    @Override
    public void onClick(@NonNull View widget) {
      if (ButtonUtils.isFastDoubleClick(widget.getId())) {
        return;
      }
      Intent intent = new Intent(activity, SettingDataActivity.class);
      intent.putExtra("title", "公示政策");
      intent.putExtra("type", Constant.INPUT_TYPE_NO_LIMIT);
      intent.putExtra("message", TextUtils.isEmpty(publicityPolicy) ? "" : publicityPolicy);
      setPublicityPolicyActivity.launch(intent);
    }
  };

  /**
   * Builds the proof sentence as HTML so an inline icon can sit after the level word, then adds
   * spans by locating each piece in the raw string. Every search starts from the previous piece's
   * end, so repeated words still map to the right place.
   */
  private Spanned initProveText() {
    // The `<img>` source is the drawable resource id as a decimal string; the image getter below
    // parses it back into an int to load the icon.
    String text = "　　" + startText + "　于　" + "<img src='" + R.drawable.ic_proveit + "'>" + "　"
        + (!TextUtils.isEmpty(publicityStartTime) ? publicityStartTime : publicityStartTimeHint)
        + "　对" + townshipText + "　" + villageText + "　新增申请对象　" + petitioner
        + "　在村（居）委会政务公开栏、主要街道进行为期" + (!TextUtils.isEmpty(publicityDay) ? publicityDay : underline) + "天的公示，"
        + "公示期内群众无异议，符合" + (!TextUtils.isEmpty(publicityPolicy) ? publicityPolicy : underline) + "对象条件。";
    // The image getter sizes each drawable to its intrinsic bounds; without bounds, the image span
    // would take up no space.
    Spanned spanned = Html.fromHtml(text, source -> {
      LogUtil.e(TAG, "项目图片测试_source:" + source);
      Drawable drawable = ResUtil.getDrawable(Integer.parseInt(source));
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      return drawable;
    }, null);
    SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
    // The level word comes before the `<img>` tag, so its position in the raw string is also its
    // position in the rendered text and needs no adjustment.
    int startTextStart = text.indexOf(startText);
    int startTextEnd = startTextStart + startText.length();
    LogUtil.e(TAG, "startTextStart = " + startTextStart + "\nstartTextEnd = " + startTextEnd);
    builder.setSpan(new BackgroundColorSpan(ResUtil.getColor(R.color.color_prove_text_background)),
        startTextStart, startTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Pieces after the `<img>` tag are found in the raw string, which still contains the tag
    // markup. The same fixed correction is applied to each position before the span is set on the
    // rendered builder, so changing the text before a piece moves its span.
    int publicityStartTimeStart = text.indexOf(
        TextUtils.isEmpty(publicityStartTime) ? publicityStartTimeHint : publicityStartTime, startTextEnd) - 22 + 1;
    int publicityStartTimeEnd = publicityStartTimeStart + (TextUtils.isEmpty(publicityStartTime) ?
        publicityStartTimeHint.length() : publicityStartTime.length());
    LogUtil.e(TAG, "publicityStartTimeStart = " + publicityStartTimeStart + "\npublicityStartTimeEnd = " + publicityStartTimeEnd);
    // Only this span and the day and policy spans react to taps; the township, village and
    // applicant words get a background colour only.
    builder.setSpan(publicityStartTimeSpan, publicityStartTimeStart, publicityStartTimeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    int townshipTextStart = text.indexOf(townshipText, publicityStartTimeEnd) - 22 + 1;
    int townshipTextEnd = townshipTextStart + townshipText.length();
    LogUtil.e(TAG, "townshipTextStart = " + townshipTextStart + "\ntownshipTextEnd = " + townshipTextEnd);
    builder.setSpan(new BackgroundColorSpan(ResUtil.getColor(R.color.color_prove_text_background)),
        townshipTextStart, townshipTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    int villageTextStart = text.indexOf(villageText, townshipTextEnd) - 22 + 1;
    int villageTextEnd = villageTextStart + villageText.length();
    LogUtil.e(TAG, "villageTextStart = " + villageTextStart + "\nvillageTextEnd = " + villageTextEnd);
    builder.setSpan(new BackgroundColorSpan(ResUtil.getColor(R.color.color_prove_text_background)),
        villageTextStart, villageTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    int petitionerStart = text.indexOf(petitioner, villageTextEnd) - 22 + 1;
    int petitionerEnd = petitionerStart + petitioner.length();
    LogUtil.e(TAG, "petitionerStart = " + petitionerStart + "\npetitionerEnd = " + petitionerEnd);
    builder.setSpan(new BackgroundColorSpan(ResUtil.getColor(R.color.color_prove_text_background)),
        petitionerStart, petitionerEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The day and policy searches look for the underline placeholder when the value is empty,
    // matching the text that `initProveText` inserted.
    int publicityDayStart = text.indexOf(
        TextUtils.isEmpty(publicityDay) ? underline : publicityDay, petitionerEnd) - 22 + 1;
    int publicityDayEnd = publicityDayStart + (TextUtils.isEmpty(publicityDay) ?
        underline.length() : publicityDay.length());
    LogUtil.e(TAG, "publicityDayStart = " + publicityDayStart + "\npublicityDayEnd = " + publicityDayEnd);
    builder.setSpan(publicityDaySpan, publicityDayStart, publicityDayEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    int publicityPolicyStart = text.indexOf(
        TextUtils.isEmpty(publicityPolicy) ? underline : publicityPolicy, publicityDayEnd) - 22 + 1;
    int publicityPolicyEnd = publicityPolicyStart + (TextUtils.isEmpty(publicityPolicy) ?
        underline.length() : publicityPolicy.length());
    LogUtil.e(TAG, "publicityPolicyStart = " + publicityPolicyStart + "\npublicityPolicyEnd = " + publicityPolicyEnd);
    builder.setSpan(publicityPolicySpan, publicityPolicyStart, publicityPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return builder;
  }

  /**
   * One shared handler for the time label, close, rotate and both action buttons;
   * `ButtonUtils.isFastDoubleClick` drops repeated taps on the same view id.
   */
  @Override
  public void onClick(View v) {
    if (ButtonUtils.isFastDoubleClick(v.getId())) {
      return;
    }
    if (v.getId() == R.id.text_generate_prove_time) {
      PublicDialogUtils.showUnlimitedTimerDialog(activity,
          TextUtils.isEmpty(generateProveTime) ? "" : generateProveTime,
          (timestamp, millSec) -> {
            generateProveTime = timestamp;
            textGenerateProveTime.setText(generateProveTime);
          });
    } else if (v.getId() == R.id.image_button_close) {
      JiShengApplication.getInstance().finishActivity(activity);
    } else if (v.getId() == R.id.image_button_direction_switch) {
      // Requests the opposite orientation; the new layout is then built in
      // `onConfigurationChanged`.
      Configuration configuration = getResources().getConfiguration();
      if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
    } else if (v.getId() == R.id.button_generate_prove) {
      // Full-width padding spaces are removed before validation and sending, so a value made only
      // of padding counts as empty. The checks run in order: start time, days, policy, proof time,
      // and the first missing one is reported.
      String days = publicityDay != null ? publicityDay.replace("　", "") : "";
      String policyTitle = publicityPolicy != null ? publicityPolicy.replace("　", "") : "";
      if (!TextUtils.isEmpty(publicityStartTime)) {
        if (!TextUtils.isEmpty(days)) {
          if (!TextUtils.isEmpty(policyTitle)) {
            if (!TextUtils.isEmpty(generateProveTime)) {
              generateProve(days, policyTitle);
            } else {
              toast("请选择证明生成时间！");
            }
          } else {
            toast("请填写公示政策！");
          }
        } else {
          toast("请填写公示天数！");
        }
      } else {
        toast("请选择公示开始时间！");
      }
    } else if (v.getId() == R.id.button_export_prove) {
      String days = publicityDay != null ? publicityDay.replace("　", "") : "";
      String policyTitle = publicityPolicy != null ? publicityPolicy.replace("　", "") : "";
      if (!TextUtils.isEmpty(publicityStartTime)) {
        if (!TextUtils.isEmpty(days)) {
          if (!TextUtils.isEmpty(policyTitle)) {
            if (!TextUtils.isEmpty(generateProveTime)) {
              // `this.policyTitle` is the launch title, because the local `policyTitle` shadows
              // the field. Example: title "T" with multi-select gives "T公示证明+all.zip"; otherwise
              // the record ids take the place of "all".
              callDownload(days, policyTitle, this.policyTitle + "公示证明" + "+"
                  + (isMultiSelect ? "all" : recordIds) + ".zip");
            } else {
              toast("请选择证明生成时间！");
            }
          } else {
            toast("请填写公示政策！");
          }
        } else {
          toast("请填写公示天数！");
        }
      } else {
        toast("请选择公示开始时间！");
      }
    }
  }

  /**
   * Sends the proof to the server. On result 1 it shows the server message and closes the
   * activity; result 0 with a text message shows that message; anything else is reported as a save
   * failure.
   */
  private void generateProve(String days, String policyTitle) {
    if (Utils.isHaveNetwork(activity)) {
      Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true,
          false, false, true)
          .show();
      HttpUtils.generatePublicityProve(isMultiSelect,
          recordIds,
          publicityStartTime,
          generateProveTime,
          days,
          UserInfo.getInstance().getModel().getId(),
          policyId,
          processStatus,
          examineType,
          policyTitle,
          auditAreaCord,
          Utils.getAuditAreaLevel(auditAreaCord),
          new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
              LogUtil.e(TAG, "parseNetworkResponse");
              if (response != null) {
                LogUtil.e(TAG, String.valueOf(response.code()));
                ResponseBody body = response.body();
                if (body != null) {
                  String data = body.string();
                  LogUtil.e(TAG, data);
                  if (AESUtils.isEncryption) {
                    String decrypted = AESUtils.decrypt(data);
                    LogUtil.e(TAG, decrypted);
                    if (TextUtils.isEmpty(decrypted)) {
                      throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + data);
                    }
                    data = decrypted;
                  }
                  // Unlike `requestData`, this response always parses into the single-message
                  // model, and the `result` field is checked in `onResponse`.
                  return new Gson().fromJson(data, AnalyticalModel.class);
                }
              }
              return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
              if (e != null && e.getMessage() != null &&
                  e.getMessage().endsWith("401")) {
                Utils.UMOnError(activity, e);
                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                    new RequestUtils.TokenRequestListener() {
                      @Override
                      public void onResponseConfirm(String userJson) {
                        DialogUIUtils.dismiss(dialog);
                        PreferencesUtil.saveStringData("user", userJson);
                        UserInfo.getInstance().initUserInfo();
                        // The request is retried only when the refreshed user data leaves the app
                        // logged in; otherwise the JSON is reported through the refresh listener's
                        // error path.
                        if (UserInfo.getInstance().isLogin()) {
                          generateProve(days, policyTitle);
                        } else {
                          onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userJson));
                        }
                      }

                      @Override
                      public void onError(Exception exception) {
                        DialogUIUtils.dismiss(dialog);
                        runOnUiThread(() -> {
                          Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                          RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                        });
                      }
                    });
              } else {
                DialogUIUtils.dismiss(dialog);
                Utils.UMOnError(activity, e);
                toast("网络错误，保存失败");
              }
            }

            @Override
            public void onResponse(Object response, int id) {
              DialogUIUtils.dismiss(dialog);
              LogUtil.e(TAG, "onResponse");
              if (response instanceof AnalyticalModel) {
                AnalyticalModel mData = (AnalyticalModel) response;
                // The cast of the message to String sits inside the try, so a non-text success
                // message is reported as a save failure instead of crashing.
                if (mData.getResult() == 1) {
                  try {
                    toast((String) mData.getMessage());
                    JiShengApplication.getInstance().finishActivity(activity);
                  } catch (Exception e) {
                    e.printStackTrace();
                    Utils.UMOnError(activity, new Gson().toJson(mData.getMessage()));
                    toast("网络错误，保存失败");
                  }
                } else if (mData.getResult() == 0 && mData.getMessage() instanceof String) {
                  toast((String) mData.getMessage());
                } else {
                  toast("网络错误，保存失败");
                }
              } else {
                toast("网络错误，保存失败");
              }
            }
          });
    } else {
      toast("网络异常，请检查网络连接！");
    }
  }

  /**
   * Called directly by `callDownload`, and called again by EasyPermissions after a grant. When
   * both storage permissions are already held, it skips the request and opens the folder picker.
   */
  @AfterPermissionGranted(REQUEST_PERMISSIONS)
  private void requestCodePermissions() {
    LogUtil.e(TAG, "requestCodePermissions");
    String[] mPerms = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    if (!EasyPermissions.hasPermissions(activity, mPerms)) {
      EasyPermissions.requestPermissions(
          new PermissionRequest.Builder(activity, REQUEST_PERMISSIONS, mPerms)
              //rationale
              .setRationale(R.string.call_download_permissions_hint)
              //positiveButtonText
              .setPositiveButtonText(R.string.permissions_hint_confirm)
              //negativeButtonText
              .setNegativeButtonText(R.string.permissions_hint_exit)
              .build());
    } else {
      isCallPhotoPermissions = true;
      selectDownloadPath();
    }
  }

  /**
   * Left empty: on a grant, EasyPermissions calls `requestCodePermissions` again, which opens the
   * folder picker; a denial needs no handling here.
   */
  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {

  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {

  }

  /**
   * Stores the export values in fields first, because the permission dialog and the folder screen
   * return through callbacks that have no access to these arguments.
   */
  private void callDownload(String days, String policyTitle, String fileName) {
    this.permissionsDays = days;
    this.permissionsPolicyTitle = policyTitle;
    this.permissionsFileName = fileName;
    if (!isCallPhotoPermissions) {
      requestCodePermissions();
    } else {
      selectDownloadPath();
    }
  }

  private void selectDownloadPath() {
    Intent intent = new Intent(activity, SelectDownloadPathActivity.class);
    downloadPathActivity.launch(intent);
  }

  /**
   * A folder is accepted only if its path is non-empty, exists and is a directory; otherwise the
   * user gets a toast and no request is made.
   */
  private void setDownloadPath(String downloadPath) {
    if (!TextUtils.isEmpty(downloadPath) && FileUtil.isFileExist(downloadPath) &&
        new File(downloadPath).isDirectory()) {
      this.downloadPath = downloadPath;
      LogUtil.e(TAG, "downloadFilePath = " + downloadPath);
      exportProve(permissionsDays, permissionsPolicyTitle, permissionsFileName);
    } else {
      toast("您所选择的下载路径不合法或者为空");
    }
  }

  /**
   * Asks the server to build the export. On result 1 the message is treated as the file URL and
   * handed to `startDownload` with the export file name; the 401 retry resends with the same
   * arguments.
   */
  private void exportProve(String days, String policyTitle, String fileName) {
    if (Utils.isHaveNetwork(activity)) {
      Dialog dialog = DialogUIUtils.showLoading(activity, "下载中...", true,
          false, false, true)
          .show();
      HttpUtils.exportPublicityProve(isMultiSelect,
          recordIds,
          publicityStartTime,
          generateProveTime,
          days,
          UserInfo.getInstance().getModel().getId(),
          policyId,
          processStatus,
          examineType,
          policyTitle,
          auditAreaCord,
          Utils.getAuditAreaLevel(auditAreaCord),
          new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
              LogUtil.e(TAG, "parseNetworkResponse");
              if (response != null) {
                LogUtil.e(TAG, String.valueOf(response.code()));
                ResponseBody body = response.body();
                if (body != null) {
                  String data = body.string();
                  LogUtil.e(TAG, data);
                  if (AESUtils.isEncryption) {
                    String decrypted = AESUtils.decrypt(data);
                    LogUtil.e(TAG, decrypted);
                    if (TextUtils.isEmpty(decrypted)) {
                      throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + data);
                    }
                    data = decrypted;
                  }
                  return new Gson().fromJson(data, AnalyticalModel.class);
                }
              }
              return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
              if (e != null && e.getMessage() != null &&
                  e.getMessage().endsWith("401")) {
                Utils.UMOnError(activity, e);
                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                    new RequestUtils.TokenRequestListener() {
                      @Override
                      public void onResponseConfirm(String userJson) {
                        DialogUIUtils.dismiss(dialog);
                        PreferencesUtil.saveStringData("user", userJson);
                        UserInfo.getInstance().initUserInfo();
                        if (UserInfo.getInstance().isLogin()) {
                          exportProve(days, policyTitle, fileName);
                        } else {
                          onError(new IOException("登录接口返回JSON解析失败！JSON为：" + userJson));
                        }
                      }

                      @Override
                      public void onError(Exception exception) {
                        DialogUIUtils.dismiss(dialog);
                        runOnUiThread(() -> {
                          Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                          RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                        });
                      }
                    });
              } else {
                DialogUIUtils.dismiss(dialog);
                Utils.UMOnError(activity, e);
                toast("网络错误，保存失败");
              }
            }

            @Override
            public void onResponse(Object response, int id) {
              DialogUIUtils.dismiss(dialog);
              LogUtil.e(TAG, "onResponse");
              if (response instanceof AnalyticalModel) {
                AnalyticalModel mData = (AnalyticalModel) response;
                if (mData.getResult() == 1 && mData.getMessage() instanceof String) {
                  startDownload((String) mData.getMessage(), fileName);
                } else if (mData.getResult() == 0 && mData.getMessage() instanceof String) {
                  toast((String) mData.getMessage());
                } else {
                  toast("网络错误，保存失败");
                }
              } else {
                toast("网络错误，保存失败");
              }
            }
          });
    } else {
      toast("网络异常，请检查网络连接！");
    }
  }

  /**
   * Downloads the exported file into `downloadPath` with a time-stamped name, so repeated exports
   * do not overwrite one another.
   */
  private void startDownload(String downloadUrl, String fileName) {
    // The extension comes from the URL, not from the requested name. Example: URL "/f/a.docx" and
    // name "T公示证明+all.zip" give "T公示证明+all_<millis>.docx".
    String downloadPathPostfix = downloadUrl.substring(downloadUrl.lastIndexOf("."));
    String fileEndName = fileName.substring(0, fileName.lastIndexOf(".")) +
        "_" + System.currentTimeMillis() + downloadPathPostfix;
    LogUtil.e(TAG, "fileEndName = " + fileEndName);
    // A URL that does not start with "http" is treated as relative and prefixed with the approval
    // base address from the application's selected server settings.
    String url = downloadUrl.startsWith("http") || downloadUrl.startsWith("https") ? downloadUrl :
        JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE() + downloadUrl;
    OkHttpUtils.get()
        .url(url)
        .tag(downloadUrl)
        .build()
        .execute(new UpdateFileCallBack(downloadPath, fileEndName) {
          @Override
          public void onError(Call call, Exception e, int id) {
            DialogUIUtils.dismiss(dialog);
            // No error toast is shown for a cancelled call; the request is tagged with its URL, so
            // it can be cancelled by that tag.
            if (!call.isCanceled()) {
              Utils.UMOnError(activity, e);
              toast("网络错误，下载失败");
            }
          }

          @Override
          public void onResponse(File response, int id) {
            DialogUIUtils.dismiss(dialog);
            toast("下载成功，文件已保存至" + downloadPath + "目录下");
          }

          @Override
          public void inProgress(float progress, long total, int id) {
            // `progress` is logged under both the bytes and percent labels; `total` is the size
            // reported by the callback.
            LogUtil.e(TAG, "progress soFarBytes:" + progress + ",totalBytes:" + total
                + ",percent:" + progress);
          }

          @Override
          public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            dialog = DialogUIUtils.showLoading(activity, "下载中...", true,
                false, false, true)
                .show();
          }
        });
  }
}
