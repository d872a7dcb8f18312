/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package zalrevel.com.a121;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="zalrevel.com.a121.permission.C2D_MESSAGE";
    }
}
