/*
 * Exposes MusicService to bound clients through the IMusicService binder interface. Every method
 * passes its arguments unchanged to the same-named method on the service and returns that method's
 * result, adding no checks or state of its own. Any behavior, such as the range accepted by
 * goToPosition, setPosition or seek, is decided in MusicService.
 */
package galvebex.com.services;

import android.os.RemoteException;

import galvebex.com.IMusicService;
import galvebex.com.apis.model.Media;

import java.lang.ref.WeakReference;
import java.util.List;

class MusicServiceStub extends IMusicService.Stub {
    /**
     * Being weak, this reference alone does not keep the service reachable. get returns null once
     * the service has been collected, and any call made then throws NullPointerException instead
     * of RemoteException.
     */
    private final WeakReference<MusicService> mService;

    /**
     * The service passes itself in, so this stub reaches exactly the one instance that created it.
     */
    MusicServiceStub(MusicService service) {
        mService = new WeakReference<MusicService>(service);
    }

    @Override
    public String buildUrlPlayOnline() throws RemoteException {
        return mService.get().buildUrlPlayOnline();
    }

    @Override
    public long duration() throws RemoteException {
        return mService.get().duration();
    }

    @Override
    public Media getCurrentMedia() throws RemoteException {
        return mService.get().getCurrentMedia();
    }

    @Override
    public Media getMedia(int position) throws RemoteException {
        return mService.get().getMedia(position);
    }

    @Override
    public List<Media> getMedias() throws RemoteException {
        return mService.get().getMedias();
    }

    @Override
    public int getPosition() throws RemoteException {
        return mService.get().getPosition();
    }

    @Override
    public String getQuality() throws RemoteException {
        return mService.get().getQuality();
    }

    @Override
    public void goToPosition(int position) throws RemoteException {
        mService.get().goToPosition(position);
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        return mService.get().isPlaying();
    }

    @Override
    public void next() throws RemoteException {
        mService.get().next();
    }

    /**
     * The boolean returned is whatever the service's open reports, unchanged.
     */
    @Override
    public boolean open(String name) throws RemoteException {
        return mService.get().open(name);
    }

    @Override
    public void pause() throws RemoteException {
        mService.get().pause();
    }

    @Override
    public void play() throws RemoteException {
        mService.get().play();
    }

    @Override
    public void playCurrent() throws RemoteException {
        mService.get().playCurrent();
    }

    @Override
    public void playWithPath(String url) throws RemoteException {
        mService.get().playWithPath(url);
    }


    @Override
    public long positionInTrack() throws RemoteException {
        return mService.get().positionInTrack();
    }

    @Override
    public void prev() throws RemoteException {
        mService.get().prev();
    }

    @Override
    public void refresh() throws RemoteException {
        mService.get().refresh();
    }

    @Override
    public void resume() throws RemoteException {
        mService.get().resume();
    }

    /**
     * Returns the service's own seek result unchanged.
     */
    @Override
    public long seek(long whereto) throws RemoteException {
        return mService.get().seek(whereto);
    }

    @Override
    public void setLockScreenAlbumArt(boolean enabled) throws RemoteException {
        mService.get().setLockScreenAlbumArt(enabled);
    }

    @Override
    public void setMedias(List<Media> medias) throws RemoteException {
        mService.get().setMedias(medias);
    }

    @Override
    public void setPosition(int position) throws RemoteException {
        mService.get().setPosition(position);
    }

    @Override
    public void setQuality(String quality) throws RemoteException {
        mService.get().setQuality(quality);
    }

    @Override
    public void setVolume(float vol) throws RemoteException {
        mService.get().setVolume(vol);
    }

    @Override
    public void stop() throws RemoteException {
        mService.get().stop();
    }
}
