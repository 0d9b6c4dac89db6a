/*
 * Read-only holder for the latest-version record: it exposes getters only and has no constructor
 * or setters, so each field keeps its Java default, 0 or null, until something writes the field
 * directly.
 */
package galvebex.com.apis.model.application;

/**
 * The latest version record from applicationVersion/getLatestApplicationVersion. interval is in
 * minutes.
 */
public class ApplicationVersion {

    private int code;
    private String action;
    private String title;
    private String description;
    private String appId;
    private long interval;

    public int getCode() {
        return code;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAppId() {
        return appId;
    }

    public long getInterval() {
        return interval;
    }
}
