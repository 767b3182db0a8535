/*
 * Holds the fields of a version-update description, all empty strings until set, and compares
 * dotted version strings numerically. UpdateInfoFetcher fills one instance from an XML document;
 * when fetching fails, version is set to GETERROR.
 */
package com.sl.js.carrier.util;

public class UpdateInfo {
    private String version = "";
    private String url = "";
    private String description = "";
    private String flag = "";
    private String minVersion = "";

    public UpdateInfo() {
        this.version = "";
        this.url = "";
        this.description = "";
        this.flag = "";
        this.minVersion = "";
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMinVersion() {
        return this.minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * Compares two dotted versions part by part, as numbers: below zero when a is older than b.
     * A missing part counts as 0; a part that is not a number throws NumberFormatException.
     */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        // Runs to the longer length. "1.2" against "1.10.0" compares 1 with 1, then 2 with 10, and
        // returns a negative value at that step.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Only the version is shown, so logging an instance prints just the version string.
     */
    @Override
    public String toString() {
        return this.version;
    }

}
