/*
 * Wraps an Android MediaPlayer and keeps a SeekBar in step with playback. The constructor creates
 * the player and schedules a Timer task once a second. While the player is playing and the bar is
 * not being dragged, that task posts to a Handler, which scales the current position into the
 * bar's range. playUrl resets the player and prepares it synchronously. stop cancels the timer and
 * releases the player under the same lock the timer task takes, so the task's null check and
 * player calls cannot interleave with the release.
 */
package com.media.mediasdk.core.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import com.media.mediasdk.common.log.AVLog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Player implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	private static final String TAG = "Player";
	public MediaPlayer _player;
	private SeekBar _seekBar;
	private Timer _timer;
	Handler _handler;

	public Player(SeekBar seekBar) {
		_seekBar = seekBar;
		try {
			_player = new MediaPlayer();
			_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			_player.setOnBufferingUpdateListener(this);
			_player.setOnPreparedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		_timer = new Timer();
		// The no-argument Handler binds to the Looper of the thread that constructs the Player, so
		// seek-bar updates run there rather than on the Timer thread.
		_handler = new Handler() {
			public void handleMessage(Message msg) {
				if (_player == null)
					return;
				int position = _player.getCurrentPosition();
				int duration = _player.getDuration();
				if (duration > 0) {
					// For example, a bar max of 100, a position of 30000 ms and a duration of
					// 120000 ms give 100 * 30000 / 120000 = 25.
					long pos = _seekBar.getMax() * position / duration;
					_seekBar.setProgress((int) pos);
				}
			};
		};
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				synchronized (Player.this) {
					if (_player == null)
						return;
					if (_player.isPlaying() && !_seekBar.isPressed()) {
						_handler.sendEmptyMessage(0);
					}
				}
			}
		};
		_timer.schedule(mTimerTask, 0, 1000);
	}

	public void playUrl(String videoUrl) {
		try {
			_player.reset();
			_player.setDataSource(videoUrl);
			_player.prepare();// 进行缓冲
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void play() {
		_player.start();
	}

	public void pause() {
		_player.pause();
	}

	public synchronized void stop() {
		_timer.cancel();
		if (_player != null) {
			_player.stop();
			_player.release();
			_player = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 当prepare完成后，该方法触发，在这里我们播放视频
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		_seekBar.setSecondaryProgress(percent);
		int duration = _player.getDuration();
		// A duration of zero or less gives 0 instead of dividing by it; the result is only logged.
		int currentProgress = duration > 0 ? _seekBar.getMax() * _player.getCurrentPosition()
				/ duration : 0;
		AVLog.Debug(TAG, currentProgress + "% play " + percent + " buffer");
	}

}
