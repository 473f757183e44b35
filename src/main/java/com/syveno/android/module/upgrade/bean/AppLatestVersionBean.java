/*
 * Holds the newest app version reported by the server, wrapped in a latestVersion field. The
 * nested bean carries the version, the download link, the minimum usable version and the type
 * letter, and exposes getters only.
 */
package com.syveno.android.module.upgrade.bean;

public class AppLatestVersionBean {

    private LatestVersionBean latestVersion;

    public LatestVersionBean getLatestVersion() {
        return latestVersion;
    }

    /** type "S": a newer version is forced; "V": forced below minAvailableVersion, else offered. */
    public static class LatestVersionBean {
        private String version;
        private String downloadUrl;
        private String minAvailableVersion;
        private String type;

        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getMinAvailableVersion() {
            return minAvailableVersion;
        }

        public String getType() {
            return type;
        }
    }
}
