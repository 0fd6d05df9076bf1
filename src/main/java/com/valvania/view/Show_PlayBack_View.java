/*
 * Plays back a recorded video file from a logged-on device inside a VView, driving the recording
 * through the shared CLS_VideoViewController. onCreate looks up the views, installs the listeners
 * and fits the layout to the orientation. It then reads the file name, logon ID and channel from
 * the launch Intent, and RecPlay starts playback and a once-a-second timer. The timer thread reads
 * frame counts and posts progress to MessageHandler on the UI looper, which updates both seek bars
 * and time labels. The buttons, seek bars and the home-key, screen-off and phone-call listeners
 * share m_blIsPlaying and m_blPlayPause, and each pause path flips m_blPlayPause before calling
 * RecIsPlayPause with the new value.
 */
package com.valvania.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nvssdklib.PlayCtrlIn;
import com.android.nvssdklib.PlayCtrlOut;
import com.valvania.entity.cls_Channel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every control exists twice: a portrait set and a landscape set whose fields end in 2. The
 * handlers and icon updates treat the two sets alike, so both always show the same state.
 */
public class Show_PlayBack_View extends BaseActivity{
	//Debug
	private static final String TAG = "Show_PlayBack_View";
	//Control------
	private String m_strFileName;
	private cls_Channel cls_SelectChannel;
	/**
	 * One-element array passed to PlayBackByName. Element 0 is then used as the connection ID in
	 * every PlayBackControl and StopPlayBack call and in every log line.
	 */
	private int[] m_iConID;//生成一个数组来装ConID
	/**
	 * Bound to the looper of the thread that runs onCreate, so RemindTask's timer thread can hand
	 * UI work to it instead of touching views itself.
	 */
	public Handler messageHandler;//消息处理
	/**
	 * Never reassigned in this class, so it stays 0 and every controller call addresses window 0.
	 */
	private int m_iSelected=0;//选中的窗口索引
	/**
	 * Created only when RecPlay succeeds, and RecStop cancels it. A cancelled java.util.Timer
	 * cannot be scheduled again, so each start needs a new instance.
	 */
	private Timer timer;//定一个时间变量
	
	//传递进来的指数
	private int m_iLogonID;//登录的ID
	
	//VView 控制器
	private CLS_VideoViewController m_cls_VideoViewController;
	//------------------
	
	//UI變量
	private VView PlayBack_Video_View;
	private ImageButton ibtnStop;
	private ImageButton ibtnPausePlay;
	private ImageButton ibtnCapture;
	private ImageButton ibtnAudio;
	private ImageButton ibtnZoomBig;
	 /**
	  * MessageHandler and every reset path write the second bar and label together with the first,
	  * so both pairs always show the same progress.
	  */
	 private SeekBar seekBar,seekBar2;//播放進度条
	  private TextView textViewTime,textViewTime2;//播放時間
	   private LinearLayout m_layoutMiddleToobar;//播放进度
	   private LinearLayout m_layoutBottomToobar;//按键
	   private LinearLayout m_layoutLand;//横屏播放时的四个按键
	   private AbsoluteLayout m_layoutVideoBody;
	   private LinearLayout titlebar_Playback_Layout;
	   /**
	    * Set by SuitScreen: the width is the display width, and the height is the video body
	    * height chosen for the current orientation.
	    */
	   private int   m_iFullVideoHeight;
	   private int  m_iFullVideoWidth;
	   private int m_BodyHeight;
	   
