/*
 * Drives the now-playing panel: play/pause, next and previous, a seek bar with a thin progress
 * bar, title, artist and album art tinted from the art's palette, plus dialogs for lyrics and
 * quality and a download menu. Dagger injects the presenter in onCreate. onCreateView finds the
 * views, routes clicks to the presenter, attaches to it and subscribes to Media events on RxBus;
 * each event makes the presenter refresh the card through the setters here. The progress widgets
 * and play/pause view sit in static fields, so the static initializeQuickControls and
 * initProgressBar can reach them without an instance, but they stay null until some instance has
 * run initView. A self-posting runnable moves the progress once a second while the player is
 * playing.
 */
package galvebex.com.ui.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.graphics.Palette;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.appthemeengine.ATE;

import galvebex.com.GalveBex;
import galvebex.com.GalveBexApplication;
import galvebex.com.GalveBexPlayer;
import galvebex.com.R;
import galvebex.com.RxBus;
import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.download.DownloadInformation;
import galvebex.com.injectors.component.ApplicationComponent;
import galvebex.com.injectors.component.DaggerQuickControlsComponent;
import galvebex.com.injectors.module.QuickControlsModule;
import galvebex.com.listener.PaletteColorChangeListener;
import galvebex.com.mvp.contract.QuickControlsContract;
import galvebex.com.mvp.presenter.QuickControlsPresenter;
import galvebex.com.utils.ATEUtil;
import galvebex.com.utils.ColorUtil;
import galvebex.com.utils.GalveBexUtil;
import galvebex.com.utils.MusicUtil;
import galvebex.com.utils.ScrimUtil;
import galvebex.com.utils.StorageUtil;
import galvebex.com.widget.ForegroundImageView;
import galvebex.com.widget.PlayPauseView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class QuickControlsFragment extends Fragment implements QuickControlsContract.View {

	private static final String TAG = QuickControlsFragment.class.getSimpleName();

	/**
	 * Static so the static methods can reach it; each initView overwrites it with the newest view.
	 */
	private static PlayPauseView mPlayPauseView;
	@SuppressLint("StaticFieldLeak")
	private static ProgressBar mProgress;
	@SuppressLint("StaticFieldLeak")
	private static SeekBar mSeekBar;

	@SuppressLint("StaticFieldLeak")
	private static TextView txtPlayerSongCurrentProgress, txtPlayerSongTotalTime;

	private ForegroundImageView mAlbumArt;

	private MaterialIconView previous, next, selectQuality, iconDownloadDetail, btnLyrics;

	private TextView mTitle, mArtist, txtLyrics;

	private ImageView imageUpIndicator;

	private View topContainer;

	private View view;

	private AppCompatDialog dialogLyrics, dialogQuality;

	/**
	 * Index of the checked entry in the list last built by loadSelectQuality; the radio listener
	 * compares against it so that checking the current entry again does nothing.
	 */
	private int positionSelectQuality = 0;

	@Inject
	QuickControlsContract.Presenter mPresenter;

	private Palette.Swatch mSwatch;

	/**
	 * Contrast colour worked out from the panel background; every control icon and text is tinted
	 * with it.
	 */
	private int blackWhiteColor;

	/**
	 * Static receiver of (background, contrast) colours from both setAlbumArt(Drawable) and
	 * setPalette; onDestroyView clears it, so it has to be set again for a new view.
	 */
	private static PaletteColorChangeListener sListener;

	/**
	 * Each run copies the player position into both bars and the elapsed label, then posts itself
	 * again after 1000 ms while the player is playing, or removes itself otherwise.
	 * startUpdateProgress and onStopTrackingTouch start it, each after 100 ms.
	 */
	private final Runnable mUpdateProgress = new Runnable() {
		@Override
		public void run() {
			if (GalveBexPlayer.mMusicService != null) {
				long position = GalveBexPlayer.positionInTrack();
				mProgress.setProgress((int) position);
				mSeekBar.setProgress((int) position);
				txtPlayerSongCurrentProgress.setText(MusicUtil.getReadableDurationString(position));
			}

			if (GalveBexPlayer.isPlaying()) {
				mProgress.postDelayed(mUpdateProgress, 1000);
			} else {
				mProgress.removeCallbacks(this);
			}
		}
	};

	/**
	 * initView must have run first, since every listener is set on a view it found.
	 */
	private void actionEvent() {
		mPlayPauseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onPlayPauseClick();
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onNextClick();
			}
		});
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.onPrevClick();
			}
		});
		iconDownloadDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The menu gets one item per DownloadInformation in list order, and menuItems
				// records them in the same order, so an item's index maps back to its
				// DownloadInformation. With no current media the menu opens empty.
				PopupMenu popupMenu = new PopupMenu(getContext(), view);
				final List<MenuItem> menuItems = new ArrayList<>();
				final Media media = GalveBexPlayer.getCurrentMedia();
				if (media != null) {
					for (int i = 0; i < media.getDownloadInformations().size(); i++) {
						DownloadInformation downloadInformation = media.getDownloadInformations().get(i);
						popupMenu.getMenu()
								.add(downloadInformation.getQuality());
						// getItem(i) returns the item just added because nothing else is in this
						// menu.
						menuItems.add(popupMenu.getMenu().getItem(i));
					}
				}

				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						assert media != null;
						// The clicked item's index in menuItems equals its position in
						// getDownloadInformations, which picks the quality passed to
						// GalveBex.download.
						GalveBex.download(media, media.getDownloadInformations().get(menuItems.indexOf(menuItem)).getQuality());

						return true;
					}
				});

				popupMenu.show();
			}
		});
		selectQuality.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogQuality.show();
			}
		});
		btnLyrics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogLyrics.show();
			}
		});
	}

	/**
	 * Sets the same maximum on both bars and fills both time labels. Any exception is ignored,
	 * including the one from static views that are still null before an initView.
	 */
	public static void initProgressBar(int duration, int curPos) {
		try {
			mProgress.setMax(duration);
			mSeekBar.setMax(duration);
			txtPlayerSongCurrentProgress.setText(MusicUtil.getReadableDurationString(curPos));
			txtPlayerSongTotalTime.setText(MusicUtil.getReadableDurationString(duration));
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Also creates the two dialogs, so loadLyrics and loadSelectQuality can fill them before the
	 * user opens them.
	 */
	private void initView() {
		btnLyrics = view.findViewById(R.id.iconLyrics);
		topContainer = view.findViewById(R.id.topContainer);
		mProgress = view.findViewById(R.id.songProgressNormal);
		mPlayPauseView = view.findViewById(R.id.playPause);
		mTitle = view.findViewById(R.id.title);
		mArtist = view.findViewById(R.id.artist);
		mAlbumArt = view.findViewById(R.id.albumArt);
		previous = view.findViewById(R.id.previous);
		next = view.findViewById(R.id.next);
		iconDownloadDetail = view.findViewById(R.id.iconDownloadDetail);
		selectQuality = view.findViewById(R.id.icQuality);
		mSeekBar = view.findViewById(R.id.seekSongTouch);
		txtPlayerSongCurrentProgress = view.findViewById(R.id.txtPlayerSongCurrentProgress);
		txtPlayerSongTotalTime = view.findViewById(R.id.txtPlayerSongTotalTime);
		imageUpIndicator = view.findViewById(R.id.upIndicator);
		dialogLyrics = new AppCompatDialog(getContext(), R.style.Theme_App_AppCompatDialogStyle);
		dialogQuality = new AppCompatDialog(getContext());
	}

	/**
	 * Restores saved playback into GalveBexPlayer, then fills the progress widgets. While playing,
	 * the presenter updates them; otherwise the saved duration and position are used, so saved
	 * values of 180000 and 60000 give both bars maximum 180000 and progress 60000. Last, the
	 * current Media is posted on RxBus, which refreshes every subscribed card and playlist.
	 */
	public static void initializeQuickControls() {

		GalveBexPlayer.setMedias(StorageUtil.loadMedias());
		GalveBexPlayer.setPosition(StorageUtil.loadMediaIndex());

		if (GalveBexPlayer.isPlaying()) {
			QuickControlsPresenter.updateProgressBar();
		} else {
			int duration = (int) StorageUtil.loadDuration();
			int position = (int) StorageUtil.loadPositionInTrack();

			initProgressBar(duration, position);

			// Null until some instance has run initView, like mPlayPauseView below.
			if (mSeekBar != null) {
				mSeekBar.setProgress(position);
				mProgress.setProgress(position);
			}
		}

		if (mPlayPauseView != null) {
			if (GalveBexPlayer.isPlaying()) {
				mPlayPauseView.play();
			} else {
				mPlayPauseView.pause();
			}
		}

		final Media media = GalveBexPlayer.getCurrentMedia();

		if (media != null) {
			RxBus.getInstance().post(media);
		}
	}

	/**
	 * Fills the injected mPresenter from a component built on the application's component; this
	 * must happen before onCreateView uses the presenter.
	 */
	private void injectDependencies() {
		ApplicationComponent applicationComponent = ((GalveBexApplication) getActivity().getApplication()).getApplicationComponent();
		DaggerQuickControlsComponent.builder()
				.applicationComponent(applicationComponent)
				.quickControlsModule(new QuickControlsModule())
				.build()
				.inject(this);
	}

	public static void setPaletteColorChangeListener(PaletteColorChangeListener listener) {
		sListener = listener;
	}

	/**
	 * While the user drags, the updater is stopped so it cannot move the thumb back. On release
	 * the player seeks to the thumb and the updater restarts after 100 ms, running only once if
	 * playback is paused.
	 */
	private void setSeekBarListener() {
		if (mSeekBar != null) {
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (fromUser) {
						// stop the periodic position updates while the user drags
						mProgress.removeCallbacks(mUpdateProgress);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// seek
					GalveBexPlayer.seek(seekBar.getProgress());
					// resume the periodic position updates
					mProgress.postDelayed(mUpdateProgress, 100);
				}
			});
		}
	}

	/**
	 * Every Media posted on RxBus makes the presenter refresh the card; the subscription is
	 * registered under this fragment so onDestroyView can dispose of it.
	 */
	private void subscribeMetaChangedEvent() {
		Disposable disposable = RxBus.getInstance().doSubscribe(Media.class,
				new Consumer<Media>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Media media) throws Exception {
						mPresenter.updateNowPlayingCard();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
						Log.e(TAG, throwable.getMessage(), throwable.getCause());
					}
				});

		RxBus.getInstance().addComposite(this, disposable);
	}

	@Override
	public boolean getPlayPauseStatus() {
		return mPlayPauseView.isPlay();
	}

	@Override
	public void loadLyrics(String lyrics) {
		// Null or empty lyrics leave the dialog as it was. Lyrics are parsed as HTML, with the
		// flagged fromHtml on N and later and the one-argument form before that;
		// ScrollingMovementMethod lets long text scroll inside the view.
		if (!TextUtils.isEmpty(lyrics)) {
			dialogLyrics.setTitle(getResources().getString(R.string.title_dialog_lyric));
			dialogLyrics.setContentView(R.layout.dialog_lyrics);
			txtLyrics = dialogLyrics.findViewById(R.id.txtLyrics);
			txtLyrics.setMovementMethod(new ScrollingMovementMethod());
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				txtLyrics.setText(Html.fromHtml(lyrics, Html.FROM_HTML_MODE_LEGACY));
			} else {
				txtLyrics.setText(Html.fromHtml(lyrics));
			}
		}
	}

	/**
	 * Rebuilds the quality radio list, and quality must be non-null. The last entry equal to
	 * quality is checked, or index 0 when none match. For qualities [A, B] with quality
	 * B, index 1 is checked.
	 */
	@Override
	public void loadSelectQuality(List<DownloadInformation> downloadInformations, String quality) {
		dialogQuality.setContentView(R.layout.dialog_quality);
		dialogQuality.setTitle(getResources().getString(R.string.title_dialog_quality));
		String[] listQuality = new String[downloadInformations.size()];
		boolean isHaveQualityDefault = false;
		for (int i = 0; i < downloadInformations.size(); i++) {
			listQuality[i] = downloadInformations.get(i).getQuality();
			if (quality.equals(downloadInformations.get(i).getQuality())) {
				positionSelectQuality = i;
				isHaveQualityDefault = true;
			}
		}

		if (!isHaveQualityDefault) {
			positionSelectQuality = 0;
		}

		RadioGroup radioGroupQuality = dialogQuality.findViewById(R.id.radioGroupQuality);
		if (radioGroupQuality != null) {
			radioGroupQuality.clearCheck();
			radioGroupQuality.removeAllViews();
		}
		for (int i = 0; i < listQuality.length; i++) {
			RadioButton radioButton = new RadioButton(getActivity());
			radioButton.setText(listQuality[i]);
			if (i == positionSelectQuality) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}

			if (radioGroupQuality != null) {
				radioGroupQuality.addView(radioButton);
			}
		}

		if (radioGroupQuality != null) {
			// Set only after all buttons are added and checked, so the initial check does not
			// trigger a quality change.
			radioGroupQuality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
					try {
						View radioButton = radioGroupQuality.findViewById(checkedId);
						// The child index equals the position in listQuality because the
						// buttons were added in list order.
						int index = radioGroupQuality.indexOfChild(radioButton);
						// Checking a different entry sends its quality to the presenter and closes
						// the dialog.
						if (positionSelectQuality != index) {
							positionSelectQuality = index;
							mPresenter.onChangeQuality(listQuality[positionSelectQuality]);
							dialogQuality.cancel();
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e.getCause());
					}
				}
			});
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		injectDependencies();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_playback_controls, container, false);

		initView();

		actionEvent();

		mPresenter.attachView(this);

		subscribeMetaChangedEvent();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		sListener = null;

		RxBus.getInstance().dispose(this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Applies the app theme engine's colours for this activity's key to the fragment.
		ATE.apply(this, ATEUtil.getATEKey(getActivity()));

		// measure(0, 0) gives the bar's natural height; a top margin of minus half of it pulls the
		// bar over the edge above, so a height of 8 gives a margin of -4.
		LinearLayout.LayoutParams lpProg = (LinearLayout.LayoutParams) mProgress.getLayoutParams();
		mProgress.measure(0, 0);
		lpProg.setMargins(0, -(mProgress.getMeasuredHeight() / 2), 0, 0);
		mProgress.setLayoutParams(lpProg);

		// Fills the secondary track up to the maximum the seek bar has at this point.
		mSeekBar.setSecondaryProgress(mSeekBar.getMax());

		setSeekBarListener();
	}

	@Override
	public void setAlbumArt(Bitmap bitmap) {
		mAlbumArt.setImageBitmap(bitmap);
	}

	@Override
	public void setAlbumArt(Drawable drawable) {
		mAlbumArt.setImageDrawable(drawable);
		mAlbumArt.setForeground(null); // remove gradient scrim

		TypedValue typedValue = new TypedValue();

		getContext().getTheme().resolveAttribute(R.attr.album_default_palette_color, typedValue, true);

		topContainer.setBackgroundColor(typedValue.data);

		mPlayPauseView.setDrawableColor(ATEUtil.getThemeAccentColor(getContext()));
		mPlayPauseView.setEnabled(false);
		next.setEnabled(false);
		next.setColor(ATEUtil.getThemeAccentColor(getContext()));
		if (sListener != null) {
			sListener.onPaletteColorChange(typedValue.data, ATEUtil.getThemeAccentColor(getActivity()));
		}
	}

	@Override
	public void setArtist(String artist) {
		mArtist.setText(artist);
	}

	@Override
	public void setPalette(Palette palette) {
		// The swatch is picked in order: most populous, then muted, then vibrant, then theme
		// defaults when the palette has none. The background colour chosen that way decides the
		// contrast colour used for every control.
		int backgroundColor;
		mSwatch = ColorUtil.getMostPopulousSwatch(palette);
		if (mSwatch != null) {
			backgroundColor = mSwatch.getRgb();
			int primaryColor = mSwatch.getTitleTextColor();
			mTitle.setTextColor(ColorUtil.getOpaqueColor(primaryColor));
			mArtist.setTextColor(primaryColor);
		} else {
			mSwatch = palette.getMutedSwatch() == null ? palette.getVibrantSwatch() : palette.getMutedSwatch();
			if (mSwatch != null) {
				backgroundColor = mSwatch.getRgb();
				int primaryColor = mSwatch.getTitleTextColor();
				mTitle.setTextColor(ColorUtil.getOpaqueColor(primaryColor));
				mArtist.setTextColor(primaryColor);
			} else {
				// no usable swatch, use defaults
				backgroundColor = ATEUtil.getThemeAlbumDefaultPaletteColor(getContext());
				mTitle.setTextColor(GalveBexUtil.getColor(getContext(), android.R.color.primary_text_light));
				mArtist.setTextColor(GalveBexUtil.getColor(getContext(), android.R.color.secondary_text_light));
			}
		}

		blackWhiteColor = ColorUtil.getBlackWhiteColor(backgroundColor);

		topContainer.setBackgroundColor(backgroundColor);
		mPlayPauseView.setCircleColor(blackWhiteColor);
		mPlayPauseView.setDrawableColor(blackWhiteColor);
		// Alpha 0 leaves only the play/pause glyph visible, not its circle.
		mPlayPauseView.setCircleAlpha(0);
		mPlayPauseView.setEnabled(true);

		next.setEnabled(true);
		next.setColor(blackWhiteColor);
		previous.setColor(blackWhiteColor);
		selectQuality.setColor(blackWhiteColor);
		iconDownloadDetail.setColor(blackWhiteColor);
		mSeekBar.setBackgroundColor(blackWhiteColor);
		txtPlayerSongCurrentProgress.setTextColor(blackWhiteColor);
		txtPlayerSongTotalTime.setTextColor(blackWhiteColor);
		btnLyrics.setColor(blackWhiteColor);
		imageUpIndicator.setColorFilter(blackWhiteColor);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mAlbumArt.setForeground(ScrimUtil.makeCubicGradientScrimDrawable(backgroundColor, 5, Gravity.CENTER_HORIZONTAL));
		}

		// Forwards the same colours the panel uses to the registered listener, if any.
		if (sListener != null) {
			sListener.onPaletteColorChange(backgroundColor, blackWhiteColor);
		}
	}

	@Override
	public void setPlayPauseButton(boolean isPlaying) {
		if (isPlaying) {
			mPlayPauseView.play();
		} else {
			mPlayPauseView.pause();
		}
	}

	@Override
	public void setTitle(String title) {
		mTitle.setText(title);
	}

	@Override
	public void startUpdateProgress() {
		// Starts the self-posting update loop after 100 ms.
		mProgress.postDelayed(mUpdateProgress, 100);
	}
}
