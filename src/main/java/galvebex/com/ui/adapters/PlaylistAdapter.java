/*
 * Lists the player's current media with title, artists, a colour-coded quality and a thumbnail,
 * and highlights the row whose index equals GalveBexPlayer.getPosition(). A row tap moves the
 * player to that row's index after 100 ms. The download icon builds a quality popup straight from
 * the download information already attached to each Media, with no network request. The
 * constructor does no injection; PlaylistAdapter_MembersInjector is what fills gson.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import galvebex.com.GalveBex;
import galvebex.com.GalveBexPlayer;
import galvebex.com.R;
import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.download.DownloadInformation;
import galvebex.com.utils.GalveBexUtil;
import galvebex.com.widget.fastscroller.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ItemHolder> implements FastScrollRecyclerView.SectionedAdapter {

    private static final String TAG = PlaylistAdapter.class.getSimpleName();

    /**
     * Backing list, which is non-null after construction but can be replaced with null through
     * setMedias.
     */
    private List<Media> medias;
    private final AppCompatActivity mContext;

    @Inject
    Gson gson;

    /**
     * A null list becomes an empty ArrayList, and a non-null list is kept by reference.
     */
    public PlaylistAdapter(AppCompatActivity context, List<Media> medias) {
        if (medias == null)
            this.medias = new ArrayList<>();
        else
            this.medias = medias;

        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return (medias != null) ? medias.size() : 0;
    }

    @Override
    public PlaylistAdapter.ItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The row is inflated unattached because the RecyclerView attaches it.
        return new ItemHolder(layoutInflater.inflate(R.layout.item_list_chart, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlaylistAdapter.ItemHolder holder, final int position) {
        // The highlight reflects the player position only when the row is bound, so a change of
        // track shows up only after the adapter is notified.
        if (GalveBexPlayer.getPosition() == position) {
            holder.relativeLayout.setBackgroundColor(GalveBexUtil.getColor(mContext, R.color.colorDividerBlack));
        } else {
            holder.relativeLayout.setBackgroundColor(GalveBexUtil.getColor(mContext, R.color.white));
        }

        final Media media = medias.get(position);

        holder.title.setText(media.getTitle());
        holder.artist.setText(media.getArtists());
        holder.quality.setText(media.getQuality());

        // A null quality skips recolouring, so the text keeps whatever colour the view last had.
        // Non-null values are matched exactly, with unknown ones going to quality_other.
        if (media.getQuality() != null) {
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
        }

        // A non-empty thumbnail URL is loaded with full disk caching and an album fallback.
        // Otherwise the placeholder replaces any image left in a reused view.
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

        // Set again on every bind because holders are reused. It captures this bind's position.
        setOnPopupMenuListener(holder, position);
    }

    /**
     * Expects the Media at the bound position to already have download information, since the list
     * is read here with no null check.
     */
    private void setOnPopupMenuListener(final ItemHolder holder, final int position) {
        holder.popupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final PopupMenu menu = new PopupMenu(mContext, view);

                final List<MenuItem> menuItems = new ArrayList<>();
                final Media media = medias.get(position);
                // One menu entry per quality in list order. Each MenuItem is recorded so that
                // indexOf maps a click back to its DownloadInformation.
                for (int i = 0; i < media.getDownloadInformations().size(); i++) {
                    final DownloadInformation downloadInformation = media.getDownloadInformations().get(i);
                    menu.getMenu().add(downloadInformation.getQuality());
                    menuItems.add(menu.getMenu().getItem(i));
                }

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Example: if the second of ["128kbps", "320kbps"] is tapped, indexOf
                        // gives 1, so "320kbps" is downloaded.
                        GalveBex.download(media, media.getDownloadInformations().get(menuItems.indexOf(menuItem)).getQuality());
                        return true;
                    }
                });

                menu.show();
            }
        });
    }

    @Override
    @NonNull
    public String getSectionName(final int position) {
        // Gives "" for an empty list, "#" for a title starting with a digit, and otherwise the
        // title's first character.
        String sectionName = "";
        if (medias != null && medias.size() != 0) {
            final Character section = medias.get(position).getTitle().charAt(0);
            sectionName = Character.isDigit(section) ? "#" : Character.toString(section);
        }

        return sectionName;
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView title;
        private final TextView artist;
        private final TextView quality;
        private final ImageView albumArt;
        private final ImageView popupMenu;
        /**
         * The row background that onBindViewHolder colours to mark the player's current item.
         */
        private final RelativeLayout relativeLayout;

        ItemHolder(final View v) {
            super(v);

            title = v.findViewById(R.id.textItemTitle);
            artist = v.findViewById(R.id.textItemSubtitle);
            albumArt = v.findViewById(R.id.image);
            popupMenu = v.findViewById(R.id.iconDownload);
            quality = v.findViewById(R.id.textItemQuality);
            relativeLayout = v.findViewById(R.id.rltColor);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // The adapter position is read 100 ms later, when the runnable runs, and is used
            // directly as the index into the player's list.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    GalveBexPlayer.goToPosition(getAdapterPosition());
                }
            }, 100);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Media> getMedias() {
        return medias;
    }

    /**
     * Stores the list as given, null included, without notifying the RecyclerView.
     */
    public void setMedias(List<Media> medias) {
        this.medias = medias;
    }
}
