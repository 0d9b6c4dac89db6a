/*
 * Shows a media search screen with a search bar that offers delayed suggestions, a filter dialog,
 * a result list that loads further pages while scrolling, and a banner ad. onCreate injects and
 * attaches the presenter, and onCreateView builds the views in an order that later steps rely on.
 * A submitted query is trimmed and sent as page 1. Scrolling near the end sends the same query
 * with the next page. The presenter answers through showSearchMedia, which replaces or appends the
 * results and clears the loading flag. The filter values from the dialog are kept in mode, order
 * and cat and go out with every request.
 */
package galvebex.com.ui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lapism.searchview.SearchAdapter;
import com.lapism.searchview.SearchItem;
import com.lapism.searchview.SearchView;

import galvebex.com.GalveBexApplication;
import galvebex.com.R;
import galvebex.com.apis.model.Media;
import galvebex.com.injectors.component.ApplicationComponent;
import galvebex.com.injectors.component.DaggerSearchComponent;
import galvebex.com.injectors.module.SearchModule;
import galvebex.com.mvp.contract.SearchContract;
import galvebex.com.ui.adapters.MediaListSearchAdapter;
import galvebex.com.widget.fastscroller.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SearchFragment extends Fragment implements SearchContract.View, DialogFilterFragment.OnSubmitListener {

    /**
     * Milliseconds between the last text change and the suggestion request; typing again within
     * this time cancels the pending request.
     */
    private final long DELAY = 300;
    /**
     * How close, in rows, the last visible row may come to the end of the list before the next
     * page is requested.
     */
    private final int visibleThreshold = 5;
    private LinearLayout contentSearch;
    private FastScrollRecyclerView fastScrollRecyclerView;
    private View view;
    private ImageView imgFilter;
    /**
     * The trimmed query of the latest search, reused by searchMore for later pages and by onSubmit
     * when the filters change.
     */
    private String querySearch;
    /**
     * page restarts at 1 for each new search; mode, order and cat stay 0 until the filter dialog
     * first submits.
     */
    private int page, mode, order, cat;
    /**
     * Set when a next-page request is sent and cleared in showSearchMedia, so further scroll
     * events don't ask for the same page again.
     */
    private boolean isLoading;
    private int totalItemCount, lastVisibleItem;
    private SearchAdapter searchAdapter;
    private AdView adViewBanner;
    private AdRequest adRequest;
    /**
     * timer and timerTask hold the pending suggestion request; every text change replaces both.
     */
    private Timer timer;
    private TimerTask timerTask;
    private SearchView mSearchView;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar progressBar;
    private MediaListSearchAdapter mMediaListSearchAdapter;
    /**
     * Backs searchAdapter; showSearchSuggestion refills this same list object rather than making a
     * new one.
     */
    private List<SearchItem> suggestionsList;
    private ProgressDialog progressDialog;
    /**
     * Assigned in injectDependencies; it must be set before onCreate attaches this fragment as the
     * view.
     */
    @Inject
    SearchContract.Presenter mSearchPresenter;

    public SearchFragment() {
    }

    /**
     * Needs initSearchView to have run first, because the menu listener is set on mSearchView
     * without a null check. The theme settings apply only when the host activity's intent has
     * extras. The menu button pops the back stack only while the search field is closed.
     */
    private void customSearchView() {
        if (getActivity().getIntent().getExtras() != null) {
            if (mSearchView != null) {
                mSearchView.setVersion(1000);
                mSearchView.setVersionMargins(2001);
                mSearchView.setTheme(3000, true);
            }
        }
        mSearchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                if (!mSearchView.isSearchOpen()) {
                    onBackPressed();
                }
            }
        });
    }

    private void initAdViewBanner() {
        adRequest = new AdRequest.Builder().build();
        adViewBanner = new AdView(getActivity());
        adViewBanner.setAdSize(AdSize.SMART_BANNER);
        adViewBanner.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        LinearLayout layoutBanner = view.findViewById(R.id.layoutBannerAdsSearch);
        layoutBanner.addView(adViewBanner);
        // A failed load asks again at once with the same request; a successful load enables the
        // banner view.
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
     * Needs progressDialog to exist already, because it is handed to the adapter at the end. The
     * list starts empty and is filled by showSearchMedia.
     */
    private void initListResult() {
        fastScrollRecyclerView = view.findViewById(R.id.recyclerView);
        mMediaListSearchAdapter = new MediaListSearchAdapter((AppCompatActivity) getActivity(), new ArrayList<Media>());
        fastScrollRecyclerView.setAdapter(mMediaListSearchAdapter);
        fastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        linearLayoutManager = (LinearLayoutManager) fastScrollRecyclerView.getLayoutManager();
        fastScrollRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Positions count from zero. For example, with 20 rows and row 15 as the last
                // visible one, 20 <= 15 + 5 holds, so the next page is requested.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                    searchMore();
                }
            }
        });
        mMediaListSearchAdapter.setProgressDialog(progressDialog);
        progressDialog.setMessage(getString(R.string.on_loading));
    }

    private void initSearchView() {
        mSearchView = view.findViewById(R.id.searchView);
        if (mSearchView != null) {
            mSearchView.close(true);
            mSearchView.setHint(R.string.search);
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(final String newText) {
                    // Each change cancels the earlier task and timer, so only text that stays
                    // unchanged for DELAY ms is sent; typing "ab" and then "abc" in quick
                    // succession sends only "abc".
                    if (timerTask != null)
                        timerTask.cancel();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the Timer's own background thread, not on the UI
                            // thread.
                            suggestAction(newText);
                        }
                    };
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // Text of zero or one character schedules nothing. Because the old timer is
                    // already cancelled, a pending request for longer text is dropped as well.
                    if (newText.length() > 1) {
                        timer = new Timer();
                        timer.schedule(timerTask, DELAY);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchAction(query);
                    mSearchView.close(false);
                    return true;
                }

            });
            // The results and filter area are hidden while the search field is open and shown
            // again when it closes.
            mSearchView.setOnOpenCloseListener(new SearchView.OnOpenCloseListener() {
                @Override
                public boolean onClose() {
                    contentSearch.setVisibility(View.VISIBLE);
                    return true;
                }

                @Override
                public boolean onOpen() {
                    contentSearch.setVisibility(View.GONE);
                    return true;
                }
            });
            suggestionsList = new ArrayList<>();
            searchAdapter = new SearchAdapter(getContext(), suggestionsList);
            searchAdapter.setHasStableIds(true);
            searchAdapter.addOnItemClickListener(new SearchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The query is read back from the row's text view, so a picked suggestion is
                    // set and submitted as shown, " - " part included, and searchAction then trims
                    // it.
                    TextView textView = view.findViewById(R.id.textView_item_text);
                    String query = textView.getText().toString();
                    mSearchView.setQuery(query, true);
                    mSearchView.close(false);
                }
            });
            mSearchView.setAdapter(searchAdapter);
            mSearchView.setArrowOnly(false);
        }
    }

    private void injectDependencies() {
        ApplicationComponent component = ((GalveBexApplication) getActivity().getApplication()).getApplicationComponent();
        DaggerSearchComponent.builder()
                .applicationComponent(component)
                .searchModule(new SearchModule())
                .build().inject(this);
    }

    /**
     * Goes back only when this fragment's manager has back stack entries; otherwise it does
     * nothing.
     */
    private void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The search field is closed in every case. An empty or null query only hides the progress bar
     * again, and it leaves the results and the page number as they were. Any other query resets
     * page to 1 and asks the presenter to replace the list rather than append to it.
     */
    private void searchAction(String query) {
        progressBar.setVisibility(View.VISIBLE);
        // A query with " - " after its first character is cut at the last " - ", so
        // "Artist - Song" becomes "Artist". A hyphen inside a word, as in "K-Pop", is kept.
        if (!TextUtils.isEmpty(query)) {
            // Drop the " - ..." suffix of a picked suggestion
            querySearch = query.substring(0, ((query.lastIndexOf(" - ") > 0) ? query.lastIndexOf(" - ") : query.length()));
            page = 1;
            mSearchPresenter.searchMedias(querySearch, mode, order, cat, page, false);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        mSearchView.close(false);
    }

    /**
     * Called from the scroll listener after isLoading has been set; it passes true so that the new
     * page is appended to the list.
     */
    private void searchMore() {
        progressBar.setVisibility(View.VISIBLE);
        // The query searchAction trimmed stays unchanged from page to page.
        page++;
        if (!TextUtils.isEmpty(querySearch)) {
            mSearchPresenter.searchMedias(querySearch, mode, order, cat, page, true);
        }
    }

    /**
     * Only wires up the filter icon; each tap creates and shows a new dialog instance.
     */
    private void showDialogFilter() {
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFilterFragment dialogFilterFragment = new DialogFilterFragment();
                // The dialog reports the chosen filters back through onSubmit. It opens
                // preset to the current ones.
                dialogFilterFragment.mListener = SearchFragment.this;
                dialogFilterFragment.setRadioCheck(mode, order, cat);
                dialogFilterFragment.show(getFragmentManager(), "");
            }
        });
    }

    /**
     * Reached from the Timer thread through the delayed task set up in initSearchView.
     */
    private void suggestAction(String query) {
        mSearchPresenter.loadSearchSuggestion(query);
    }

    /**
     * Injection has to come before attachView, which is called on the injected presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectDependencies();
        mSearchPresenter.attachView(this);
    }

    /**
     * The order matters: the search view is found before customSearchView uses it, and
     * progressDialog is created before initListResult hands it to the adapter. The progress bar
     * starts hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        initSearchView();
        customSearchView();
        initAdViewBanner();
        imgFilter = view.findViewById(R.id.imgFilter);
        showDialogFilter();
        contentSearch = view.findViewById(R.id.contentSearch);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(getContext());
        initListResult();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner belongs to this view; a new one is made with the next view. A pending
        // suggestion request is dropped with it.
        adViewBanner.destroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stores the new filters and runs the last trimmed query again from page 1; if no search has
     * run yet, the query is null and only the progress bar is hidden.
     */
    @Override
    public void onSubmit(int mode, int order, int cat) {
        this.cat = cat;
        this.mode = mode;
        this.order = order;

        searchAction(querySearch);
    }

    /**
     * isAppend is false for a new search, which replaces the list, and true for a next page.
     * Clearing isLoading here lets the scroll listener request the following page.
     */
    @Override
    public void showSearchMedia(List<Media> medias, boolean isAppend) {
        if (isAppend) {
            mMediaListSearchAdapter.appendMedias(medias);
        } else {
            mMediaListSearchAdapter.setMedias(medias);
        }

        mMediaListSearchAdapter.notifyDataSetChanged();
        isLoading = false;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Swaps in the new strings, each wrapped as a SearchItem, in the same list object the adapter
     * holds.
     */
    @Override
    public void showSearchSuggestion(List<String> list) {
        suggestionsList.clear();
        for (String item : list) {
            suggestionsList.add(new SearchItem(item));
        }
        searchAdapter.setData(suggestionsList);
    }

}
