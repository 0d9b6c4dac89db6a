/*
 * Main screen with a navigation drawer, a sliding-up player panel and a fragment container.
 * onCreate reads the launching intent's action, asks for storage permission and finds the views.
 * It then maps the library and download actions to navigation runnables and opens the matching
 * screen, or home if none matches, before adding the quick controls. The drawer listener and icons
 * are attached 700 ms later, and the panel slide listener is attached on the first window focus
 * where the panel's top container exists. The back key and the up button close the drawer,
 * collapse the panel, pop the back stack or show the exit dialog, in that order.
 */
package galvebex.com.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import galvebex.com.Constants;
import galvebex.com.R;
import galvebex.com.helpers.DialogHelper;
import galvebex.com.listener.PanelSlideListener;
import galvebex.com.ui.fragments.MainFragment;
import galvebex.com.ui.fragments.SearchFragment;
import galvebex.com.utils.StorageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @class Of Main Activity
 */
public class MainActivity extends BaseActivity implements ATEActivityThemeCustomizer {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Action of the launching intent, used as the key into navigationMap. When it is null or not
     * mapped, the home screen opens.
     */
    private String action;
    private DrawerLayout mDrawerLayout;
    /**
     * Created with the activity on the main thread, so delayed drawer setup also runs on the main
     * thread.
     */
    private final Handler navDrawerHandler = new Handler();
    /**
     * Holds the runnable chosen by the latest drawer tap; updatePosition resets it to null on each
     * tap.
     */
    private Runnable runnable;
    /**
     * Maps an intent action to the runnable that opens its screen. onCreate fills only the library
     * and download keys, before loadEverything reads the map.
     */
    private final Map<String, Runnable> navigationMap = new HashMap<>();
    private NavigationView navigationView;
    private SlidingUpPanelLayout panelLayout;
    private PanelSlideListener mPanelSlideListener;
    /**
     * Makes sure the panel slide listener is added only once across repeated focus changes.
     */
    private boolean panelListenerAdded = false;

