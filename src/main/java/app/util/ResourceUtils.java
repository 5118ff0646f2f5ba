package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * common utility class
 */
public final class ResourceUtils {
    /**
     * get boolean resource
     * 
     * @param ctx Androids context
     * @param id resource id
     * @return the boolean value of the resource
     */
    public static boolean getBooleanResource(final Context ctx, final int id) {
        // Throws Resources.NotFoundException if the id names no boolean resource.
        final Resources res = ctx.getResources();
        return res.getBoolean(id);
    }
}
