// Stand-in for the Amazon Publisher Services SDK: no ad server; registration, slots and consent are kept and logged (tag "AmazonAds").
package com.amazon.device.ads;

public class DTBAdSize {
    private final int width, height;
    private final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getSlotUUID() { return slotUUID; }

    @Override public String toString() { return width + "x" + height + ":" + slotUUID; }
}
