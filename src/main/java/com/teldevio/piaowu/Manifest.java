/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.teldevio.piaowu;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.teldevio.piaowu.permission.JPUSH_MESSAGE";
    }
}
