/*
 * Pairs a RecommandData with a BannerData so both travel as one value.
 */
package com.obsato.entity;

import com.obsato.entity.response.RecommandData;

public class ZipData {
    private RecommandData recommandData;
    private BannerData bannerData;

    /**
     * Stores both references as given, with no null check; either setter can replace its part
     * later.
     */
    public ZipData(RecommandData recommandData, BannerData bannerData) {
        this.recommandData = recommandData;
        this.bannerData = bannerData;
    }

    public BannerData getBannerData() {
        return bannerData;
    }

    public void setBannerData(BannerData bannerData) {
        this.bannerData = bannerData;
    }

    public RecommandData getRecommandData() {
        return recommandData;
    }

    public void setRecommandData(RecommandData recommandData) {
        this.recommandData = recommandData;
    }
}
