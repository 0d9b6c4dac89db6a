/*
 * Builds the downloads screen: a banner ad, a button that clears all downloads, and a fast-scroll
 * list filled from GalveBex.getMediaDownloads(). Before wiring the list, onCreateView makes sure a
 * download folder exists under external storage. If the folder can't be made, a toast is shown and
 * the view is returned with only the banner set up. The list and its adapter are held in static
 * fields, so updateMediaDownloadAdapter can reload the list from other code without holding this
 * fragment.
 */
package galvebex.com.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import galvebex.com.GalveBex;
import galvebex.com.R;
import galvebex.com.ui.adapters.MediaDownloadAdapter;
import galvebex.com.utils.GalveBexUtil;
import galvebex.com.widget.fastscroller.FastScrollRecyclerView;

import java.io.File;

public class DownloadFragment extends Fragment {
    private static final String TAG = DownloadFragment.class.getSimpleName();
    /**
     * Static so other code can reach it; reassigned on each onCreateView that gets past the folder
     * check.
     */
    public static FastScrollRecyclerView fastScrollRecyclerView;
    @SuppressLint("StaticFieldLeak")
    public static MediaDownloadAdapter mediaDownloadAdapter;
    private AdRequest adRequest;
    private TextView tvClearAll;
    private AdView adViewBanner;
    private View view;

    /**
     * Returns true when the folder named by R.string.folder_name already exists under the external
     * storage root, or when mkdir creates it. mkdir makes only the last path element, so it
     * returns false if the storage root is missing.
     */
    private boolean createDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.folder_name));
        if (dir.exists()) {
            return true;
        }
        return dir.mkdir();
    }

    /**
     * Builds a smart banner, adds it to layoutBannerAdsDownload and loads it. The same AdRequest
     * is reused for every load.
     */
    private void initAdViewBanner() {
        adRequest = new AdRequest.Builder().build();
        adViewBanner = new AdView(getActivity());
        adViewBanner.setAdSize(AdSize.SMART_BANNER);
        adViewBanner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        LinearLayout layoutBannerAdsDownload = view.findViewById(R.id.layoutBannerAdsDownload);
        layoutBannerAdsDownload.addView(adViewBanner);
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adViewBanner.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewBanner.setEnabled(true);
            }
        });
        adViewBanner.loadAd(adRequest);
    }

    /**
     * Does nothing until onCreateView has created an adapter. Otherwise it replaces the whole list
     * with GalveBex.getMediaDownloads().
     */
    public static void updateMediaDownloadAdapter() {
        if (mediaDownloadAdapter != null) {
            mediaDownloadAdapter.setMediaDownloads(GalveBex.getMediaDownloads());
            mediaDownloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_download, container, false);
        initAdViewBanner();
        // On this path the clear button and the list are never wired, so the static adapter keeps
        // whatever it held before (null on a first run).
        if (!createDownloadDir()) {
            Toast.makeText(getContext(), R.string.create_download_dir_fail, Toast.LENGTH_SHORT).show();
            return view;
        }

        tvClearAll = view.findViewById(R.id.tvClearAll);
        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here refreshes the list; it is reloaded only when
                // updateMediaDownloadAdapter is called.
                GalveBex.clearAll();
            }
        });

        fastScrollRecyclerView = view.findViewById(R.id.recyclerViewDownload);

        // Nested scrolling is turned on only when GalveBexUtil.isLollipop() returns true.
        if (GalveBexUtil.isLollipop()) {
            fastScrollRecyclerView.setNestedScrollingEnabled(true);
        }

        // The cast requires the host activity to be an AppCompatActivity, or a ClassCastException
        // is thrown.
        mediaDownloadAdapter = new MediaDownloadAdapter(GalveBex.getMediaDownloads(), ((AppCompatActivity) getActivity()));
        fastScrollRecyclerView.setAdapter(mediaDownloadAdapter);
        fastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner belongs to this view; a new one is made with the next view.
        adViewBanner.destroy();
    }
}