	   private ImageButton m_playback_stop2;
	   private ImageButton m_playback_pause_play2;
	   private ImageButton m_playback_capture2;
	   private ImageButton playback_ZoomBig2;
	   private ImageButton playback_volume2;
	   
	   
	   /**
	    * Tracks whether the landscape button set is visible. In landscape a short tap flips it
	    * through ViewLandScapeButton.
	    */
	   private boolean m_bViewLandButton = true;
	//UI音效
			private MediaPlayer mMediaAudioPlayer = null;
		//点选播放相关变量 
			private ImageButton menuButton; 
			private int  m_iWindowWidth,m_iWindowHeight;
			/**
			 * Set to -1 until the first touch. At ACTION_DOWN it holds the touch point, and during
			 * zoom drags it moves to each new point so that the deltas sent stay incremental.
			 */
			private int m_iPreX;//判断传入座标
			private int m_iPreY;//判断传入座标
			private int m_iAfterX;//判断传入座标
			private int m_iAfterY;//判断传入座标
	//相依變數,用來控制
	private boolean m_blIsPlaying;
	/**
	 * true means playing and false means paused. It starts true, and every path flips it first and
	 * then passes the new value to RecIsPlayPause.
	 */
	private Boolean m_blPlayPause;
	/**
	 * Flipped only while m_blIsPlaying is true, and the new value goes straight to RecIsAudio.
	 */
	private Boolean m_blAudioOpen;
	private Boolean m_blEZoom;
	private GestureDetector m_gestureDetector;
	
	
	//辅助处理点触开始
	private float m_flScaleFactor = 1f;//缩放比例
	/**
	 * Copy of m_flScaleFactor taken at touch-down. Comparing the two later tells a pinch apart
	 * from a drag or a tap within one gesture.
	 */
	private float m_flBeginScaleFactor = 1f;
	private ScaleGestureDetector m_scaleDetector;//缩放监视
	/**
	 * true in landscape. The touch handler reads it to decide whether a tap toggles the landscape
	 * buttons.
	 */
	private boolean ScreenOrientation=false;
	private TeleListener m_TeleListener = new TeleListener();//pauses on a ringing call
	private BroadcastReceiver mReceiver;//pauses when the screen turns off

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.plavback_view_show);
		//电话管理器
        TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyMgr.listen(m_TeleListener, PhoneStateListener.LISTEN_CALL_STATE);
        Looper looper = Looper.myLooper();//生成一个looper
     	messageHandler = new MessageHandler(looper);//处理消息
     	// Must come before btnEvent and SuitScreen, because both use the views this call looks up.
     	InitVaraible();
     	btnEvent();  
     	SuitScreen();

     	//锁屏时暂停播放
     	GetScreenClose();
	 // Must come before RecPlay, which plays m_strFileName under m_iLogonID. The false returned
	 // when there are no extras is not checked.
	 GetBundleData();
	 
	 RecPlay();
	 
	 // Created after the touch listener is installed, but before any touch can be delivered,
	 // because onCreate finishes on the UI thread first.
	 m_scaleDetector = new ScaleGestureDetector(this,new ScaleListener());
	    // The sound RecSnap plays on each capture. MediaPlayer.create returns null when it fails,
	    // hence the null check in onDestroy.
	    mMediaAudioPlayer = MediaPlayer.create(Show_PlayBack_View.this, R.raw.zhuatu); 

		// Listens for system-dialog closes so that pressing home pauses playback.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter( Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what onCreate registered and created.
		unregisterReceiver(mHomeKeyEventReceiver);
		unregisterReceiver(mReceiver);
		((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(m_TeleListener, PhoneStateListener.LISTEN_NONE);
		// Releases the capture sound only if MediaPlayer.create produced one.
		if(mMediaAudioPlayer != null){
			mMediaAudioPlayer.release();
		}
	}
	
	/**
	 * Registers a screen on/off receiver. Screen-off pauses only a playback that is running and
	 * not already paused; screen-on does nothing, so resuming is left to the user.
	 */
	private void GetScreenClose()
	{
		final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                if ( Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                	if(m_blIsPlaying && m_blPlayPause){
		        		m_blPlayPause = !m_blPlayPause;
		        		RecIsPlayPause(m_blPlayPause);
            		}
                } else if ( Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                     // 开屏
                }
            }
        };
        // Registered on every onCreate, unregistered in onDestroy.
        Show_PlayBack_View.this.registerReceiver(mReceiver, intentFilter);
	}

	
    /**
     * 适应于当前屏幕显示
     */
    private void SuitScreen()
    {
    	// Reads the full display size, which then becomes the video width and the base for the
    	// body height.
    	WindowManager manager = this.getWindowManager();
    	m_iWindowWidth  = manager.getDefaultDisplay().getWidth();
    	m_iWindowHeight = manager.getDefaultDisplay().getHeight();	
    	m_iFullVideoWidth = m_iWindowWidth;
    	
    	// In landscape the video body takes the whole display height, and the title bar is hidden
    	// with the window made fullscreen.
    	if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
    		m_BodyHeight = m_iWindowHeight;
    		m_layoutVideoBody.setLayoutParams(new LinearLayout.LayoutParams(m_iFullVideoWidth,m_BodyHeight));	
    		// Stored for the touch handler, which lets a tap toggle the landscape buttons only in
    		// this orientation.
    		ScreenOrientation=true;
    	SwitchToLandScape();
    		ShowTitle(false);
    	}else{
    		// In portrait the body height is the display height minus a fixed 144 pixels; for
    		// example, a display 1280 pixels high gives 1136.
    		m_BodyHeight = m_iWindowHeight-144;                 
    		m_layoutVideoBody.setLayoutParams(new LinearLayout.LayoutParams(m_iFullVideoWidth,m_BodyHeight ));	
    		ScreenOrientation=false;
    	BackToHorrent();
    		ShowTitle(true);
    	}
    	m_iFullVideoHeight = m_BodyHeight;
    	// Passes the final size to the VView after every fit, including each orientation change.
    	PlayBack_Video_View.SetCurrentScreenSize(m_iFullVideoWidth,m_iFullVideoHeight);	
    }
    
    /**
     * 隐藏标题(全屏)
     */
    public void ShowTitle(boolean _isShow)
    {
    	// true shows the title and leaves fullscreen, while false hides it and enters
    	// fullscreen.
    	if (_isShow) {
            titlebar_Playback_Layout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        }else {
        	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	titlebar_Playback_Layout.setVisibility(View.GONE);
        }
   } 
    
    
    /**
     * Refits the body, the toolbars and the title bar to the new orientation and display size.
     * Playback state is not touched here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
    	super.onConfigurationChanged(newConfig);
    	SuitScreen();
    }
	
	/**
	 * Hides the portrait toolbars, shows all the landscape buttons and records them as visible, so
	 * the first landscape tap hides them.
	 */
	private void SwitchToLandScape()
	{
	
	m_layoutMiddleToobar.setVisibility(View.INVISIBLE);
	m_layoutBottomToobar.setVisibility(View.INVISIBLE);
	
	m_playback_stop2.setVisibility(View.VISIBLE);
	m_playback_pause_play2.setVisibility(View.VISIBLE);
	m_playback_capture2.setVisibility(View.VISIBLE);
	playback_volume2.setVisibility(View.VISIBLE);
	playback_ZoomBig2.setVisibility(View.VISIBLE);
	m_layoutLand.setVisibility(View.VISIBLE);
	m_bViewLandButton = true;
	
	
	}

	
	/**
	 * Reverse of SwitchToLandScape, except that m_bViewLandButton keeps its value. The next
	 * SwitchToLandScape sets it to true again.
	 */
	private void BackToHorrent()
	{
		m_layoutMiddleToobar.setVisibility(View.VISIBLE);
		m_layoutBottomToobar.setVisibility(View.VISIBLE);
		
		m_playback_stop2.setVisibility(View.INVISIBLE);
		m_playback_pause_play2.setVisibility(View.INVISIBLE);
		m_playback_capture2.setVisibility(View.INVISIBLE);
		playback_volume2.setVisibility(View.INVISIBLE);
		playback_ZoomBig2.setVisibility(View.INVISIBLE);
		m_layoutLand.setVisibility(View.INVISIBLE);
	}
	/**
	 * Shows or hides the five landscape buttons and their layout together, choosing by
	 * m_bViewLandButton and then inverting it.
	 */
	private void ViewLandScapeButton()
	{
	  if(m_bViewLandButton){
		   
		m_playback_stop2.setVisibility(View.INVISIBLE);
		m_playback_pause_play2.setVisibility(View.INVISIBLE);
		m_playback_capture2.setVisibility(View.INVISIBLE);
		playback_volume2.setVisibility(View.INVISIBLE);
		playback_ZoomBig2.setVisibility(View.INVISIBLE);
		m_layoutLand.setVisibility(View.INVISIBLE);
		m_bViewLandButton = false;
	}
	else
	{
		m_playback_stop2.setVisibility(View.VISIBLE);
		m_playback_pause_play2.setVisibility(View.VISIBLE);
		m_playback_capture2.setVisibility(View.VISIBLE);
		playback_volume2.setVisibility(View.VISIBLE);
		playback_ZoomBig2.setVisibility(View.VISIBLE);
		m_layoutLand.setVisibility(View.VISIBLE);
		m_bViewLandButton = true;
	  }
	}

	/*
	 * Init All Variable
	 */
	private void InitVaraible()
	{ 
		// All view lookups happen here, so this must run after setContentView.
		menuButton =(ImageButton)findViewById(R.id.menuButton);
		//全屏标题
		titlebar_Playback_Layout = (LinearLayout)findViewById(R.id.titlebar_Playback_Layout);
     	m_layoutVideoBody = (AbsoluteLayout)findViewById(R.id.Video_View_Absolute_Layout);
		PlayBack_Video_View = (VView)findViewById(R.id.playback_view);
		ibtnStop = (ImageButton)findViewById(R.id.btn_playback_stop);
		ibtnPausePlay = (ImageButton)findViewById(R.id.btn_playback_pause_play);
		ibtnCapture = (ImageButton)findViewById(R.id.btn_playback_capture);
		ibtnAudio = (ImageButton)findViewById(R.id.btn_playback_volume);
		ibtnZoomBig = (ImageButton)findViewById(R.id.btn_playback_ZoomBig);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		  seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		  textViewTime = (TextView)findViewById(R.id.textView1);
		  textViewTime2 = (TextView)findViewById(R.id.textView2);
		  
		  // The controller is a shared singleton. Registe ties it to this activity, and both exit
		  // paths call UnRegiste before finish.
		  m_cls_VideoViewController = CLS_VideoViewController.getInstance();
		    m_cls_VideoViewController.Registe(this);
		    
		    m_iPreX = -1;
		    m_iPreY = -1;
		    m_iAfterX = -1;
		    m_iAfterY = -1;
		    
		    m_layoutMiddleToobar = (LinearLayout)findViewById(R.id.video_seekbar_layout);
		    m_layoutBottomToobar = (LinearLayout)findViewById(R.id.video_bottom_button_layout);
		    
		    m_playback_stop2 = (ImageButton)findViewById(R.id.btn_playback_stop2);
		    m_playback_pause_play2 = (ImageButton)findViewById(R.id.btn_playback_pause_play2);
		    m_playback_capture2 = (ImageButton)findViewById(R.id.btn_playback_capture2);
		    playback_volume2 = (ImageButton)findViewById(R.id.btn_playback_volume2);
		    playback_ZoomBig2 = (ImageButton)findViewById(R.id.btn_playback_ZoomBig2);
		    m_layoutLand = (LinearLayout)findViewById(R.id.video_bottom_button_landscape_layout);
		    
		    
		    
		    
		    //状态变量
		    m_blPlayPause = true;
		    m_blIsPlaying = false;
		    m_blAudioOpen = false;
		    m_blEZoom = false;
		    
		    m_iAfterY = -1;
		    m_iAfterX = -1;
		    m_iPreY = -1;
		    m_iPreX = -1;
	}
