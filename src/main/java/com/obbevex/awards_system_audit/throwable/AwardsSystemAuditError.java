package com.obbevex.awards_system_audit.throwable;

/**
 * 自定义Error
 */

public class AwardsSystemAuditError extends Throwable {
    /**
     * 带参构造函数
     * @param message A error message.
     * @param errorCode A code of an error, appended to the message in parentheses.
     */
    public AwardsSystemAuditError(String message, String errorCode) {
        // E.g. ("Timeout", "E01") gives "Timeout(E01)"; a null code reads "(null)".
        super(message + "(" + errorCode + ")");
    }
    /**
     * Returns the combined message with a "msg:" prefix, e.g. "msg:Timeout(E01)".
     */
    public String getDetailMsg(){
        return "msg:" + getMessage();
    }
}
