package ej.easyjoy.utils;

import android.content.Context;

public class ResourceUtils {

    /** The drawable id for a resource name, 0 when there is none. */
    public static int getDrableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
