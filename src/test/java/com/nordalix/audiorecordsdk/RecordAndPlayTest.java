/*
 * Records a short stretch of steady input through Robolectric's AudioRecord shadow with
 * RecordManager and waits for its complete callback. It then checks that the file begins with an
 * MP3 frame header, hands the file to PlaybackManager, and checks that it plays until stopAll. Two
 * smaller tests check that a path with no registered view does not count as playing, and that
 * MyMp3LinearLayout shows one view when the same list is set twice.
 */
package com.nordalix.audiorecordsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.nordalix.audiorecordsdk.domain.AudioInfo;
import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout;
import com.nordalix.audiorecordsdk.manager.PlaybackManager;
import com.nordalix.audiorecordsdk.manager.RecordCallback;
import com.nordalix.audiorecordsdk.manager.RecordManager;
import com.nordalix.audiorecordsdk.widget.AudioWaveView;
import com.nordalix.audiorecordsdk.widget.SpringProgressView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;

/**
 * The recorder of issue descriptions writes what the microphone hears to its file as MP3, and the player
 * plays that file back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAndPlayTest {

    /**
     * Every sample the microphone shadow returns; a constant nonzero value, so the recorder reads
     * a steady signal instead of zeros.
     */
    private static final short SAMPLE = 1000;

    @After
    public void tearDown() {
        // The audio source is static shadow state, so it is cleared to keep it from reaching other
        // tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingLandsInItsFileAndPlaysBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, SAMPLE);
                // Reports the whole requested size as read, so each read fills the buffer.
                return sizeInShorts;
            }
        });
        File file = new File(app.getCacheDir(), "desc.mp3");
        // An array so the anonymous callback can set the flag that the test reads later.
        final boolean[] completed = {false};
        RecordManager recordManager = new RecordManager();
        recordManager.setWaveView(new AudioWaveView(app));
        recordManager.setListener(new RecordCallback() {
            @Override
            public void onStateChanged() {
            }

            @Override
            public void onProgress(long time) {
            }

            @Override
            public void complete() {
                completed[0] = true;
            }
        });

        recordManager.startRecording(file.getPath());
        assertTrue(recordManager.isRecording());
        // Gives the recording thread time to read some buffers before stopping.
        Thread.sleep(100);
        recordManager.stopRecording();
        // Polls for up to 2000 × 10 ms = 20 s, idling the main looper each round so callbacks
        // posted to the main thread can run.
        for (int i = 0; i < 2000 && !completed[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(completed[0]);
        assertFalse(recordManager.isRecording());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        // an MPEG-1 Layer III frame header: the sync bits, version and layer
        assertEquals(0xFF, head[0] & 0xFF);
        // Masking with 0xFE ignores the lowest bit of the second byte, so either setting of that
        // bit passes.
        assertEquals(0xFA, head[1] & 0xFE);

        // Every data source reports a 3000 ms duration and no preparation delay, so preparing can
        // finish as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PlaybackManager playbackManager = new PlaybackManager();
        playbackManager.init(app);
        SpringProgressView progressView = new SpringProgressView(app);
        playbackManager.register(app, file.getPath(), progressView);

        playbackManager.prepare(file.getPath());
        // Runs the work posted to the main thread before playing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(playbackManager.isPlaying(file.getPath()));
        playbackManager.stopAll();
        assertFalse(playbackManager.isPlaying(file.getPath()));
    }

    @Test
    public void pathWithoutViewIsNotPlaying() {
        assertFalse(new PlaybackManager().isPlaying("never-registered.mp3"));
    }

    @Test
    public void recordingsSetAgainAreShownOnce() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        File file = new File(screen.getCacheDir(), "desc.mp3");
        // The file exists but is empty; only its path is needed.
        assertTrue(file.createNewFile());
        AudioInfo recording = new AudioInfo();
        recording.setPath(file.getPath());
        MyMp3LinearLayout recordings = new MyMp3LinearLayout(screen);

        recordings.setAudioInfoList(Collections.singletonList(recording));
        recordings.setAudioInfoList(Collections.singletonList(recording));

        // Setting the same list again replaces the shown views instead of adding to them: one
        // recording, one child.
        assertEquals(1, recordings.getChildCount());
    }
}
