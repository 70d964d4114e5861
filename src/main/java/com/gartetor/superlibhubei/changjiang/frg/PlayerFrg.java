/*
 * Plays a video in a SurfaceView with a MediaPlayer. The video, the playlist and the start index
 * come from the hosting activity's intent. A one-second timer moves the seek bar forward and hides
 * the controls after a period with no interaction. Taps, seeking and pausing show the controls
 * again and reset the counter count. Pausing saves the position and duration to VideoDB, and
 * getPlayer reads them back so playback resumes from the same place. When a video ends, the next
 * one in the list starts after four seconds. A view count is sent when playback starts, and the
 * accumulated watch time is sent when the view is destroyed.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.app.MyVolley;
import com.gartetor.superlibhubei.changjiang.base.YangtzeFragment;
import com.gartetor.superlibhubei.changjiang.bean.Result;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.db.UserInfoDB;
import com.gartetor.superlibhubei.changjiang.db.VideoDB;
import com.gartetor.superlibhubei.changjiang.util.DimenTool;
import com.gartetor.superlibhubei.changjiang.util.SIMCardInfo;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@EFragment(R.layout.frg_player)
public class PlayerFrg extends YangtzeFragment implements SurfaceHolder.Callback {
	@ViewById
	SurfaceView surfaceView;
	@ViewById
	SmoothProgressBar progressbar;
	@ViewById
	View control;
	@ViewById
	View playButton;
	@ViewById
	SeekBar seekar;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder holder;
	/**
	 * Playback position in milliseconds, updated by the timer, by seeking and by pause.
	 */
	private int currentTime = 0;
	private int duration;
	private Timer timer;
	Timer watchTimer;
	Video video;
	/**
	 * Limit, in one-second ticks, for the counter that hides the controls. After count is reset to
	 * 0, the check sees 0 to 5 and fails, then sees 6 on the seventh tick and hides the controls.
	 */
	public final int COUNT = 5;
	private int count;
	/**
	 * Position of the current video inside videos. It is moved forward when a video completes.
	 */
	private int index=0;
	ArrayList<Video> videos;
	@ViewById(R.id.time)TextView timeTextView;

	public static PlayerFrg newInstance() {
		PlayerFrg f = new PlayerFrg_();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	/**
	 * Turns milliseconds into mm:ss, or into hh:mm:ss from one hour up. For example, 59000 gives
	 * "00:59", and 3725000 gives t=3725, h=1, m=125/60=2, s=5, so "01:02:05".
	 */
	public String getTime(long time) {
		String s = "";
		int t = (int) (time / 1000);
		if (t < 60) {
			s = getStringNum(0) + ":" + getStringNum(t);
		} else if (t < 3600) {
			int m = t / 60;
			int second = t % 60;
			s = getStringNum(m) + ":" + getStringNum(second);
		} else {
			int h = t / 3600;
			int m = (t % 3600) / 60;
			int second = t % 60;
			s = getStringNum(h) + ":" + getStringNum(m) + ":" + getStringNum(second);
		}
		return s;
	}

	/**
	 * Divides by 60 before formatting, so a count of seconds becomes whole minutes shown in the
	 * first-field/second-field layout. For example, 360 gives t=6 and "00:06", and 7200 gives
	 * t=120 and "02:00".
	 */
	public String getWatchTime(long time) {
		String s = "";
		int t = (int) (time / 60);
		if (t < 60) {
			s = getStringNum(0) + ":" + getStringNum(t);
		} else if (t < 3600) {
			int m = t / 60;
			int second = t % 60;
			s = getStringNum(m) + ":" + getStringNum(second);
		} else {
			int h = t / 3600;
			int m = (t % 3600) / 60;
			int second = t % 60;
			s = getStringNum(h) + ":" + getStringNum(m) + ":" + getStringNum(second);
		}
		return s;
	}

	/**
	 * Pads with a leading zero below 10. Values of 100 or more are returned unchanged.
	 */
	public String getStringNum(int num) {
		return num < 10 ? "0" + num : "" + num;
	}

	@UiThread
	public void updateSeekBar() {
		if (mediaPlayer.isPlaying()) {
			currentTime = mediaPlayer.getCurrentPosition();
			seekar.setProgress(currentTime);
			timeTextView.setText(getTime(mediaPlayer.getCurrentPosition())+"/"+getTime(mediaPlayer.getDuration()));
		}
		if (count > COUNT) {
			if (control.getVisibility() == View.VISIBLE) {
				control.setVisibility(View.GONE);
			}
		}
		count++;
	}
	
	/**
	 * Seconds since the view was created. watchTimer increments it on its own thread.
	 */
	private long watchTime;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first tick comes one second after creation, then one every second until
		// onDestroyView cancels it.
		watchTimer = new Timer();
		watchTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				watchTime++;
			}
		}, 1000, 1000);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void watch(long id){
		RequestQueue requestQueue = MyVolley.getRequestQueue(getActivity());
		// The device's Wi-Fi MAC address, from SIMCardInfo, is sent as the user id.
		String url = "http://media-service.example:9080/Cjjt_New/services/mh/WatchCount?videoid="+id+"&userid="+new SIMCardInfo(getActivity()).getWifiMacAddress(getActivity());
		StringRequest request = new StringRequest(Request.Method.GET, url, createLisener(), errorListener());	
		requestQueue.add(request);
	}
	
	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

	/**
	 * Listener shared by both reporting requests. It parses the reply as Result but takes no
	 * action on it.
	 */
	private Response.Listener<String> createLisener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Type type = new TypeToken<Result>() {
				}.getType();
				Gson gson = new Gson();
				Result result = gson.fromJson(response, type);
				if (result.head.errorcode == 0) {
				}
			}
		};
	}
	
	
	public void watchTime(String time){
		RequestQueue requestQueue = MyVolley.getRequestQueue(getActivity());
		// The user parameters come from getParmString(true). onDestroyView calls this only when
		// UserInfoDB.userInfo is set.
		String url = "http://media-service.example:9080/Cjjt_New/services/mh/SaveWatchTime"+UserInfoDB.userInfo.getParmString(true)+"&watchtime="+time;
		StringRequest request = new StringRequest(Request.Method.GET, url, createLisener(), errorListener());	
		requestQueue.add(request);
	}

	
	
	@AfterViews
	void afterView() {
		progressbar.setSmoothProgressDrawableMirrorMode(true);
		progressbar.setSmoothProgressDrawableInterpolator(new AccelerateInterpolator());
		progressbar.setSmoothProgressDrawableColors(getResources().getIntArray(R.array.colors));
		progressbar.setSmoothProgressDrawableSeparatorLength(DimenTool.dip2px(getActivity(),15));
		// The hosting activity must supply these extras. video must be non-null, because watch
		// reads video.id right after start().
		videos = getActivity().getIntent().getParcelableArrayListExtra("videos");
		video=getActivity().getIntent().getParcelableExtra("video");
		index=getActivity().getIntent().getIntExtra("index", 0);
		start();
		// video.id is divided by 100 with integer division before it is reported.
		watch(video.id/100);
	}

	private void start() {
		// Cancelling the old timer means only one ticker runs when start() is called again for the
		// next video.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				updateSeekBar();
			}
		}, 1000, 1000);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				control.setVisibility(View.VISIBLE);
				count = 0;
			}
		});
		// Must come after addCallback so that surfaceCreated can attach the display to the player.
		initDataSourec();
	}

	@SuppressLint("NewApi")
	private MediaPlayer getPlayer() {
		MediaPlayer mediaPlayer = null;
		if (video != null) {
			mediaPlayer = new MediaPlayer();
			final MediaPlayer mp = mediaPlayer;
			Video v = VideoDB.newInstance(getActivity()).getVideo(video.id);
			if (v!=null){
				video.now=v.now;
				video.total=v.total;
			}
			mediaPlayer.setWakeMode(getActivity().getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
				}
			});
			seekar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Seeks to the millisecond position chosen on the bar and resumes. Dragging
					// starts with pause(), which also saves the progress.
					currentTime = seekBar.getProgress();
					mp.seekTo(seekBar.getProgress());
					count = 0;
					play();
				}
				public void onStartTrackingTouch(SeekBar seekBar) {
					pause();
				}
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (fromUser) {
						currentTime = progress;
					}
				}
			});
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					// Converts the buffer percentage into seek-bar units, whose maximum is the
					// duration in ms. For example, 120000 * 25 / 100 gives 30000.
					int second = seekar.getMax() * percent / 100;
					seekar.setSecondaryProgress(second);
				}
			});
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A selected button means paused: pause() selects it and play() clears it.
					if (playButton.isSelected()) {
						play();
					} else {
						pause();
					}
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.pause();
					// reset returns the player to the idle state, so the next start() can call
					// setDataSource on this same instance. Because mediaPlayer is non-null,
					// getPlayer is not called again.
					mp.reset();
					if (getActivity()!=null&&!isDetached()){
						// after a short pause, move on to the next video in the list
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Checked again after the 4000 ms delay because the fragment may
								// have been detached in the meantime. When the last video
								// finishes, playback simply stops.
								if (getActivity()!=null&&!isDetached()){
									if (videos!=null&&videos.size()>0){
										if (index<videos.size()-1){
											Toast.makeText(getActivity(), "下一集", Toast.LENGTH_LONG).show();
											index++;
											video=videos.get(index);
											start();
										}
									}
								}
								
							}
						}, 4000);
					}
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					int videoWidth = mp.getVideoWidth();
					int videoHeight = mp.getVideoHeight();
					progressbar.setVisibility(View.GONE);
					// The surface is sized to the screen height and its width is scaled by the
					// video's aspect ratio. For example, a 1280x720 video on a 1080-pixel-high
					// screen gives a width of 1920.
					int height = getResources().getDisplayMetrics().heightPixels;
					ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
					lp.height = height;
					lp.width = (int) ((float) videoWidth / videoHeight * height);
					surfaceView.setLayoutParams(lp);
					// The seek bar runs in milliseconds from 0 to the duration. A saved position
					// greater than 0 is restored before play starts.
					seekar.setMax(mp.getDuration());
					if (video.now>0){
						mp.seekTo(video.now);
					}
					play();
				}
			});
		}
		return mediaPlayer;
	}

	/**
	 * An empty or missing URL shows a toast and stops. With a video set, prepareAsync hands
	 * control to onPrepared.
	 */
	private void initDataSourec() {
		if (mediaPlayer == null) {
			mediaPlayer = getPlayer();
		}
		String path = null;
		if (video == null) {
			path = null;
		} else {
			path = video.videourl;
		}
		try {
			if (path == null || "".equals(path)) {
				toastInfo("播放地址为空");
				return;
			}
			mediaPlayer.setDataSource(path);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
			return;
		} catch (SecurityException e1) {
			e1.printStackTrace();
			return;
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		if (video != null) {
			mediaPlayer.prepareAsync();
		} else {
			try {
				mediaPlayer.prepare();
				seekar.setMax(mediaPlayer.getDuration());
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * start() is called only when the player is not already playing, and the button returns to its
	 * playing state.
	 */
	private void play() {
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			playButton.setSelected(false);
		}

	}

	private void pause() {
		if (mediaPlayer.isPlaying()) {
			currentTime = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
			playButton.setSelected(true);
			count = 0;
			control.setVisibility(View.VISIBLE);
			// Saving the duration and position here is what lets getPlayer resume this video
			// later.
			video.total=mediaPlayer.getDuration();
			video.now=mediaPlayer.getCurrentPosition();
			VideoDB.newInstance(getActivity()).add(video);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen pauses playback, which stores the progress in VideoDB.
		pause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onDestroyView() {
		if (UserInfoDB.userInfo != null) {
			// Adds 60 seconds to the count before formatting. For example, watchTime 300 becomes
			// 360, which is sent as "00:06".
			watchTime(getWatchTime(watchTime+60));
		}
		// Any exception while stopping the timers or releasing the player is swallowed, so
		// super.onDestroyView still runs.
		try {
			if (timer != null) {
				timer.cancel();
			}
			if (watchTimer!=null){
				watchTimer.cancel();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		} catch (Exception e) {

		}
		super.onDestroyView();
	}
}
