/*
 * Streams 16-bit PCM produced by native code through an AudioTrack. The constructor sizes the
 * track and a sample buffer and asks for a position notification every half buffer, delivered on a
 * dedicated urgent-audio handler thread. Start primes the whole buffer, then each notification
 * refills one half through nativeFillAudioBuffer. After Stop the track, buffer and thread are
 * gone, so the instance cannot be started again.
 */
package com.Nornetia.Android;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class ClawAudio implements AudioTrack.OnPlaybackPositionUpdateListener
{
	public ClawAudio(int sampleRate, int channelsNumber, int bufferSize)
	{
		Log.d(this.getClass().getName(), "ClawAudio(" + sampleRate + ", " + channelsNumber + ")");

		this.mChannelsNumber = channelsNumber;
		int chanConf = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		// Any channel count other than 1 selects stereo.
		if (this.mChannelsNumber != 1)
			chanConf = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int minBuf = (AudioTrack.getMinBufferSize(sampleRate, chanConf, AudioFormat.ENCODING_PCM_16BIT) * 2);

		// Use at least twice the minimum buffer size
		if (bufferSize < minBuf)
			bufferSize = minBuf;

		Log.d(this.getClass().getName(), "mBufferSize=" + bufferSize);
		this.mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, chanConf,
		                                  AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);

		mAudioThread = new HandlerThread("audio thread", android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		mAudioThread.start();
		mHandler = new Handler(mAudioThread.getLooper());

		this.mAudioTrack.setPlaybackRate(sampleRate);

		float maxVolume = AudioTrack.getMaxVolume();
		mAudioTrack.setStereoVolume(maxVolume, maxVolume);
		// bufferSize is in bytes, so this short array holds the entire track buffer.
		this.mSampleBuffer = new short[bufferSize / 2];

		// The period in frames is half the buffer: for 8192 bytes in stereo, 4096 shorts / 2
		// channels / 2 = 1024 frames.
		this.mAudioTrack.setPositionNotificationPeriod((bufferSize / 2) / this.mChannelsNumber / 2);

		this.mAudioTrack.setPlaybackPositionUpdateListener(this, mHandler);

		Log.d(this.getClass().getName(), "ClawAudio finished");
	}

	public void Start()
	{
		Log.d(this.getClass().getName(), "Start");
		this.mAudioTrack.play();

		int frames = this.mAudioTrack.getPositionNotificationPeriod();

		// Two periods fill the whole buffer: 1024 stereo frames write 4096 shorts, and the native
		// length is given in bytes, 8192.
		this.nativeFillAudioBuffer(this.mSampleBuffer, frames * 2 * this.mChannelsNumber * 2);
		this.mAudioTrack.write(this.mSampleBuffer, 0, frames * 2 * this.mChannelsNumber);
	}

	public void Stop()
	{
		Log.d(this.getClass().getName(), "Stop");
		this.mAudioTrack.stop();
		this.mAudioTrack.release();
		this.mAudioTrack = null;
		this.mSampleBuffer = null;
		this.mBufferSize = 0;
		this.mChannelsNumber = 0;

		// Quitting the looper stops further notifications; System.gc is only a hint to collect.
		mAudioThread.quit();
		mHandler = null;
		mAudioThread = null;
		System.gc();
	}

	@Override
	public void onPeriodicNotification(AudioTrack track)
	{
		int frames = track.getPositionNotificationPeriod();

		// Each notification means one period was consumed, so one period is refilled.
		this.nativeFillAudioBuffer(this.mSampleBuffer, frames * this.mChannelsNumber * 2);
		// For 1024 stereo frames, 2048 shorts (4096 bytes) are filled and written, which is half
		// the buffer.
		track.write(this.mSampleBuffer, 0, frames * this.mChannelsNumber);
	}

	@Override
	public void onMarkerReached(AudioTrack track)
	{
	}

	private int mBufferSize = 0;
	private int mChannelsNumber = 0;
	private short[] mSampleBuffer = null;
	AudioTrack mAudioTrack = null;

	private native static void nativeFillAudioBuffer(short[] buf, int len);

	private HandlerThread mAudioThread;
	private Handler mHandler;
}
