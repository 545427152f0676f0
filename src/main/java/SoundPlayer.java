/*
 * Plays MIDI resources named "<id>.mid" through a single MMAPI Player. It closes the previous
 * player before loading the next, so only one sound is held at a time. play does nothing unless
 * GameMidlet.soundEnabled is above zero, and it rate-limits through cooldown and lastPlayTime.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
    private Player player;
    private StringBuffer fileName = new StringBuffer();
    private int cooldown = 0;
    private long lastPlayTime = 0;

    public final void stopSound() {
        if (this.player != null) {
            try {
                this.player.stop();
                this.player.close();
                this.player = null;
                return;
            } catch (Exception e1) {
            	System.out.println("stopSound() : " + e1);
            	return;
            }
        }
    }

    public final void play(int resourceId, boolean loop) {
        if (GameMidlet.soundEnabled > 0) {
            int cooldownLimit = 100;
            long currentTime = System.currentTimeMillis();
            // Once a sound starts, cooldown is 200, above the limit of 100. Calls are then ignored
            // until more than 500 ms have passed since lastPlayTime. For example, a start at 1000
            // ms blocks a call at 1300, but lets one at 1600 through and resets cooldown to 0.
            if (this.lastPlayTime != 0 && currentTime > this.lastPlayTime + 500) {
                this.cooldown = 0;
            }
            boolean allowPlay;
            if (this.cooldown > cooldownLimit) {
                allowPlay = false;
            } else {
                this.lastPlayTime = currentTime;
                allowPlay = true;
            }
            if (allowPlay) {
                try {
                    stopSound();
                    // IDs 201 and 232 only stop the current sound. They leave cooldown unchanged,
                    // so they do not open a blocking window.
                    if (resourceId == 201 || resourceId == 232) {
                        return;
                    }
                    this.cooldown = 200;
                    System.out.println("sound loadresource");
                    try {
                        this.fileName.delete(0, this.fileName.length());
                        this.fileName.append(resourceId).append(".mid");
                        InputStream resourceStream = this.getClass().getResourceAsStream(this.fileName.toString());
                        this.player = Manager.createPlayer(resourceStream, "audio/midi");
                        this.player.realize();
                        this.player.prefetch();
                        resourceStream.close();
                    } catch (Exception e6) {
                        System.out.println("loadResource : " + e6);
                    }
                    if (loop) {
                        // A loop count of -1 repeats the sound until it is stopped.
                        this.player.setLoopCount(-1);
                    } else {
                        this.player.setLoopCount(1);
                    }
                    // Refreshed after loading, so the 500 ms window counts from when playback
                    // starts.
                    this.lastPlayTime = System.currentTimeMillis();
                    this.player.start();
                    return;
                } catch (Exception e1) {
                	System.out.println("playSound : " + e1);
                	return;
                }
            }
        }
    }
}
