/*
 * Welcome screen that plays the bundled welcome video with a hidden controller. It offers two
 * buttons: one opens LodingActivity, and the other wipes the stored login and opens MainActivity.
 * The video path is the external copy when that file exists; otherwise it is a copy in the app
 * data directory, written from the raw resource on first run. When HeartBeatService starts this
 * screen with the TO_LODING_NATHING extra, a one-button dialog appears whose confirm goes to
 * LoadingConfirmListener. The Back key ends every registered activity.
 */
package com.peltazo.teamspace;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;

import com.umeng.analytics.MobclickAgent;
import com.peltazo.teamspace.customview.CustomVideoView;
import com.peltazo.teamspace.dialog.TextDialog;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.util.AppStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BeforeMainActivity extends BaseActivity {
	
	CustomVideoView videoView;
	MediaController mediaController;
	private Intent launchIntent;
	TextDialog confirmDialog;
	String videoPath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering lets ActivityStack.finishAll and finishActivity close this screen later.
		ActivityStack.register(BeforeMainActivity.this,
				getClass().getName());
		setContentView(R.layout.before_main_layout);
		
		launchIntent = getIntent();
		
		videoView = (CustomVideoView) findViewById(R.id.videoview);
		mediaController = new MediaController(BeforeMainActivity.this);
		// The controller is hidden, so playback shows no controls.
		mediaController.setVisibility(View.GONE);
		
		// If the external file already exists, it is overwritten from the raw resource on each
		// launch and then played from that path.
		if(new File("sdcard/Android/data/com.peltazo.teamspace/welcome_video.mp4").exists()){
			// 指定视频控制器
			mediaController = new MediaController(BeforeMainActivity.this);
			InputStream is = getResources().openRawResource(R.raw.welcome_video);
			
			FileOutputStream fos;
			try {
				fos = new FileOutputStream("sdcard/Android/data/com.peltazo.teamspace/welcome_video.mp4");
				// Copies in 8192-byte chunks until read returns 0 or -1. An IOException is only
				// logged, and videoPath is set either way.
				byte[] buffer = new byte[8192];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			videoPath = "sdcard/Android/data/com.peltazo.teamspace/welcome_video.mp4";
		}else{
			String video_folder = AppStorage.getAppDataDir() + "/databases/";
			String fileName = "welcome_video.mp4";
			File file = AppStorage.resolveFile(video_folder+"/", fileName);
	
			// An existing copy in the data directory is played as is, with no copying.
			if(file.exists()){
				videoView.setVideoPath(file.getAbsolutePath());
				videoView.setMediaController(mediaController);
				mediaController.setMediaPlayer(videoView);
			}else if(!file.exists()){
				try {
					// On first run an empty file is created and filled from the raw resource.
					// Every exception is only logged, and the file path is still used below.
					file.createNewFile();
					Resources res = appContext.getResources();
					InputStream is = res.openRawResource(R.raw.welcome_video);
	
					String path = file.getPath();
					FileOutputStream fos = new FileOutputStream(path);
					byte[] buffer = new byte[8192];
					int count = 0;
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					is.close();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	
			}
			videoPath = file.getAbsolutePath();
		}
	
		// Both branches end with videoPath set, so playback always starts from whichever file was
		// chosen.
		videoView.setVideoPath(videoPath);
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);
		
		videoView.setFocusable(false);
		videoView.start();
		// Preparation and completion are handled by VideoPreparedListener and
		// VideoCompletionListener, which both receive this activity.
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		
		// Only the presence of the extra is checked, not its value.
		if(launchIntent.hasExtra("TO_LODING_NATHING")){
			confirmDialog = new TextDialog(this);
			confirmDialog.setContentText("\u60a8\u7684\u5e10\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
			confirmDialog.setRightText("\u786e\u5b9a");
			confirmDialog.setRightCallback(new LoadingConfirmListener(this));
			confirmDialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 指定视频控制器
		mediaController = new MediaController(BeforeMainActivity.this);
		mediaController.setVisibility(View.GONE);
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);
		
		videoView.setFocusable(false);
		videoView.setVideoPath(videoPath);
		videoView.start();
	}

	public void beforeMainOnClick(View view) {
		switch (view.getId()) {
		case R.id.before_main_loging:
			Intent intent = new Intent(BeforeMainActivity.this, LodingActivity.class);
			if(videoView.isPlaying()){
				// Playback is stopped before leaving; onResume restarts it when the user comes
				// back.
				videoView.stopPlayback();
			}
			startActivity(intent);
			break;
		case R.id.before_main_look:
			// Any running MainActivity is closed first, so the one started below is new.
			ActivityStack.finishActivity("com.peltazo.teamspace.MainActivity");
			SharedPreferences prefs = getSharedPreferences("SP_LOGIN_SP", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("SP_LOGIN_ISLOGIN", false);
			// The editor applies clear() before the other edits in the same commit, so the
			// preferences end up empty and the false flag is not kept.
			editor.clear();
			editor.commit();

			// Resetting the static session makes getUserIdText return "" until isLoggedIn runs
			// again.
			loginInfo = null;

			Intent intent3 = new Intent(BeforeMainActivity.this, com.peltazo.teamspace.MainActivity.class);
			startActivity(intent3);
			this.finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back reports the process end to analytics and finishes every registered activity
			// before the default key handling runs.
			MobclickAgent.onKillProcess(appContext);
			ActivityStack.finishAll();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
