/*
 * Holds two fixed width and height pairs, 320 by 50 and 300 by 250, stored exactly as given.
 */
package com.tallatix.ad.enums;

public enum BannerSize {

    SMALL(320,50),
    MERC(300,250)
    ;
    private int mwidth;
    private int mheight;

    public int getwidth(){
        return mwidth;
    }
    public int getheight(){
        return mheight;
    }
    BannerSize(int width,int height){
        this.mwidth = width;
        this.mheight = height;
    }

}
