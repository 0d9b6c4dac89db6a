/*
 * Keeps a newest-first list of music downloads, runs each one as a FileDownloader task, and
 * mirrors its state in DownloadFragment's adapter, in notifications and in storage through
 * StorageUtil. A Media plus a quality becomes a MediaDownload that is put at index 0. After a
 * short delay on the handler, a task is created with the list size as its tag. The
 * NotificationListener callbacks turn that tag back into an index (size minus tag) to find both
 * the list entry and its on-screen row. onCreate must run before start or resume, because it
 * builds the listener that every task is given.
 */
package galvebex.com.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import galvebex.com.GalveBexApplication;
import galvebex.com.R;
import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.download.DownloadInformation;
import galvebex.com.mvp.model.MediaDownload;
import galvebex.com.ui.activities.MainActivity;
import galvebex.com.ui.adapters.MediaDownloadAdapter;
import galvebex.com.ui.fragments.DownloadFragment;
import galvebex.com.utils.GalveBexUtil;
import galvebex.com.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Returned from onBind for every intent. It holds this service only through a weak reference.
     */
    private final IBinder mBinder = new DownloadServiceStub(this);
    /**
     * Index 0 is the newest download. The same list object is handed to DownloadFragment's
     * adapter, so the UI and this service share it. setMediaDownloads may replace it, and
     * getMediaDownloads swaps a null field for a new empty list.
     */
    private List<MediaDownload> mediaDownloads = new ArrayList<>();
    private NotificationManagerCompat notificationManagerCompat;
    /**
     * Made with no Looper argument, so it is bound to the thread that constructs the service.
     * Android constructs services on the main thread, so the posted task-starting runnables run
     * there.
     */
    private final Handler handler = new Handler();
    /**
     * Set in onCreate and attached to every task, so all download callbacks go through one
     * listener instance.
     */
    private NotificationListener notificationListener;

    /**
     * Writes into a Music folder at the root of external storage. clear builds the path the same
     * way, so it removes the file the task actually wrote.
     */
    private String buildPath(String fileName) {
        return Environment.getExternalStorageDirectory() + "/Music/" + fileName;
    }

    /**
     * Scans the media's download options in order and returns the URL of the first one whose
     * quality string equals the requested one. With no match it returns an empty string, and that
     * empty string then becomes the task's URL.
     */
    private String buildUrlDownload(Media media, String quality) {
        for (DownloadInformation downloadInformation : media.getDownloadInformations()) {
            if (downloadInformation.getQuality().equals(quality)) {
                return downloadInformation.getUrl();
            }
        }

        return "";
    }

    /**
     * Copies title, artists, quality and thumbnail from the Media, and resolves the URL for the
     * requested quality.
     */
    private MediaDownload convertMedia2MediaDownload(Media media, String quality) {
        return new MediaDownload(media.getTitle(), media.getArtists(), buildUrlDownload(media, quality),
                quality, media.getThumbnailUrl());
    }

    /**
     * A download whose status is MediaDownload.COMPLETED is skipped, so a finished file
     * stays on disk. Any other status clears the task's stored record and its file at the same
     * path the task wrote to.
     */
    public synchronized void clear(MediaDownload mediaDownload) {
        if (mediaDownload.getStatus().equals(MediaDownload.COMPLETED)) {
            return;
        }

        FileDownloader.getImpl().clear(mediaDownload.getId(),
                buildPath(mediaDownload.getFileName()));
    }

    /**
     * Each entry first goes through clear, which leaves completed files on disk. The shared list
     * is then emptied, the adapter is rebound and refreshed, and the empty list is saved. The
     * static adapter must already be set, or this throws before the save.
     */
    public synchronized void clearAll() {
        for (MediaDownload mediaDownload : getMediaDownloads()) {
            clear(mediaDownload);
        }
        getMediaDownloads().clear();
        DownloadFragment.mediaDownloadAdapter.setMediaDownloads(getMediaDownloads());
        DownloadFragment.mediaDownloadAdapter.notifyDataSetChanged();

        StorageUtil.storeMediaDownloads(getMediaDownloads());
    }

    public void download(Media media, String quality) {
        // Nothing is stored on the Media itself. All state lives in the MediaDownload that start
        // inserts.
        start(convertMedia2MediaDownload(media, quality));
    }

    /**
     * Lazily replaces a null list, which setMediaDownloads can leave behind, so callers here
     * always get a list to add to or index into.
     */
    public List<MediaDownload> getMediaDownloads() {
        if (mediaDownloads == null) {
            this.mediaDownloads = new ArrayList<>();
        }
        return mediaDownloads;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The compat manager is kept for buildNotificationWhenDone. The per-task ongoing
        // notifications are posted through the helper's items instead.
        this.notificationManagerCompat = NotificationManagerCompat.from(this);
        FileDownloadNotificationHelper<NotificationItem> notificationHelper = new FileDownloadNotificationHelper();
        this.notificationListener = new NotificationListener(notificationHelper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the field directly, not through getMediaDownloads, so the null replacement is not
        // applied on this path.
        StorageUtil.storeMediaDownloads(mediaDownloads);
    }

    public void pause(MediaDownload mediaDownload) {
        // Sets the status right away. The paused callback updates the row and storage again only
        // when the row is on screen.
        mediaDownload.setStatus(MediaDownload.PAUSED);
        FileDownloader.getImpl().pause(mediaDownload.getId());
    }

    /**
     * reversePosition must be the list size minus the entry's index, the same value start gave as
     * the tag, or the callbacks will touch the wrong entry. A new task is built for the same URL
     * and path after 50 ms, and its id replaces the old one.
     */
    public synchronized void resume(final MediaDownload mediaDownload, final int reversePosition) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaDownload.setStatus(MediaDownload.PENDING);
                final BaseDownloadTask baseDownloadTask = FileDownloader.getImpl()
                        .create(mediaDownload.getUrl())
                        .setTag(reversePosition)
                        .setListener(notificationListener)
                        .setPath(buildPath(mediaDownload.getFileName()));
                mediaDownload.setId(baseDownloadTask.getId());
                baseDownloadTask.start();
            }
        }, 50);

        // Runs at once, before the posted step sets PENDING and the new id, so the saved copy
        // keeps the earlier status and id until a later save.
        StorageUtil.storeMediaDownloads(mediaDownloads);
    }

    public void setMediaDownloads(List<MediaDownload> mediaDownloads) {
        this.mediaDownloads = mediaDownloads;
    }

    public synchronized void start(final MediaDownload mediaDownload) {
        try {
            mediaDownload.setStatus(MediaDownload.PENDING);
            // Inserting at index 0 is what makes plain indexes shift with each new download, which
            // is why tasks carry a count from the end instead.
            getMediaDownloads().add(0, mediaDownload);
            // The tag is the list size just after this insert, counting from the end. First
            // entry: size 1, tag 1, index 1 - 1 = 0. After a second insert at the front, size 2:
            // the first entry's index is 2 - 1 = 1 and the new one's is 2 - 2 = 0. The tag keeps
            // pointing at its entry as later items are pushed in front.
            final int reversePosition = getMediaDownloads().size();
            // If the static adapter is not set, the exception is swallowed below. The entry stays
            // inserted, but no task is ever posted for it.
            DownloadFragment.mediaDownloadAdapter.setMediaDownloads(mediaDownloads);
            DownloadFragment.mediaDownloadAdapter.notifyDataSetChanged();

            // The task is created 500 ms later on the handler's thread. Until then the entry's id
            // is not set, so pause or clear on it in that window do not use this task's id.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(mediaDownload.getUrl())
                            .setTag(reversePosition)
                            .setListener(notificationListener).setPath(buildPath(mediaDownload.getFileName()));
                    mediaDownload.setId(baseDownloadTask.getId());
                    baseDownloadTask.start();
                }
            }, 500);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * One ongoing notification per running task, created by the listener's create and redrawn by
     * the library through show. The builder is kept so each update reuses the same title, intent
     * and icons.
     */
    private class NotificationItem extends BaseNotificationItem {
        final NotificationCompat.Builder builder;
        final PendingIntent pendingIntent;

        private NotificationItem(int id, String title, String desc, String thumbnailUrl) {
            super(id, title, desc);
            Intent mainIntent = new Intent(GalveBexApplication.getAppContext(), MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every item, and the completion
            // notifications, share one PendingIntent that opens MainActivity.
            pendingIntent = PendingIntent.getActivity(GalveBexApplication.getAppContext(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            this.builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());
            builder.setOngoing(true).setContentTitle(this.getTitle())
                    .setContentText(desc)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.file_download_notification);

            // Glide is given the drawable id when there is no thumbnail URL, and the URL
            // otherwise, so a large icon is always requested.
            Object resource = TextUtils.isEmpty(thumbnailUrl) ? R.drawable.file_download_notification : thumbnailUrl;
            // The bitmap arrives asynchronously and is only set on the builder. It shows up the
            // next time show posts the notification, not at once.
            Glide.with(builder.mContext)
                    .load(resource)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            builder.setLargeIcon(resource);
                        }
                    });

            // Hides the timestamp from Jelly Bean MR1 on, and from Lollipop on makes the content
            // visible on the lock screen.
            if (GalveBexUtil.isJellyBeanMR1()) {
                this.builder.setShowWhen(false);
            }
            if (GalveBexUtil.isLollipop()) {
                this.builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
        }

        @Override
        public void show(boolean statusChanged, int status, boolean isShowProgress) {
            this.builder.setContentTitle(this.getTitle()).setContentText(this.getDesc());
            if (statusChanged) {
                this.builder.setTicker(this.getDesc());
            }
            this.builder.setProgress(getTotal(), getSofar(), !isShowProgress);
            this.getManager().notify(this.getId(), builder.build());
        }
    }

    /**
     * Each download callback calls super first so the library's helper can update its item. It
     * then reads the task tag to find the list entry as size minus tag and the row as item count
     * minus tag.
     */
    private class NotificationListener extends FileDownloadNotificationListener {
        NotificationListener(final FileDownloadNotificationHelper helper) {
            super(helper);
        }

        private void buildNotificationWhenDone(String title, String desc, final String thumbnailUrl) {
            // hashCode here is the listener's own, and onCreate makes a single listener, so every
            // completion or error notification uses one id and replaces the previous one.
            final int notificationId = hashCode();

            Intent mainIntent = new Intent(GalveBexApplication.getAppContext(), MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(GalveBexApplication.getAppContext(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());
            // Not ongoing, so the user can dismiss it, unlike the progress notification.
            builder.setOngoing(false).setContentTitle(title)
                    .setContentText(desc)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.file_download_notification);

            Object resource = TextUtils.isEmpty(thumbnailUrl) ? R.drawable.file_download_notification : thumbnailUrl;
            if (GalveBexUtil.isJellyBeanMR1()) {
                builder.setShowWhen(false);
            }
            if (GalveBexUtil.isLollipop()) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }

            // The notification is posted once the large icon loads, or without it if the load fails.
            Glide.with(builder.mContext)
                    .load(resource)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            builder.setLargeIcon(resource);
                            notificationManagerCompat.notify(notificationId, builder.build());
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            notificationManagerCompat.notify(notificationId, builder.build());
                        }
                    });
        }

        /**
         * Returns null when the recycler view is absent, when the row is not laid out, or on any
         * exception such as a missing adapter or a failed cast. With 3 items and tag 1, it looks
         * up position 3 - 1 = 2, the oldest row.
         */
        private MediaDownloadAdapter.MediaDownloadViewHolder findMediaDownloadViewHolder(int reversePosition) {
            try {
                return DownloadFragment.fastScrollRecyclerView == null ? null
                        : (MediaDownloadAdapter.MediaDownloadViewHolder)
                        DownloadFragment.fastScrollRecyclerView.findViewHolderForAdapterPosition(DownloadFragment.fastScrollRecyclerView.getAdapter().getItemCount() - reversePosition);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Uses the task's int byte counters and saves the whole list. An index that no longer
         * exists, for example after clearAll, is swallowed and nothing is saved.
         */
        private void updateStatusAndStoreMediaDownloads(BaseDownloadTask task, int reversePosition, String status) {
            try {
                MediaDownload mediaDownload = getMediaDownloads().get(getMediaDownloads().size() - reversePosition);
                mediaDownload.setStatus(status);
                mediaDownload.setSoFarBytes(task.getSmallFileSoFarBytes());
                mediaDownload.setTotalBytes(task.getSmallFileTotalBytes());
                StorageUtil.storeMediaDownloads(getMediaDownloads());
            } catch (Exception e) {
                // do nothing
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            try {
                // Any exception ends the callback silently. A null holder means an off-screen row,
                // which has no row to update; the notification and the stored status still follow.
                int reversePosition = (int) task.getTag();
                MediaDownloadAdapter.MediaDownloadViewHolder mediaDownloadViewHolder = findMediaDownloadViewHolder(reversePosition);
                MediaDownload mediaDownload = getMediaDownloads().get(getMediaDownloads().size() - reversePosition);
                // For example, quality q, title T and artists A give "[q] T - A".
                String title = "[" + mediaDownload.getQuality() + "] " + mediaDownload.getTitle() + " - " + mediaDownload.getArtists();
                String completedText = MediaDownload.COMPLETED;

                buildNotificationWhenDone(title, completedText, mediaDownload.getThumbnailUrl());
                if (mediaDownloadViewHolder != null) {
                    mediaDownloadViewHolder.updateStatusAndProgress(completedText, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
                }

                updateStatusAndStoreMediaDownloads(task, reversePosition, completedText);
            } catch (Exception e) {
                // do nothing
            }
        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            try {
                int reversePosition = (int) task.getTag();
                MediaDownload mediaDownload = getMediaDownloads().get(getMediaDownloads().size() - reversePosition);
                String title = mediaDownload.getTitle();
                String desc = mediaDownload.getArtists();
                String thumbnailUrl = mediaDownload.getThumbnailUrl();

                return new NotificationItem(task.getId(), title, desc, thumbnailUrl);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // The error path mirrors completed: the same title format, a done notification, a row
            // update when visible, and a saved ERROR status.
            super.error(task, e);
            try {
                int reversePosition = (int) task.getTag();
                MediaDownloadAdapter.MediaDownloadViewHolder mediaDownloadViewHolder = findMediaDownloadViewHolder(reversePosition);
                MediaDownload mediaDownload = getMediaDownloads().get(getMediaDownloads().size() - reversePosition);
                String title = "[" + mediaDownload.getQuality() + "] " + mediaDownload.getTitle() + " - " + mediaDownload.getArtists();
                String errorText = MediaDownload.ERROR;

                buildNotificationWhenDone(title, errorText, mediaDownload.getThumbnailUrl());
                if (mediaDownloadViewHolder != null) {
                    mediaDownloadViewHolder.updateStatusAndProgress(errorText, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
                }

                updateStatusAndStoreMediaDownloads(task, reversePosition, errorText);
            } catch (Exception e1) {
                // do nothing
            }
        }

        /**
         * No item means no interception. Otherwise every status except completed and paused returns
         * true.
         */
        @Override
        protected boolean interceptCancel(BaseDownloadTask task, BaseNotificationItem baseNotificationItem) {
            if (baseNotificationItem == null) {
                return false;
            }

            return baseNotificationItem.getStatus() != FileDownloadStatus.completed
                    && baseNotificationItem.getStatus() != FileDownloadStatus.paused;
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            try {
                int reversePosition = (int) task.getTag();
                MediaDownloadAdapter.MediaDownloadViewHolder mediaDownloadViewHolder = findMediaDownloadViewHolder(reversePosition);
                // With the row off screen it returns before saving, so the stored status stays as
                // pause set it, or unchanged if the pause came from elsewhere.
                if (mediaDownloadViewHolder == null) {
                    return;
                }
                mediaDownloadViewHolder.updateStatusAndProgress(MediaDownload.PAUSED, soFarBytes, totalBytes);
                updateStatusAndStoreMediaDownloads(task, reversePosition, MediaDownload.PAUSED);
            } catch (Exception e) {
                // do nothing
            }
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            try {
                int reversePosition = (int) task.getTag();
                MediaDownloadAdapter.MediaDownloadViewHolder mediaDownloadViewHolder = findMediaDownloadViewHolder(reversePosition);
                if (mediaDownloadViewHolder == null) {
                    return;
                }
                // The row's progress is reset to 0 of 0, while the saved entry takes the task's
                // current counters.
                mediaDownloadViewHolder.updateStatusAndProgress(MediaDownload.PENDING, 0, 0);
                updateStatusAndStoreMediaDownloads(task, reversePosition, MediaDownload.PENDING);
            } catch (Exception e) {
                // do nothing
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            try {
                int reversePosition = (int) task.getTag();
                MediaDownloadAdapter.MediaDownloadViewHolder mediaDownloadViewHolder = findMediaDownloadViewHolder(reversePosition);
                // Off-screen rows skip both the row and the in-memory update.
                if (mediaDownloadViewHolder == null) {
                    return;
                }
                String status = MediaDownload.PROGRESS;

                mediaDownloadViewHolder.updateStatusAndProgress(status, soFarBytes, totalBytes);
                // update to media
                MediaDownload mediaDownload = getMediaDownloads().get(getMediaDownloads().size() - reversePosition);
                mediaDownload.setStatus(status);
                mediaDownload.setSoFarBytes(task.getSmallFileSoFarBytes());
                mediaDownload.setTotalBytes(task.getSmallFileTotalBytes());
            } catch (Exception e) {
                // do nothing
            }
        }
    }
}
