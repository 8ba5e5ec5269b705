/*
 * Maps resource names to integer IDs at run time so code can refer to resources by string. The
 * typed getters all delegate to getResourceId, which asks Resources.getIdentifier within the app's
 * package name; an unknown name yields 0. getStyleableRes and getStyleableArray instead read
 * fields of the generated R classes.
 */
package cn.braletor.ott.lib.vca.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * desc   : 资源ID获取辅助类
 */
public class ResourceUtils {

    public static int getIdRes(Context ctx, String name) {
        return getResourceId(ctx, name, "id");
    }

    public static int getLayoutRes(Context ctx, String name) {
        return getResourceId(ctx, name, "layout");
    }

    public static int getStringRes(Context ctx, String name) {
        return getResourceId(ctx, name, "string");
    }

    public static int getDrawableRes(Context ctx, String name) {
        return getResourceId(ctx, name, "drawable");
    }

    public static int getMipmapRes(Context ctx, String name) {
        return getResourceId(ctx, name, "mipmap");
    }

    public static int getColorRes(Context ctx, String name) {
        return getResourceId(ctx, name, "color");
    }

    public static int getDimenRes(Context ctx, String name) {
        return getResourceId(ctx, name, "dimen");
    }

    public static int getAttrRes(Context ctx, String name) {
        return getResourceId(ctx, name, "attr");
    }

    public static int getStyleRes(Context ctx, String name) {
        return getResourceId(ctx, name, "style");
    }

    public static int getAnimRes(Context ctx, String name) {
        return getResourceId(ctx, name, "anim");
    }

    public static int getArrayRes(Context ctx, String name) {
        return getResourceId(ctx, name, "array");
    }

    public static int getIntegerRes(Context ctx, String name) {
        return getResourceId(ctx, name, "integer");
    }

    public static int getBoolRes(Context ctx, String name) {
        return getResourceId(ctx, name, "bool");
    }

    /**
     * The lookup package is context.getPackageName(), so names resolve only among resources
     * registered under the running app's package.
     */
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Styleable attribute indexes are int fields on the generated R$styleable class and have no
     * resource ID either, so they are read by reflection too. A missing field gives 0.
     */
    public static int getStyleableRes(Context ctx, String name) {
        try {
            // R$styleable must sit in a package named exactly like ctx.getPackageName(). Otherwise
            // Class.forName throws and 0 is returned.
            return Class.forName(ctx.getPackageName() + ".R$styleable").getField(name).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int[] getStyleableArray(Context ctx, String name) {
        return getStyleableArrayFromR(name, "styleable", ctx.getPackageName());
    }

    /**
     * Picks the nested R class whose part after "$" equals resourceType, for example
     * "pkg.R$styleable" for "styleable", and then reads the named int[] field. The argument passed
     * to get is ignored because the field is static. Returns null when R, the nested class or the
     * field is missing, since each failure is caught.
     */
    private static int[] getStyleableArrayFromR(String resourceName, String resourceType, String packageName) {

        int[] result = null;
        Class<?> typeClass = null;

        try {
            Class<?>[] rs = Class.forName(packageName + ".R").getClasses();
            for (int i = 0; i < rs.length; i++) {
                String[] rTypeName = rs[i].getName().split("\\$");
                if (rTypeName.length < 2) {
                    continue;
                }
                if (rTypeName[1].equals(resourceType)) {
                    typeClass = rs[i];
                    break;
                }
            }
            if (typeClass != null) {
                Field f = typeClass.getField(resourceName);
                if (f != null) {
                    result = (int[]) f.get(resourceName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
