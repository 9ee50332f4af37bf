/*
 * Resolves a resource id from a resource type name and an entry name. It first calls
 * Resources.getIdentifier for the app's package, then falls back to reflection on that package's
 * generated R class, and returns 0 if both fail.
 */
package com.ixtario.sdk.util;

import android.content.Context;

import com.ixtario.sdk.common.Logs;

public final class ResourceLookup {

    public static int getIdByName(Context context, String className, String name) {
        String packageName = context.getPackageName();
        int id = context.getResources().getIdentifier(name, className, context.getPackageName());
        // getIdentifier returns 0 when nothing matches, which triggers the reflective fallback.
        if (id > 0) {
            return id;
        }
        try {
            Class<?> r = Class.forName(packageName + ".R");
            Class[] classes = r.getClasses();
            Class desireClass = null;

            for (Class aClass : classes) {
                // Nested R classes are named like "pkg.R$layout", so the part after "$" is
                // compared with the type name.
                if (aClass.getName().split("\\$")[1].equals(className)) {
                    desireClass = aClass;
                    break;
                }
            }

            if (desireClass != null) {
                // R fields are static, so the object passed to getInt is ignored. Any reflection
                // failure is logged and 0 is returned.
                id = desireClass.getField(name).getInt(desireClass);
            }
        } catch (Exception e) {
            Logs.error(null, e.getLocalizedMessage() + " cannot be found,  Resources$NotFoundException");
        }
        return id;
    }
}
