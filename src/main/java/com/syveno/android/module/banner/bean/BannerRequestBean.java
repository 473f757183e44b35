/*
 * Holds one page of the advert list: the total count, whether the banner may be closed, and the
 * adverts, each with an image address and a link.
 */
package com.syveno.android.module.banner.bean;

import java.util.ArrayList;

public class BannerRequestBean {

    private int totalSize;
    private boolean bannerClose;
    private ArrayList<BannerAdvertise> resultList;

    public int getTotalSize() {
        return totalSize;
    }

    /** Whether the user may close the banner. */
    public boolean isBannerClose() {
        return bannerClose;
    }

    /**
     * The list stays null unless it is filled, so iterate it only after a null check.
     */
    public ArrayList<BannerAdvertise> getResultList() {
        return resultList;
    }

    public static class BannerAdvertise {
        private String titleImg;
        private String url;

        public String getTitleImg() {
            return titleImg;
        }

        public String getUrl() {
            return url;
        }
    }
}
