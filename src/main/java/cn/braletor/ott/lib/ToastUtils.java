/*
 * Static helpers that show Android toasts. Most plain-text variants, including resources and
 * String.format patterns with optional durations, end in showTextWithDuration. The custom variants
 * inflate a layout with a TextView, show it for LENGTH_LONG, and center it horizontally at a
 * scaled vertical offset. The private constructor throws, so the class cannot be instantiated,
 * even through reflection.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;

public class ToastUtils {
    private ToastUtils() {
        throw new AssertionError();
    }

    public static void showToast(Context context, int resId){
        // getText keeps any styling spans in the resource, while the formatted variants use
        // getString, which returns plain text.
        showTextWithDuration(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text){
        showText(context, text);
    }

    public static void showToastWithDuration(Context context, int resId, int duration){
        showTextWithDuration(context, context.getResources().getText(resId), duration);
    }

    public static void showText(Context context, CharSequence text){
        showTextWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTextAtPosition(Context context, CharSequence text, int gravity, int xOffset, int yOffset){
        Toast toast =  Toast.makeText(context,text,Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 30, 30);
        toast.show();
    }

    public static void showTextWithDuration(Context context, CharSequence text, int duration){
        Toast.makeText(context, text, duration).show();
    }

    public static void showFormattedResource(Context context, int resId, Object... var){
        // String.format uses the default locale. Example: "%1$d items" with 3 gives "3 items". A
        // pattern that does not match its arguments throws IllegalFormatException.
        showTextWithDuration(context , String.format(context.getResources().getString(resId), var), Toast.LENGTH_SHORT);
    }

    public static void showFormatted(Context context, String text, Object... var){
        showTextWithDuration(context , String.format(text, var), Toast.LENGTH_SHORT);
    }

    public static void showFormattedWithDuration(Context context, int resId, int duration, Object... var){
        showTextWithDuration(context , String.format(context.getResources().getString(resId), var), duration);
    }

    public static void showFormattedWithDurationAndArgs(Context context, String text, int duration, Object... var){
        showTextWithDuration(context , String.format(text, var), duration);
    }

    public static void showStyledToast(Context context, String text){
        // Inflated with a null parent, so the layout root's own layout params are not applied. The
        // layout must contain a TextView with id text, or setText throws.
        View v = LayoutInflater.from(context).inflate(R.layout.toast_style1, null);
        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setText(text);

        Toast toast = new Toast(context);
        // CENTER already includes CENTER_HORIZONTAL; the positive y offset of scaleSize(250) moves
        // the toast below the screen center.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, DimenUtils.scaleSize(250));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);

        toast.show();
    }
    /**
     * Same as showStyledToast, but inflates the common_toast_style layout.
     */
    public static void showCommonToast(Context context, String text){
        View v = LayoutInflater.from(context).inflate(R.layout.common_toast_style, null);
        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setText(text);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, DimenUtils.scaleSize(250));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);

        toast.show();
    }
    public static void showCommonToastLow(Context context, String text){
        View v = LayoutInflater.from(context).inflate(R.layout.common_toast_style, null);
        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setText(text);

        Toast toast = new Toast(context);
        // An offset of 350 places this toast lower than showCommonToast's 250.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, DimenUtils.scaleSize(350));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);

        toast.show();
    }
    public static void showCommonToastCenter(Context context, String text){
        View v = LayoutInflater.from(context).inflate(R.layout.common_toast_style, null);
        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setText(text);

        Toast toast = new Toast(context);
        // A zero offset places the toast at the exact screen center.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);

        toast.show();
    }
}
