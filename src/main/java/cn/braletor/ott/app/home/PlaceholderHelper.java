package cn.braletor.ott.app.home;

/**
 * The placeholder choice of ImageSizes under the name the user centre's cells use.
 */
public class PlaceholderHelper extends ImageSizes {
}
