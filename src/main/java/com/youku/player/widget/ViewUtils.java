/*
 * Null-checked wrappers over common View and TextView setters, so callers can pass labels that may
 * already have been released without checking first. Each method does nothing when its view is
 * null; addView also skips when the group or the child is null.
 */
package com.youku.player.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils{

    public static boolean isViewVisible(View view){
        if(view != null && view.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    /**
     * Calls setVisibility only when the value differs from the current one.
     */
    public static void setViewVisibility(View view, int visibility){
        if(view != null && view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    public static void setViewPadding(TextView view, int left, int top, int right, int bottom){
        if(view != null){
            view.setPadding(left, top, right, bottom);
        }
    }

    public static void setViewTextSize(TextView view, int textSize){
        if(view != null)
            view.setTextSize(textSize);
    }

    public static void setViewText(TextView view, String text){
        if(view != null){
            // Null and empty text both become "", so setText never receives null.
            text = TextUtils.isEmpty(text) ? "" : text;
            view.setText(text);
        }
    }

    public static void setCompoundDrawablePadding(TextView view, int padding){
        if(view != null){
            view.setCompoundDrawablePadding(padding);
        }
    }

    public static void setCompoundDrawables(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom){
        if(view != null){
            view.setCompoundDrawables(left, top, right, bottom);
        }
    }

    /**
     * layoutParams is passed on unchecked; only the group and the child are checked for null.
     */
    public static void addView(ViewGroup viewGroup, View child, ViewGroup.LayoutParams layoutParams){
        if(viewGroup != null && child != null){
            viewGroup.addView(child, layoutParams);
        }
    }

}
