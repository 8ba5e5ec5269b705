/*
 * Shakes a view by kicking it a few pixels off along one axis and letting a rebound Spring pull it
 * back to zero. The three directional helpers only choose the property and the starting offset for
 * shake. shake reuses the caller's Performer and Spring. If the performer already drives the same
 * property and the view is the focused one, it only restarts the spring. Otherwise it resets the
 * spring, detaches its listeners and binds the performer to the new view and property.
 */
package cn.braletor.ott.app.user;

import android.util.Property;
import android.view.View;

import com.facebook.rebound.Spring;
import com.tumblr.backboard.performer.Performer;

public class SpringShaker {

    public static void shakeLeft(final View view, Performer springListener, final Spring spring, View focusView){
        shake(view, springListener, spring, focusView, View.TRANSLATION_X,-5);
    }

    public static void shakeRight(final View view, Performer springListener, final Spring spring, View focusView){
        shake(view, springListener, spring, focusView, View.TRANSLATION_X,5);
    }

    public static void shakeVertical(final View view, Performer springListener, final Spring spring, View focusView){
        shake(view, springListener, spring, focusView, View.TRANSLATION_Y,5);
    }

    public static void shake(final View view, Performer propertyListener, final Spring spring, View focusView, Property<View,Float> property, int translation){
        if(view!=null){
            if(propertyListener!=null && focusView!=null && focusView == view && (propertyListener.getProperty().getName().equals(property.getName()))){
                synchronized (spring){
                    // Restarts only when the spring is idle or has nearly returned from the left.
                    // For example, a current value of -1.0 restarts it and 3.0 does not, so rapid
                    // repeats do not stack offsets mid-swing.
                    if(spring.isAtRest() || (spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue())<1.5)){
                        spring.setCurrentValue(translation);
                        spring.setEndValue(0);
                    }
                }
            }else {
                // The spring is parked at its end value and stripped of listeners before
                // rebinding, so a previously bound view is no longer moved by the new kick.
                spring.setCurrentValue(spring.getEndValue());
                spring.removeAllListeners();
                spring.setAtRest();
                if(propertyListener == null) {
                    propertyListener = new Performer(view, property);
                }else{
                    propertyListener.setTarget(view);
                    propertyListener.setProperty(property);
                }
                spring.addListener(propertyListener);
                spring.setCurrentValue(translation);
                spring.setEndValue(0);
            }
        }
    }
}
