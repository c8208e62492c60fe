/*
 * Stand-in for the app's backend server: where a record waits in its flow.
 *
 * A record waits at one area level ("Level": 5 village, 4 township, 3 district) with a
 * "ProcessStatus" (the app's Constant.AUDIT_STATUS_*), the last audit decision "IsPass"
 * (1 passed, 2 not conforming to policy, 3 incomplete data) and "IsReject" (1 when dismissed back).
 * The plainest flow, for a policy audited from FristLevel (5) up to LastLevel (3):
 *  - status 1 at a level: waits for that level's audit (button 待审核). The first level's audit
 *    sends it on to the next level with status 1; a higher level's audit leaves it at status 3.
 *  - status 3: audited, waits for that level's submit (待提交, IsExamine 0), which sends it to the
 *    next level (Level - 1) with status 1; until then the level may audit it again (重审 from the
 *    to-submit record). At the last level the audit decides what follows:
 *    a passed declaration and a failed annual review (the stop) are publicised (status 4); a
 *    passed annual review goes straight to approval (8); a failed declaration is completed (11, 12).
 *  - status 2 with IsReject 1: dismissed back to this level (驳回待审); auditing it again moves it on.
 *  - status 4 waiting publicity, 5 in publicity, 6 publicity complete, 7 complete without its
 *    proof (待公示, at the last level; PublicityApi): saving the publicity photos moves 4 to 5,
 *    完成公示 moves 5 to 7, making the proof 7 to 6; submitting after publicity (6, an annual review
 *    also 7) gives 8 (待审批), 9 for a failed one, and so does submitting without publicity
 *    (NoPublicity 1, from 4).
 *  - status 8 (passed) or 9 (not passed) waits for approval (待审批, IsExamine 2) at the last level:
 *    approval (通过) gives 10, 11 or 12 by IsPass (0 counts as passed); a rejection (驳回) sends it
 *    back one level with status 2 and IsReject 1 (as 重审 does), where that level audits it again.
 *  - 10 through, 11 not conforming to policy, 12 incomplete data: completed.
 * The audit itself (AuditApi's DoExamine, IsExamine 1) at the record's level:
 *  - the first level (the policy's FristLevel) decides 通过 / 不符合政策 / 资料不全 (IsPass 1, 2, 3);
 *    an upper level decides 通过 / 不通过 (IsPass 1, 2), or 重审: back one level (Level + 1) with
 *    status 2 and IsReject 1, where the level below audits it again as a dismissed record.
 *  - then (audited): at the last level as told for status 3; at the first level on to the next
 *    level (Level - 1) with status 1; at the levels between, status 3. IsReject goes back to 0.
 *  - status 0 (Level 0): being registered (受理登记) step by step; in no list until the
 *    registration is saved, which sends it to the policy's first level with status 1.
 * A list's PassType (passes): 0 or "" all; completed records (10 to 12) match their IsPass; waiting
 * annual reviews split into passed (IsPass 0 or 1) and not passed (2 or 3); waiting declarations
 * form one list, whatever the PassType.
 * An action's operation-log row (OperatingLogs) keeps the record's flow keys Before and After it
 * (restore): withdrawing the action (撤回) puts the record back in its Before state, in the list it
 * came from, while it still stands in the After state; restoring it (恢复) puts it in the After
 * state again, while it still stands in the Before state.
 */
package server;

import com.google.gson.JsonObject;

public class Flow {
    /** The button (and list) an AuditName stands for, matched as the app matches it. */
    public static String kind(String auditName) {
        if (auditName.contains("审核")) return "audit";
        if (auditName.contains("驳回")) return "dismiss";
        if (auditName.contains("公示")) return "publicity";
        if (auditName.contains("提交")) return "submit";
        if (auditName.contains("审批")) return "approval";
        return "";
    }

    /** Whether the record waits in the list of that kind at that level. */
    public static boolean waits(JsonObject record, String kind, int level) {
        int status = Data.i(record, "ProcessStatus");
        if (Data.i(record, "Level") != level) return false;
        switch (kind) {
            case "audit":
                return status == 1 && Data.i(record, "IsReject") == 0;
            case "dismiss":
                return Data.i(record, "IsReject") == 1;
            case "submit":
                return status == 3;
            case "publicity":
                return status >= 4 && status <= 7;
            case "approval":
                return status == 8 || status == 9;
            default:
                return false;
        }
    }

