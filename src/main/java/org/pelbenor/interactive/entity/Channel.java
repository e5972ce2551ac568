package org.pelbenor.interactive.entity;

/**
 * One channel of the content API's channel list, as LiveActivity reads it.
 */
public class Channel {
    private String channelCode;

    private Integer channelNumber;

    private PlayURL playUrls;

    public String getChannelCode() {
        return channelCode;
    }

    public Integer getChannelNumber() {
        return channelNumber;
    }

    public PlayURL getPlayUrls() {
        return playUrls;
    }
}
