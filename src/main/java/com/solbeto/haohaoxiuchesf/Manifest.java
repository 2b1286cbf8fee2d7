/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.solbeto.haohaoxiuchesf;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.solbeto.haohaoxiuchesf.permission.JPUSH_MESSAGE";
    }
}
