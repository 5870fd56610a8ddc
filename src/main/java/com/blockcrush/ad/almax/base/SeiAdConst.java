package com.blockcrush.ad.almax.base;

/** Keys of the ad track objects. */
public final class SeiAdConst {
    public static final SeiAdConst INSTANCE = new SeiAdConst();

    private SeiAdConst() {
    }

    public String getKEY_REVENUE() {
        return "revenue";
    }
}
