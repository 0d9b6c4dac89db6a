/*
 * Holds one download's metadata and progress. It can be passed between Android components as a
 * Parcel, written through Java serialization, and sorted by id. The Parcel constructor and
 * writeToParcel must keep the same field order, and the convenience constructor derives the file
 * name from the url.
 */
package galvebex.com.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import galvebex.com.utils.GalveBexUtil;

import java.io.Serializable;

public class MediaDownload implements Parcelable, Serializable, Comparable {

    /**
     * Status labels for the status field; status is a plain String, so nothing here restricts it
     * to these values.
     */
    public static final String STARTED = "Bắt đầu";
    public static final String CONNECTED = "Đã kết nối";
    public static final String PROGRESS = "Downloading...";
    public static final String BLOCK_COMPLETE = "Sắp hoàn thành";
    public static final String COMPLETED = "Đã hoàn thành";
    public static final String ERROR = "Lỗi";
    public static final String RETRY = "Thử lại";
    public static final String PAUSED = "Tạm dừng";
    public static final String PENDING = "Đang chờ";
    public static final String WARN = "Cảnh báo";
    private int id;
    private String title;
    private String artists;
    private String url;
    private String quality;
    private String fileName;
    private String status;
    private String thumbnailUrl;
    /**
     * Byte counts are ints, so they top out at Integer.MAX_VALUE, about 2 GiB.
     */
    private int soFarBytes;
    private int totalBytes;

    public MediaDownload() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, then six strings, then the
     * two byte counts; reordering either side shifts every later field.
     */
    protected MediaDownload(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.artists = in.readString();
        this.url = in.readString();
        this.quality = in.readString();
        this.fileName = in.readString();
        this.status = in.readString();
        this.thumbnailUrl = in.readString();
        this.soFarBytes = in.readInt();
        this.totalBytes = in.readInt();
    }

    /**
     * Leaves id at 0, status null and both byte counts at 0 until set; fileName is computed once
     * here from url, so a later setUrl does not change it.
     */
    public MediaDownload(String title, String artists, String url, String quality, String thumbnailUrl) {
        this.title = title;
        this.artists = artists;
        this.url = url;
        this.quality = quality;
        this.fileName = GalveBexUtil.convertUrl2FileName(this.url);
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        int thatId = ((MediaDownload) o).getId();
        return Integer.valueOf(id).compareTo(thatId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.artists);
        dest.writeString(this.url);
        dest.writeString(this.quality);
        dest.writeString(this.fileName);
        dest.writeString(this.status);
        dest.writeString(this.thumbnailUrl);
        dest.writeInt(this.soFarBytes);
        dest.writeInt(this.totalBytes);
    }

    public String getArtists() {
        return artists;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    public String getQuality() {
        return quality;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public String getUrl() {
        return url;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSoFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds instances through the Parcel
     * constructor and allocates typed arrays.
     */
    public static final Parcelable.Creator<MediaDownload> CREATOR = new Parcelable.Creator<MediaDownload>() {
        @Override
        public MediaDownload createFromParcel(Parcel source) {
            return new MediaDownload(source);
        }

        @Override
        public MediaDownload[] newArray(int size) {
            return new MediaDownload[size];
        }
    };
}
