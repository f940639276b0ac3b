/*
 * Holds the app-specific C2D_MESSAGE permission name as one string constant.
 */
package com.eldezo.tasteofindia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.eldezo.tasteofindia.gcm.permission.C2D_MESSAGE";
    }
}
