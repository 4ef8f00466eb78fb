/*
 * Singleton that plays one raw sound at a time, such as the ring or hang-up sound, through a
 * single MediaPlayer. startPlay replaces any earlier player, and stopPlay stops and releases it.
 */
package com.obsato.tonight.manager;

import android.content.Context;
import android.media.MediaPlayer;

import com.obsato.tonight.R;

public class RingManager {

    /**
     * Raw resource ids meant for startPlay's res argument.
     */
    public static final int RING_CALL = R.raw.ring;
    public static final int RING_HANG_UP = R.raw.hangup_call;

    private RingManager(){}

    private MediaPlayer mediaPlayer;

    public static RingManager getInstance(){
        return RingManagerHolder.INSTANCE;
    }


    private static class RingManagerHolder{
        private static final RingManager INSTANCE = new RingManager();
    }

    /**
     * A player from an earlier call is released so it stops sounding before a new one is created for
     * res.
     */
    public void startPlay(Context context,int res,boolean isLooping){
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context,res);
        // With isLooping true, the sound repeats until stopPlay or the next startPlay.
        mediaPlayer.setLooping(isLooping);
        mediaPlayer.start();
    }

    public void stopPlay(){
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared so that a second stopPlay does nothing and the next startPlay skips the
            // release.
            mediaPlayer = null;
        }
    }
}
