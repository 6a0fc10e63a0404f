/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.obvivia.tv.italy;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obvivia.tv.italy.permission.C2D_MESSAGE";
    }
}
