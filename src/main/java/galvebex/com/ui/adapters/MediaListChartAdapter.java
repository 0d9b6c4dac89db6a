/*
 * Binds a list of Media records to chart rows showing the title, the artist, a quality label
 * colored from resources, and album art. Tapping a row hands the whole list to GalveBexPlayer and
 * jumps to that row's position after a short delay. Tapping the row's download icon opens a popup
 * with one entry per DownloadInformation of the media and calls GalveBex.download with the chosen
 * quality. The fast scroller groups rows by the first letter of the title, and a Gson instance is
 * injected into the package-visible gson field.
 */
package galvebex.com.ui.adapters;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import galvebex.com.GalveBex;
import galvebex.com.GalveBexPlayer;
import galvebex.com.R;
import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.download.DownloadInformation;
import galvebex.com.widget.fastscroller.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MediaListChartAdapter extends RecyclerView.Adapter<MediaListChartAdapter.ItemHolder>
        implements FastScrollRecyclerView.SectionedAdapter {
    private static final String TAG = MediaListChartAdapter.class.getSimpleName();

    /**
     * setMedias replaces this without a notify call; a null value is allowed for by getItemCount
     * and getSectionName.
     */
    private List<Media> medias;
    private final AppCompatActivity mContext;

    @Inject
    Gson gson;

    /**
     * The context comes first here; a null list becomes an empty one, while a non-null list is
     * kept by reference.
     */
    public MediaListChartAdapter(AppCompatActivity context, List<Media> medias) {
        if (medias == null) {
            this.medias = new ArrayList<>();
        } else {
            this.medias = medias;
        }
        mContext = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_chart, parent, false);
        return new ItemHolder(v);
    }

    /**
     * Sets a new listener on each bind, replacing the one from the holder's previous row, so the
     * icon acts on the position passed here.
     */
    private void setOnPopupMenuListener(final ItemHolder itemHolder, int position) {
        itemHolder.popupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(mContext, view);
                final List<MenuItem> menuItems = new ArrayList<>();
                // The list is read at click time at the bind position, so whatever entry sits at
                // that index then is the one used.
                final Media media = medias.get(position);
                // The menu is rebuilt on every tap, with one item per DownloadInformation titled
                // with its quality, in list order.
                for (int i = 0; i < media.getDownloadInformations().size(); i++) {
                    DownloadInformation downloadInformation = media.getDownloadInformations().get(i);
                    popupMenu.getMenu().add(downloadInformation.getQuality());

                    // menuItems keeps each item at the same index as its DownloadInformation, e.g.
                    // with three qualities the second item maps back to index 1 through indexOf.
                    menuItems.add(popupMenu.getMenu().getItem(i));
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        DownloadInformation downloadInformation = media.getDownloadInformations().get(menuItems.indexOf(item));
                        GalveBex.download(media, downloadInformation.getQuality());
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        Media media = medias.get(position);
        itemHolder.title.setText(media.getTitle());

        itemHolder.artist.setText(media.getArtists());
        itemHolder.quality.setText(media.getQuality());

        // Each known quality label gets its own color resource; any other label uses
        // quality_other.
        switch (media.getQuality()) {
            case "Lossless":
                itemHolder.quality.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.quality_lossless, null));
                break;
            case "500kbps":
                itemHolder.quality.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.quality_500kbps, null));
                break;
            case "320kbps":
                itemHolder.quality.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.quality_320kbps, null));
                break;
            default:
                itemHolder.quality.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.quality_other, null));
                break;
        }

        // The bundled album image covers both an empty URL and a failed load, and it replaces any
        // image left over from a recycled row.
        if (!TextUtils.isEmpty(media.getThumbnailUrl())) {
            Glide.with(mContext)
                    .load(media.getThumbnailUrl())
                    .error(R.mipmap.album)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemHolder.albumArt);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.album)
                    .into(itemHolder.albumArt);
        }

        // Done at the end of the bind so the icon's listener uses this row's position.
        setOnPopupMenuListener(itemHolder, position);
    }

    @Override
    public int getItemCount() {
        return medias != null ? medias.size() : 0;
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        if (medias == null || medias.size() == 0) {
            return "";
        }

        Character section = medias.get(position).getTitle().charAt(0);
        // The first character is used as is, so any digit groups under #, e.g. 2 Step gives #, and
        // an empty or null list returns an empty label.
        return Character.isDigit(section) ? "#" : Character.toString(section);
    }

    public List<Media> getMedias() {
        return medias;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }

    /**
     * An inner class, so the delayed click can read the adapter's current list.
     */
    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView title;
        private final TextView artist;
        private final ImageView albumArt;
        private final ImageView popupMenu;
        private final TextView quality;

        ItemHolder(View view) {
            super(view);
            title = view.findViewById(R.id.textItemTitle);
            artist = view.findViewById(R.id.textItemSubtitle);
            albumArt = view.findViewById(R.id.image);
            popupMenu = view.findViewById(R.id.iconDownload);
            quality = view.findViewById(R.id.textItemQuality);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The player is set up 100 ms later on the looper of the thread handling the click,
            // not within the click itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The player gets the whole list, and getAdapterPosition is read when the
                    // runnable runs, so it reflects the row's position at that moment.
                    GalveBexPlayer.setMedias(medias);
                    GalveBexPlayer.goToPosition(getAdapterPosition());
                }
            }, 100);
        }
    }
}
