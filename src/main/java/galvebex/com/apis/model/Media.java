/*
 * Holds one media item's descriptive fields, links and quality options as a plain bean filled
 * through setters, and can be passed between components as a Parcelable or a Serializable.
 * writeToParcel and the Parcel constructor must write and read the same twelve strings in the same
 * order. qualities and downloadInformations are not parcelled, so they are null after a parcel
 * round trip. compareTo orders items by title.
 */
package galvebex.com.apis.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import galvebex.com.apis.model.download.DownloadInformation;

import java.io.Serializable;
import java.util.List;

public class Media implements Parcelable, Serializable, Comparable{

    private String title;
    private String album;
    private String artists;
    private String releaseInformation;
    private String lyrics;
    private String thumbnailUrl;
    private String url;
    private String urlDownload;
    private String quality;
    /**
     * Quality choices kept alongside the single quality; not written to the parcel.
     */
    private List<String> qualities;
    /**
     * Duration and the view and download counts are kept as text exactly as set; nothing here
     * parses them.
     */
    private String duration;
    private String totalView;
    private String totalDownload;
    /**
     * Per-download entries for this item; not written to the parcel.
     */
    private List<DownloadInformation> downloadInformations;

    /**
     * Leaves every field null until a setter assigns it.
     */
    public Media() {

    }

    /**
     * Reads the twelve strings in exactly the order writeToParcel writes them. Reordering only one
     * side shifts values into the wrong fields, for example swapping album and artists.
     */
    protected Media(Parcel in) {
        title = in.readString();
        album = in.readString();
        artists = in.readString();
        releaseInformation = in.readString();
        lyrics = in.readString();
        thumbnailUrl = in.readString();
        url = in.readString();
        urlDownload = in.readString();
        quality = in.readString();
        duration = in.readString();
        totalView = in.readString();
        totalDownload = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTotalView() {
        return totalView;
    }

    public String getTotalDownload() {
        return totalDownload;
    }

    public String getArtists() {
        return artists;
    }

    public String getQuality() {
        return quality;
    }

    public String getReleaseInformation() {
        return releaseInformation;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public String getAlbum() {
        return album;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getDuration() {
        return duration;
    }

    public List<DownloadInformation> getDownloadInformations() {
        return downloadInformations;
    }

    public List<String> getQualities() {
        return qualities;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTotalView(String totalView) {
        this.totalView = totalView;
    }

    public void setTotalDownload(String totalDownload) {
        this.totalDownload = totalDownload;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setReleaseInformation(String releaseInformation) {
        this.releaseInformation = releaseInformation;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDownloadInformations(List<DownloadInformation> downloadInformations) {
        this.downloadInformations = downloadInformations;
    }

    public void setQualities(List<String> qualities) {
        this.qualities = qualities;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field.
        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(artists);
        dest.writeString(releaseInformation);
        dest.writeString(lyrics);
        dest.writeString(thumbnailUrl);
        dest.writeString(url);
        dest.writeString(urlDownload);
        dest.writeString(quality);
        dest.writeString(duration);
        dest.writeString(totalView);
        dest.writeString(totalDownload);
    }

    /**
     * Android uses this to rebuild a Media from a parcel; newArray gives a typed array of the
     * requested size with null slots.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public int compareTo(@NonNull Object o) {
        // Uses String.compareTo, which is case-sensitive and orders by character values, so "Abc"
        // sorts before "abc". A null title on this item throws NullPointerException, and an
        // argument that is not a Media throws ClassCastException.
        return this.getTitle().compareTo(((Media)o).getTitle());
    }

}