/**
 * 接收按键按到时
 */	
	 private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
			// The extra read from ACTION_CLOSE_SYSTEM_DIALOGS and the two reason values compared
			// with it. TextUtils.equals also handles a missing reason.
			String SYSTEM_REASON = "reason";
			String SYSTEM_HOME_KEY = "homekey";
			String SYSTEM_HOME_KEY_LONG = "recentapps";
			
			@Override  
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {             
	                String reason = intent.getStringExtra(SYSTEM_REASON);                
	                // The home key pauses only a playback that is running and not paused. The
	                // recent-apps reason is matched but does nothing.
	                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
	                    //表示按了home键,程序到了后台
	                    if(m_blIsPlaying){
							if(m_blPlayPause){
								m_blPlayPause = !m_blPlayPause;
								RecIsPlayPause(m_blPlayPause);
							}
						}
	                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
	                    //表示长按home键,显示最近使用的程序列表
	                }                
	            }
	        }			
	    };
	
	
	/**
	 * Each toggle button and its landscape twin behave the same way: they act only while
	 * m_blIsPlaying is true, flip their flag and pass the new value on.
	 */
	private void btnEvent()
	{
		
		//跳转至返回键		
		menuButton.setOnClickListener(new View.OnClickListener() {
			// Stops playback, clears the progress display, unregisters from the controller and
			// returns RESULT_CANCELED, the same steps the back key takes in onKeyDown.
			public void onClick(View arg0) {
    			//断开连接
				RecStop();
				//重置进度显示
				seekBar.setProgress(0);
				  seekBar2.setProgress(0);
				  String stringTime = "00:00/00:00";
				  textViewTime.setText(stringTime);
				  textViewTime2.setText(stringTime);	
	    		
				//清除可视控制器
				m_cls_VideoViewController.UnRegiste(Show_PlayBack_View.this);
				
				Intent intent = new Intent();
	    		setResult(RESULT_CANCELED, intent);
	    		finish();
				Log.d(TAG, "playback finish!!!!!!!");
		}
	});
		//播放停（恢复初始）
		ibtnStop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Stops the connection and resets the progress, the time text and every toggle
				// icon to their initial look, but keeps the activity open.
				RecStop();
				//重置进度显示
				seekBar.setProgress(0);
				seekBar2.setProgress(0);
				 String stringTime = "00:00/00:00";
				  textViewTime.setText(stringTime);
				  textViewTime2.setText(stringTime);
				  ibtnAudio.setImageResource(R.drawable.video_music_s);
					playback_volume2.setImageResource(R.drawable.video_music_s);
					
					ibtnZoomBig.setImageResource(R.drawable.video_fangda);
					playback_ZoomBig2.setImageResource(R.drawable.video_fangda);
					
					ibtnPausePlay.setImageResource(R.drawable.playback_play_icon_s);
					m_playback_pause_play2.setImageResource(R.drawable.playback_play_icon_s);
			
			}
		});
		
		//播放的停止恢复
		ibtnPausePlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Does nothing once playback has stopped, so the pause flag and icon freeze after
				// a stop or a failed start.
				if(m_blIsPlaying){
					m_blPlayPause = !m_blPlayPause;
					RecIsPlayPause(m_blPlayPause);
				}
			
			}
		});
		//拍照
		ibtnCapture.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Captures only during playback; RecSnap also plays the sound and shows the save
				// path.
				if(m_blIsPlaying){
					RecSnap();	
				}
			}
		});
		
		//音频的打开停止
		ibtnAudio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_blIsPlaying){
					m_blAudioOpen = !m_blAudioOpen;
					RecIsAudio(m_blAudioOpen);
				}
			}
		});
		//电子放大
		ibtnZoomBig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_blIsPlaying){
					m_blEZoom = !m_blEZoom;
					RecIsEZoom(m_blEZoom);
				}
			}
		});
		
		//横屏停止播放（恢复初始）
		m_playback_stop2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Landscape twin of the stop button, with the same resets for both icon sets.
				RecStop();
				//重置进度显示
				seekBar.setProgress(0);
				seekBar2.setProgress(0);
				 String stringTime = "00:00/00:00";
				  textViewTime.setText(stringTime);
				  textViewTime2.setText(stringTime);
				  ibtnAudio.setImageResource(R.drawable.video_music_s);
					playback_volume2.setImageResource(R.drawable.video_music_s);
					
					ibtnZoomBig.setImageResource(R.drawable.video_fangda);
					playback_ZoomBig2.setImageResource(R.drawable.video_fangda);
					ibtnPausePlay.setImageResource(R.drawable.playback_play_icon_s);
					m_playback_pause_play2.setImageResource(R.drawable.playback_play_icon_s);
			}
		});
		
		//播放停止与恢复
		m_playback_pause_play2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_blIsPlaying){
					m_blPlayPause = !m_blPlayPause;
					RecIsPlayPause(m_blPlayPause);
				}
			}
		});
		
		//抓图
		m_playback_capture2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_blIsPlaying){
					RecSnap();	
				}
			}
		});
		
		//音頻打開与停止
		playback_volume2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_blIsPlaying){
					m_blAudioOpen = !m_blAudioOpen;
					RecIsAudio(m_blAudioOpen);
				}
			}
		});
		
		///电子放大
		playback_ZoomBig2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_blIsPlaying){
					m_blEZoom = !m_blEZoom;
					RecIsEZoom(m_blEZoom);
				}
			}
		});


		//播放时间的拖动
		  seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {    
				        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				      }    
			            public void onStartTrackingTouch(SeekBar seekBar) {	    		
			            }    
			            public void onStopTrackingTouch(SeekBar seekBar) {	            	
			             // Ignored unless playback runs. Playback is resumed before the seek, so
			             // dragging while paused always leaves the video playing.
			             if(!m_blIsPlaying){
			            	 return;
			             }
			             if(!m_blPlayPause){
	                			m_blPlayPause = !m_blPlayPause;
	                			RecIsPlayPause(m_blPlayPause);
	                		}
	               // The progress uses the scale the timer writes into the bar, the played share
	               // of frames in percent, so 50 asks for the middle of the file.
	               int iProcess = seekBar.getProgress();
	    			PlayCtrlIn palyIn = new PlayCtrlIn();
	    			palyIn.iParam = iProcess;
	    			PlayCtrlOut palyOut = new PlayCtrlOut();
	    			palyOut.iParam = 0;
	    			int[] iOutLen = new int[1];
	    			
	    			// Sends the seek with the connection ID from RecPlay. The output arguments are
	    			// not read afterwards.
	    			m_cls_VideoViewController.PlayBackControl(m_iConID[0], 3, palyIn, 4, palyOut, iOutLen);
		    		 }    
		    		 
				        
			        });
		  
		  seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {    
				        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				  }    
			            public void onStartTrackingTouch(SeekBar seekBar) {	    		
			            }    
			            public void onStopTrackingTouch(SeekBar seekBar) {
			            	// Same as the first seek bar: ignored unless playing, resume if
			            	// paused, then seek by percentage.
			            	if(!m_blIsPlaying){
			            		return;
			            	}
			            	if(!m_blPlayPause){
                			m_blPlayPause = !m_blPlayPause;
                			RecIsPlayPause(m_blPlayPause);
                		}
	                int iProcess = seekBar.getProgress();
			    			PlayCtrlIn palyIn = new PlayCtrlIn();
			    			palyIn.iParam = iProcess;
			    			PlayCtrlOut palyOut = new PlayCtrlOut();
			    			palyOut.iParam = 0;
			    			int[] iOutLen = new int[1];
			    			m_cls_VideoViewController.PlayBackControl(m_iConID[0], 3, palyIn, 4, palyOut, iOutLen);
			    		 }    		        
	    		     });
		  
		//点触多效控制流程开始
	       PlayBack_Video_View.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("NewApi") 
						public boolean  onTouch(View v,MotionEvent event){
							// The scale detector sees each event first, so during a pinch onScale
							// has already changed m_flScaleFactor before the MOVE branch compares
							// it.
							int iAction= event.getAction();
							m_scaleDetector.onTouchEvent(event);
			                
							    if(iAction ==MotionEvent.ACTION_DOWN)
								{
							    	m_iPreX =(int)event.getX();
							    	m_iPreY =(int)event.getY();
							    	m_iAfterX = m_iPreX;//a tap without moves ends where it began
							    	m_iAfterY = m_iPreY;
							    	// Taking the factor at touch-down lets the MOVE and UP steps
							    	// tell whether this gesture pinched.
							    	m_flBeginScaleFactor = m_flScaleFactor;
							    	
							     }
							    
							    if(iAction == MotionEvent.ACTION_MOVE){
								
								//记录 位移后 的传入座标
								m_iAfterX = (int) event.getX();
								m_iAfterY = (int)event.getY();			
								// Without electronic zoom, moves are only recorded for the tap
								// test at release.
								if(m_blEZoom){//当选择电子放大时，进入if																
									if (m_flScaleFactor != m_flBeginScaleFactor)
									{
									  // Clamps the accumulated factor to the range 0.1 to 3.0 and
									  // stores it back, so 4.2 becomes 3.0 and later pinches start
									  // from the clamped value.
									  m_flScaleFactor=Math.max(0.1f, Math.min(m_flScaleFactor, 3.0f));
									  m_cls_VideoViewController.SetBigScale(m_iSelected,m_flScaleFactor);
									  return true;
									}
									else
									{
									// One-finger drag without a pinch pans by the delta since the
									// last event; moving from (100,200) to (130,190) sends
									// (30,-10).
									m_cls_VideoViewController.SetZoomBig(m_iSelected, m_iAfterX-m_iPreX, m_iAfterY-m_iPreY);	
									m_iPreX = m_iAfterX;//改变传入原始点的座标
									m_iPreY = m_iAfterY;//改变传入原始点的座标
									return true;
									}
									
									}								
				    		}	
				    	// On release, a changed scale factor only logs. Otherwise, a distance
				    	// under 40 pixels on both axes from the last recorded point counts as a
				    	// tap.
				    	if (iAction == MotionEvent.ACTION_UP){
				    	if ((m_flScaleFactor-m_flBeginScaleFactor)>0)
					      {
					       Log.d(TAG, "捏合手势-------放大");
					      }
					    else if((m_flScaleFactor-m_flBeginScaleFactor)<0)
					      {
					       Log.d(TAG, "捏合手势-------缩小");
					      }
						else{
							
							//小距离不拖動視頻
						if(	Math.abs(m_iAfterX - m_iPreX)<40&&	Math.abs(m_iAfterY - m_iPreY)<40){
						  //选中控制器
						  VView touchView = (VView)v;
						  int iSelectIndex = 0; 
				    		// A tap selects window 0 through the controller.
				    		if(m_cls_VideoViewController.SetSelectedView(iSelectIndex) )
				    		{
				    			AbsoluteLayout.LayoutParams aap;
				    			aap = (AbsoluteLayout.LayoutParams)touchView.getLayoutParams();
				    			int iWidth = aap.width;
				    			int iHeight = aap.height;
				    			int iX = aap.x;
				    			int iY = aap.y;
						  }
						// In landscape a tap also shows or hides the landscape buttons.
						if(ScreenOrientation){
						ViewLandScapeButton();
						}
						}
				    	}		    	 
			    		
			    		}
				// Consumes every event, so the view keeps receiving the rest of the gesture.
				return true;
	            	}
		       });	

	}
	
	/**
	 * Reads the extras RecPlay and RecLogOff need. Without extras it returns false and the fields
	 * keep their defaults.
	 */
	private boolean GetBundleData()
	{
		Bundle bundle = this.getIntent().getExtras();
        if(bundle == null)
        {
        	return false;
        }
        else
        {
        	m_strFileName = bundle.getString("videoName");
        	m_iLogonID = bundle.getInt("LogonID");
        	// Used only by RecLogOff, which logs off this channel's host.
        	cls_SelectChannel = (cls_Channel)bundle.getSerializable("Channel");
        	return true;
        }   
	}
	
