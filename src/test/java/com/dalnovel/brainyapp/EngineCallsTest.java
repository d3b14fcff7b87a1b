/*
 * Runs the engine's Java side under Robolectric. Before each test a GL2JNIActivity is set up,
 * which makes its view and so prepares FileSystem and Audio. The tests check file handles for
 * assets and for the one user-data output slot, music and sound playback on shadowed MediaPlayers,
 * that missing media plays nothing without failing, and that a push intent hands its data to the
 * game already running. tearDown undoes the static and Parse state the tests change, so one test
 * cannot affect the next.
 */
package com.dalnovel.brainyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.parse.ParseTestReset;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * FileSystem and Audio as the engine calls them, once GL2JNIView has made them ready; a native game's
 * push data handed to the running game.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {

    private ActivityController<GL2JNIActivity> controller;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so the engine's helpers are
        // ready before any test body.
        controller = Robolectric.buildActivity(GL2JNIActivity.class).setup();
    }

    @After
    public void tearDown() {
        // A static flag that one test turns on, so it is reset here for the following tests.
        FileSystem.mReadFromSDCard = false;
        controller.pause().stop().destroy();
        // Logging out and resetting Parse keeps user state from carrying into the next test.
        ParseUser.logOut();
        ParseTestReset.reset();
    }

    @Test
    public void assetAndUserDataFilesByHandle() {
        int handle = FileSystem.openFile("text_en.xml");
        // Handles for read files are numbered from 1 to MAX_OPEN_FILES; 0 is kept for failure, as
        // the missing-file check below shows.
        assertTrue(handle >= 1 && handle <= FileSystem.MAX_OPEN_FILES);
        // A longer read than the file returns what there is, then nothing.
        assertTrue(new String(FileSystem.read(handle, 100000), StandardCharsets.UTF_8).contains("<strings>"));
        assertEquals(0, FileSystem.read(handle, 10).length);
        FileSystem.close(handle);
        // Closing frees the slot, so the next open gets the same handle back.
        assertEquals(handle, FileSystem.openFile("text_et.xml"));
        FileSystem.close(handle);
        assertEquals(0, FileSystem.openFile("missing.xml"));

        // Opening for write gives the single output handle; a second writer gets -1 while it is
        // still open.
        int out = FileSystem.openUserData("progress.dat", false, true);
        assertEquals(FileSystem.OUTPUT_FILE_ID, out);
        assertEquals(-1, FileSystem.openUserData("other.dat", false, true));
        FileSystem.write(out, "level=3".getBytes(StandardCharsets.UTF_8));
        FileSystem.close(out);
        // Reading back after close returns exactly the bytes written.
        int in = FileSystem.openUserData("progress.dat", false, false);
        assertEquals("level=3", new String(FileSystem.read(in, 100), StandardCharsets.UTF_8));
        FileSystem.close(in);
        // User data that was never written opens as 0, as a missing asset does.
        assertEquals(0, FileSystem.openUserData("never-written.dat", false, false));
    }

    @Test
    public void tracksAndSoundsPlayAndStop() throws Exception {
        // The tracks and sounds are read from a data folder (the engine's SD card mode).
        File data = Files.createTempDirectory("engine").toFile();
        // The content is 64 zero bytes; only the file names matter, since the shadowed player does
        // not decode them.
        Files.write(new File(data, "track3.mp3").toPath(), new byte[64]);
        Files.write(new File(data, "beep.wav").toPath(), new byte[64]);
        FileSystem.mReadFromSDCard = true;
        FileSystem.SD_CARD_DATA_PATH = data.getPath() + "/";
        // Each data source reports a 1000 ms duration and a preparation delay of 0, so players are
        // ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        Audio.playMusicTrack(3, true);
        MediaPlayer track = Audio.mCurrentTrack;
        assertTrue(track.isPlaying());
        assertTrue(track.isLooping());
        Audio.pauseAudio();
        assertFalse(track.isPlaying());
        Audio.resumeAudio();
        // Resuming makes a new player instead of restarting the paused one, and the old one is
        // released, hence the END state.
        assertNotSame(track, Audio.mCurrentTrack);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(track).getState());
        assertTrue(Audio.mCurrentTrack.isPlaying());
        Audio.stopMusicTrack();
        assertNull(Audio.mCurrentTrack);
        // -1 in the track number means no track is loaded.
        assertEquals(-1, Audio.mCurrentTrackNum);

        Audio.load(7, "beep.wav");
        for (int i = 0; i < 6; i++) {
            // Six looping plays of sound 7, one more than the loop list keeps.
            Audio.play(7, 256, 256, true);
        }
        // A single non-looping play, at different left and right volumes.
        Audio.play(7, 128, 512, false);
        // Only the newest five looping streams are kept for stopAll.
        assertEquals(5, Audio.mPlayingStreamIdLoop.size());
        assertEquals(1, Audio.mPlayingStreamIdNonLoop.size());
        Audio.stopAll();
        assertTrue(Audio.mPlayingStreamIdLoop.isEmpty());
        assertTrue(Audio.mPlayingStreamIdNonLoop.isEmpty());
    }

    @Test
    public void missingTrackAndSoundPlayNothing() {
        // With the SD card mode off there is no track 9, so nothing is created; the pause and
        // resume calls after it must not fail without a track.
        Audio.playMusicTrack(9, true);
        assertNull(Audio.mCurrentTrack);
        Audio.pauseAudio();
        Audio.resumeAudio();
        // Loading a missing sound must not throw; the test passes if it returns.
        Audio.load(8, "missing.wav");
    }

    @Test
    public void pushIntentHandsItsDataToTheRunningGame() {
        // This is the instance already running from setUp.
        GL2JNIActivity game = controller.get();
        Intent push = new Intent(game, GL2JNIActivity.class)
                .putExtra(GL2JNIActivity.PUSH_DATA_KEY, "report-3")
                .putExtra(GL2JNIActivity.NOTIFICATION_TEXT_KEY, "A new report");
        // The push instance finishes in onCreate, so the system destroys it straight away.
        Robolectric.buildActivity(GL2JNIActivity.class, push).create().destroy();
        // The second instance's push data reached the running one.
        assertEquals("report-3", game.getPushData());
        // The shared static view is still the running activity's content, so the push instance did
        // not take it over.
        assertSame(GL2JNIActivity.mView, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
    }
}
