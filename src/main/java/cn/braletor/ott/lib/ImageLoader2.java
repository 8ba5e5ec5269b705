/*
 * Loads a picture into an ImageView through one private routine, show. Every public method calls
 * show with a model (a text address or a resource id), a placeholder id (0 for none) and a
 * round-crop flag. Empty input never reaches Glide: the view gets the placeholder or is cleared.
 * Otherwise Glide caches the source data on disk, uses the placeholder both while loading and on
 * error, and applies CircleCrop when the flag is set. The instance holds no state, so all callers
 * share it.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.braletor.ott.App;

/**
 * Loads pictures into views with Glide: an address or a drawable resource, an optional
 * placeholder resource (given before or after the view), and a round crop for avatars and circles.
 * The pages call it under several names (display..., load..., show...) for the same loading.
 */
public class ImageLoader2 {

    private static ImageLoader2 instance;

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    private ImageLoader2() {
    }

    private static Context context(View view) {
        // Prefers the app's context and falls back to the view's own when App returns none.
        return App.getContext() != null ? App.getContext() : view.getContext();
    }

    private void show(Object model, ImageView view, int placeholder, boolean circle) {
        // A null view makes every public method a no-op.
        if (view == null) {
            return;
        }
        // An empty address is treated like a missing one; for example, "" with placeholder 0
        // clears the view.
        if (model == null || (model instanceof String && TextUtils.isEmpty((String) model))) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            } else {
                view.setImageDrawable(null);
            }
            return;
        }
        // An Integer model is loaded as a drawable resource id; anything else is turned into text
        // and loaded as an address.
        DrawableRequestBuilder<?> request = (model instanceof Integer)
                ? Glide.with(context(view)).load((Integer) model)
                : Glide.with(context(view)).load(String.valueOf(model));
        // SOURCE keeps the original downloaded data on disk rather than the resized results.
        request = request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        if (placeholder != 0) {
            // The same id is used while loading and on failure, since each caller supplies only
            // one id.
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (circle) {
            // The round crop is applied only when the caller asks for it; otherwise the picture is
            // shown as decoded.
            request = request.transform(new CircleCrop(context(view)));
        }
        // Starts the load, which Glide completes later by setting the view.
        request.into(view);
    }

    /**
     * The display family comes in four forms: a plain load, a placeholder id given after the view,
     * a placeholder id given before the view, or a resource id.
     */
    public void display(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void display(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void display(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void display(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same four forms as display, with the round crop applied.
     */
    public void displayCircleImage(String url, ImageView view) {
        show(url, view, 0, true);
    }

    public void displayCircleImage(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, true);
    }

    public void displayCircleImage(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, true);
    }

    public void displayCircleImage(int resId, ImageView view) {
        show(resId, view, 0, true);
    }

    /**
     * Loads exactly as display does, with the circle flag off, in the same four forms.
     */
    public void displayCorner(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void displayCorner(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void displayCorner(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void displayCorner(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same plain load as display, in the same four forms.
     */
    public void displayImage(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void displayImage(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void displayImage(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void displayImage(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same plain load as display; the placeholder is used only when one is passed.
     */
    public void displayPlaceholder(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void displayPlaceholder(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void displayPlaceholder(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void displayPlaceholder(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same plain load as display; an address given as text is loaded as an address, not as a
     * resource.
     */
    public void displayResource(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void displayResource(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void displayResource(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void displayResource(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same four forms as display, with the circle flag off.
     */
    public void load(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void load(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void load(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void load(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * Like displayCircleImage: the round crop is on in all four forms.
     */
    public void loadAvatar(String url, ImageView view) {
        show(url, view, 0, true);
    }

    public void loadAvatar(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, true);
    }

    public void loadAvatar(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, true);
    }

    public void loadAvatar(int resId, ImageView view) {
        show(resId, view, 0, true);
    }

    /**
     * The same as loadAvatar, with the round crop on.
     */
    public void loadCircle(String url, ImageView view) {
        show(url, view, 0, true);
    }

    public void loadCircle(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, true);
    }

    public void loadCircle(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, true);
    }

    public void loadCircle(int resId, ImageView view) {
        show(resId, view, 0, true);
    }

    /**
     * The same plain load as display, with the circle flag off.
     */
    public void loadCorner(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void loadCorner(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void loadCorner(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void loadCorner(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same plain load as display, with the circle flag off.
     */
    public void loadCornerIcon(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void loadCornerIcon(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void loadCornerIcon(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void loadCornerIcon(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same plain load as display, with the circle flag off.
     */
    public void loadCornerImage(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void loadCornerImage(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void loadCornerImage(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void loadCornerImage(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same plain load as display; only the int form treats its argument as a drawable resource
     * id.
     */
    public void loadDrawable(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void loadDrawable(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void loadDrawable(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void loadDrawable(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same plain load as display, in the same four forms.
     */
    public void loadImage(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void loadImage(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void loadImage(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void loadImage(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same plain load as display; with placeholder 0 a missing address clears the view.
     */
    public void loadPlaceholder(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void loadPlaceholder(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void loadPlaceholder(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void loadPlaceholder(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same plain load as display; only the int form loads a resource id.
     */
    public void loadResource(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void loadResource(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void loadResource(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void loadResource(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /**
     * The same plain load as display, in the same four forms.
     */
    public void showPlaceholder(String url, ImageView view) {
        show(url, view, 0, false);
    }

    public void showPlaceholder(String url, ImageView view, int placeholder) {
        show(url, view, placeholder, false);
    }

    public void showPlaceholder(String url, int placeholder, ImageView view) {
        show(url, view, placeholder, false);
    }

    public void showPlaceholder(int resId, ImageView view) {
        show(resId, view, 0, false);
    }

    /** Loads a picture with a placeholder and a picture for errors (the placeholder when 0). */
    public void displayImage(String url, ImageView view, int placeholder, int error) {
        // The placeholder wins when it is nonzero and then also serves on error, so error is used
        // only when placeholder is 0. For example, (0, R) shows R both while loading and on
        // failure.
        show(url, view, placeholder != 0 ? placeholder : error, false);
    }

    /** Loads a picture into the view; the item view is the one that shows it. */
    public void loadImage(String url, View itemView, ImageView view) {
        // Loads the same way as loadImage(url, view).
        show(url, view, 0, false);
    }

    /** Loads a navigation picture into the view; the item view is the one that shows it. */
    public void loadNavigator(String url, View itemView, ImageView view) {
        // The same plain load into the view as loadImage.
        show(url, view, 0, false);
    }

    /** Lets go of the memory held for a resource shown before. */
    public void release(int resId) {
        // Clears Glide's whole memory cache, not just the entry for resId; Glide requires this
        // call on the main thread.
        Glide.get(App.getContext()).clearMemory();
    }
}