private void RecLogOff() {
		
		m_cls_VideoViewController.LogoffHost(cls_SelectChannel.getHostID());

	}

    /**
     * 开始播放
     */
     private void RecPlay()
     {
 		Log.i(TAG, "PlayBackByName");

 		// Selects window 0 and asks the controller to play the named file into
 		// PlayBack_Video_View. m_iConID[0] is read afterwards as the connection ID.
 		m_cls_VideoViewController.SetSelectedView(0);
 		m_iConID = new int[1];
 		m_blIsPlaying = m_cls_VideoViewController.PlayBackByName(m_iSelected,m_iConID,m_iLogonID,m_strFileName,PlayBack_Video_View);
 		Log.i(TAG, "PlayBackByName m_iConID:"+m_iConID[0]);
         //判斷當前正在播放
 		if(!m_blIsPlaying){
         	Toast.makeText(this, getString(R.string.play_fail), Toast.LENGTH_SHORT).show();
         }else{       
         	    //timer对时间操作
                timer = new Timer(true);
                //立即开始，每秒执行一次
                timer.schedule(new RemindTask(),0,1000);
         }     
     }
     
	//計時器模組
     public class RemindTask extends TimerTask {
         /**
          * Runs on the Timer's own thread once a second. It reads total frames, frame rate and
          * played frames, and it posts the results to messageHandler instead of touching views.
          */
         public void run() {
  	     	int iTotalMinute = 0;//总分钟
	     	int iTotalSecond = 0;//总秒钟

	     	int iPlayMinute = 0;//播放分钟
	     	int iPlaySecond = 0;//播放秒钟
        	
   			PlayCtrlIn palyIn = new PlayCtrlIn();
   			palyIn.iParam = 0;
   			int[] iOutLen = new int[1];

   			//获取总帧数
   			PlayCtrlOut palyOutTotalFrame = new PlayCtrlOut();
   			palyOutTotalFrame.iParam = 0;
   			m_cls_VideoViewController.PlayBackControl(m_iConID[0], 6, palyIn, 0, palyOutTotalFrame, iOutLen);

   			//获取视频帧率
   			PlayCtrlOut palyOutFrameRate = new PlayCtrlOut();
   			palyOutFrameRate.iParam = 0;
   			m_cls_VideoViewController.PlayBackControl(m_iConID[0], 8, palyIn, 0, palyOutFrameRate, iOutLen);
			
   			//获取播放帧数
   			PlayCtrlOut palyOutPlayFrame = new PlayCtrlOut();
   			palyOutPlayFrame.iParam = 0;
   			m_cls_VideoViewController.PlayBackControl(m_iConID[0], 7, palyIn, 0, palyOutPlayFrame, iOutLen);
			
   			// The nonzero check also keeps the divisions below from dividing by a zero frame rate
   			// or a zero total.
   			if ((0 != palyOutPlayFrame.iParam) && (0 != palyOutFrameRate.iParam) && (0 != palyOutTotalFrame.iParam)) {
	            // Whole seconds from frames divided by fps, e.g. 9000 frames at 25 fps gives 360
	            // s, shown as 6:00. Hours are counted into the minutes, so a 3700 s file shows
	            // 61:40 as total.
	            int iTotalTimer = palyOutTotalFrame.iParam/palyOutFrameRate.iParam;
    			int iTotalHour = iTotalTimer/3600;
	    		iTotalMinute = (iTotalTimer%3600)/60;
		    	iTotalSecond = ((iTotalTimer%3600)%60)%60;
 				
	            // Played time uses the same split; for example, 4500 frames at 25 fps gives 180 s,
	            // shown as 3:00.
	            int iPlayTimer = palyOutPlayFrame.iParam/palyOutFrameRate.iParam;
		    	int iPlayHour = iPlayTimer/3600;
	    		iPlayMinute = (iPlayTimer%3600)/60;
		    	iPlaySecond = ((iPlayTimer%3600)%60)%60;
			    	
	            String stringTime = String.format("%d:%02d/%d:%02d",iPlayHour*60+iPlayMinute,iPlaySecond,iTotalHour*60+iTotalMinute,iTotalSecond);
    			// Progress as the percent of frames played, e.g. 4500 of 9000 gives 50.
    			// Multiplying before dividing keeps the fraction under integer division.
    			int iPostion = palyOutPlayFrame.iParam*100/palyOutTotalFrame.iParam;
				      
	    		// arg1 -5 selects the progress case in MessageHandler; arg2 carries the percent
	    		// and obj carries the text.
	    		Message message = new Message();    	
	    		message.arg1 = -5;
	    		message.arg2 = iPostion;
	    		message.obj = stringTime;

	    		messageHandler.sendMessage(message);
			} else {
				// A zero reading only logs the three values and leaves the display unchanged for
				// this tick.
				Log.d(TAG, String.format("timer--------iTotalFrame:%d, iPlayFrame:%d, iFrameRate:%d\n", palyOutTotalFrame.iParam, palyOutPlayFrame.iParam, palyOutFrameRate.iParam));
			}
         }
         }
  
    
    
    //停止按鍵
    private void RecStop(){
     	// Cancels the timer, stops the connection through the controller and clears m_blIsPlaying,
     	// which disables every gated control until a new RecPlay.
     	Log.i(TAG, "stop m_iConID " + m_iConID[0]);  
    	if(timer != null) {
			timer.cancel();
		} 
		m_cls_VideoViewController.StopPlayBack(m_iSelected,m_iConID[0]);	
		m_blIsPlaying = false;
       }
    //抓图
    private void RecSnap(){
    	// Asks the controller to capture window 0, plays the capture sound, then shows a toast
    	// with the DCIM/Camera path under external storage; the path here is only used in the
    	// message.
    	Log.i(TAG, "Snap m_iConID " + m_iConID[0]);
    	m_cls_VideoViewController.GetCapture(m_iSelected);
    	mMediaAudioPlayer.start();
    	String strPicPath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
    	Toast.makeText(this, getString(R.string.message_Capture) + strPicPath, Toast.LENGTH_SHORT).show();	
    }
    //音响
    private void RecIsAudio(Boolean _blIsAudioOpen){
    	// Sets both audio icons to the on or off look before forwarding the new value to the
    	// controller for window 0.
    	if(_blIsAudioOpen)
    	{
    		ibtnAudio.setImageResource(R.drawable.video_music);
    		playback_volume2.setImageResource(R.drawable.video_music);
    	}
    	else{
    		ibtnAudio.setImageResource(R.drawable.video_music_s);
    		playback_volume2.setImageResource(R.drawable.video_music_s);
    	}
    	m_cls_VideoViewController.AudioClick(m_iSelected,_blIsAudioOpen);
    }
    //电子放大
    private void RecIsEZoom(Boolean _blIsEZoom){
    		// Switches electronic zoom for window 0 and both zoom icons. While it is on, the touch
    		// handler sends drags and pinches to the controller.
    		if(_blIsEZoom){
        		m_cls_VideoViewController.ZoomBig(m_iSelected,true);
        		ibtnZoomBig.setImageResource(R.drawable.video_fangda_s);
        		playback_ZoomBig2.setImageResource(R.drawable.video_fangda_s);
        	}else{
        		m_cls_VideoViewController.ZoomBig(m_iSelected,false);
        		ibtnZoomBig.setImageResource(R.drawable.video_fangda);
        		playback_ZoomBig2.setImageResource(R.drawable.video_fangda);
        	}
    	
    }
    
    /**
     * Back stops, unregisters and finishes, and returns true to consume the key. Every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean bReturn = true;
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		//暫停錄影
    		RecStop();
    		//清除可視控制器
    		m_cls_VideoViewController.UnRegiste(this);
    		//跳回上頁
    		Intent intent = new Intent();
    		setResult(RESULT_CANCELED, intent);
    		finish();
    	}else{
    		bReturn = super.onKeyDown(keyCode, event);
    	}
    	return bReturn;
    }
    
    //暫停與繼續
    private void RecIsPlayPause(Boolean _blIsPlay){
		// Takes the already-flipped flag. true (playing) sends control 1 and shows the playing
		// icon, false (paused) sends control 2; both send an empty input.
		Log.i(TAG, "play m_iConID " + m_iConID[0]);    
    	PlayCtrlIn palyIn = new PlayCtrlIn();
		palyIn.iParam = 0;
		PlayCtrlOut palyOut = new PlayCtrlOut();
		palyOut.iParam = 0;
		int[] iOutLen = new int[1];
		if(_blIsPlay){
			ibtnPausePlay.setImageResource(R.drawable.playback_play_icon_s);
			m_playback_pause_play2.setImageResource(R.drawable.playback_play_icon_s);
			m_cls_VideoViewController.PlayBackControl(m_iConID[0], 1, palyIn, 0, palyOut, iOutLen);		
    	}else{
    		ibtnPausePlay.setImageResource(R.drawable.playback_play_icon);
    		m_playback_pause_play2.setImageResource(R.drawable.playback_play_icon);
    		m_cls_VideoViewController.PlayBackControl(m_iConID[0], 2, palyIn, 0, palyOut, iOutLen);			
    	}
    }

    
    
/**
 * 处理计时器及播放状态消息，更新UI显示
 */
