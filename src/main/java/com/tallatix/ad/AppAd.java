/*
 * A Serializable record of one loaded ad. It holds display fields such as the title, icon and
 * cover URLs, description, call-to-action text and rating. It also holds the source type and the
 * AdMode object that AdManager uses to register views, show the ad, fetch the choice view and
 * release it. Every field is filled from outside through setters or public fields, and the class
 * holds no logic of its own.
 */
package com.tallatix.ad;

import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.model.AdMode;

import java.io.Serializable;

public class AppAd implements Serializable
{
    /**
     * FAN until setAdSource is called.
     */
    private AdType adSource = AdType.FAN;

    /**
     * May be null; AdManager then skips register, show and release for this ad and returns no
     * choice view.
     */
    private AdMode adMode;

    public long createTime;

    private String tid;

    public String pid;

    /**
     * False unless setBanner changes it.
     */
    private boolean isBanner;

    public boolean isBanner()
    {

        return isBanner;
    }

    public void setBanner(boolean banner)
    {

        isBanner = banner;
    }

    public AdMode getAdMode()
    {

        return adMode;
    }

    public void setAdMode(AdMode adMode)
    {

        this.adMode = adMode;
    }

    public String getTid()
    {

        return tid;
    }

    public void setTid(String tid)
    {

        this.tid = tid;
    }

    /**
     * Tells which ad source produced this ad; FAN when it was never set.
     */
    public AdType getAdSource()
    {

        return adSource;
    }

    public void setAdSource(AdType adSource)
    {

        this.adSource = adSource;
    }

    private int app_info_id;

    /**
     * app名称
     */
    private String title;

    /**
     * 图标url
     */
    private String icon_url;

    /**
     * 广告图
     */
    private String cover_url;

    /**
     * 广告描述
     */
    private String desc;

    /**
     * 广告中按钮的文字 比如 install , learn more
     */
    private String adCallToAction;

    /**
     * 所属类型
     */
    private String category;

    /**
     * 点赞量
     */
    private String favors;

    /**
     * app 包名
     */
    private String package_name;

    public boolean clicked;

    public boolean hasImpl;
    /**
     * 评分
     */
    private String rating;

    public int getApp_info_id()
    {
        return app_info_id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getIcon_url()
    {
        return icon_url;
    }

    public String getCover_url()
    {
        return cover_url;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getCategory()
    {
        return category;
    }

    public String getFavors()
    {
        return favors;
    }

    public String getPackage_name()
    {
        return package_name;
    }

    /**
     * Returned as stored text with no parsing, so whatever format the setter received comes back
     * unchanged.
     */
    public String getRating()
    {
        return rating;
    }

    public void setApp_info_id(int app_info_id)
    {
        this.app_info_id = app_info_id;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setIcon_url(String icon_url)
    {
        this.icon_url = icon_url;
    }

    public void setCover_url(String cover_url)
    {
        this.cover_url = cover_url;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setFavors(String favors)
    {
        this.favors = favors;
    }

    public void setPackage_name(String package_name)
    {
        this.package_name = package_name;
    }

    public void setRating(String rating)
    {
        this.rating = rating;
    }

    public String getAdCallToAction()
    {
        return adCallToAction;
    }

    public void setAdCallToAction(String adCallToAction)
    {
        this.adCallToAction = adCallToAction;
    }
}
