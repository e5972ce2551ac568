/*
 * Public mutable fields describing a remote app version, read and written directly.
 */
package org.pelbenor.interactive.entity;

public class VersionInfo {
    public String appName;

    public Integer remoteCode;

    public String remoteVersion;

    public String remotePath;

    public String upgradeMethod;

    public String upgradeInfo;
}
