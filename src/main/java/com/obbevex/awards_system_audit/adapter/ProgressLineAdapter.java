/*
 * Shows a list of areas in a RecyclerView, where each unfolded row expands into a vertical chain
 * of progress levels, and each level lists categories of named nodes with counts. The levels for
 * each area are fetched from the server with getProgressLineData and cached in lineModes under the
 * area's index code. When an unfolded row is bound and has no cached levels, the adapter clears
 * the row and passes the area code to the listener through onLineModelsOfNull. A successful fetch
 * stores the levels and, outside cycle mode, rebinds the whole list. Row clicks, node clicks and
 * each request's outcome are all reported through ProgressLineListener.
 */
package com.obbevex.awards_system_audit.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.progress.InnerModelListModel;
import com.obbevex.awards_system_audit.datamodel.progress.NodeModelListModel;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressAreaModel;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressLineModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ProgressLineAdapter extends RecyclerView.Adapter<ProgressLineAdapter.ViewHolder> {

    private  static final String TAG="ProgressLineAdapter";

    /**
     * Rows to display. setData stores the caller's list as given, and may store null, which is why
     * getItemCount checks for it.
     */
    private List<ProgressAreaModel> data=new ArrayList<>();
    /**
     * Cache of fetched progress levels, keyed by area index code. A missing key means the area's
     * levels have not been loaded, or the last parse of them failed.
     */
    private final HashMap<String, ArrayList<ProgressLineModel>> lineModes;
    /**
     * Besides being the context for inflation and dp conversion, the activity is used to check the
     * network, host the loading dialog and run the token error dialog on the UI thread.
     */
    private final ActivityBase activity;
    /**
     * year, policyId and examineType are fixed for the adapter's lifetime and sent with every
     * request. An empty or null year is replaced by the current calendar year at request time.
     */
    private final String year;
    private final String policyId;
    private final String examineType;
    /**
     * May be null; every callback into it is guarded.
     */
    private final ProgressLineListener lineListener;

    public ProgressLineAdapter(ActivityBase activity,String year, String policyId,String examineType,ProgressLineListener lineListener) {
        this.activity = activity;
        this.year = year;
        this.policyId = policyId;
        this.examineType = examineType;
        this.lineListener=lineListener;
        lineModes = new HashMap<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_line,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProgressAreaModel progressAreaModel=data.get(position);
        holder.title.setText(progressAreaModel.getAreaName());
        // Village-level rows hide the next control, so an onItemClick carrying that view can only
        // come from higher-level rows.
        if (progressAreaModel.getAreaLevel()==Constant.AREA_LEVEL_VILLAGE){
            holder.progressNext.setVisibility(View.GONE);
        }else {
            holder.progressNext.setVisibility(View.VISIBLE);
        }
        // Folding is never changed here; the adapter only reads isUnfold, so toggling has to
        // happen elsewhere, followed by a rebind.
        if (progressAreaModel.isUnfold()){
            holder.progressLine.setVisibility(View.VISIBLE);
            holder.imageProgressArrow.setBackground(ResUtil.getDrawable(R.drawable.progress_put_away));
            ArrayList<ProgressLineModel> progressLineModels=lineModes.get(progressAreaModel.getIndexCode());
            // The holder may be recycled from another area, so the container is emptied first.
            // Without that, the old area's lines would still show while this area's levels are
            // being requested.
            if (progressLineModels==null){
                holder.progressLine.removeAllViews();
                if (lineListener!=null){
                    lineListener.onLineModelsOfNull(progressAreaModel.getIndexCode(),data);
                }
            }else {
                // initLinkShaft only appends views, so removing them first keeps a recycled or
                // rebound holder from stacking duplicate levels.
                holder.progressLine.removeAllViews();
                initLinkShaft(progressAreaModel.getIndexCode(),progressLineModels,holder);
            }
        }else {
            holder.progressLine.setVisibility(View.GONE);
            holder.imageProgressArrow.setBackground(ResUtil.getDrawable(R.drawable.progress_drop_down));
        }
    }

    /**
     * Adds one item_link_shaft view per level, hiding connector ends so the chain looks
     * continuous. With three levels: index 0 hides its top line, index 1 shows both lines, and
     * index 2 hides its bottom line and gets 10dp of bottom padding. With one level, the i==0
     * branch wins, so its bottom line stays visible and no padding is added.
     */
    private void initLinkShaft(String areaCode,ArrayList<ProgressLineModel> progressLineModels,ViewHolder holder) {
        //设置线
        for (int i = 0; i < progressLineModels.size(); i++) {
            ProgressLineModel progressLineModel = progressLineModels.get(i);
            View itemLine = LayoutInflater.from(holder.progressLine.getContext()).inflate(R.layout.item_link_shaft,holder.progressLine,false);
            View topLine=itemLine.findViewById(R.id.top_line);
            View bottomLine=itemLine.findViewById(R.id.bottom_line);
            TextView title=itemLine.findViewById(R.id.title);
            LinearLayout layoutLinkTitles=itemLine.findViewById(R.id.layout_link_titles);
            //初始化级别标题
            initTitle(title, progressLineModel.getLevel());
            //初始化名称
            initLinkTitles(areaCode, progressLineModel.getUndone(), progressLineModel.getDone(), progressLineModel.getInnerModelList(),layoutLinkTitles, i==progressLineModels.size()-1);
            if (i==0){
                topLine.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }else if (i==progressLineModels.size()-1){
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.INVISIBLE);
                itemLine.setPadding(0,0,0,DensityUtil.dip2px(activity,10));
            }else {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }
            holder.progressLine.addView(itemLine);
        }
    }

    /**
     * Builds one LinearLayout per category. Categories that are not last are horizontal with 10dp
     * top and bottom margins; the last one is vertical with no margins. A divider view goes
     * between categories but not after the final one, so three categories produce five children.
     */
    private void initLinkTitles(String areaCode, int undone, int done, List<InnerModelListModel> innerModelListModels, LinearLayout linkTitles,boolean isLast) {
        //大类
        for (int i = 0; i < innerModelListModels.size(); i++) {
            LinearLayout titleLayout = new LinearLayout(linkTitles.getContext());
            LinearLayout.LayoutParams layoutParams=
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!isLast){
                layoutParams.topMargin=DensityUtil.dip2px(activity,10);
                layoutParams.bottomMargin = DensityUtil.dip2px(activity,10);
            }
            titleLayout.setLayoutParams(layoutParams);
            if (isLast) {
                titleLayout.setOrientation(LinearLayout.VERTICAL);
            }else {
                titleLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            //小类
            initLinkName(areaCode, undone, done,titleLayout,innerModelListModels.get(i), isLast);
            linkTitles.addView(titleLayout);
            if (i!=innerModelListModels.size()-1) {
                View line = new View(linkTitles.getContext());
                // The divider height is a dimen resource value, converted again from dp to px with
                // dip2px.
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, ResUtil.getDimen(R.dimen.line_height))));
                line.setBackgroundColor(ResUtil.getColor(R.color.line_color));
                linkTitles.addView(line);
            }
        }
    }

    /**
     * Adds one TextView per node, labelled "name(count)". In horizontal rows, each label has width
     * 0 and weight 1, so the nodes share the row equally, with a 10dp end margin. In the last
     * level, labels wrap their content with 10dp top and bottom margins, and dividers separate
     * them.
     */
    private void initLinkName(String areaCode, int undone, int done, LinearLayout linearLayout, InnerModelListModel innerModelListModel,boolean isLast) {
        //小类
        for (int i = 0; i < innerModelListModel.getNodeModelList().size(); i++) {
            NodeModelListModel nodeModelListModel=innerModelListModel.getNodeModelList().get(i);
            TextView textView =new TextView(linearLayout.getContext());
            LinearLayout.LayoutParams layoutParams;
            if (isLast){
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin= DensityUtil.dip2px(activity,10);
                layoutParams.bottomMargin=DensityUtil.dip2px(activity,10);
            }else {
                layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                layoutParams.setMarginEnd(DensityUtil.dip2px(activity,10));
            }
            textView.setLayoutParams(layoutParams);
            // A node named A with count 12 is shown as "A(12)"; the fixed locale keeps the %d
            // digits consistent.
            String name= String.format(Locale.CHINA,"%s(%d)",nodeModelListModel.getNodeName(),nodeModelListModel.getCount());
            textView.setText(name);
            textView.setTextSize(13f);
            textView.setTextColor(activity.getResources().getColor(R.color.title_color));
            // The node is stored on the view so the click handler can read it back from the
            // clicked view.
            textView.setTag(R.id.pageKey1,nodeModelListModel);
            // The loop index is copied to a final local because the lambda cannot capture i.
            final int position=i;
            textView.setOnClickListener(v -> {
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                // Nodes with a count of zero or less are not clickable in effect; the click is
                // ignored.
                if (innerModelListModel.getNodeModelList().get(position).getCount() <= 0) {
                    return;
                }
                if (lineListener!=null){
                    NodeModelListModel modelListModel =(NodeModelListModel) v.getTag(R.id.pageKey1);
                    // The level's undone and done totals are passed along with both the category
                    // and the clicked node.
                    lineListener.onLinkShaftClick(areaCode, undone, done,innerModelListModel,modelListModel);
                }
            });
            linearLayout.addView(textView);
            // Dividers between nodes exist only in the vertical last-level layout, and none
            // follows the final node.
            if (isLast&&i!=innerModelListModel.getNodeModelList().size()-1){
                View line = new View(linearLayout.getContext());
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, ResUtil.getDimen(R.dimen.line_height))));
                line.setBackgroundColor(ResUtil.getColor(R.color.line_color));
                linearLayout.addView(line);
            }
        }
    }

    /**
     * Maps a level constant to its label: village, township or county/district. Any other level
     * value is labelled as completed.
     */
    private void initTitle(TextView title, int level) {
        switch (level) {
            case Constant.AREA_LEVEL_VILLAGE:
                title.setText("村级");
                break;
            case Constant.AREA_LEVEL_TOWNSHIP:
                title.setText("乡镇级");
                break;
            case Constant.AREA_LEVEL_AREA:
                title.setText("县区级");
                break;
            default:
               title.setText("已完成");
        }
    }


    @Override
    public int getItemCount() {
        if (data!=null){
            return data.size();
        }
        return 0;
    }

    /**
     * Replaces the list reference and redraws every row; rows whose levels are not cached will
     * call onLineModelsOfNull again if unfolded.
     */
    public void setData(List<ProgressAreaModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Starts one request per area, each with isCycle true, so no response triggers setData. The
     * list passed in is not stored in the adapter. Each request shows its own loading dialog. The
     * notifyDataSetChanged below runs once, right after the requests are issued.
     */
    public void setDataCycle(List<ProgressAreaModel> data){
        for (ProgressAreaModel progressAreaModel: data) {
            getProgressLineData(progressAreaModel.getIndexCode(),data,true);
        }
        notifyDataSetChanged();
    }

    public void getProgressLineData(String areaCode,final List<ProgressAreaModel> data,boolean isCycle){
        // Without a network connection, no request is made; only requestFailed is reported.
        if (Utils.isHaveNetwork(activity)) {
            String newYears = !TextUtils.isEmpty(year) ? year : String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            // The dialog is dismissed on every callback path. On a 401, dismissal waits until the
            // token refresh finishes, and the retry then shows a fresh dialog.
            Dialog loading = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            LogUtil.e(TAG, UserInfo.getInstance().getModel ().getId());
                HttpUtils.getProgressLine(UserInfo.getInstance().getModel().getId()
                        , newYears
                        , policyId
                        , examineType
                        , areaCode
                    , new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String result = body.string();
                                    LogUtil.e(TAG, result);
                                    if (AESUtils.isEncryption) {
                                        String decrypted = AESUtils.decrypt(result);
                                        LogUtil.e(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + result);
                                        }
                                        result = decrypted;
                                    }
                                    JSONObject object = new JSONObject(result);
                                    int resultCode = object.optInt("result");
                                    if (resultCode == 1) {//正确
                                        return JSON.parseObject(result, AnalyticalsModel.class);
                                    } else if (resultCode == 0) {
                                        return JSON.parseObject(result, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A 401 is detected by the exception message ending in "401". The
                            // refresh token then gets a new session, which is saved as the user
                            // preference and reloaded. The same request is then repeated with the
                            // same area, list and cycle flag.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String user) {
                                        DialogUIUtils.dismiss(loading);
                                        PreferencesUtil.saveStringData("user", user);
                                        UserInfo.getInstance().initUserInfo();
                                        getProgressLineData(areaCode,data, isCycle);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(loading);
                                        activity.runOnUiThread(() -> {
                                            Activity activityTop = JiShengApplication.getInstance().getTaskTop();
                                            if (activityTop == null) {
                                                activityTop = activity;
                                            }
                                            RequestUtils.showRefreshTokenErrorDialog(activityTop);
                                        });
                                    }
                                });
                            } else {
                                // Any other error, including parse exceptions thrown above,
                                // reports one generic failure message.
                                DialogUIUtils.dismiss(loading);
                                Utils.UMOnError(activity, e);
                                if (lineListener!=null){
                                    lineListener.requestFailed("网络错误，获取失败");
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUIUtils.dismiss(loading);
                            LogUtil.e(TAG, "onResponse");
                            if (response instanceof AnalyticalsModel) {
                                AnalyticalsModel analyticalsModel= (AnalyticalsModel) response;
                                // The old entry is removed before parsing, and the new list is
                                // stored only after every item parses. If parsing fails midway,
                                // the area is left uncached, and the next bind asks the listener
                                // again.
                                lineModes.remove(areaCode);
                                ArrayList<ProgressLineModel> progressLineModels =new ArrayList<>();
                                try {
                                    for (Object obj : analyticalsModel.getMessage()) {
                                        // Each message element is serialized back to JSON and
                                        // parsed as a ProgressLineModel, because getMessage yields
                                        // untyped objects.
                                        String item = JSON.toJSONString(obj);
                                        LogUtil.e(TAG, item);
                                        ProgressLineModel progressLineModel = JSON.parseObject(item, ProgressLineModel.class);
                                        progressLineModels.add(progressLineModel);
                                    }
                                    lineModes.put(areaCode,progressLineModels);
                                    // Only a single-area request rebinds here. In cycle mode the
                                    // cache is filled, but this callback leaves the adapter's list
                                    // and views untouched.
                                    if (!isCycle){
                                        setData(data);
                                    }
                                    if (lineListener!=null){
                                        lineListener.requestSuccessful();
                                    }
                                }catch (Exception e){
                                    if (lineListener!=null){
                                        lineListener.requestFailed("网络错误，获取失败");
                                    }
                                    e.printStackTrace();
                                    Utils.UMOnError(activity, e);
                                    Utils.UMOnError(activity, JSON.toJSONString(analyticalsModel.getMessage()));
                                }

                            }else if (response instanceof AnalyticalModel){
                              // With a result code of 0, the server's message is shown when it is
                              // a string, otherwise the generic failure text.
                              AnalyticalModel model= (AnalyticalModel) response;
                                if (lineListener!=null){
                                    if (model.getMessage() instanceof String) {
                                        lineListener.requestFailed((String) model.getMessage());
                                    } else {
                                        lineListener.requestFailed("网络错误，获取失败");
                                    }
                                }
                            }else {
                                // Reached when parseNetworkResponse returned null, such as for an
                                // unknown result code or an empty body.
                                if (lineListener!=null){
                                    lineListener.requestFailed("网络错误，获取失败");
                                }
                            }
                        }
                    });

        } else {
            if (lineListener!=null){
                lineListener.requestFailed("网络异常，请检查网络连接！");
            }
        }
    }



    /**
     * Holds one area row. Both the title bar and the next control report clicks with the same
     * adapter position, so the listener must tell them apart by the view it receives.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout layoutTitle;
        LinearLayout progressLine;
        ImageView imageProgressArrow;
        TextView title;
        TextView progressNext;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutTitle=itemView.findViewById(R.id.layout_title);
            progressLine=itemView.findViewById(R.id.progress_line);
            imageProgressArrow=itemView.findViewById(R.id.image_progress_arrow);
            title=itemView.findViewById(R.id.title);
            progressNext=itemView.findViewById(R.id.progress_next);
            layoutTitle.setOnClickListener(this);
            progressNext.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            if (lineListener!=null){
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed
                // or a layout is pending, and the listener receives it unchanged.
                lineListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    /**
     * Callbacks to the screen hosting the list. onLineModelsOfNull comes from binding an unfolded
     * area with no cached levels. onLinkShaftClick comes only for nodes with a positive count.
     * requestSuccessful or requestFailed follows each getProgressLineData, except when a token
     * refresh fails.
     */
    public interface ProgressLineListener{

        void onItemClick(View v,int position);

        void onLineModelsOfNull(String areaCode,List<ProgressAreaModel> data);

        void onLinkShaftClick(String areaCode,int undone,int done,InnerModelListModel innerModelListModel,NodeModelListModel nodeModelListModel);

        void requestSuccessful();

        void requestFailed(String msg);
    }

}
