/*
 * Plain data holder for a live channel: its name, code and number, three separate play URL
 * strings, an index among them, and poster, thumbnail and icon image URLs. Every field is nullable
 * and set through a matching getter and setter pair, with no checks or derived values. The channel
 * number is kept as a String here.
 */
package org.pelbenor.interactive.entity;

public class APKLiveChannelVo {
    private String channelName;

    private String channelCode;

    private String channelNumber;

    private String hwPlayUrl;

    private String fhPlayUrl;

    private String ztePlayUrl;

    /**
     * Boxed Integer, so it may be null; unboxing it to int without a check throws
     * NullPointerException.
     */
    private Integer playUrlIdx;

    /**
     * Image URL fields, like all fields here, default to null when not set.
     */
    private String placardUrl;

    private String thumbUrl;

    private String iconUrl;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getHwPlayUrl() {
        return hwPlayUrl;
    }

    public void setHwPlayUrl(String hwPlayUrl) {
        this.hwPlayUrl = hwPlayUrl;
    }

    public String getFhPlayUrl() {
        return fhPlayUrl;
    }

    public void setFhPlayUrl(String fhPlayUrl) {
        this.fhPlayUrl = fhPlayUrl;
    }

    public String getZtePlayUrl() {
        return ztePlayUrl;
    }

    public void setZtePlayUrl(String ztePlayUrl) {
        this.ztePlayUrl = ztePlayUrl;
    }

    public Integer getPlayUrlIdx() {
        return playUrlIdx;
    }

    public void setPlayUrlIdx(Integer playUrlIdx) {
        this.playUrlIdx = playUrlIdx;
    }

    public String getPlacardUrl() {
        return placardUrl;
    }

    public void setPlacardUrl(String placardUrl) {
        this.placardUrl = placardUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