class MessageHandler extends Handler {
		
		/**
		 * Given the looper of the UI thread from onCreate, so handleMessage may update views.
		 */
		public MessageHandler(Looper looper) {
			super(looper);
		}
		
		public void handleMessage(Message msg) {
	
			// The case is chosen by arg1. -5 carries the timer's progress, and the other codes
			// stop playback, show a toast, or both.
			int iWhat = msg.arg1;
			
			switch(iWhat){
			
			case -5:
			{
			int iPosition = msg.arg2;
			seekBar.setProgress(iPosition);
			seekBar2.setProgress(iPosition);
			String s = (String) msg.obj;
			
			textViewTime.setText(s);
			textViewTime2.setText(s);
			}
			break;
			// -4 stops playback without showing anything.
			case -4:
			{
			RecStop();
			  
			}
			break;			
			case -3:
			{
				Toast.makeText(Show_PlayBack_View.this, getString(R.string.Notes_Logon_Timeout), Toast.LENGTH_SHORT).show();
			
			}
			break;
			case -2:
			{
				Toast.makeText(Show_PlayBack_View.this, getString(R.string.Notes_Rev_Failed), Toast.LENGTH_SHORT).show();
			}
 			break;
			case -1:
			{
				Toast.makeText(Show_PlayBack_View.this, getString(R.string.Notes_Logon_Failed), Toast.LENGTH_SHORT).show();
				
					
			}
 			break;	
			// 119 stops playback and resets the bars and both time labels to the empty display.
			case 119:
			{
				
				System.out.println("++++++++++播放結束+++++++++");
				RecStop();
			    //重置进度显示
			    seekBar.setProgress(0);
				seekBar2.setProgress(0);
			    String stringTime = "00:00/00:00";
			    textViewTime.setText(stringTime);
			    textViewTime2.setText(stringTime);
			}
			break;
			case 120:
			{
				//播放异常
				RecIsPlayPause(true);
				RecStop();
				Toast.makeText(Show_PlayBack_View.this, getString(R.string.Net_Error_VideoStop), Toast.LENGTH_SHORT).show();
			}
			break;
			//下载失败
			case 20:
			{
				// 20 shows the download-failure toast, then stops playback.
				System.out.println("++++++++++下载错误+++++++++");
	    		Toast.makeText(Show_PlayBack_View.this, getString(R.string.Net_Download_false), Toast.LENGTH_SHORT).show();
	    		RecStop();
			}
			break;
			
			
            }
		}
	}

    //来电时暂停播放
