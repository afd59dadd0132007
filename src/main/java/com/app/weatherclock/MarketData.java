package com.app.weatherclock;

/**
 * One product of the market list, in the order jsonClass.getMarketData returns its values.
 */
public class MarketData {
    public String id;
    public String sku;
    public String title;
    public String desc;
    public String type;
    public String amount;
    public String price;

    public MarketData(String id, String sku, String title, String desc, String type, String amount, String price) {
        this.id = id;
        this.sku = sku;
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.amount = amount;
        this.price = price;
    }
}
