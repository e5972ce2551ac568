/*
 * Data holder for one live channel entry: its code, name and number, a current programme item
 * name, and nested picture and play URL objects. It can be built empty and filled through setters,
 * or filled at once by the six-argument constructor. Unlike APKLiveChannelVo, the channel number
 * here is an Integer.
 */
package org.pelbenor.interactive.entity;

public class ChannelLiveVO {
    private String channelCode;

    private String channelName;

    /**
     * Boxed, so it can be null when absent; callers unboxing it must check first.
     */
    private Integer channelNumber;

    private String programItemName;

    private Picture pictures;

    private PlayURL playUrls;

    public ChannelLiveVO() {
    }

    /**
     * Stores each argument as given, including nulls, with no validation or copying of the nested
     * objects.
     */
    public ChannelLiveVO(String channelCode, String channelName, Integer channelNumber, String programItemName, Picture pictures, PlayURL playUrls) {
        this.channelCode = channelCode;
        this.channelName = channelName;
        this.channelNumber = channelNumber;
        this.programItemName = programItemName;
        this.pictures = pictures;
        this.playUrls = playUrls;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Integer getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(Integer channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getProgramItemName() {
        return programItemName;
    }

    public void setProgramItemName(String programItemName) {
        this.programItemName = programItemName;
    }

    public Picture getPictures() {
        return pictures;
    }

    public void setPictures(Picture pictures) {
        this.pictures = pictures;
    }

    public PlayURL getPlayUrls() {
        return playUrls;
    }

    public void setPlayUrls(PlayURL playUrls) {
        this.playUrls = playUrls;
    }
}
