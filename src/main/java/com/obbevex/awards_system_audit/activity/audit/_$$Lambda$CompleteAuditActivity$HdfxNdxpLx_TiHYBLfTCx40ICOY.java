package com.obbevex.awards_system_audit.activity.audit;

import android.app.AlertDialog;
import android.view.View;

import com.obbevex.awards_system_audit.datamodel.ButtonInfoModel;

/**
 * Click listener that holds the activity, dialog, button model and eleven strings, and forwards
 * them on each click.
 */
public final /* synthetic */ class _$$Lambda$CompleteAuditActivity$HdfxNdxpLx_TiHYBLfTCx40ICOY implements View.OnClickListener {
    private final /* synthetic */ CompleteAuditActivity f$0;
    private final /* synthetic */ AlertDialog f$1;
    private final /* synthetic */ ButtonInfoModel f$10;
    private final /* synthetic */ String f$11;
    private final /* synthetic */ String f$12;
    private final /* synthetic */ String f$13;
    private final /* synthetic */ String f$2;
    private final /* synthetic */ String f$3;
    private final /* synthetic */ String f$4;
    private final /* synthetic */ String f$5;
    private final /* synthetic */ String f$6;
    private final /* synthetic */ String f$7;
    private final /* synthetic */ String f$8;
    private final /* synthetic */ String f$9;

    public /* synthetic */ _$$Lambda$CompleteAuditActivity$HdfxNdxpLx_TiHYBLfTCx40ICOY(CompleteAuditActivity completeAuditActivity, AlertDialog alertDialog, ButtonInfoModel buttonInfoModel, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) {
        this.f$0 = completeAuditActivity;
        this.f$1 = alertDialog;
        // Field numbers do not follow argument order. f$10 holds the third argument, and f$11 to
        // f$13 hold the first three strings.
        this.f$10 = buttonInfoModel;
        this.f$11 = str;
        this.f$12 = str2;
        this.f$13 = str3;
        this.f$2 = str4;
        this.f$3 = str5;
        this.f$4 = str6;
        this.f$5 = str7;
        this.f$6 = str8;
        this.f$7 = str9;
        this.f$8 = str10;
        this.f$9 = str11;
    }

    @Override
    public final void onClick(View view) {
        // Arguments go back in constructor order, followed by the clicked view. Reordering the
        // fields here would shift every string.
        this.f$0._lambda$onClick$7$CompleteAuditActivity(this.f$1, this.f$10, this.f$11, this.f$12, this.f$13, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, view);
    }
}