    /** The status a list of that kind shows (the policy row's ProcessStatus); approval also 9. */
    public static int status(String kind) {
        switch (kind) {
            case "audit":
                return 1;
            case "dismiss":
                return 2;
            case "submit":
                return 3;
            case "publicity":
                return 4;
            case "approval":
                return 8;
            default:
                return 0;
        }
    }

    /** Whether the record still waits somewhere in its flow (not completed). */
    public static boolean waiting(JsonObject record) {
        int status = Data.i(record, "ProcessStatus");
        return status >= 1 && status <= 9;
    }

    /** Whether the record belongs in a list of that PassType (see the header). */
    public static boolean passes(JsonObject record, String passType) {
        if (passType == null || passType.isEmpty() || passType.equals("0")) return true;
        int isPass = Data.i(record, "IsPass");
        if (!waiting(record)) return String.valueOf(isPass).equals(passType);
        if (Data.i(record, "ExamineType") != 1) return true;
        return passType.equals("1") ? isPass <= 1 : isPass >= 2;
    }

    /** Moves an audited record on from its level (IsPass already set): see the header. */
    public static void audited(JsonObject record, JsonObject policy) {
        int level = Data.i(record, "Level");
        record.addProperty("IsReject", 0);
        if (level == Data.i(policy, "LastLevel")) {
            boolean passed = Data.i(record, "IsPass") == 1;
            if (Data.i(record, "ExamineType") == 1) {
                record.addProperty("ProcessStatus", passed ? 8 : 4);
            } else if (passed) {
                record.addProperty("ProcessStatus", 4);
            } else {
                approved(record);
            }
        } else if (level == Data.i(policy, "FristLevel")) {
            record.addProperty("Level", level - 1);
            record.addProperty("ProcessStatus", 1);
        } else {
            record.addProperty("ProcessStatus", 3);
        }
    }

    /** 重审 from an upper level (or 驳回 of an approval): back to the level below, dismissed. */
    public static void retrial(JsonObject record) {
        record.addProperty("Level", Data.i(record, "Level") + 1);
        record.addProperty("ProcessStatus", 2);
        record.addProperty("IsReject", 1);
    }

    /** A publicity step (see the header): "photos", "complete", "proof" or "submit". */
    public static void publicity(JsonObject record, String step) {
        int status = Data.i(record, "ProcessStatus");
        switch (step) {
            case "photos":
                record.addProperty("ProcessStatus", status == 4 ? 5 : status);
                break;
            case "complete":
                record.addProperty("ProcessStatus", 7);
                break;
            case "proof":
                record.addProperty("ProcessStatus", 6);
                break;
            case "submit":
                record.addProperty("ProcessStatus", Data.i(record, "IsPass") >= 2 ? 9 : 8);
                break;
            default:
                throw new IllegalArgumentException(step);
        }
    }

    /** A saved registration: the record waits for the audit of the policy's first level. */
    public static void register(JsonObject record, JsonObject policy) {
        record.addProperty("Level", Data.i(policy, "FristLevel"));
        record.addProperty("ProcessStatus", 1);
        record.addProperty("IsPass", 0);
        record.addProperty("IsReject", 0);
    }

    /** 提交 of an audited record (status 3): on to the next level up, waiting for its audit. */
    public static void submitted(JsonObject record) {
        record.addProperty("Level", Data.i(record, "Level") - 1);
        record.addProperty("ProcessStatus", 1);
    }

    /** 审批 通过 (status 8 or 9): completed as 10 through, 11 not conforming to policy or 12 incomplete data. */
    public static void approved(JsonObject record) {
        int isPass = Data.i(record, "IsPass");
        record.addProperty("ProcessStatus", isPass == 2 ? 11 : isPass == 3 ? 12 : 10);
        record.addProperty("IsReject", 0);
    }

    /** Puts the record's flow keys back as an operation-log row keeps them (Before or After). */
    public static void restore(JsonObject record, JsonObject state) {
        for (String key : AuditApi.state(record).keySet()) if (!state.has(key)) record.remove(key);
        for (String key : state.keySet()) record.add(key, state.get(key).deepCopy());
    }

    /** The link of a menu button: kind/level/examineType, echoed back by the app as LinkUrl. */
    public static String linkUrl(String kind, int level, int examineType) {
        return kind + "/" + level + "/" + examineType;
    }
}
