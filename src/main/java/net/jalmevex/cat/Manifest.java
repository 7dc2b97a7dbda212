/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package net.jalmevex.cat;

public final class Manifest
{

    public static final class permission
    {
        public static final String C2D_MESSAGE = "net.jalmevex.cat.permission.C2D_MESSAGE";
    }
}
