/*
 * Turns media-button broadcasts into MusicService commands: only key-down events for seven key
 * codes pass, each becomes a CMDNAME extra on a SERVICECMD intent started under a wake lock, and
 * an ordered broadcast is then aborted.
 */
package galvebex.com.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.view.KeyEvent;

import galvebex.com.services.MusicService;

/**
 * Media-button receiver. A key press becomes a SERVICECMD start of MusicService, which calls
 * completeWakefulIntent once the command has run.
 */
public class MusicBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the press is handled, so one tap gives one command.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }

        String command = null;
        switch (event.getKeyCode()) {
            // The headset hook and the play/pause key both toggle, so a single-button headset can
            // play and pause.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = MusicService.CMDTOGGLEPAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = MusicService.CMDPLAY;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                command = MusicService.CMDPAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = MusicService.CMDNEXT;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = MusicService.CMDPREVIOUS;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = MusicService.CMDSTOP;
                break;
        }

        // Keys outside the switch leave command null, so no service starts and the broadcast is
        // not aborted, leaving it to other receivers.
        if (command != null) {
            final Intent serviceIntent = new Intent(context, MusicService.class);
            serviceIntent.setAction(MusicService.SERVICECMD);
            serviceIntent.putExtra(MusicService.CMDNAME, command);
            // FROM_MEDIA_BUTTON tells the service that this command came from this receiver.
            serviceIntent.putExtra(MusicService.FROM_MEDIA_BUTTON, true);
            startWakefulService(context, serviceIntent);
            // abortBroadcast is only allowed on ordered broadcasts; aborting keeps lower-priority
            // receivers from also acting on a key already handled here.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
