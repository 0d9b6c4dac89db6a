/*
 * Builds the main screen's view: it installs its toolbar as the host activity's action bar, fills
 * a pager with three child fragments whose order matches TAB_ACTIONS and TAB_TITLES, links the tab
 * bar to the pager and then selects the page whose action equals the "action" argument. The
 * fragment must be made through newInstance so that argument exists.
 */
package galvebex.com.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import galvebex.com.Constants;
import galvebex.com.R;

/**
 * The main screen: the toolbar that serves as the action bar, over the Home, Playlist and Download
 * tabs. It opens on the tab that its action names.
 */
public class MainFragment extends Fragment {

    private static final String ACTION = "action";
    /**
     * Index i of this array, of TAB_TITLES and of getItem's switch must name the same tab;
     * reordering one without the others opens or labels the wrong page.
     */
    private static final String[] TAB_ACTIONS = {Constants.NAVIGATE_HOME, Constants.NAVIGATE_LIBRARY, Constants.NAVIGATE_DOWNLOAD};
    private static final int[] TAB_TITLES = {R.string.tab_home, R.string.tab_playlist, R.string.tab_download};

    /**
     * The action is kept in the arguments Bundle, so it is restored with the fragment after
     * recreation.
     */
    public static MainFragment newInstance(String action) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ACTION, action);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The cast requires an AppCompatActivity host; the toolbar replaces its action bar each
        // time this view is created.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // getChildFragmentManager makes the pages children of this fragment; FragmentPagerAdapter
        // calls getItem only for positions that have no fragment yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return new PlaylistFragment();
                    case 2:
                        return new DownloadFragment();
                    default:
                        return new HomeFragment();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        // All pages stay alive: DownloadService writes straight to DownloadFragment's adapter.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);

        // A null or unknown action matches no entry, so the pager stays on position 0, Home;
        // NAVIGATE_DOWNLOAD, for example, selects position 2.
        String action = getArguments().getString(ACTION);
        for (int i = 0; i < TAB_ACTIONS.length; i++) {
            if (TAB_ACTIONS[i].equals(action)) {
                viewPager.setCurrentItem(i);
            }
        }
        return view;
    }
}
