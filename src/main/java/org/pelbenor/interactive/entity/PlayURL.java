/*
 * Holds one unicast and two multicast play URL strings for a stream. It offers an empty
 * constructor with setters, or one constructor that sets all three.
 */
package org.pelbenor.interactive.entity;

public class PlayURL {
    private String unicastUrl;

    private String multicastUrlCM;

    private String multicastUrlSCTV;

    public PlayURL() {
    }

    /**
     * Argument order is unicast, then the two multicast URLs; swapping them silently mixes up the
     * fields.
     */
    public PlayURL(String unicastUrl, String multicastUrlCM, String multicastUrlSCTV) {
        this.unicastUrl = unicastUrl;
        this.multicastUrlCM = multicastUrlCM;
        this.multicastUrlSCTV = multicastUrlSCTV;
    }

    public String getUnicastUrl() {
        return unicastUrl;
    }

    public void setUnicastUrl(String unicastUrl) {
        this.unicastUrl = unicastUrl;
    }

    public String getMulticastUrlCM() {
        return multicastUrlCM;
    }

    public void setMulticastUrlCM(String multicastUrlCM) {
        this.multicastUrlCM = multicastUrlCM;
    }

    public String getMulticastUrlSCTV() {
        return multicastUrlSCTV;
    }

    public void setMulticastUrlSCTV(String multicastUrlSCTV) {
        this.multicastUrlSCTV = multicastUrlSCTV;
    }
}
