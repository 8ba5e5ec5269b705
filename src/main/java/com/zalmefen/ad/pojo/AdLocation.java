/*
 * Plain holder of six integer position and size fields for an ad, with no behavior.
 */
package com.zalmefen.ad.pojo;

public class AdLocation{


    public int INITHEIGHT;
    public int HEIGHT;
    public int Y;
    public int INITWIDTH;
    public int WIDTH;
    public int X;

}
