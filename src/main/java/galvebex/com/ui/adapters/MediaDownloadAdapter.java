/*
 * Binds the list of MediaDownload records to download rows in a RecyclerView, showing a
 * quality-colored title, the artist, album art, and a status line with a progress bar.
 * onBindViewHolder fills each holder and passes the status and byte counts to the holder's
 * setStatus, which also sets the holder's isPause flag. The start/pause button reads that flag
 * later to decide between resume and pause. Clicks on a row act on GalveBex's shared download
 * list: they open the saved file through a chooser, pause or resume the download, or delete the
 * entry, save the list through StorageUtil and remove the row. The fast scroller labels sections
 * by the first letter of the title.
 */
package galvebex.com.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import galvebex.com.Constants;
import galvebex.com.GalveBex;
import galvebex.com.R;
import galvebex.com.mvp.model.MediaDownload;
import galvebex.com.utils.StorageUtil;
import galvebex.com.widget.fastscroller.FastScrollRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class MediaDownloadAdapter extends RecyclerView.Adapter<MediaDownloadAdapter.MediaDownloadViewHolder>
        implements FastScrollRecyclerView.SectionedAdapter {

    private static final String TAG = MediaDownloadAdapter.class.getSimpleName();

    /**
     * Not final, because setMediaDownloads swaps it without notifying RecyclerView, so a caller
     * must call a notify method for the change to show; it can also become null through that
     * setter, which getItemCount and getSectionName allow for.
     */
    private List<MediaDownload> mediaDownloads;
    /**
     * The activity is Glide's lifecycle owner, so image loads for rows follow the activity's
     * lifecycle.
     */
    private final AppCompatActivity mContext;

    /**
     * A null list becomes an empty one, so the adapter starts with zero rows; a non-null list is
     * kept by reference, so the caller's later edits to it show after a notify call.
     */
    public MediaDownloadAdapter(List<MediaDownload> mediaDownloads, AppCompatActivity context) {
        if (mediaDownloads == null) {
            this.mediaDownloads = new ArrayList<>();
        } else {
            this.mediaDownloads = mediaDownloads;
        }

        mContext = context;
    }

    @Override
    public MediaDownloadAdapter.MediaDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the root's layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_download, parent, false);
        return new MediaDownloadViewHolder(v);
    }

    /**
     * Builds a path under the Music folder of external storage from the record's file name, e.g.
     * song.mp3 gives /Music/song.mp3, and offers the file to apps that handle audio.
     */
    private void openFile(View view, MediaDownload mediaDownload) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String path = "/Music/" + mediaDownload.getFileName();
        // Viewers get a content URI with read access, since newer platforms refuse file paths.
        Uri uri = FileProvider.getUriForFile(view.getContext(), "galvebex.com.fileprovider",
                new File(Environment.getExternalStorageDirectory(), path));
        // Any audio subtype matches, so players for any audio format can be offered.
        intent.setDataAndType(uri, "audio/*");
        // Without this grant the chosen app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser opens each time instead of a default app, titled with the relative path.
        view.getContext()
                .startActivity(Intent.createChooser(intent, "Open file: " + path));

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(MediaDownloadAdapter.MediaDownloadViewHolder holder, int position) {
        MediaDownload media = mediaDownloads.get(position);

        String qualityColor;
        // Picks a fixed hex color for each known quality label; any other label falls to #006400.
        switch (media.getQuality()) {
            case "Lossless":
                qualityColor = "#ff0000";
                break;
            case "500kbps":
                qualityColor = "#ffa500";
                break;
            case "320kbps":
                qualityColor = "#5B5BE4";
                break;
            default:
                qualityColor = "#006400";
                break;
        }

        // Only the title is HTML-escaped, so a title such as A<B shows literally while the font
        // tag around the quality still renders, e.g. [320kbps] Song with the label colored.
        String title = "[<font color='" + qualityColor + "'>" + media.getQuality() + "</font>] " + TextUtils.htmlEncode(media.getTitle());
        // Html.fromHtml with a mode flag exists from API 24; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            holder.title.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.title.setText(Html.fromHtml(title));
        }
        holder.artist.setText(media.getArtists());
        holder.thumbnailUrl = media.getThumbnailUrl();
        // Runs on every bind because a recycled holder still carries the previous row's icon, bar
        // and isPause flag.
        holder.setStatus(media.getStatus(), media.getSoFarBytes(), media.getTotalBytes());

        // The bundled album image is used when the URL is empty and, through error, when the load
        // fails; either branch replaces any image left over from a recycled row.
        if (!TextUtils.isEmpty(media.getThumbnailUrl())) {
            Glide.with(mContext)
                    .load(media.getThumbnailUrl())
                    .error(R.mipmap.album)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.albumArt);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.album)
                    .into(holder.albumArt);
        }


    }

    @Override
    public int getItemCount() {
        return mediaDownloads != null ? mediaDownloads.size() : 0;
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        if (mediaDownloads == null || mediaDownloads.size() == 0) {
            return "";
        }

        // Uses the title's first character as is, so upper- and lowercase initials form separate
        // sections and any digit groups under #, e.g. 99 Problems gives #.
        Character section = mediaDownloads.get(position).getTitle().charAt(0);
        return Character.isDigit(section) ? "#" : Character.toString(section);
    }

    public List<MediaDownload> getMediaDownloads() {
        // Returns the live list, not a copy, so edits through it change what the adapter shows
        // after a notify call.
        return mediaDownloads;
    }

    public void setMediaDownloads(List<MediaDownload> mediaDownloads) {
        this.mediaDownloads = mediaDownloads;
    }

    /**
     * Holds a row's views and its pause state; as an inner class its click handler can call the
     * adapter's openFile, getItemCount and notifyItemRemoved.
     */
    public class MediaDownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public String thumbnailUrl;
        public final TextView title;
        public final TextView artist;
        final ImageView albumArt;
        final TextView status;
        final TextView statusWithSize;
        final MaterialIconView icStartPause;
        final MaterialIconView icDelete;
        final ProgressBar progressBar;
        final CardView itemDownload;

        /**
         * Mirrors the last status given to setStatus: true only after PAUSED, reset by PENDING,
         * PROGRESS and ERROR, and left unchanged by COMPLETED.
         */
        private boolean isPause = false;

        MediaDownloadViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTitle);
            artist = view.findViewById(R.id.tvArtist);
            albumArt = view.findViewById(R.id.ivAlbumArt);
            status = view.findViewById(R.id.tvStatus);
            statusWithSize = view.findViewById(R.id.tvStatusWithSize);

            progressBar = view.findViewById(R.id.progressBar);

            icStartPause = view.findViewById(R.id.icStartPause);
            // Shows pause until setStatus picks the icon for the row's status.
            icStartPause.setIcon(MaterialDrawableBuilder.IconValue.PAUSE);

            icDelete = view.findViewById(R.id.icDelete);

            itemDownload = view.findViewById(R.id.itemDownload);

            // The icons and the row share one onClick, which tells them apart by view id; ids
            // other than the three handled do nothing.
            icDelete.setOnClickListener(this);
            icStartPause.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // The position indexes the list from GalveBex, not this adapter's field.
                int position = getAdapterPosition();
                MediaDownload mediaDownload = GalveBex.getMediaDownloads().get(position);
                switch (view.getId()) {
                    case R.id.itemDownload:
                        openFile(view, mediaDownload);
                        break;
                    case R.id.icStartPause:
                        // Resuming switches the icon to pause at once, while pausing leaves the
                        // icon until a PAUSED status reaches setStatus.
                        if (isPause) {
                            icStartPause.setIcon(MaterialDrawableBuilder.IconValue.PAUSE);
                            // The second argument counts from the end of the list: with 10 rows,
                            // the row at position 2 passes 8.
                            GalveBex.resume(mediaDownload, getItemCount() - getAdapterPosition());
                        } else {
                            GalveBex.pause(mediaDownload);
                        }
                        break;

                    case R.id.icDelete:
                        // The download is cleared first, then the entry leaves the shared list,
                        // the shorter list is saved, and only then does the row at that position
                        // leave the view.
                        GalveBex.clear(mediaDownload);
                        GalveBex.getMediaDownloads().remove(position);
                        StorageUtil.storeMediaDownloads(GalveBex.getMediaDownloads());
                        notifyItemRemoved(position);
                        break;
                }
            } catch (Exception e) {

            }
        }

        /**
         * Converts byte counts to megabytes by dividing by Constants.MB_UNIT and sets the icon,
         * the bar and visibility for each status; a status other than the five handled leaves the
         * views as they were but still becomes the status text.
         */
        @SuppressLint("DefaultLocale")
        void setStatus(@NonNull String type, int soFarBytes, int totalBytes) {

            // Float division keeps the fraction, which the format then prints with two decimals,
            // e.g. 1.5 shows as 1.50.
            float sofar = ((float) soFarBytes) / Constants.MB_UNIT;
            float total = ((float) totalBytes) / Constants.MB_UNIT;

            switch (type) {
                case MediaDownload.PENDING:
                    this.statusWithSize.setText("...");
                    // A max of 1 with progress 0 draws an empty bar with no byte counts.
                    this.progressBar.setMax(1);
                    this.progressBar.setProgress(0);
                    this.icStartPause.setIcon(MaterialDrawableBuilder.IconValue.PAUSE);
                    this.icStartPause.setVisibility(View.VISIBLE);
                    this.progressBar.setVisibility(View.VISIBLE);
                    isPause = false;
                    break;

                case MediaDownload.PAUSED:
                    isPause = true;
                    this.statusWithSize.setText(String.format("%.2f/%.2f MB", sofar, total));
                    this.icStartPause.setIcon(MaterialDrawableBuilder.IconValue.PLAY);
                    // The bar works in raw bytes, so its max is the total size and its fill is
                    // soFarBytes out of totalBytes.
                    this.progressBar.setMax(totalBytes);
                    this.progressBar.setProgress(soFarBytes);
                    this.icStartPause.setVisibility(View.VISIBLE);
                    this.progressBar.setVisibility(View.VISIBLE);
                    break;

                // Shows the pause icon and the bar, as a recycled holder may come from a row that
                // hid them or was paused.
                case MediaDownload.PROGRESS:
                    this.statusWithSize.setText(String.format("%.2f/%.2f MB", sofar, total));
                    this.progressBar.setMax(totalBytes);
                    this.progressBar.setProgress(soFarBytes);
                    this.icStartPause.setIcon(MaterialDrawableBuilder.IconValue.PAUSE);
                    this.icStartPause.setVisibility(View.VISIBLE);
                    this.progressBar.setVisibility(View.VISIBLE);
                    isPause = false;
                    break;

                case MediaDownload.COMPLETED:
                    // Only COMPLETED rewrites type, wrapping it in a color tag so the status text
                    // set after the switch shows in #5B5BE4.
                    type = "<font color='#5B5BE4'>" + type + "</font>";
                    String totalSize = String.format("<font color='#5B5BE4'>%.2f MB</font>", total);
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        this.statusWithSize.setText(Html.fromHtml(totalSize, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        this.statusWithSize.setText(Html.fromHtml(totalSize));
                    }
                    // INVISIBLE rather than GONE keeps the space of the bar and the icon in the
                    // layout.
                    this.progressBar.setVisibility(View.INVISIBLE);
                    this.icStartPause.setVisibility(View.INVISIBLE);
                    break;

                case MediaDownload.ERROR:
                    isPause = false;
                    this.icStartPause.setVisibility(View.INVISIBLE);
                    this.progressBar.setVisibility(View.INVISIBLE);
                    this.statusWithSize.setText("...");
                    this.status.setText(MediaDownload.ERROR);

                    break;
            }
            // Runs for every status, and parsing the text as HTML here is what makes the COMPLETED
            // color tag render.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                this.status.setText(Html.fromHtml(type, Html.FROM_HTML_MODE_LEGACY));
            } else {
                this.status.setText(Html.fromHtml(type));
            }

        }

        /**
         * Lets code outside the adapter update a bound row's status and progress without touching
         * the title, artist or image.
         */
        public void updateStatusAndProgress(String status, int soFarBytes, int totalBytes) {
            setStatus(status, soFarBytes, totalBytes);
        }
    }
}
