/*
 * Exposes DownloadService to bound clients through the IDownloadService binder interface. Each
 * method passes its arguments unchanged to the same-named method on the service and returns its
 * result.
 */
package galvebex.com.services;

import android.os.RemoteException;

import galvebex.com.IDownloadService;
import galvebex.com.apis.model.Media;
import galvebex.com.mvp.model.MediaDownload;

import java.lang.ref.WeakReference;
import java.util.List;

class DownloadServiceStub extends IDownloadService.Stub {
    /**
     * Being weak, this reference alone does not keep the service reachable. get returns null once
     * the service is collected, and a call then throws NullPointerException.
     */
    private final WeakReference<DownloadService> mService;

    DownloadServiceStub(DownloadService service) {
        mService = new WeakReference<DownloadService>(service);
    }

    @Override
    public void clear(MediaDownload mediaDownload) throws RemoteException {
        mService.get().clear(mediaDownload);
    }

    @Override
    public void clearAll() throws RemoteException {
        mService.get().clearAll();
    }

    @Override
    public void download(Media media, String quality) throws RemoteException {
        mService.get().download(media, quality);
    }

    @Override
    public List<MediaDownload> getMediaDownloads() throws RemoteException {
        return mService.get().getMediaDownloads();
    }

    @Override
    public void pause(MediaDownload mediaDownload) throws RemoteException {
        mService.get().pause(mediaDownload);
    }

    /**
     * reversePosition is passed through as given, so the caller must supply the entry's count from
     * the end of the list.
     */
    @Override
    public void resume(final MediaDownload mediaDownload, final int reversePosition) throws RemoteException {
        mService.get().resume(mediaDownload, reversePosition);
    }

    @Override
    public void setMediaDownloads(List<MediaDownload> mediaDownloads) throws RemoteException {
        mService.get().setMediaDownloads(mediaDownloads);
    }

    @Override
    public void start(MediaDownload mediaDownload) throws RemoteException {
        mService.get().start(mediaDownload);
    }
}
