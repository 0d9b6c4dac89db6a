/*
 * Home screen that acts as the view side of HomeContract. An injected presenter loads the charts
 * and the latest app version and reports back through showSlide, showChart, showProgressDialog,
 * hideProgressDialog and showUpdateDialog. Call order matters: onCreate injects dependencies and
 * checks connectivity, then onCreateView inflates the layout, adds the banner and starts the
 * presenter loads with defaults based on language. After that, onActivityCreated fills the
 * category and chart-type spinners, whose changes reload only the list. Each slider item carries
 * its Media in a bundle, and tapping one makes that Media the player's only item.
 */
package galvebex.com.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import galvebex.com.Constants;
import galvebex.com.GalveBexApplication;
import galvebex.com.GalveBexPlayer;
import galvebex.com.NetworkConnection;
import galvebex.com.R;
import galvebex.com.apis.ApplicationVersionService;
import galvebex.com.apis.ChartService;
import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.application.ApplicationVersion;
import galvebex.com.helpers.DialogHelper;
import galvebex.com.injectors.component.ApplicationComponent;
import galvebex.com.injectors.component.DaggerApplicationVersionComponent;
import galvebex.com.injectors.component.DaggerChartComponent;
import galvebex.com.injectors.module.ApplicationVersionModule;
import galvebex.com.injectors.module.ChartModule;
import galvebex.com.mvp.contract.HomeContract;
import galvebex.com.ui.adapters.LinkedHashMapAdapter;
import galvebex.com.ui.adapters.MediaListChartAdapter;
import galvebex.com.utils.GalveBexUtil;
import galvebex.com.widget.fastscroller.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener , HomeContract.View {

    private static final String TAG = HomeFragment.class.getSimpleName();

    @Inject
    Gson gson;

    /**
     * Bound under the name "homePresenter"; injectDependencies in onCreate sets it before
     * onCreateView first uses it.
     */
    @Inject
    @Named("homePresenter")
    HomeContract.Presenter mHomePresenter;

    @Inject
    ApplicationVersionService applicationVersionService;

    /**
     * Replaced on every onCreateView and destroyed in onDestroyView.
     */
    private AdView adViewBanner;
    private AdRequest adRequest;

    private Spinner mSpinnerCategory, mSpinnerChartType;
    /**
     * Keys are ChartService codes passed to the presenter; values are Constants entries chosen by
     * device language. LinkedHashMap keeps insertion order, so the adapter receives the entries in
     * the order they were put.
     */
    private LinkedHashMap<String, String> chartTypes, categories;
    private FastScrollRecyclerView fastScrollRecyclerView;




    private SliderLayout chartSliderLayout;
    private MediaListChartAdapter mediaListChartAdapter;


    private View view;
    /**
     * Created in initView; showProgressDialog and hideProgressDialog only show and dismiss this
     * one instance.
     */
    private ProgressDialog progressDialog;


    /**
     * Same banner setup as on the downloads screen: a smart banner added to layoutBannerAdsHome
     * that reloads with the same request after every failed load.
     */
    private void initAdViewBanner() {
        adRequest = new AdRequest.Builder().build();
        adViewBanner = new AdView(getActivity());
        adViewBanner.setAdSize(AdSize.SMART_BANNER);
        adViewBanner.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        LinearLayout layoutBannerAdsHome = view.findViewById(R.id.layoutBannerAdsHome);
        layoutBannerAdsHome.addView(adViewBanner);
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
     * Builds both spinner maps for the device language. The first entry of each map is the
     * spinner's initial selection. With language "vi" the first entries are DAILY and
     * NHAC_VIET_NAM; with any other language they are DAILY and NHAC_US_UK. These match the list
     * loads initView starts.
     */
    private void initDataSpinner() {
        chartTypes = new LinkedHashMap<>();
        if (Locale.getDefault().getLanguage().contentEquals("vi")) {
            chartTypes.put(ChartService.DAILY, Constants.DAILY);
            chartTypes.put(ChartService.WEEKLY, Constants.WEEKLY);
            chartTypes.put(ChartService.MONTHLY, Constants.MONTHLY);

            categories = new LinkedHashMap<>();
            categories.put(ChartService.NHAC_VIET_NAM, Constants.NHAC_VIET_NAM);
            categories.put(ChartService.NHAC_US_UK, Constants.NHAC_US_UK);
            categories.put(ChartService.BEAT_PLAYBACK, Constants.BEAT_PLAYBACK);
            categories.put(ChartService.NHAC_HOA, Constants.NHAC_HOA);
            categories.put(ChartService.NHAC_HAN, Constants.NHAC_HAN);
            categories.put(ChartService.NHAC_NHAT, Constants.NHAC_NHAT);
        } else {
            chartTypes.put(ChartService.DAILY, Constants.DAILY_US);
            chartTypes.put(ChartService.WEEKLY, Constants.WEEKLY_US);
            chartTypes.put(ChartService.MONTHLY, Constants.MONTHLY_US);

            categories = new LinkedHashMap<>();
            categories.put(ChartService.NHAC_US_UK, Constants.NHAC_US_UK_US);
            categories.put(ChartService.NHAC_VIET_NAM, Constants.NHAC_VIET_NAM_US);
            categories.put(ChartService.BEAT_PLAYBACK, Constants.BEAT_PLAYBACK_US);
            categories.put(ChartService.NHAC_HOA, Constants.NHAC_HOA_US);
            categories.put(ChartService.NHAC_HAN, Constants.NHAC_HAN_US);
            categories.put(ChartService.NHAC_NHAT, Constants.NHAC_NHAT_US);
        }
    }

    /**
     * Adds one text slide per Media, captioned "title - artists", with its thumbnail as the image
     * and this fragment as the click listener.
     */
    private void initSliderChart(List<Media> medias) {
        chartSliderLayout = view.findViewById(R.id.chartSlider);
        // Auto-cycling is paused while slides are added. It is restarted at the end with
        // startAutoCycle(4000, 4000, true).
        chartSliderLayout.stopAutoCycle();
        for (Media media : medias) {
            TextSliderView textSliderView = new TextSliderView(view.getContext());
            textSliderView
                    .description(media.getTitle() + " - " + media.getArtists())
                    .image(media.getThumbnailUrl())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            // attach the media so the click handler can play it
            textSliderView.bundle(new Bundle());
            // The key "extra" must match the key onSliderClick reads the Media back with.
            textSliderView.getBundle()
                    .putSerializable("extra", media);

            chartSliderLayout.addSlider(textSliderView);
        }
        chartSliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        chartSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        chartSliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Starts display at the first slide, so the first Media in the list is shown first.
        chartSliderLayout.setCurrentPosition(0);
        chartSliderLayout.startAutoCycle(4000,4000, true);
    }

    /**
     * attachView runs before any load so the presenter has a view to call back. The list is
     * created empty and filled later through showChart.
     */
    private void initView() {
        mHomePresenter.attachView(this);
        mHomePresenter.getLatestApplicationVersion();

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.on_loading));

        fastScrollRecyclerView = view.findViewById(R.id.recyclerView);
        if (Locale.getDefault().getLanguage().contentEquals("vi")) {
            // The slide always loads the daily NHAC_VIET_NAM chart; only the list's default
            // category depends on language. Each list default matches the first entries of the
            // maps built by initDataSpinner.
            mHomePresenter.loadChartForSlide(ChartService.DAILY, ChartService.NHAC_VIET_NAM);
            mHomePresenter.loadChartForListView(ChartService.DAILY, ChartService.NHAC_VIET_NAM);
        } else {
            mHomePresenter.loadChartForSlide(ChartService.DAILY, ChartService.NHAC_VIET_NAM);
            mHomePresenter.loadChartForListView(ChartService.DAILY, ChartService.NHAC_US_UK);
        }
        if (GalveBexUtil.isLollipop()) {
            // Nested scrolling on the list is turned off only when GalveBexUtil.isLollipop()
            // returns true.
            fastScrollRecyclerView.setNestedScrollingEnabled(false);
        }
        fastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list; updateListViewChart swaps in the presenter's data.
        mediaListChartAdapter = new MediaListChartAdapter((AppCompatActivity) getActivity(), new ArrayList<>());
        fastScrollRecyclerView.setAdapter(mediaListChartAdapter);
    }

    private void injectDependencies() {
        // The host activity's application must be GalveBexApplication. Both components are
        // built from its application component and each injects this fragment.
        ApplicationComponent component = ((GalveBexApplication) getActivity().getApplication()).getApplicationComponent();
        // Both components inject this fragment, so for any field that both set, the later
        // chart-component injection overwrites the earlier value.
        DaggerApplicationVersionComponent.builder()
                .applicationComponent(component)
                .applicationVersionModule(new ApplicationVersionModule())
                .build()
                .inject(this);
        DaggerChartComponent.builder()
                .applicationComponent(component)
                .chartModule(new ChartModule())
                .build()
                .inject(this);
    }

    private void updateListViewChart(List<Media> medias) {
        // notifyDataSetChanged redraws every row, since no finer change information is given.
        mediaListChartAdapter.setMedias(medias);
        mediaListChartAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initDataSpinner();
        mSpinnerCategory = view.findViewById(R.id.spinChartCategory);
        mSpinnerChartType = view.findViewById(R.id.spinChartType);

        LinkedHashMapAdapter adapter = new LinkedHashMapAdapter<>(getContext(), android.R.layout.simple_spinner_item, categories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCategory.setAdapter(adapter);

        LinkedHashMapAdapter chartTypeAdapter = new LinkedHashMapAdapter<>(getContext(), android.R.layout.simple_spinner_item, chartTypes);
        chartTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerChartType.setAdapter(chartTypeAdapter);

        mSpinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each listener swallows its first onItemSelected call, which Spinner fires when the
            // adapter is first laid out. That way the initial selection doesn't reload the list
            // that initView already loaded. Every later pick reloads the list from both spinners'
            // current keys.
            boolean userSelect = false;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSpinnerCategory.setSelection(position);
                if (!userSelect) {
                    userSelect = true;
                    return;
                }
                // Spinner items are Map.Entry objects; only their keys (ChartService codes) reach
                // the presenter.
                Map.Entry<String, String> selectedCat = (Map.Entry<String, String>) mSpinnerCategory.getSelectedItem();
                Map.Entry<String, String> selectedChart = (Map.Entry<String, String>) mSpinnerChartType.getSelectedItem();
                // Example: picking WEEKLY while the category spinner shows NHAC_US_UK calls
                // loadChartForListView(WEEKLY, NHAC_US_UK). The slide is not reloaded.
                mHomePresenter.loadChartForListView(selectedChart.getKey(), selectedCat.getKey());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerChartType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            boolean userSelect = false;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSpinnerChartType.setSelection(position);
                if (!userSelect) {
                    userSelect = true;
                    return;
                }
                Map.Entry<String, String> selectedCat = (Map.Entry<String, String>) mSpinnerCategory.getSelectedItem();
                Map.Entry<String, String> selectedChart = (Map.Entry<String, String>) mSpinnerChartType.getSelectedItem();
                // Same reload as the category listener: the keys of both spinners' current entries
                // go to the presenter.
                mHomePresenter.loadChartForListView(selectedChart.getKey(), selectedCat.getKey());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onCreateView calls methods on mHomePresenter.
        injectDependencies();
        // When offline the dialog is shown, but creation carries on normally.
        if (NetworkConnection.isNotOnline(getContext())) {
            showDialogNotConnection();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);

        initAdViewBanner();
        initView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner belongs to this view; a new one is made with the next view.
        adViewBanner.destroy();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The new Handler is tied to the calling thread's looper, so the player work runs on that
        // thread about 100 ms after the tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads back the Media that initSliderChart stored under "extra".
                Media media = (Media) slider.getBundle().getSerializable("extra");
                try {
                    List<Media> mediaList = new ArrayList<>();
                    mediaList.add(media);
                    // Replaces the player's list with just the tapped Media, then moves to its
                    // only position, 0.
                    GalveBexPlayer.setMedias(mediaList);
                    GalveBexPlayer.goToPosition(0);
                } catch (Exception e) {
                    // Any exception while updating the player is logged and not rethrown.
                    Log.e(TAG, e.getMessage(), e.getCause());
                }
            }
        }, 100);
    }

    @Override
    public void showChart(List<Media> medias) {
        updateListViewChart(medias);
    }

    @Override
    public void showDialogNotConnection() {
        // Only the OK button ends the process, with System.exit(1). Dismissing the dialog any
        // other way leaves the app running.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.title_not_connection);
        builder.setMessage(R.string.message_not_connection);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(1);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showProgressDialog() {
        progressDialog.show();
    }

    @Override
    public void showSlide(List<Media> medias) {
        initSliderChart(medias);
    }

    @Override
    public void showUpdateDialog(ApplicationVersion applicationVersion) {
        // Any exception raised while showing the update dialog is caught and ignored, so the
        // screen carries on without it.
        try {
            DialogHelper.showUpdateDialog(getContext(), applicationVersion);
        } catch (Exception e) {

        }
    }
}