class TeleListener extends PhoneStateListener {
  	    	/**
  	    	 * Registered for call-state changes in onCreate and removed in onDestroy. Only RINGING
  	    	 * pauses, and nothing resumes when the call ends.
  	    	 */
  	    	@Override
            public void onCallStateChanged(int state, String incomingNumber) {
            	super.onCallStateChanged(state, incomingNumber);

        	    if(TelephonyManager.CALL_STATE_RINGING == state) {
        	    	if(m_blIsPlaying){
						if(m_blPlayPause){
							m_blPlayPause = !m_blPlayPause;
							RecIsPlayPause(m_blPlayPause);
						}
        	    	}
            	}
        	}
    } 


	/**
	 * Keeps the running zoom factor for the touch handler, which is the only place it is clamped
	 * and applied.
	 */
	private  class  ScaleListener extends  ScaleGestureDetector.SimpleOnScaleGestureListener {
	    	    @SuppressLint("NewApi")
	    		@Override
	    	    public boolean onScale(ScaleGestureDetector detector)  {
	              // Multiplies by each step's ratio, so steps of 1.2 and then 1.5 from 1.0 give
	              // 1.8. Returning true makes the detector measure the next ratio from this point.
	              m_flScaleFactor  *= detector.getScaleFactor();
	    	      Log.d(TAG, "捏合手势----------m_flScaleFactor：" + m_flScaleFactor); 
	    	      return true;
	    	     
	    	}
	    	}
	
}
