/*
 * Looks up an app resource id by type and name. It tries Resources.getIdentifier first, then
 * reflection over the nested classes of the app's generated R class, and returns 0 when both fail.
 */
package com.ixtario.sdk.task.util;

import android.content.Context;
import android.util.Log;

public class ResourceHelper {

    /**
     * 根据资源的名字和类型获取资源id的值
     * context 上下文
     * defType 资源类型，如 drawable、id、style 等
     * name 资源的名字
     */
    public static int getIdByName(Context context ,String defType ,String name){
        int id = 0;
        String pkg = context.getPackageName();
        id = context.getResources().getIdentifier(name, defType, context.getPackageName());
        // getIdentifier returns 0 when nothing matches, so only a positive id ends the search
        // here.
        if(id>0){
            return id;
        }

        // 查不到时，通过反射从应用的 R 类中查找
        try {
            Class[] classes = Class.forName(pkg + ".R").getClasses();
            Class typeClass = null;
            for ( Class cls : classes)
            {
                // A nested class name such as pkg.R$drawable splits on $ into drawable, which is
                // compared with defType.
                String clsName = cls.getName().split("\\$")[1];
                if ( clsName.equals(defType))
                {
                    typeClass = cls;
                    break;
                }
            }
            // R fields are static, so the object passed to getInt is ignored.
            if( typeClass!=null)id = typeClass.getField(name).getInt(typeClass);
        }catch (Exception e)
        {
            Log.e(ResourceHelper.class.getSimpleName(), e.getLocalizedMessage() + " cannot be found,  Resources$NotFoundException");
        }
        return id;
    }
}
