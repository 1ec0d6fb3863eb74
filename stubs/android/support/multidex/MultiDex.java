// Stand-in for the support library's MultiDex: nothing to install, all classes are on one path.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    public static void install(Context context) {
    }
}
