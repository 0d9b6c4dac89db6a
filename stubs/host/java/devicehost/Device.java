/*
 * Stand-in for the device that hosts the app (not part of the app): Robolectric is the device, and
 * this class does what the device does around it and nothing more. It serves the music API
 * through the stand-in host, creates the app's services and FileDownloader's service and hands
 * their binders to bindService, delivers startService intents to onStartCommand, answers the
 * storage permission request as a user who allows it, and runs the main looper with the clock.
 */
package devicehost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import galvebex.com.services.DownloadService;
import galvebex.com.services.MusicService;
import galvebex.com.ui.activities.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mediahost.MusicApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

public final class Device {

    private static MusicApiServer apiHost;

    /** The services the device created, by class, so that started intents reach them. */
    public static final Map<Class<?>, Service> services = new LinkedHashMap<>();

    /** The application the services were created for; each Robolectric test has its own. */
    private static Application servicesApplication;

    private Device() {
    }

    /**
     * Starts the music API stand-in once per JVM and points the JVM's HTTP proxy at it, so the
     * app's own URLs reach it.
     */
    public static synchronized MusicApiServer startApiHost() {
        if (apiHost == null) {
            apiHost = MusicApiServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(apiHost.getPort()));
            System.setProperty("http.nonProxyHosts", "");
        }
        return apiHost;
    }

    /**
     * Creates the services the app binds and hands their binders to bindService.
     */
    public static void installServices() {
        startApiHost();
        services.clear();
        servicesApplication = RuntimeEnvironment.getApplication();
        install(MusicService.class);
        install(DownloadService.class);
        install(FileDownloadService.SeparateProcessService.class);
        // On a device that service runs in its own process with its own message channel; here it
        // shares the app's, so the app side's receiver is put back after the service's onCreate.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /**
     * Ends the services the device created, as a device does when the app's process ends.
     */
    public static void shutdown() {
        for (Service service : services.values()) {
            service.onDestroy();
        }
        services.clear();
        servicesApplication = null;
    }

    private static <T extends Service> void install(Class<T> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, serviceClass);
        T service = Robolectric.buildService(serviceClass, intent).create().get();
        services.put(serviceClass, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, serviceClass), service.onBind(intent));
    }

    /**
     * Launches MainActivity with the given action as a device does: the activity's pending
     * fragment transactions (including the one its AsyncTask commits) run before the service
     * connections arrive, and a storage permission request is allowed.
     */
    public static ActivityController<MainActivity> launch(String action) {
        if (servicesApplication != RuntimeEnvironment.getApplication()) {
            installServices();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class).setAction(action);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controller.create().start().postCreate(null).resume().visible();
        MainActivity activity = controller.get();
        // Wait for the AsyncTask that commits the now-playing bar, then run the transactions.
        long deadline = System.currentTimeMillis() + 5000;
        while (activity.getSupportFragmentManager().findFragmentById(galvebex.com.R.id.quickcontrolsContainer) == null
                && System.currentTimeMillis() < deadline) {
            activity.getSupportFragmentManager().executePendingTransactions();
            sleep(5);
        }
        controller.windowFocusChanged(true);
        allowPermissionRequest(activity);
        run(100);
        return controller;
    }

    /**
     * Answers the app's storage permission request as a user who taps Allow.
     */
    public static void allowPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /**
     * Delivers the intents given to startService to the onStartCommand of the device's services.
     */
    public static void deliverStartedServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        int startId = 1;
        while ((intent = app.getNextStartedService()) != null) {
            Service service = services.get(classOf(intent));
            if (service != null) {
                service.onStartCommand(intent, 0, startId++);
            }
        }
    }

    private static Class<?> classOf(Intent intent) {
        for (Class<?> serviceClass : services.keySet()) {
            if (intent.getComponent() != null && serviceClass.getName().equals(intent.getComponent().getClassName())) {
                return serviceClass;
            }
        }
        return null;
    }

    /**
     * Runs the device for millis: the main looper runs its tasks while the clock advances with
     * real time, so that network threads, timers and delayed posts all move on.
     */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the device until the condition holds or timeoutMillis pass; returns the condition.
     */
    public static boolean runUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(20);
        }
        return true;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
