/*
 * Holds a single string constant naming this application's own JPush message permission.
 */
package com.obbevex.awards_system_audit;

public final class Manifest {
    
    public static final class permission {
        
        // 自己使用应用自己的
        public static final String JPUSH_MESSAGE = "com.obbevex.awards_system_audit.permission.JPUSH_MESSAGE";
    }
    
}