    /**
     * Marks Home as checked in the drawer and replaces whatever is in fragmentContainer with a
     * MainFragment for NAVIGATE_HOME.
     */
    private final Runnable navigateHome = new Runnable() {
        @Override
        public void run() {
            navigationView.getMenu().findItem(R.id.navHome).setChecked(true);
            MainFragment mainFragment = MainFragment.newInstance(Constants.NAVIGATE_HOME);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, mainFragment).commitAllowingStateLoss();
        }
    };

    /**
     * Opens the main screen on the tab that action names, as the notification's intent asks.
     */
    private Runnable navigateMain(final String action) {
        return new Runnable() {
            @Override
            public void run() {
                MainFragment mainFragment = MainFragment.newInstance(action);
                // Unlike navigateHome, this leaves the drawer's checked item as it is.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, mainFragment).commitAllowingStateLoss();
            }
        };
    }

    /**
     * Hides the current fragment instead of replacing it, adds the search fragment on top and
     * records a back stack entry. popBackStack in onBackPressed then removes the search fragment
     * and shows the hidden one again.
     */
    private final Runnable navigateSearch = new Runnable() {
        @Override
        public void run() {
            Fragment fragment = new SearchFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
            transaction.add(R.id.fragmentContainer, fragment);
            transaction.addToBackStack(null).commit();
        }
    };

    private void checkPermissionForApp() {
        // Only the write permission is checked, but both read and write are requested, under
        // request code 1, which onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    private void event() {
        // Drawer taps do nothing for the first 700 ms, because the item listener is attached only
        // when this posted runnable runs.
        navDrawerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupDrawerContent(navigationView);
                setupNavigationIcons(navigationView);
            }
        }, 700);
    }

    private void initView() {
        navigationView = findViewById(R.id.navView);
        panelLayout = findViewById(R.id.sliding_layout);
        mDrawerLayout = findViewById(R.id.drawer_layout);
    }

    private boolean isNavigatingMain() {
        // Returns true only while the fragment found in the container is a MainFragment; the up
        // button uses this to decide between opening the drawer and going back.
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MainFragment;
    }

    private void loadEverything() {
        // For example, action NAVIGATE_DOWNLOAD finds navigateMain(NAVIGATE_DOWNLOAD), while a
        // null action or any unmapped action finds nothing and falls back to navigateHome. HashMap
        // returns null for a null key that was never stored.
        Runnable loadItem = navigationMap.get(action);
        if (loadItem != null) {
            loadItem.run();
        } else {
            navigateHome.run();
        }
        // The quick controls are added after the main content has been chosen.
        new QuickControls().execute("");
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                updatePosition(menuItem);
                // Returning true shows the tapped item as the selected one in the drawer.
                return true;
            }
        });
    }

    private void setupNavigationIcons(NavigationView navigationView) {
        navigationView.getMenu().findItem(R.id.navHome).setIcon(R.drawable.menu);
        navigationView.getMenu().findItem(R.id.navExit).setIcon(R.drawable.exit_to_app);
    }

    private void updatePosition(MenuItem menuItem) {
        runnable = null;
        // Home leads to navigateHome, run after a delay. Exit calls finish and leaves runnable
        // null, so nothing is posted. Any other item id also leaves it null.
        switch (menuItem.getItemId()) {
            case R.id.navHome:
                runnable = navigateHome;
                break;
            case R.id.navExit:
                finish();
                break;
        }
        if (runnable != null) {
            // The drawer closes first and navigation runs 350 ms later. The field is read when it
            // is posted, so a later tap such as Exit cannot clear it.
            mDrawerLayout.closeDrawers();
            final Runnable navigation = runnable;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigation.run();
                }
            }, 350);
        }
    }

    @Override
    public int getActivityTheme() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Each press does only the first step that applies: close the open drawer, then collapse
        // an expanded panel, then pop the back stack, and only on an empty stack show the exit and
        // rating dialog.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0) {
                DialogHelper.showExitAndRatingDialog(MainActivity.this, StorageUtil.loadApplicationVersion());
            } else {
                fragmentManager.popBackStack();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, which is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The action is read before loadEverything uses it to pick the first screen.
        action = getIntent().getAction();
        setContentView(R.layout.activity_main);
        checkPermissionForApp();
        initView();
        event();
        // Both entries are added before loadEverything reads the map; only these two actions get
        // their own screen.
        navigationMap.put(Constants.NAVIGATE_LIBRARY, navigateMain(Constants.NAVIGATE_LIBRARY));
        navigationMap.put(Constants.NAVIGATE_DOWNLOAD, navigateMain(Constants.NAVIGATE_DOWNLOAD));
        loadEverything();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The superclass inflates menu_main; returning true makes the menu show.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up button collapses an expanded panel first. On the main fragment it opens the
            // drawer. Otherwise it calls super.onBackPressed, which skips this class's own drawer,
            // panel and exit-dialog handling.
            case android.R.id.home:
                if (panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (isNavigatingMain()) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                } else {
                    super.onBackPressed();
                }
                break;
            case R.id.actionSearch:
                navigateSearch.run();
                break;
            default:
                // Any other item goes to the superclass, and its result is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 comes from checkPermissionForApp. Only the first result, the
                // write permission, is checked. An empty result, as when the request is cancelled,
                // or a denial kills the process.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                    break;
                }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!panelListenerAdded) {
            // If the panel does not yet contain topContainer, the flag stays false and the check
            // is tried again on the next focus change.
            if (panelLayout.findViewById(R.id.topContainer) != null) {
                mPanelSlideListener = new PanelSlideListener(panelLayout);
                panelLayout.addPanelSlideListener(mPanelSlideListener);
                panelListenerAdded = true;
            }
        }
    }
}
