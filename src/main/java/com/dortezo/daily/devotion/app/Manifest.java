/*
 * Holds the app's C2D_MESSAGE permission name as a constant, nested under permission in the style
 * of the platform's Manifest constants.
 */
package com.dortezo.daily.devotion.app;

public final class Manifest {
    public final static class permission{
        public final static String C2D_MESSAGE="com.dortezo.daily.devotion.app.permission.C2D_MESSAGE";
    }
}
