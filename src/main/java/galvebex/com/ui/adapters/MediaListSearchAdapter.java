/*
 * Shows search results as rows with title, artists, a colour-coded quality label, a download count
 * and a thumbnail, and handles two kinds of tap on each row. A row tap waits 100 ms, then either
 * plays the media at once or first fetches its full details through the search service and hands a
 * one-item list to the player. A tap on the download icon shows a popup of download qualities.
 * When the Media has none cached, it first fetches them through the download service with the
 * progress dialog showing, then stores them on the Media so later taps skip the request. The
 * services and Gson are injected by two Dagger components during construction, and
 * setProgressDialog must supply a dialog before any icon tap that needs a fetch.
 */
package galvebex.com.ui.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import galvebex.com.GalveBex;
import galvebex.com.GalveBexApplication;
import galvebex.com.GalveBexPlayer;
import galvebex.com.NetworkConnection;
import galvebex.com.R;
import galvebex.com.apis.DownloadService;
import galvebex.com.apis.SearchService;
import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.download.DownloadInformation;
import galvebex.com.injectors.component.ApplicationComponent;
import galvebex.com.injectors.component.DaggerDownloadComponent;
import galvebex.com.injectors.component.DaggerSearchComponent;
import galvebex.com.injectors.module.DownloadModule;
import galvebex.com.injectors.module.SearchModule;
import galvebex.com.widget.fastscroller.FastScrollRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class MediaListSearchAdapter extends RecyclerView.Adapter<MediaListSearchAdapter.ItemHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * Used as the tag when response parsing errors are logged through VolleyLog.
     */
    private static final String TAG = MediaListSearchAdapter.class.getSimpleName();

    /**
     * Backing list for every row. It is non-null after construction, but setMedias can replace it
     * with null, which getItemCount tolerates.
     */
    private List<Media> medias;
    /**
     * The activity supplies resources, the Glide context and the popup anchor context, and gives
     * access to the application's Dagger component.
     */
    private final AppCompatActivity mContext;

    /**
     * Used by the row tap to fetch a Media's full details from its URL.
     */
    @Inject
    SearchService searchService;
    /**
     * Used by the download-icon tap to fetch the list of download qualities.
     */
    @Inject
    DownloadService downloadService;
    /**
     * Turns Volley JSON responses into a Media or into a list of DownloadInformation.
     */
    @Inject
    Gson gson;

    /**
     * Shown while download information is being fetched and dismissed by both the success and the
     * error listener. It is set from outside through setProgressDialog.
     */
    private ProgressDialog progressDialog;

    /**
     * A null list becomes an empty ArrayList. A non-null list is kept by reference, so
     * appendMedias also changes the caller's list.
     */
    public MediaListSearchAdapter(AppCompatActivity context, List<Media> medias) {
        if (medias == null)
            this.medias = new ArrayList<>();
        else
            this.medias = medias;

        this.mContext = context;

        // Runs last so that mContext is already set when the application component is looked up.
        injectDependencies();
    }

    /**
     * Builds the search and download components on the same application component, and each one
     * injects into this adapter in turn.
     */
    private void injectDependencies() {
        // The activity's application must be a GalveBexApplication, or this cast throws
        // ClassCastException.
        ApplicationComponent applicationComponent = ((GalveBexApplication) mContext.getApplication()).getApplicationComponent();

        DaggerSearchComponent.builder()
                .applicationComponent(applicationComponent)
                .searchModule(new SearchModule())
                .build()
                .inject(this);

        DaggerDownloadComponent.builder()
                .applicationComponent(applicationComponent)
                .downloadModule(new DownloadModule())
                .build()
                .inject(this);
    }

    /**
     * Adds to the end of the current list without notifying the RecyclerView, so the caller must
     * follow up with a notify call. A null argument makes addAll throw.
     */
    public void appendMedias(List<Media> medias) {
        this.medias.addAll(medias);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list stored through setMedias.
        return (medias != null) ? medias.size() : 0;
    }

    @Override
    public MediaListSearchAdapter.ItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The row is inflated unattached (false) because the RecyclerView attaches it itself.
        return new ItemHolder(layoutInflater.inflate(R.layout.item_list_search, parent, false));
    }

    /**
     * Lint is silenced because the download count and the suffix resource are joined into display
     * text.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MediaListSearchAdapter.ItemHolder holder, final int position) {
        final Media media = medias.get(position);

        holder.title.setText(media.getTitle());
        holder.artist.setText(media.getArtists());
        holder.quality.setText(media.getQuality());
        // The count is joined straight onto the suffix string, with no separator added here.
        holder.downloadTotal.setText(media.getTotalDownload() + mContext.getResources().getString(R.string.suffix_total_download));

        // Only exact, case-sensitive matches of these three strings get their own colour. Any
        // other value, for example "128kbps", falls to quality_other.
        switch (media.getQuality()) {
            case "Lossless":
                holder.quality.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.quality_lossless, null));
                break;
            case "500kbps":
                holder.quality.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.quality_500kbps, null));
                break;
            case "320kbps":
                holder.quality.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.quality_320kbps, null));
                break;
            default:
                holder.quality.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.quality_other, null));
                break;
        }

        // A non-empty URL is loaded with full disk caching and falls back to the album placeholder
        // on error. Otherwise the placeholder is loaded directly, which also replaces any image a
        // recycled holder still shows.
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

        // The listener is set again on every bind because holders are reused. It captures this
        // bind's position.
        setOnPopupMenuListener(holder, position);
    }

    /**
     * The position is fixed at bind time, so the click reads medias.get(position) by the index the
     * row had when it was last bound.
     */
    private void setOnPopupMenuListener(final ItemHolder holder, final int position) {
        holder.popupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A fresh PopupMenu is made on every tap and anchored to the tapped icon, so its
                // menu starts empty for buildAndShowMenuDownload.
                final PopupMenu menu = new PopupMenu(mContext, view);
                try {
                    // Download information already cached on the Media is shown without any
                    // network request.
                    if (medias.get(position).getDownloadInformations() != null) {
                        buildAndShowMenuDownload(menu, medias.get(position));
                    } else {
                        // A Media with neither cached download information nor a URL leaves the
                        // tap with no effect.
                        if (medias.get(position).getUrl() != null) {
                            progressDialog.show();
                            // Called after the request completes. It parses the list, caches it on
                            // the Media, then shows the menu, which was captured from the tap.
                            final Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    progressDialog.dismiss();
                                    try {
                                        // The anonymous TypeToken subclass keeps the generic
                                        // List<DownloadInformation> type so that Gson can build
                                        // typed elements.
                                        final Type type = new TypeToken<List<DownloadInformation>>() {
                                        }.getType();
                                        // Only the value under the response's "data" key is
                                        // parsed, as a JSON array of download entries.
                                        final List<DownloadInformation> downloadInformations = gson.fromJson(response.get("data").toString(), type);

                                        // The Media is re-read by position when the response
                                        // arrives. Storing the list on it makes the next icon tap
                                        // for this item take the cached branch.
                                        final Media media = medias.get(position);
                                        media.setDownloadInformations(downloadInformations);
                                        buildAndShowMenuDownload(menu, media);
                                    } catch (Exception e) {
                                        // Any parse or lookup failure is only logged, so no menu
                                        // appears after the dialog closes.
                                        VolleyLog.e(TAG, e.getMessage(), e.getCause());
                                    }
                                }
                            };

                            final Response.ErrorListener onErrorListener = new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.dismiss();
                                    // A toast is shown only when the device is offline. Other
                                    // request errors just close the dialog.
                                    if (NetworkConnection.isNotOnline(GalveBexApplication.getAppContext())) {
                                        Toast.makeText(GalveBexApplication.getAppContext(), R.string.lost_connection, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };

                            // The download page URL is derived from the media URL. For example,
                            // "a/song.html" becomes "a/song_download.html", and replace changes
                            // every ".html" in the string.
                            final String downloadUrl = medias.get(position).getUrl().replace(".html", "_download.html");
                            downloadService.getDownloadInformation(downloadUrl, onSuccessListener, onErrorListener);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Adds one menu entry per DownloadInformation, in list order, and records each MenuItem so
     * that a click can be mapped back to its index. getItem(i) relies on the menu starting empty.
     */
    private void buildAndShowMenuDownload(PopupMenu menu, final Media media) {
        final List<MenuItem> menuItems = new ArrayList<>();
        for (int i = 0; i < media.getDownloadInformations().size(); i++) {
            final DownloadInformation downloadInformation = media.getDownloadInformations().get(i);
            menu.getMenu().add(downloadInformation.getQuality());
            menuItems.add(menu.getMenu().getItem(i));
        }

        // Qualities ["128kbps", "320kbps"] give items 0 and 1. Tapping the second gives indexOf 1,
        // so GalveBex.download receives "320kbps".
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                GalveBex.download(media, media.getDownloadInformations().get(menuItems.indexOf(menuItem)).getQuality());
                return true;
            }
        });

        menu.show();
    }

    @Override
    @NonNull
    public String getSectionName(final int position) {
        // An empty or null list yields "" for the fast-scroll bubble.
        String sectionName = "";
        if (medias != null && medias.size() != 0) {
            final Character section = medias.get(position).getTitle().charAt(0);
            // A title starting with a digit is grouped under "#". For example, "7 Rings" gives
            // "#", while "hello" gives "h", with the case kept as is.
            sectionName = Character.isDigit(section) ? "#" : Character.toString(section);
        }

        return sectionName;
    }

    /**
     * Caches the row's views and makes the whole row a tap target that starts playback.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView title;
        private final TextView artist;
        private final TextView quality;
        private final TextView downloadTotal;
        private final ImageView albumArt;
        private final ImageView popupMenu;

        ItemHolder(final View v) {
            super(v);

            title = v.findViewById(R.id.textItemTitle);
            artist = v.findViewById(R.id.textItemSubtitle);
            quality = v.findViewById(R.id.textItemQuality);
            downloadTotal = v.findViewById(R.id.textItemDownloadTotal);
            albumArt = v.findViewById(R.id.image);
            popupMenu = v.findViewById(R.id.iconDownload);

            v.setOnClickListener(this);
        }

        /**
         * Posts the work 100 ms later through a Handler made on the calling thread's looper.
         * getAdapterPosition is read when the runnable runs, not at the moment of the tap.
         */
        @Override
        public void onClick(final View view) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        // Playback is always given a single-item list and started at index 0.
                        final List<Media> mediaList = new ArrayList<Media>();
                        // A Media that already has both qualities and download information is
                        // played without any request.
                        if (
                                (medias.get(getAdapterPosition()).getQualities() != null) &&
                                        (medias.get(getAdapterPosition()).getDownloadInformations() != null)
                        ) {
                            mediaList.add(medias.get(getAdapterPosition()));
                            GalveBexPlayer.setMedias(mediaList);
                            GalveBexPlayer.goToPosition(0);
                        } else if (medias.get(getAdapterPosition()).getUrl() != null) {
                            final Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        // The whole response body is parsed as one Media, not a
                                        // "data" field as in the download flow.
                                        mediaList.add(gson.fromJson(response.toString(), Media.class));
                                        GalveBexPlayer.setMedias(mediaList);
                                        GalveBexPlayer.goToPosition(0);
                                    } catch (Exception e) {
                                        VolleyLog.e(TAG, e.getMessage(), e.getCause());
                                    }
                                }
                            };

                            final Response.ErrorListener onErrorListener = new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // As in the download flow, only an offline device produces a
                                    // toast.
                                    if (NetworkConnection.isNotOnline(GalveBexApplication.getAppContext())) {
                                        Toast.makeText(GalveBexApplication.getAppContext(), R.string.lost_connection, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };

                            final String url = medias.get(getAdapterPosition()).getUrl();
                            searchService.getMediaInformation(url, onSuccessListener, onErrorListener);
                        }
                    } catch (Exception e) {

                    }

                }
            }, 100);
        }

    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Media> getMedias() {
        return medias;
    }

    /**
     * Stores the list as given, including null, and does not notify the RecyclerView.
     */
    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Must be called before a download-icon tap can trigger a fetch, since that path shows and
     * dismisses this dialog.
     */
    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }
}
