package com.torlenex.game.datareport.core.api;

/** What the data report platforms are set up with. */
public class JDataInitConfig {
    public String appsflyerAppId = "YOUR_AF_DEV_KEY";
}
