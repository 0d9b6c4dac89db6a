package galvebex.com.apis.model.download;

import java.io.Serializable;

/**
 * One downloadable file of a media: its quality label, such as "320kbps", and its URL. Serializable
 * because Media is put into a Bundle with putSerializable.
 */
public class DownloadInformation implements Serializable {

    private String quality;
    private String url;

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }
}
