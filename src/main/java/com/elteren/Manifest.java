/*
 * Exposes an app-defined permission name as a compile-time string constant.
 */
package com.elteren;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.elteren.permission.JPUSH_MESSAGE";
    }
}
