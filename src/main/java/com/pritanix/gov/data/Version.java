package com.pritanix.gov.data;

import java.io.Serializable;

/**
 * A newer app version from app/version/update. url is the download path handed to
 * ApiUrls.getDownloadUrl. Serializable so it can travel as the "version" extra.
 */
public class Version implements Serializable {

    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
