/*
 * Shows the playlist as a scrolling list of Media with a banner ad above it, and keeps the list in
 * step with playback. onCreate makes the presenter once for the fragment's lifetime. Each
 * onCreateView builds a new view, banner and adapter, attaches the fragment to the presenter and
 * asks for the first load; the presenter answers through showPlaylist. onViewCreated subscribes to
 * Media events on RxBus, which trigger later reloads, and onDestroyView releases that subscription
 * and the banner.
 */
package galvebex.com.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import galvebex.com.R;
import galvebex.com.RxBus;
import galvebex.com.apis.model.Media;
import galvebex.com.mvp.contract.PlaylistContract;
import galvebex.com.mvp.presenter.PlaylistPresenter;
import galvebex.com.ui.adapters.PlaylistAdapter;
import galvebex.com.utils.GalveBexUtil;
import galvebex.com.widget.DividerItemDecoration;
import galvebex.com.widget.fastscroller.FastScrollRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends Fragment implements PlaylistContract.View {

	private static final String TAG = PlaylistFragment.class.getSimpleName();

	/**
	 * Root of the inflated layout; initAdViewBanner looks up the ad container in it, so it must be
	 * set first.
	 */
	private View view;

	private FastScrollRecyclerView fastScrollRecyclerView;

	private PlaylistAdapter playlistAdapter;

	/**
	 * Made once in onCreate, so it outlives view recreation, while attachView runs again with
	 * every new view.
	 */
	private PlaylistContract.Presenter mPlaylistPresenter;

	private AdView adViewBanner;
	private AdRequest adRequest;

	/**
	 * Needs view already inflated, because the new AdView is added to the container found there.
	 */
	private void initAdViewBanner() {
		adRequest = new AdRequest.Builder().build();
		adViewBanner = new AdView(getActivity());
		adViewBanner.setAdSize(AdSize.SMART_BANNER);
		adViewBanner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		LinearLayout adContainer = view.findViewById(R.id.layoutBannerAdsPlaylist);
		adContainer.addView(adViewBanner);

		adViewBanner.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				adViewBanner.loadAd(adRequest);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The banner is switched on only after an ad has loaded.
				adViewBanner.setEnabled(true);
			}
		});

		adViewBanner.loadAd(adRequest);
	}

	/**
	 * Any Media posted on the bus reloads the playlist. The subscription is registered under this
	 * fragment so that onDestroyView can release it.
	 */
	private void subscribeMetaChangedEvent() {
		Disposable disposableQueueChanged = RxBus.getInstance().doSubscribe(Media.class,
				new Consumer<Media>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Media media) throws Exception {
						mPlaylistPresenter.loadPlaylistForListView();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
						Log.e(TAG, throwable.getMessage(), throwable.getCause());
					}
				});

		RxBus.getInstance().addComposite(this, disposableQueueChanged);
	}

	/**
	 * Swaps in the whole list and redraws every row, since no per-item change is computed.
	 */
	private void updatePlaylistAdapter(List<Media> medias) {
		playlistAdapter.setMedias(medias);
		playlistAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mPlaylistPresenter = new PlaylistPresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		view = inflater.inflate(R.layout.fragment_playlist, container, false);

		initAdViewBanner();

		// Attaching before the load below lets the presenter deliver the result through
		// showPlaylist.
		this.mPlaylistPresenter.attachView(this);

		fastScrollRecyclerView = view.findViewById(R.id.recyclerViewPlaylist);
		if (GalveBexUtil.isLollipop()) {
			fastScrollRecyclerView.setNestedScrollingEnabled(true);
		}

		// init adapter here
		playlistAdapter = new PlaylistAdapter((AppCompatActivity) getActivity(), new ArrayList<Media>());

		fastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		fastScrollRecyclerView.setAdapter(playlistAdapter);

		// RecyclerView divider decoration
		fastScrollRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, true));

		// First load for this view; later loads come from Media events posted on RxBus.
		this.mPlaylistPresenter.loadPlaylistForListView();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Releases every subscription added under this fragment, including the one from
		// subscribeMetaChangedEvent, and the banner, both made again with the next view.
		RxBus.getInstance().dispose(this);
		// Not null here, because onCreateView always builds the banner before the view can be
		// destroyed.
		adViewBanner.destroy();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Subscribing once per view, and disposing in onDestroyView, keeps a single subscriber
		// even when the view is recreated.
		subscribeMetaChangedEvent();
	}

	@Override
	public void showPlaylist(List<Media> medias) {
		// Callback from the presenter with the loaded list.
		updatePlaylistAdapter(medias);
	}
}
