/*
 * Shows three kinds of modal picker: a year-month-day wheel in two variants, a bottom-anchored
 * list of TieModel options, and a two-button dialog with no title. Each method builds its dialog,
 * shows it, and reports the user's choice through a small callback interface, which is called only
 * when the listener is non-null. The date pickers take their starting position from an incoming
 * date string, read through StringUtil.splitTime and StringUtil.str2int. Most clicks pass through
 * ButtonUtils.isFastDoubleClick first, and a click it flags is dropped. The option dialogs write
 * the select flag into every TieModel of the caller's list before showing it.
 */
package com.obbevex.awards_system_audit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.CancelListAdapter;
import com.obbevex.awards_system_audit.datamodel.TieModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PublicDialogUtils {

    /**
     * Receives the picked date as formatted by Utils.getSheetFormatTime, plus a new "yyyy-MM-dd"
     * formatter the caller can use to parse it.
     */
    public interface OnTimerListener {
        void onTimer(String date, SimpleDateFormat sdf);
    }

    /**
     * The wheels start on the given date when it can be read, otherwise on today, and the latest
     * date that can be picked is the moment the picker is built.
     */
    public static void showTimerDialog(Context context,String date, final OnTimerListener timeSelect) {
        Calendar birthday = Calendar.getInstance();
        // TextUtils.isEmpty also covers null, so a null date leaves the picker on today.
        if (!TextUtils.isEmpty(date) && Utils.isValidDate(date)){
            // 判断是否是 1800-01-01
            if (!date.startsWith("1800-01-01")) {
                // Example: "2021-03-05 10:20:30" becomes "2021-03-05", then year 2021, month 2
                // (Calendar months start at 0) and day 5.
                String splitTime = StringUtil.splitTime(date);
                int year = StringUtil.str2int(splitTime.split("-")[0]);
                int month = StringUtil.str2int(splitTime.split("-")[1])-1;
                int day = StringUtil.str2int(splitTime.split("-")[2]);
                // str2int returns -1 for a piece that is not an integer, and this check then keeps
                // today; a month of "0" becomes -1 and is rejected the same way.
                if (year > -1 && month > -1 && day > -1){
                    birthday.set(year, month, day);
                }
            }
        }
        // Runs when the user confirms; a confirm that ButtonUtils flags as a fast double click is
        // dropped without calling the listener.
        TimePickerView pvTime = new TimePickerBuilder(context,(date1, v) -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            String timer = Utils.getSheetFormatTime(date1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            if (timeSelect != null) {
                timeSelect.onTimer(timer, sdf);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true) //是否循环滚动
                .setTextColorCenter(ResourcesCompat.getColor(context.getResources(),R.color.app_theme_color,null))
                .setTitleColor(ResourcesCompat.getColor(context.getResources(),R.color.title_color,null))
                .setSubmitColor(ResourcesCompat.getColor(context.getResources(),R.color.app_theme_color,null)) //确定按钮文字颜色
                .setCancelColor(ResourcesCompat.getColor(context.getResources(),R.color.content_color,null))
                .setRangDate(null, Calendar.getInstance()) //起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间的label
                .build();
        // Must follow build(), because it moves the wheels of the finished picker to the parsed
        // date.
        pvTime.setDate(birthday);
        pvTime.show();
    }

    // 无限制选择时间
    public static void showUnlimitedTimerDialog(Context context, String date, final OnTimerListener timeSelect){
        // Parses the starting date the same way as showTimerDialog, but sets no upper bound on the
        // range, so future dates can be picked.
        Calendar birthday = Calendar.getInstance();
        if (!TextUtils.isEmpty(date) && Utils.isValidDate(date) && !date.startsWith("1800-01-01")){
            String splitTime = StringUtil.splitTime(date);
            int year = StringUtil.str2int(splitTime.split("-")[0]);
            int month = StringUtil.str2int(splitTime.split("-")[1])-1;
            int day = StringUtil.str2int(splitTime.split("-")[2]);
            if (year > -1 && month > -1 && day > -1){
                birthday.set(year, month, day);
            }
        }
        // Unlike showTimerDialog, the confirm is not filtered through ButtonUtils, so every
        // confirm reaches the listener.
        TimePickerView pvTime = new TimePickerBuilder(context, (date1, v) -> {
            String timer = Utils.getSheetFormatTime(date1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            if (timeSelect != null) {
                timeSelect.onTimer(timer, sdf);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true) //是否循环滚动
                .setTextColorCenter(ResourcesCompat.getColor(context.getResources(),R.color.app_theme_color,null))
                .setTitleColor(ResourcesCompat.getColor(context.getResources(),R.color.title_color,null))
                .setSubmitColor(ResourcesCompat.getColor(context.getResources(),R.color.app_theme_color,null)) //确定按钮文字颜色
                .setCancelColor(ResourcesCompat.getColor(context.getResources(),R.color.content_color,null))
                .isCenterLabel(false) //是否只显示中间的label
                .build();
        pvTime.setDate(birthday);
        pvTime.show();
    }

    @FunctionalInterface
    public interface OnOptionsListener {
        /**
         * Receives the very TieModel object from the list, with its select flag as set before the
         * dialog opened.
         */
        void onOptions(TieModel data);
    }

    /**
     * Each item whose id equals selectCode is marked selected and every other item is cleared; the
     * caller's list is changed in place and keeps these flags after the dialog closes.
     */
    public static void showOptionsDialog(Activity context, ArrayList<TieModel> optionsList, int selectCode , OnOptionsListener options){
        for (TieModel tieModel: optionsList){
            if (selectCode == tieModel.getId()){
                tieModel.setSelect(true);
            } else {
                tieModel.setSelect(false);
            }
        }
        // The inflated layout must contain the cancel_dialog_list RecyclerView and the btn_bottom
        // button looked up below.
        View rootView = View.inflate(context, R.layout.dialog_cancel_popup, null);
        Dialog dialog = new AlertDialog.Builder(context, R.style.Theme_Design_BottomSheetDialog)
                .setView(rootView).create();
        // With cancel disabled, back and outside taps do nothing, so only an item tap or the
        // bottom button closes the dialog.
        dialog.setCancelable(false);

        RecyclerView cancelListView = rootView.findViewById(R.id.cancel_dialog_list);
        cancelListView.setLayoutManager(new LinearLayoutManager(context));
        // An item tap closes the dialog first, then passes the item at the tapped position to the
        // listener.
        CancelListAdapter cancelListAdapter = new CancelListAdapter(context, optionsList, (itemView, position) -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            TieModel optionModel = optionsList.get(position);
            if (options != null) {
                options.onOptions(optionModel);
            }
        });
        cancelListView.setAdapter(cancelListAdapter);

        Button btnBottom = rootView.findViewById(R.id.btn_bottom);
        // The bottom button only closes the dialog and never calls the listener.
        btnBottom.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
        // The window gravity and size are set after show(), once the dialog window exists with its
        // content in place.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        WindowManager windowManager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Leaves a margin of DensityUtil.dip2px(context, 10) on each side; if that gives 30 px on
        // a 1080 px wide display, the width is 1080 - 60 = 1020 px.
        params.width = outMetrics.widthPixels-DensityUtil.dip2px(context, 10) * 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Same dialog as the id-based overload, but an item counts as selected when its title equals
     * selectTitle; selectTitle must not be null, since equals is called on it for each item.
     */
    public static void showOptionsDialog(Activity context, ArrayList<TieModel> optionsList, String selectTitle, OnOptionsListener options){
        for (TieModel tieModel: optionsList){
            // Sets every item's flag, so an item selected from an earlier call is cleared unless
            // its title matches.
            tieModel.setSelect(selectTitle.equals(tieModel.getTitle()));
        }
        View rootView = View.inflate(context, R.layout.dialog_cancel_popup, null);
        Dialog dialog = new AlertDialog.Builder(context, R.style.Theme_Design_BottomSheetDialog)
                .setView(rootView).create();
        dialog.setCancelable(false);

        RecyclerView cancelListView = rootView.findViewById(R.id.cancel_dialog_list);
        cancelListView.setLayoutManager(new LinearLayoutManager(context));
        // An item tap closes the dialog first, then hands the tapped item to the listener.
        CancelListAdapter cancelListAdapter = new CancelListAdapter(context, optionsList, (itemView, position) -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            TieModel optionModel = optionsList.get(position);
            if (options != null) {
                options.onOptions(optionModel);
            }
        });
        cancelListView.setAdapter(cancelListAdapter);

        Button btnBottom = rootView.findViewById(R.id.btn_bottom);
        btnBottom.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        WindowManager windowManager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = outMetrics.widthPixels-DensityUtil.dip2px(context, 10) * 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    public interface OnNotTitleListener {
        void onLeftButton();

        void onRightButton();
    }

    /**
     * The close button maps to onLeftButton and the submit button to onRightButton; each one
     * closes the dialog before its callback runs.
     */
    public static void showNotTitleDialog(Activity context, String dialogFirstLineMsg, String closeButtonMsg,
                                          String submitButtonText, OnNotTitleListener notTitleListener){
        View rootView = View.inflate(context, R.layout.dialog_not_title, null);
        android.app.AlertDialog notTitleDialog = new android.app.AlertDialog.Builder(context)
                .setView(rootView)
                .create();
        TextView firstLine = rootView.findViewById(R.id.first_line);
        Button closeButton = rootView.findViewById(R.id.close);
        Button submitButton = rootView.findViewById(R.id.submit);

        firstLine.setText(dialogFirstLineMsg);
        closeButton.setText(closeButtonMsg);
        submitButton.setText(submitButtonText);

        Window dialogWindow = notTitleDialog.getWindow();
        if (dialogWindow != null) {
            // Replaces the window's default background with the translucent drawable.
            dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }

        // Back and outside taps are ignored, so the dialog closes only through one of its two
        // buttons.
        notTitleDialog.setCancelable(false);
        notTitleDialog.show();
        closeButton.setOnClickListener(v -> {
            // Uses the overload of ButtonUtils.isFastDoubleClick that takes the view id, passing
            // the id of the tapped button.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(notTitleDialog);
            if (notTitleListener != null){
                notTitleListener.onLeftButton();
            }
        });

        submitButton.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(notTitleDialog);
            if (notTitleListener != null){
                notTitleListener.onRightButton();
            }
        });
    }

}
