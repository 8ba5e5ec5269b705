/*
 * Keeps a static set of every registered GLObject so invalidate can mark all of them as not
 * created in one pass. Objects that check isCreated before use, such as GLFramebuffer in bind,
 * then recreate their resource.
 */
package com.telledex.vrsdk;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GLObjectManager {

    private static Set<GLObject> mObjects = new HashSet<GLObject>();

    public static void addObject(GLObject pObject){
        mObjects.add(pObject);
    }

    public static void invalidate(){
        Iterator<GLObject> iterator = mObjects.iterator();
        while(iterator.hasNext()){
            GLObject go = iterator.next();
            go.resetCreated();
        }
    }

    public static void removeObject(GLObject pObject){
        mObjects.remove(pObject);
    }

}
