/*
 * Plays one streamed music track through a MediaPlayer and short sound effects through a shared
 * SoundPool, reading each file through FileSystem either from assets or from disk. init must run
 * before load, play, pauseAudio or resumeAudio, because they use the pool and the stream-id lists
 * it creates. Callers use their own sound ids, which mSoundIDMap turns into pool ids from load.
 * play returns pool stream ids, and the most recent MAX_CHANNELS looping and non-looping ids are
 * kept so that stopAll can stop them. Pausing stops the track, and resuming replays it from its
 * number and loop flag.
 */
package com.dalnovel.brainyapp;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class Audio {
	
	static MediaPlayer mCurrentTrack;
	/**
	 * -1 means no track; pauseAudio and resumeAudio test this, not mCurrentTrack.
	 */
	static int mCurrentTrackNum = -1;
	/**
	 * Kept so that resumeAudio can rebuild the track with the same loop setting.
	 */
	static boolean mCurrentTrackLoops = false;
	
	static SoundPool mSoundPool;
	static final int MAX_SOUNDS = 256;
	/**
	 * The index is the caller's sound id, from 0 to MAX_SOUNDS-1, and the value is the pool id
	 * that load returned, or 0 when the load failed.
	 */
	static int[] mSoundIDMap;
	
	/**
	 * Caps both the streams the pool plays at once and the length of each tracked stream-id list.
	 */
	static int MAX_CHANNELS=5;
	
	/**
	 * Stream ids of recent plays, oldest first, kept for stopAll.
	 */
	static Vector<Integer> mPlayingStreamIdLoop;
	static Vector<Integer> mPlayingStreamIdNonLoop;
	
	/**
	 * Restarts from scratch: any current track is stopped first, and the track is read from
	 * "track<num>.mp3". A missing file or a failed prepare is logged and leaves no track playing.
	 */
	public static void playMusicTrack(int num, boolean loops) {
		// Releases any earlier player, so only one track exists at a time.
		stopMusicTrack();
		
		mCurrentTrack = new MediaPlayer();
		mCurrentTrackNum = num;
		mCurrentTrackLoops = loops;
		
		try {
			if(FileSystem.isUsingAssets()) {
				AssetFileDescriptor musicFileDesc = FileSystem.openAssetFile("track"+num+".mp3");
				if (musicFileDesc == null) throw new FileNotFoundException("track"+num+".mp3");
				mCurrentTrack.setDataSource(
					musicFileDesc.getFileDescriptor(), 
					musicFileDesc.getStartOffset(), 
					musicFileDesc.getLength());
				musicFileDesc.close();
			} else {
				FileDescriptor musicFileDesc = FileSystem.openDiskFile("track"+num+".mp3");
				if (musicFileDesc == null) throw new FileNotFoundException("track"+num+".mp3");
				mCurrentTrack.setDataSource(musicFileDesc);
			}
			
			mCurrentTrack.prepare();
		} catch (IOException e) {
			System.out.println("Error playing track "+num);
			// Resetting the number to -1 makes pauseAudio and resumeAudio treat this as no track.
			mCurrentTrack.release();
			mCurrentTrack = null;
			mCurrentTrackNum = -1;
			return;
		}
	    
	    mCurrentTrack.setLooping(loops);
	    
	    mCurrentTrack.start();
	}

	/**
	 * The track is stopped rather than paused, so resumeAudio rebuilds it through playMusicTrack;
	 * autoPause pauses the pool's active streams.
	 */
	public static void pauseAudio() {
		if(mCurrentTrackNum!=-1) {
			mCurrentTrack.stop();
		}
		mSoundPool.autoPause();
	}

	public static void resumeAudio() {
		if(mCurrentTrackNum!=-1) {
			playMusicTrack(mCurrentTrackNum, mCurrentTrackLoops);
		}
		mSoundPool.autoResume();
	}

	public static void stopMusicTrack() {
		if(mCurrentTrack != null) {
			mCurrentTrack.stop();
			mCurrentTrack.release();
			mCurrentTrack = null;
			mCurrentTrackNum = -1;
		}
	}

	public static void init() {
		mSoundPool = new SoundPool(MAX_CHANNELS, AudioManager.STREAM_MUSIC, 0);
		mSoundIDMap = new int[MAX_SOUNDS];
		mPlayingStreamIdNonLoop = new Vector<Integer>();
		mPlayingStreamIdLoop = new Vector<Integer>();
	}

	public static void load(int soundID, String fname) {
		int retval;
		
		if(FileSystem.isUsingAssets()) {
			// A missing file loads nothing: 0 is the id of a failed SoundPool load.
			AssetFileDescriptor fileDesc = FileSystem.openAssetFile(fname);
			retval = fileDesc == null ? 0 : mSoundPool.load(fileDesc.getFileDescriptor(), fileDesc.getStartOffset(), fileDesc.getLength(), 1);
			if (fileDesc != null) FileSystem.closeStream(fileDesc);
		} else {
			FileDescriptor fileDesc = FileSystem.openDiskFile(fname);
			retval = fileDesc == null ? 0 : mSoundPool.load(fileDesc, 0, 300000, 1); // Fixme: The last arg is file size, if you change the file then update this!
		}

		// A soundID outside 0 to 255 throws ArrayIndexOutOfBoundsException.
		mSoundIDMap[soundID] = retval;
	}

	public static void unload(int soundID) {
		int playerSoundID = mSoundIDMap[soundID];
		mSoundPool.unload(playerSoundID);
	}

	public static int play(int soundID, int volume, int rate, boolean loop) {
		int playerSoundID = mSoundIDMap[soundID];
		// Volume and rate are fixed point with 256 as 1.0, so volume 128 gives 0.5 on both sides
		// and rate 512 gives 2.0; a loop count of -1 repeats forever and 0 plays once.
		int streamId = mSoundPool.play(playerSoundID, ((float)volume)/256.f, ((float)volume)/256.f, 0, loop ? -1 : 0, ((float)rate)/256.f);
		
		if(loop) {
			mPlayingStreamIdLoop.add(Integer.valueOf(streamId));
			// When a list grows past MAX_CHANNELS, the oldest id is dropped. For example, the
			// sixth looping play removes the first id, so stopAll no longer reaches that stream.
			if(mPlayingStreamIdLoop.size()>MAX_CHANNELS) {
				mPlayingStreamIdLoop.remove(0);
			}
		} else {
			mPlayingStreamIdNonLoop.add(Integer.valueOf(streamId));
			if(mPlayingStreamIdNonLoop.size()>MAX_CHANNELS) {
				mPlayingStreamIdNonLoop.remove(0);
			}
		}

		return streamId;
	}

	/**
	 * streamId here, and in the volume and pitch setters, is a stream ID returned by play, not a
	 * load soundID.
	 */
	public static void stop(int streamId) {
		mSoundPool.stop(streamId);
	}
	
	public static void stopAll() {
		
		for (Integer i : mPlayingStreamIdLoop) {
			mSoundPool.stop(i);
		}
		
		for (Integer i : mPlayingStreamIdNonLoop) {
			mSoundPool.stop(i);
		}
		
		mPlayingStreamIdNonLoop.clear();
		mPlayingStreamIdLoop.clear();
	}

	public static void setSoundVolume(int streamId, int volume) {
		mSoundPool.setVolume(streamId, ((float)volume)/256.0f, ((float)volume)/256.0f);
	}

	public static void setSoundPitch(int streamId, int pitch) {
		mSoundPool.setRate(streamId, ((float)pitch)/256.0f);
	}
	
}
