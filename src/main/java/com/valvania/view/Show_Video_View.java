/*
 * Runs a live-video screen: up to 80 VView windows are tiled as a 1, 4, 9 or 16 grid, and
 * playback, sound, capture, zoom and PTZ for the selected window all go through the shared
 * CLS_VideoViewController. A channel list from Show_Video_Add feeds SetScreenNum, which lays out a
 * page and calls StartPlayVideo; that queues one channel under the object lock, and a background
 * loop from ThreadVideo waits for stop threads, drains the queue and has the controller play each
 * entry. Several status codes posted to messageHandler call StartPlayNextVideo, so a page fills
 * one window at a time. Shared flags such as m_bFullScreen, m_bOpenZoomBig, m_bOpenPTZControl and
 * m_isOverturn decide what each relayout does.
 */
package com.valvania.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nvssdklib.PublicDefine;
import com.android.nvssdklib.RECT;
import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_ChannelArrayList;
import com.valvania.entity.cls_LocalSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Window indexes run from 0 to 79 for the views, but stop threads and stop loops cover only the
 * first 64 indexes. A window's index is also its position in m_channelArray and the slot its stop
 * thread occupies in ThreadStop.
 */
@SuppressLint("NewApi") public class Show_Video_View extends BaseActivity
{

	private ImageButton 	ibtnMenu;
	private LinearLayout 	m_layoutToobar;
	private AlertDialog.Builder 	m_BackAlert;
	private cls_LocalSet m_LocalSet;
	private	LayoutInflater inflater;
	private SimpleAdapter SimpleAdapter;
	private ListView listview_menu;
	private LinearLayout m_Layout_split_16;
	private LinearLayout m_Layout_split_9;
	private LinearLayout m_Layout_split_4;
	private LinearLayout m_Layout_split_1;
	private LinearLayout layout_btn_switch;
	private LinearLayout layout_btn_screen;
	private ImageButton  splitScreen16;
	private ImageButton  splitScreen9;
	private ImageButton  splitScreen4;
	private ImageButton  splitScreen1;
	private AbsoluteLayout 	m_layoutVideoBody;
	private ImageButton	ibtnVideo_Stop;	
	private ImageButton	ibtnVideo_Volume;
	private ImageButton	ibtnVideo_Group;
	private ImageButton	ibtnVideo_Capture;
	private ImageButton	ibtnVideo_Ptz;
	private ImageButton	ibtnVideo_ZoomBig;
	private ImageButton	ibtnChild_Switch;
	private ImageButton	ibtnChild_FullScreen;
	private ImageButton	ibtnChild_Multiple;
	private ImageButton	ibtnChild_Preset;
	private ImageButton	ibtnChild_Bright;
	private ImageButton	ibtmChild_focalize;
	private ImageButton	ibtnChild_PTZSpeed;
	private ImageButton m_btnLargen;
	private ImageButton	m_btnShorten;
	private ImageButton m_btnFocusNear;
	private ImageButton	m_btnFocusFar;
	private SeekBar		m_seekbarControlStep;
	private TextView    m_textControlValue;
	private LinearLayout m_LayoutSeekBar;
	private ImageButton m_ibtnCaptureLand;
	private ImageButton	m_ibtnVideoVolumeland;
	private ImageButton	m_ibtnVideoLinkland; 
	private ImageButton	m_ibtnPTZLand;
	private LinearLayout m_layoutLand;
    private LinearLayout m_layoutscreen;
    private LinearLayout m_layoutBottom;
    private LinearLayout m_layoutOver;
    private AlertDialog.Builder m_InsertGroupAlert;
    private EditText		m_EditPresetName;
    private AlertDialog.Builder m_AlertAddPreset;
    /**
     * Channel selection state that goes to Show_Video_Add and comes back from it inside a
     * cls_ChannelArrayList, so the picker opens with the current choice; the stop-all button sets
     * it to null.
     */
    private int[][]             checkChild;
    /**
     * Channels indexed by window number: StartPlayVideo reads the entry for m_iPlaySelected, and
     * the array length becomes m_iMaxConnectionNum. While it is null, StartPlayVideo queues
     * nothing, so a stop-all also blocks the replay done on screen-on.
     */
    private cls_Channel[] 	m_channelArray;
    private CLS_VideoViewController m_cls_VideoViewController;
    private VView Real_Time_video1;
	private VView Real_Time_video2;
	private VView Real_Time_video3;
	private VView Real_Time_video4;
	
	private ImageView	Real_Time_video_Frame;
	private ProgressBar m_ViewProgress;
	private ImageButton btnPtz_up;
	private ImageButton btnPtz_down;
	private ImageButton btnPtz_left;
	private ImageButton btnPtz_right;
	/**
	 * These sizes are recomputed by SuitScreen on every orientation change. The full sizes are the
	 * whole video body and are used to tile the grid and to scale PTZ swipes; the normal sizes are
	 * half the body and are used to place the PTZ arrows.
	 */
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_iNormalVideoWidth;
	private int m_iNormalVideoHeight;
	private int m_iFullVideoWidth;
	private int m_iFullVideoHeight;
	private int m_BodyHeight;
	private int m_iCurShowCount;
	private static boolean sblInitSDK = false;
	private static final String TAG = "Show_Video_View";
	/**
	 * Number of VView windows and labels created once in InitVaraible; SetScreenNum stops laying
	 * out tiles when the running window index reaches this value.
	 */
	private final static int MAX_VVIEW_NUM = 80;
	/**
	 * Upper bound for the stop loops and the size of ThreadStop, so only windows 0 to 63 ever get
	 * a stop thread.
	 */
	private static final int MAX_VIDEO_NUM = 64;
	/**
	 * Upper limit checked on the grid side passed to SetScreenNum; the stored split setting then
	 * clamps that side further.
	 */
	private static final int MAX_WINDOW_SHOW_NUM = 16;
	private int m_iMostShowCount = 16;
	/**
	 * Number of chosen channels, 16 until a list comes back from the picker. ShowScreenNum uses it
	 * to pick the grid and ScreenPanMotionAfter uses it to count pages.
	 */
	private int m_iMaxConnectionNum = 16;
	private boolean   m_blReconnect = false;
	private boolean m_bHasVolume = false;
	private boolean m_bOpenPTZControl = false;
	private boolean m_bFullScreen = false;
	private boolean m_bViewLandButton = false;
	private boolean m_bControlStep = false;
	private boolean m_bZoom = false;
	private boolean m_bBright = false;
	private boolean m_bFocus = false;
	private boolean	m_b3DState = false;//当前3D是否能控制
	private boolean m_bOpenZoomBig = false;
	private boolean m_bSplitScreen = false;
	/**
	 * Holds the stored split setting, a window count such as 1, 4, 9 or 16. SetScreenNum clamps
	 * the requested grid side to its square root, and onClickSplitScreen hides the larger grid
	 * buttons.
	 */
	private cls_LocalSet m_SplitLocalSet = new cls_LocalSet();
	private boolean      m_bFirstCreate = true;
	/**
	 * The VView and its yellow number label share an index; the label shows index + 1, which is
	 * the same 1-based number MessageHandler uses in its toasts.
	 */
	private VView[] Real_Time_video = new VView[MAX_VVIEW_NUM];
	private TextView[]   Video_Screen_TextView = new TextView[MAX_VVIEW_NUM];
	/**
	 * Grid side, not a window count: 1, 2, 3 or 4 gives 1, 4, 9 or 16 windows. The default of 4 is
	 * what SuitScreen lays out at start, before the split-setting clamp.
	 */
	private int           m_iScreenNum = 4;
	/**
	 * Index of the top-left window of the page on screen; paging and pinching keep or move it, and
	 * full screen replaces it with the selected window.
	 */
	private int m_iFirstScreenNum = 0;
    /**
     * Running product of every pinch scale step, never reset. A touch gesture compares it with the
     * copy taken on ACTION_DOWN, so only the change inside one gesture counts.
     */
    private float m_flScaleFactor = 1.f;
    private float m_flBeginScaleFactor = 1.f;
    private GestureDetector m_gestureDetector;
    private ScaleGestureDetector m_scaleDetector;
    /**
     * Set by onDoubleTap so that the ACTION_UP ending the double tap is swallowed instead of also
     * acting as a tap, swipe or pinch.
     */
    private boolean m_blDoubleClick;
    private MediaPlayer mMediaAudioPlayer = null;
    /**
     * One flag per group name shown in the group dialog, 1 when checked; the array is rebuilt
     * every time the dialog opens.
     */
    private int m_iSelectGroup[];
    /**
     * Touch start and end points in window pixels; -1 marks that no gesture is recorded, which is
     * how InitVaraible and Orientation leave them.
     */
    private int m_iPreX;
    private int m_iPreY;
    private int m_iAfterX;
    private int m_iAfterY;
    /**
     * Page and grid side saved when entering single-window full screen so
     * FullScreenOrNomalScreen(false) can restore them; a saved side of 0 means there is nothing to
     * restore.
     */
    private int m_iLastFirstScreenNum;
    private int m_iLastScreenNum;
    //播放列表
    private List<cls_Channel> PlayList = null;
    private List<cls_Channel> PlayListToStart = null;
    private Thread[] ThreadStop;
    /**
     * Volatile because the player loop in ThreadVideo reads it on another thread; setting it false
     * ends that loop after its current pass.
     */
    private volatile boolean	m_blStartThreadVideo;
    //视频翻转
    private boolean m_isOverturn=false;
    /**
     * Page-flip direction for applyRotation, SwapViews and ScreenPanMotionAfter: true moves to the
     * next page, false to the previous one.
     */
    private boolean m_blLeftRightMove;//左右移动
    /**
     * m_iSelected is the window every control acts on; m_iPlaySelected is the cursor the
     * sequential start walks across a page; m_iAudioWindow is the window whose sound was last
     * turned on.
     */
    private int m_iSelected = 0;
    private int m_iPlaySelected = 0;//播放定位
    private int m_iAudioWindow = 0;//音频窗口

    /**
     * Created on the UI looper in onCreate, so its handleMessage may touch views and toasts
     * whatever thread posts to it.
     */
    public Handler messageHandler;
    //请求码
    private final static int siAddVideo = 1;
    private final static int siVarialSetting = 2;
    //来电时关闭声音
	class TeleListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) 
		{
			super.onCallStateChanged(state, incomingNumber);
			if(TelephonyManager.CALL_STATE_RINGING == state && m_bHasVolume)
			{
				AudioControl();
			}
		}

	}
	private TeleListener mTeleListener;
	private BroadcastReceiver mReceiver;
    /**
     * Watches the close-system-dialogs broadcast; a reason of "homekey" stops all videos, and a
     * reason of "recentapps" is matched but does nothing.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver()
    {
    	String SYSTEM_REASON = "reason";
    	String SYSTEM_HOME_KEY = "homekey";// home key
    	String SYSTEM_HOME_KEY_LONG = "recentapps";// long home key

    	@Override
    	public void onReceive(Context context, Intent intent)
    	{
    		String action = intent.getAction();
    		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    		{
    			String reason = intent.getStringExtra(SYSTEM_REASON);
    			if (TextUtils.equals(reason, SYSTEM_HOME_KEY))
    			{
    				// Stopping here means nothing keeps streaming behind the home screen;
    				// StopAllView also turns off sound, zoom and PTZ mode.
    				StopAllView();
    			}
    			else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG))
    			{
    				;
    			}
    		}
    	}
    };
	/**
	 * The order of steps matters: the handler exists before anything can post to it, streamType is
	 * read before InitVaraible hands it to the controller, and InitVaraible finds the views that
	 * btnEvent and SuitScreen use. SuitScreen's first layout queues nothing because m_channelArray
	 * is still null. The player loop starts only after its flag is set true.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(
				Context.TELEPHONY_SERVICE);
		// The listener is kept in a field so onDestroy can pass the same object with LISTEN_NONE.
		mTelephonyMgr.listen(mTeleListener = new TeleListener(), PhoneStateListener.LISTEN_CALL_STATE);
		setContentView(R.layout.video_view_show);

		Looper looper = Looper.myLooper();
        messageHandler = new MessageHandler(looper);
        
        // Must come before InitVaraible, which passes streamType to setAllStreamType.
        streamType = GetStreamType();//码流类型
        InitVaraible();
        btnEvent();
        SuitScreen();
        GetScreenClose();//监听屏幕开关
        
        //视频窗口双击、缩放
        m_scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        m_gestureDetector = new GestureDetector(this, new OnDoubleClick());
        //抓拍提示音
        mMediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
        //播放
        m_blStartThreadVideo = true;
        // Starts the background loop that actually opens queued channels; it runs until
        // m_blStartThreadVideo is set false on leaving the screen.
        ThreadVideo();
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
    			Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
	@Override
	protected void onDestroy()
	{
		// What onCreate registered goes with the screen, and the shutter sound's player is freed.
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mTeleListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(mHomeKeyEventReceiver);
		// mReceiver is the screen on and off receiver registered by GetScreenClose during
		// onCreate.
		unregisterReceiver(mReceiver);
		if(mMediaAudioPlayer != null)
			mMediaAudioPlayer.release();
		super.onDestroy();
	}
	/**
	 * Screen-off stops every window. Screen-on resets the start counter and cursor to the first
	 * window of the current page and replays, which does nothing when the channel array is null.
	 */
	private void GetScreenClose()
	{
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF); 
        intentFilter.addAction(Intent.ACTION_SCREEN_ON); 
		mReceiver = new BroadcastReceiver()
		{
		    @Override
		    public void onReceive(Context context, Intent intent) 
		    {
		        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) 
		        {  
		        	StopAllView();
		        }
		        else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) 
		        {
		        	//重新播放
		        	m_iCurShowCount = 0;
		        	m_iPlaySelected = m_iFirstScreenNum;
		        	StartPlayVideo();
		        }  
		    }
		};
		//注册屏幕开关广播
		registerReceiver(mReceiver, intentFilter);
	}
	//停止所有视频
	private void StopAllView()
	{
		int iLastSelected = 0;
		
		if(m_bHasVolume)
		{
			m_ibtnVideoVolumeland.setImageResource(R.drawable.video_music_s);
	    	ibtnVideo_Volume.setImageResource(R.drawable.video_music_s);
	    	setM_bHasVolume(false);
	    	m_cls_VideoViewController.AudioClick(m_iSelected,false);
		}
		// The selection is saved before the stop threads start and handed back to the controller
		// after them.
		iLastSelected=m_iSelected;
		for(int i=0;i < MAX_VIDEO_NUM ;i++)
		{
			if(m_cls_VideoViewController.HasPlayed(i))
			{
				ThreadStopVideo(i);
			}
		}
		m_cls_VideoViewController.SetSelectedView(iLastSelected);
		// Zoom runs in single-window full screen, so leaving it goes through
		// FullScreenOrNomalScreen; m_isOverturn keeps that relayout from touching playback.
		if(m_bOpenZoomBig)
		{
			m_bOpenZoomBig=!m_bOpenZoomBig;
			m_cls_VideoViewController.ZoomBig(m_iSelected, false);
			if(!m_bFullScreen)
			{
				m_bFullScreen = !m_bFullScreen?true:false;
				m_isOverturn=true;
				FullScreenOrNomalScreen(m_bFullScreen);
			}
			ibtnVideo_ZoomBig.setImageResource(R.drawable.video_fangda);
		}
		// PTZControlChildButtonView toggles, so calling it while PTZ is open closes PTZ mode.
		if(m_bOpenPTZControl)
		{
			m_isOverturn=true;
			PTZControlChildButtonView();
		}
		
		m_ibtnVideoVolumeland.setImageResource(R.drawable.video_music_s);
    	ibtnVideo_Volume.setImageResource(R.drawable.video_music_s);
    	ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi);
    	m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi);
    	ibtnVideo_ZoomBig.setImageResource(R.drawable.video_fangda);
    	m_ViewProgress.setVisibility(View.INVISIBLE);
	}
	//注销所有视频
	private void LogoffAllView()
	{
		m_cls_VideoViewController.LogoffAll();
	}
	//停止当前视频
	private void StopView()
	{
		if( m_bHasVolume )
		{
			AudioControl();
		}
		if( m_bOpenZoomBig )
		{
			ZoomBigControl();
		}
		if( m_bOpenPTZControl )
		{
			PTZControlChildButtonView();
		}
		m_ViewProgress.setVisibility(View.INVISIBLE);
		ThreadStopVideo( m_iSelected );
	}
	/**
	 * Does nothing unless the selected window is playing. Otherwise it closes the split menu and
	 * PTZ mode and forces single-window full screen, so zoom always runs in one big window, and
	 * then toggles the controller's digital zoom and its icon.
	 */
	private void ZoomBigControl()
	{
			if(m_cls_VideoViewController.HasPlayed(m_iSelected))//没有播放并且没有选中通道不能进行缩放
			{
				if(m_bSplitScreen)
				{
					 m_layoutscreen.setVisibility(View.INVISIBLE );
					 m_bSplitScreen = false;
					 ibtnChild_FullScreen.setImageResource(R.drawable.video_fullscreen);
				}
				if(m_bOpenPTZControl)
				{
					NormalChildButtonView();
					VisibleOfDirection(false);
					m_bOpenPTZControl=false;//关闭云台
					m_b3DState = false;
					ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi);
					m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi);
				}
				
				if(!m_bFullScreen)
				{
					m_bFullScreen = !m_bFullScreen ;
					System.out.println("~~~~~全屏显示~~~~~~~~");
					FullScreenOrNomalScreen(m_bFullScreen);
				}
				if(!m_bOpenZoomBig)
				{
					m_bOpenZoomBig=!m_bOpenZoomBig?true:false;
					m_cls_VideoViewController.ZoomBig(m_iSelected, true);
					ibtnVideo_ZoomBig.setImageResource( R.drawable.video_fangda_s );
				}
				else
				{
					m_bOpenZoomBig=!m_bOpenZoomBig;
					m_cls_VideoViewController.ZoomBig(m_iSelected, false);
					if(!m_bFullScreen)
					{
						m_bFullScreen = !m_bFullScreen?true:false;
						FullScreenOrNomalScreen(m_bFullScreen);
					}
					ibtnVideo_ZoomBig.setImageResource( R.drawable.video_fangda );
				}
				
			}
	}
	
	/**
	 * Toggles sound for the selected window only when it is playing; both the portrait and
	 * landscape icons change together. Turning sound on records the window in m_iAudioWindow, so
	 * later page changes know which window to mute.
	 */
	private void AudioControl()
	{
		if(m_cls_VideoViewController.HasPlayed(m_iSelected))//没有播放并且没有选中通道不能进行声音打开关闭
		{
			if(m_bHasVolume)
			{
				m_ibtnVideoVolumeland.setImageResource(R.drawable.video_music_s);
		    	ibtnVideo_Volume.setImageResource(R.drawable.video_music_s);
			    setM_bHasVolume(false);
			}
			else
			{
				m_ibtnVideoVolumeland.setImageResource(R.drawable.video_music);
		    	ibtnVideo_Volume.setImageResource(R.drawable.video_music);
			    setM_bHasVolume(true);
			    m_iAudioWindow = m_iSelected;
			}
		    m_cls_VideoViewController.AudioClick(m_iSelected,m_bHasVolume);
		}
	}
	public boolean getM_bHasVolume() {
		return m_bHasVolume;
	}

	public void setM_bHasVolume(boolean _blVolumeChange)
	{
		m_bHasVolume=_blVolumeChange;
	}
	/**
	 * Recomputes the layout for the current orientation. Landscape gives the body the full window
	 * height and hides the toolbar; portrait makes the body 144 px shorter than the window. For a
	 * 720x1280 portrait window, the body is 1136 high, the normal tile is 359x568, and the 40x40
	 * spinner sits at (340, 568).
	 */
	private void SuitScreen()
	{
		Configuration cf = getResources().getConfiguration();
		WindowManager manager = getWindowManager(); 
		m_iWindowWidth = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight = manager.getDefaultDisplay().getHeight(); 
		m_iFullVideoWidth = m_iWindowWidth;
	    if(cf.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {
	    	m_BodyHeight = m_iWindowHeight;
	    	LinearLayout.LayoutParams Body_Layout_Params = new LinearLayout.LayoutParams(m_iFullVideoWidth, m_iWindowHeight);
	    	m_layoutVideoBody.setLayoutParams(Body_Layout_Params);
	    	//视频边框显示栏隐藏
	    	SwitchToLandScape();
	        ShowTitle(false);
	    }
	    else
	    {
	    	m_BodyHeight = m_iWindowHeight - 144;
	    	LinearLayout.LayoutParams Body_Layout_Params = new LinearLayout.LayoutParams(m_iFullVideoWidth, m_BodyHeight);
	    	m_layoutVideoBody.setLayoutParams(Body_Layout_Params);
	    	BackToHorrent();
	        ShowTitle(true);
	    }	    
    	m_iFullVideoHeight = m_BodyHeight;
    	m_iNormalVideoWidth = m_iWindowWidth/2 - 1;
    	m_iNormalVideoHeight = m_BodyHeight/2;

    	m_cls_VideoViewController.SetViewSize(m_iWindowWidth, m_iWindowHeight,
    			m_BodyHeight, m_iNormalVideoWidth, m_iNormalVideoHeight);
    	
        ViewGroup.LayoutParams Progress_Layout = new AbsoluteLayout.LayoutParams(40,40,
        		m_iFullVideoWidth/2 - 20, m_BodyHeight/2);
        m_ViewProgress.setLayoutParams(Progress_Layout);
        // The portrait and landscape switch helpers reset the child buttons, so PTZ or normal
        // buttons have to be shown again to match the current PTZ state.
        if(m_bOpenPTZControl)
        {
        	PTZChildButtonView();
        	VisibleOfDirection(true);
        }
        else
        {
        	NormalChildButtonView();
        	VisibleOfDirection(false);
        }
        
      //多分屏变量布局
      	ViewGroup.LayoutParams Button_Layout_Params = layout_btn_switch.getLayoutParams();
      	Button_Layout_Params.width = m_iFullVideoWidth / 2;
      	layout_btn_switch.setLayoutParams(Button_Layout_Params);
      	layout_btn_screen.setLayoutParams(Button_Layout_Params);
        
    	//设置多分屏
        SetScreenNum(m_iFirstScreenNum,m_iScreenNum);
	}
	/**
	 * Shows or hides the toolbar and sets or clears the window's FLAG_FULLSCREEN in the same step,
	 * so the status bar is hidden only while the toolbar is.
	 */
	public void ShowTitle(boolean isShow)
	{
		if (isShow)
		{
			m_layoutToobar.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			m_layoutToobar.setVisibility(View.GONE);
		}
	}
	/**
	 * Loads the stored split setting, registers this activity with the controller singleton, finds
	 * every view, and creates the 80 windows and their labels inside the video body. Most overlay
	 * controls start hidden, and no camera mode is active at first.
	 */
	private void InitVaraible()
	{
		PlayList = new ArrayList<cls_Channel>();
		PlayListToStart = new ArrayList<cls_Channel>();
		ThreadStop = new Thread[MAX_VIDEO_NUM];
		DBAccess db = DBAccess.GetInstance();
		db.SearchLoclSet(m_SplitLocalSet);
		ibtnMenu = (ImageButton)findViewById(R.id.menuButton);
		m_cls_VideoViewController = CLS_VideoViewController.getInstance();
        m_cls_VideoViewController.GetGroupAndHost();
        m_cls_VideoViewController.Registe(this);
		m_cls_VideoViewController.setAllStreamType(streamType);

		ibtnMenu = (ImageButton)findViewById(R.id.menuButton);
		m_layoutToobar = (LinearLayout)findViewById(R.id.toobar_layout);
		m_Layout_split_1 = (LinearLayout)findViewById(R.id.Layout_split_screen_1);
		m_Layout_split_4 = (LinearLayout)findViewById(R.id.Layout_split_screen_4);
		m_Layout_split_9 = (LinearLayout)findViewById(R.id.Layout_split_screen_9);
		m_Layout_split_16 = (LinearLayout)findViewById(R.id.Layout_split_screen_16);
		layout_btn_switch = (LinearLayout)findViewById(R.id.layout_btn_video_switch);
		layout_btn_screen = (LinearLayout)findViewById(R.id.layout_btn_video_FullScreen);
		m_layoutVideoBody = (AbsoluteLayout)findViewById(R.id.Video_View_Absolute_Layout);
		ibtnVideo_Stop = (ImageButton)findViewById(R.id.btn_video_stop);
		ibtnVideo_Volume = (ImageButton)findViewById(R.id.btn_video_volume);
		ibtnVideo_Group = (ImageButton)findViewById(R.id.btn_video_group);
		ibtnVideo_Capture = (ImageButton)findViewById(R.id.btn_video_capture);
		ibtnVideo_Ptz = (ImageButton)findViewById(R.id.btn_video_ptz);
		ibtnVideo_ZoomBig = (ImageButton)findViewById(R.id.btn_video_ZoomBig);
		ibtnChild_Switch = (ImageButton)findViewById(R.id.btn_video_switch);
		ibtnChild_FullScreen = (ImageButton)findViewById(R.id.btn_video_FullScreen);
		ibtnChild_Multiple = (ImageButton)findViewById(R.id.btn_video_multiple);
		ibtnChild_Preset = (ImageButton) findViewById(R.id.btn_video_preset);
		ibtnChild_Bright= (ImageButton)findViewById(R.id.btn_video_bright);
		ibtmChild_focalize= (ImageButton)findViewById(R.id.btn_video_focalize);
		ibtnChild_PTZSpeed= (ImageButton)findViewById(R.id.btn_video_PTZ_Speed);
		
		m_btnLargen = (ImageButton) findViewById(R.id.Video_View_Largen);
		m_btnShorten= (ImageButton) findViewById(R.id.Video_View_Shorten);
		m_btnFocusNear= (ImageButton) findViewById(R.id.Video_View_Focus_Near);
		m_btnFocusFar= (ImageButton) findViewById(R.id.Video_View_Focus_Far);
		m_seekbarControlStep = (SeekBar)findViewById(R.id.progress_Control_Step);
		m_textControlValue = (TextView)findViewById(R.id.Video_View_Control_Step_Text);
		m_textControlValue.setTextColor(Color.WHITE);
		m_LayoutSeekBar = (LinearLayout) findViewById(R.id.Video_View_SeekBar_Layout);
		
		m_ibtnCaptureLand = (ImageButton)findViewById(R.id.btn_video_capture_landscape);
		m_ibtnVideoVolumeland = (ImageButton)findViewById(R.id.btn_video_volume_landscape);
		m_ibtnVideoLinkland=(ImageButton)findViewById(R.id.btn_video_link_landscape);
		m_ibtnPTZLand=(ImageButton)findViewById(R.id.btn_video_ptz_landscape);
		
		m_layoutLand = (LinearLayout)findViewById(R.id.video_bottom_button_landscape_layout);
		m_layoutscreen=(LinearLayout)findViewById(R.id.video_split_screen);
		m_layoutBottom=(LinearLayout)findViewById( R.id.video_bottom_button_layout);
		m_layoutOver=(LinearLayout)findViewById( R.id.video_over_button_layout);

		// Each VView stores its array index as its ID, which the touch and click handlers read
		// back to learn which window was hit.
		for ( int i = 0 ; i < MAX_VVIEW_NUM ; i ++ )
		{
			Real_Time_video[ i ] = new VView( this );
			Real_Time_video[ i ].setM_iID( i );
			m_layoutVideoBody.addView(Real_Time_video[ i ]);
			Video_Screen_TextView[ i ] = new TextView(this);
			Video_Screen_TextView[ i ].setTextColor(Color.YELLOW);
			Video_Screen_TextView[ i ].setText( "" + ( i + 1 ));
			m_layoutVideoBody.addView( Video_Screen_TextView[ i ] );
		}
		// The selection frame, spinner and PTZ arrows are raised after the 80 windows are added,
		// so they draw above the videos.
		Real_Time_video_Frame = (ImageView) findViewById(R.id.Real_Time_View_Frame);
		m_ViewProgress = (ProgressBar) findViewById(R.id.View_Progress);
		Real_Time_video_Frame.bringToFront();
		m_ViewProgress.bringToFront();
		
		btnPtz_up = (ImageButton)findViewById(R.id.Ptz_up);
		btnPtz_down = (ImageButton)findViewById(R.id.Ptz_down);
		btnPtz_left = (ImageButton)findViewById(R.id.Ptz_left);
		btnPtz_right = (ImageButton)findViewById(R.id.Ptz_right);
		btnPtz_up.bringToFront();
		btnPtz_down.bringToFront();
		btnPtz_left.bringToFront();
		btnPtz_right.bringToFront();
		
		splitScreen1=(ImageButton)findViewById(R.id.btn_split_screen_1);
		splitScreen4=(ImageButton)findViewById(R.id.btn_split_screen_4);
		splitScreen9=(ImageButton)findViewById(R.id.btn_split_screen_9);
		splitScreen16 = (ImageButton)findViewById(R.id.btn_split_screen_16);
		
		m_seekbarControlStep.setVisibility(View.INVISIBLE);
		m_textControlValue.setVisibility(View.INVISIBLE);
		m_LayoutSeekBar.setVisibility(View.INVISIBLE);
		
		m_InsertGroupAlert = new AlertDialog.Builder( this );
		m_AlertAddPreset = new AlertDialog.Builder( this );
		inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
        
		m_ibtnCaptureLand.setVisibility(View.INVISIBLE);
		m_ibtnPTZLand.setVisibility(View.INVISIBLE);
		m_layoutLand.setVisibility(View.INVISIBLE);
		m_layoutscreen.setVisibility(View.INVISIBLE);
		ViewCameraButton(0);
		m_ViewProgress.setVisibility(View.INVISIBLE);
		
		// -1 means no touch has been recorded yet.
		m_iPreX = -1;
		m_iPreY = -1;
		m_iAfterX = -1;
		m_iAfterY = -1;
	}
	//设置多分屏
	private void SetScreenNum( int _iFirstNum,int _iScreenNum )
	{
		// Rejects a negative first index and any side above MAX_WINDOW_SHOW_NUM before any state
		// changes.
		if(_iFirstNum < 0 || _iScreenNum < 0 || _iScreenNum > MAX_WINDOW_SHOW_NUM )
		{
			return;
		}
		
		// The controller receives the stored window count, not the side picked here.
		m_cls_VideoViewController.setM_iScreenNum(m_SplitLocalSet.getSplitScreen());
		
		if(_iScreenNum >= Math.sqrt(m_SplitLocalSet.getSplitScreen()))
		{
			_iScreenNum = (int) Math.sqrt(m_SplitLocalSet.getSplitScreen());
		}
		
		// With a stored split of 1, only one window is allowed, so the split menu button is
		// disabled.
		if(m_SplitLocalSet.getSplitScreen() == 1)
		{
			ibtnChild_FullScreen.setEnabled(false);
		}
		
		int iRate = 4;
		int iWindowCount = MAX_WINDOW_SHOW_NUM;
		int before_ScreenNum = m_iScreenNum;
		m_iScreenNum = _iScreenNum;
		m_iFirstScreenNum = _iFirstNum;
		// Each side maps to a rate handed to SetShowRate and to its window count: side 1 gives 25
		// and 1 window, side 4 gives 4 and 16. Any other side keeps 4 and 16.
		switch( _iScreenNum )
		{
		case 1:
			iRate = 25;
			iWindowCount = 1;
			break;
		case 2:
			iRate = 15;
			iWindowCount = 4;
			break;
		case 3:
			iRate = 10;
			iWindowCount = 9;
			break;
		case 4:
			iRate = 4;
			iWindowCount = 16;
			break;
		default:
			break;
		}
		m_cls_VideoViewController.SetShowRate(iRate);
		
		// A one-window page counts as full screen, whatever path led here.
		if (_iScreenNum == 1)
		{
			m_bFullScreen = true;
		}
		else
		{
			m_bFullScreen = false;
		}

		// Tiles are laid out row by row. On a 720x1136 body with side 2, each tile is 360x568, and
		// the second window is placed at (361, 1) with size 358x566, leaving a 1 px gap for the
		// frame.
		int iCurVedio_Count = _iScreenNum;		//横向上窗口数目
		int iWidth = m_iFullVideoWidth / _iScreenNum;
		int iHeight = m_iFullVideoHeight / _iScreenNum;	//每个窗口大小
		int iFrameID = _iFirstNum;
        
		// All 80 windows and labels are hidden first, so windows from the previous page never stay
		// visible.
		for ( int i = 0 ; i < MAX_VVIEW_NUM  ; i ++ )		//清空所有窗口
		{
			Real_Time_video[ i ].setVisibility( View.INVISIBLE );
			Video_Screen_TextView[ i ].setVisibility( View.INVISIBLE );
		}
		for ( int i = 0 ; i < iCurVedio_Count ; i ++ )
		{
			for ( int j = 0 ; j < iCurVedio_Count  ; j ++ )
			{
				int iLeft = 0 + j * iWidth;
				int iTop = 0 + i * iHeight;
				Real_Time_video[iFrameID].setLayoutParams(new AbsoluteLayout.LayoutParams(iWidth - 2, iHeight - 2, 
						iLeft + 1, iTop + 1));
				Real_Time_video[iFrameID].setVisibility( View.VISIBLE );

				Video_Screen_TextView[iFrameID].setLayoutParams(new AbsoluteLayout.LayoutParams(30, 30, 
						iLeft + 3, iTop + 3));

				Video_Screen_TextView[iFrameID].setVisibility( View.VISIBLE );

				AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) Real_Time_video[iFrameID].getLayoutParams();  

			     int iFrameWidth = param.width;

			     int iFrameHeight = param.height;

				Real_Time_video[iFrameID].SetCurrentScreenSize(iFrameWidth, iFrameHeight );

				iFrameID++;
				// Hitting the end of the view array returns right away, skipping the frame update
				// and playback start for this call.
				if(iFrameID >= MAX_VVIEW_NUM)
				{
					return;
				}
			}
		}
		
        
		// If the selected window is on the new page, it keeps its frame; otherwise the first
		// window of the page becomes selected.
		if(m_iSelected >= _iFirstNum && m_iSelected < _iFirstNum + iWindowCount)
		{
			AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) Real_Time_video[m_iSelected].getLayoutParams();  

		     int iFrameWidth = param.width;

		     int iFrameHeight = param.height;
		     
		     int iX = param.x;
		     
		     int iY = param.y;
			Real_Time_video_Frame.setLayoutParams(new AbsoluteLayout.LayoutParams(iFrameWidth + 2, iFrameHeight + 2, 
						iX - 1, iY - 1));
		}
		else
		{
			AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) Real_Time_video[ _iFirstNum ].getLayoutParams();  

		     int iFrameWidth = param.width;

		     int iFrameHeight = param.height;
		     
		     int iX = param.x;
		     
		     int iY = param.y;
			Real_Time_video_Frame.setLayoutParams(new AbsoluteLayout.LayoutParams(iFrameWidth + 2, iFrameHeight + 2, 
						iX - 1, iY - 1));
			
			m_iSelected = _iFirstNum;
		}
		
		// The flag is cleared here, so it affects only one relayout.
		if(m_isOverturn==true)//视频翻转
		{
			m_isOverturn=false;
			return ;
		}
		//设置完多分屏后如果屏幕数目在减少则关闭最大化选择之前的最小通道和最大通道之后（即屏幕中显示不了的）的所有通道
			if(before_ScreenNum>=m_iScreenNum)
			{
				for(int i=0;i < _iFirstNum ;i++)//关闭前面的通道连接
		          {
					if(m_cls_VideoViewController.HasPlayed(i))
					{
				    	ThreadStopVideo(i);
					}
		         }
				for(int i=iFrameID;i < MAX_VIDEO_NUM ;i++)//关闭后面的通道连接
		          {
					if(m_cls_VideoViewController.HasPlayed(i))
					{
				    	ThreadStopVideo(i);
					}
		         }
			}
			//停止之前窗口的声音
			if(m_bHasVolume)
			{
				m_cls_VideoViewController.AudioClick(m_iAudioWindow, false);
			}
			//重新选择默认窗口为显示窗口第一个
			SelectedView(_iFirstNum);
			//打开选中窗口的声音
			if(m_bHasVolume)
			{
				m_cls_VideoViewController.AudioClick(_iFirstNum, true);
				m_iAudioWindow = _iFirstNum;
			}
	        
	        //开始轮询播放视屏
			m_iCurShowCount = 0;
			m_iPlaySelected = _iFirstNum;
			m_iSelected = _iFirstNum;
			StartPlayVideo();
	}
	
	/**
	 * Wires every button, touch and dialog handler. It must run after InitVaraible has found the
	 * views; m_BackAlert is built at the end, before any click can show it.
	 */
	private void btnEvent()
	{
		//返回按钮	
		ibtnMenu.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// While any video plays, the confirm dialog decides; otherwise the screen logs
				// off, unregisters from the controller, finishes, and ends the player loop.
				if (m_cls_VideoViewController.HasAllPlayed())
				{
					// 如果视频正在使用中，提示是否退出
					m_BackAlert.show();
				}
				else
				{
					LogoffAllView();
					m_cls_VideoViewController.UnRegiste(Show_Video_View.this);
					finish();
					m_blStartThreadVideo = false;
				}
			}
		}); 
		
		//添加分组按钮
        ibtnVideo_Group.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				// Only works with a selected channel. The positive button walks group indexes up
				// to GetGroupCount and reads m_iSelectGroup at each one, so the group count must
				// not exceed the number of names. Each return code of AddChannelToGroup gets its
				// own toast.
				if(m_cls_VideoViewController.HasSelectVideo(m_iSelected))
				{
					String[] strGroupName = m_cls_VideoViewController.GetAllGroupName();
					m_iSelectGroup = new int[strGroupName.length];
					// 进行判断并插入 
	            	m_InsertGroupAlert.setTitle(getString(R.string.Title_Alert_Select_Group)) 
	            	.setMultiChoiceItems(strGroupName, null,
	            			new DialogInterface.OnMultiChoiceClickListener() 
	            	{ 
	            		public void onClick(DialogInterface dialog, int which, 
	            			boolean isChecked) 
	            		{ 
	            			if(isChecked)
	            			{
	            				m_iSelectGroup[which] = 1;
	            			}
	            			else
	            			{
	            				m_iSelectGroup[which] = 0;
	            			}
	            		}
	            	}) 
	            	.setPositiveButton(getString(R.string.Btn_Ensure), 
	            		new DialogInterface.OnClickListener() 
	            	{ 
	            		public void onClick(DialogInterface dialog, 
	            			int whichButton) 
	            		{ 
	            			for ( int i = 0; i < m_cls_VideoViewController.GetGroupCount(); i++ )
	            			{
	            				if(m_iSelectGroup[i] == 1)
 	            				{
	            					int flag = m_cls_VideoViewController.AddChannelToGroup(m_iSelected, i);
	            					if(flag == -3)
	            					{
	            						Toast.makeText(Show_Video_View.this, getString(R.string.dataBase_exception), 
	    										Toast.LENGTH_SHORT).show();
	            					}
	            					else if(flag == -2)
	            					{
	            						Toast.makeText(Show_Video_View.this, getString(R.string.no_channel_selected), 
	    										Toast.LENGTH_SHORT).show();
	            					}
	            					else if(flag == -1)
	            					{
	            						Toast.makeText(Show_Video_View.this, getString(R.string.channel_has_added), 
	    										Toast.LENGTH_SHORT).show();
	            					}
	            					else if(flag == 0)
	            					{
	            						Toast.makeText(Show_Video_View.this, getString(R.string.add_fail), 
	    										Toast.LENGTH_SHORT).show();
	            					}
	            					else if(flag == 1)
	            					{
	            						Toast.makeText(Show_Video_View.this, getString(R.string.save_finish), 
	    										Toast.LENGTH_SHORT).show();
	            					}
 	            				}
	            			}
	            		}
	            	}) 
	            	.setNegativeButton(getString(R.string.Btn_Cancel), 
	            		new DialogInterface.OnClickListener()
	            	{ 
	            		public void onClick(DialogInterface dialog, 
	            			int whichButton) 
	            		{ 
	            			dialog.cancel();
	            		}
	            	});
	            	m_InsertGroupAlert.show();
				}
			}
        });

		
		//停止所有视频
		ibtnVideo_Stop.setOnClickListener(new View.OnClickListener()
        {
			 // Also drops the channel list and selection state, so later replays queue nothing and
			 // the picker opens with no channels checked.
			 public void onClick(View v) 
			 {
				 m_ViewProgress.setVisibility(View.VISIBLE);
				 StopAllView();
				 checkChild = null;
				 m_channelArray = null;
				 m_ViewProgress.setVisibility(View.INVISIBLE);
			 }
        });
        //图片抓拍
		ibtnVideo_Capture.setOnClickListener(new View.OnClickListener()
        {
			 // The capture runs on a worker thread, which plays the capture sound when GetCapture
			 // returns. The toast with the photo folder shows right away, before the capture has
			 // finished.
			 public void onClick(View v) 
			 {
				if(m_cls_VideoViewController.HasPlayed(m_iSelected))
				{
					new Thread(new Runnable()
					{
						public void run() 
		    			{
							m_cls_VideoViewController.GetCapture(m_iSelected);
							mMediaAudioPlayer.start();
		    			}
					}).start();
					String strPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
					Toast.makeText(Show_Video_View.this, getString(R.string.message_Capture) + strPicPath, 
									Toast.LENGTH_SHORT).show();
				}
			 }
        });
		m_ibtnCaptureLand.setOnClickListener(new View.OnClickListener()
        {
			 public void onClick(View v) 
			 {
				if(m_cls_VideoViewController.HasPlayed(m_iSelected))
				{
					// The landscape capture also resets the child buttons and camera modes before
					// capturing.
					NormalChildButtonView();
					new Thread(new Runnable()
					{
						public void run() 
		    			{
							m_cls_VideoViewController.GetCapture(m_iSelected);
							mMediaAudioPlayer.start();
		    			}
					}).start();
					String strPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
					Toast.makeText(Show_Video_View.this, getString(R.string.message_Capture) + strPicPath, 
									Toast.LENGTH_SHORT).show();
				}
			 }
        });
		//云台
		ibtnVideo_Ptz.setOnClickListener(new View.OnClickListener()
		{
			
			// Closes the split menu and any zoom (zoom leaves full screen on), then toggles PTZ
			// mode; only a playing selected window responds.
			public void onClick(View v)
			{
				if(m_cls_VideoViewController.HasPlayed(m_iSelected))//未播放或没有选择窗口不能进行操作
				{
					if(m_bSplitScreen)
		    		{
		    			 m_layoutscreen.setVisibility(View.INVISIBLE );
		    			 m_bSplitScreen = false;
		    			 ibtnChild_FullScreen.setImageResource(R.drawable.video_fullscreen);
		    		}
					if(m_bOpenZoomBig)
					{
						m_bOpenZoomBig=!m_bOpenZoomBig;
						m_cls_VideoViewController.ZoomBig(m_iSelected, false);
						if(!m_bFullScreen)
						{
							m_bFullScreen = !m_bFullScreen ? true : false;
							FullScreenOrNomalScreen(m_bFullScreen);
						}
						ibtnVideo_ZoomBig.setImageResource( R.drawable.video_fangda );
					}
					PTZControlChildButtonView();
				}
			}
		});
		//横屏云台
		m_ibtnPTZLand.setOnClickListener(new View.OnClickListener()
		{
			
			// The landscape PTZ button forces single-window full screen, then toggles PTZ state
			// and the arrows directly. It does not swap the child button set, because the
			// landscape layout hides it.
			public void onClick(View v)
			{
				if(m_cls_VideoViewController.HasPlayed(m_iSelected))//未播放或没有选择窗口不能进行操作
				{
					if(m_bOpenZoomBig)
					{
						m_bOpenZoomBig=!m_bOpenZoomBig;
						m_cls_VideoViewController.ZoomBig(m_iSelected, false);
						if(!m_bFullScreen)
						{
							m_bFullScreen = !m_bFullScreen;
							FullScreenOrNomalScreen(m_bFullScreen);
						}
						ibtnVideo_ZoomBig.setImageResource( R.drawable.video_fangda );
					}
		    		if(!m_bFullScreen)
		    		{
		    			m_bFullScreen = !m_bFullScreen;
		    			FullScreenOrNomalScreen(true);
		    		}
		    		if(m_bOpenPTZControl)
		    		{
		    			VisibleOfDirection(false);
		            	m_bOpenPTZControl=false;//关闭云台
		            	m_b3DState = false;
		    			 if(!m_bFullScreen)
		       			 {
		       				 m_bFullScreen = !m_bFullScreen?true:false;
		       				 FullScreenOrNomalScreen(m_bFullScreen);
		       			 }
		            	ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi);
		            	m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi);
		    		}
		    		else
		    		{
		    			VisibleOfDirection(true);
		    			m_bOpenPTZControl=true;
		    			m_b3DState = true;
		    			ibtnVideo_Ptz.setImageResource( R.drawable.video_kongzhi_s );
		    			m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi_s);
		    		}
				}
			}
		});
		//放大
		ibtnVideo_ZoomBig.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ZoomBigControl();
			}
		});
		//光圈
		ibtnChild_Bright.setOnClickListener( new View.OnClickListener()
    	{
			public void onClick(View v)
			{
				if(m_bBright)
				{
					ViewCameraButton(0);
				}
				else
				{
					ViewCameraButton(3);
				}
			}
    	});
		//选择播放通道
		ibtnChild_Switch.setOnClickListener( new View.OnClickListener()
    	{
			// Opens the channel picker with the current selection; the chosen list returns in
			// onActivityResult under siAddVideo.
			public void onClick(View v)
			{
				cls_ChannelArrayList channelList = new cls_ChannelArrayList();
				channelList.setCheckChild(checkChild);
				
				Intent intent = new Intent();
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("ChannelList", channelList);	
    			intent.putExtras(myBundle);
    			
				intent.setClass(Show_Video_View.this,Show_Video_Add.class);
				startActivityForResult(intent, siAddVideo);
			}
    	}); 
		//分屏菜单
		ibtnChild_FullScreen.setOnClickListener( new View.OnClickListener()
    	{
			public void onClick(View v)
			{
				onClickSplitScreen();	
			}
    	});
		//分屏
		splitScreen1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				SetScreenNum( m_iFirstScreenNum, 1 );
			}
		});
		splitScreen4.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				SetScreenNum( m_iFirstScreenNum, 2 );
			}
		});
		splitScreen9.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				SetScreenNum( m_iFirstScreenNum, 3 );
			}
		});
		splitScreen16.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				SetScreenNum( m_iFirstScreenNum, 4 );
				
			}
		});
		//声音
		ibtnVideo_Volume.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				AudioControl();
			}
        });
		//横屏声音
		m_ibtnVideoVolumeland.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				AudioControl();
			}
        });
		//横屏选择播放通道
		m_ibtnVideoLinkland.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View arg0)
			{
				cls_ChannelArrayList channelList = new cls_ChannelArrayList();
				channelList.setCheckChild(checkChild);
				
				Intent intent = new Intent();
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("ChannelList", channelList);	
    			intent.putExtras(myBundle);
				intent.setClass(Show_Video_View.this,Show_Video_Add.class);
				startActivityForResult(intent, siAddVideo);
			}
        });
		// Mode 1 makes the zoom buttons send optical zoom commands.
		ibtnChild_Multiple.setOnClickListener( new View.OnClickListener()
  	{
			public void onClick(View v)
			{
				if(m_bZoom)
				{
					ViewCameraButton(0);
				}
				else
				{
					ViewCameraButton(1);
				}
			}
  	});
		// One button serves zoom and iris: the active mode picks which start command goes on
		// ACTION_DOWN and which stop command goes on ACTION_UP. Returning false leaves the
		// button's own press handling running.
		m_btnLargen.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if(m_bZoom)
				{
	    			if( event.getAction() == MotionEvent.ACTION_DOWN )
	    			{
	    				m_cls_VideoViewController.ControlPTZ(m_iSelected,PublicDefine.ZOOM_BIG);
	    			}
	    			if( event.getAction() == MotionEvent.ACTION_UP )
	    			{
	    				m_cls_VideoViewController.ControlPTZ(m_iSelected,PublicDefine.ZOOM_BIG_STOP);
	    			}
				}
				if(m_bBright)
				{
	    			if( event.getAction() == MotionEvent.ACTION_DOWN )
	    			{
	    				m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.IRIS_OPEN);
	    			}
	    			if( event.getAction() == MotionEvent.ACTION_UP )
	    			{
	    				m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.IRIS_OPEN_STOP);
	    			}
				}
				return false;
			}
		});
        m_btnShorten.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if(m_bZoom)
				{
	    			if( event.getAction() == MotionEvent.ACTION_DOWN )
	    			{
	    				m_cls_VideoViewController.ControlPTZ(m_iSelected,PublicDefine.ZOOM_SMALL);
	    			}
	    			if( event.getAction() == MotionEvent.ACTION_UP )
	    			{
	    				m_cls_VideoViewController.ControlPTZ(m_iSelected,PublicDefine.ZOOM_SMALL_STOP);
	    			}
				}
				if(m_bBright)
				{
	    			if( event.getAction() == MotionEvent.ACTION_DOWN )
	    			{
	    				m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.IRIS_CLOSE);
	    			}
	    			if( event.getAction() == MotionEvent.ACTION_UP )
	    			{
	    				m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.IRIS_CLOSE_STOP);
	    			}
				}
				return false;
			}
		});
        // The text watcher drops the last typed character when the text is not numeric or the
        // number falls outside 1 to 255, so typing "256" leaves "25" and "0" is removed. "Set"
        // stores the number with SET_VIEW, "Call" moves to it with CALL_VIEW, and empty input does
        // nothing.
        ibtnChild_Preset.setOnClickListener( new View.OnClickListener()
   	{
			public void onClick(View v)
			{
				final View textEntryView = inflater.inflate(//加载自定义对话框
     				R.layout.username_modify_item, null);
				m_EditPresetName = (EditText) textEntryView.findViewById(R.id.UserName_Modify);
				m_EditPresetName.addTextChangedListener(//监听输入内容
					new TextWatcher ()
					{
						public void onTextChanged(CharSequence s,int start,int before,int count)
						{
						}
	
						public void beforeTextChanged(CharSequence s, int start, int count,int after){}
	
						public void afterTextChanged(Editable s)
						{
							if( s.length() > 0 )
							{
								//判断是否为数字
								if( !CLS_Check.CheckNum( s.toString() ) )
								{
									//不是的话就去掉不合法字符
									s.delete( s.length() - 1, s.length());
								}
								else
								{
									int iPreset = Integer.parseInt( s.toString() );
									
									if( iPreset >= 0 )
									{
										if( iPreset > 255 || iPreset < 1 )
										{
											s.delete( s.length() - 1, s.length() );
										}
									}
								}
							}
						}
					}
				);
				m_AlertAddPreset.setView(textEntryView);
				m_AlertAddPreset.setTitle(getString(R.string.Title_Add_Preset)) 
        		.setPositiveButton(getString( R.string.Preset_Button_Set ), 
        			new DialogInterface.OnClickListener() 
        		{ 
        			public void onClick(DialogInterface dialog, 
        				int whichButton) 
        			{ 
        				String strPreset = m_EditPresetName.getText().toString().trim();
        				if( strPreset.length() != 0 )
        				{
        					m_cls_VideoViewController.SetPresetPara( m_iSelected, Integer.parseInt( strPreset ) );
        					m_cls_VideoViewController.ControlPTZ( m_iSelected, PublicDefine.SET_VIEW );
        				}
        			}
        		}) 
        		.setNegativeButton(getString(R.string.Preset_Button_Call), 
        			new DialogInterface.OnClickListener()
        		{ 
        			public void onClick(DialogInterface dialog, 
        				int whichButton) 
        			{ 
        				String strPreset = m_EditPresetName.getText().toString().trim();
        				if( strPreset.length() != 0 )
        				{
        					m_cls_VideoViewController.SetPresetPara( m_iSelected, Integer.parseInt( strPreset ) );
        					m_cls_VideoViewController.ControlPTZ( m_iSelected, PublicDefine.CALL_VIEW );
        				}
        			}
        		});
				// Any open camera mode is closed before the dialog is shown.
				ViewCameraButton(0);
				m_AlertAddPreset.show();
			}
   	}); 
        // Mode 5 shows the speed bar. 3D swipe control is off while the bar is open, so dragging
        // on the video does not move the camera, and closing the bar turns it back on.
        ibtnChild_PTZSpeed.setOnClickListener( new View.OnClickListener()
    	{
			public void onClick(View v)
			{
				if(m_bControlStep)
				{
					ViewCameraButton(0);
					m_b3DState = true;
				}
				else
				{
					ViewCameraButton(5);
					m_b3DState = false;
				}
			}
    	}); 
        // A progress of 0 or 1 is pinned to 1; setProgress(1) fires this callback again with 1, so
        // dragging to 0 ends with SetPTZSpeed(1) and a label of "1".
        m_seekbarControlStep.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
    	{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if(progress <= 1)
				{
					seekBar.setProgress(1);
					m_textControlValue.setText("1");
					m_cls_VideoViewController.SetPTZSpeed(m_iSelected, progress);
				}
				if(progress > 1)
				{
					m_textControlValue.setText(String.valueOf( progress ));

					m_cls_VideoViewController.SetPTZSpeed(m_iSelected, progress);
				}
				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			// The final position is sent once more on release.
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				m_cls_VideoViewController.SetPTZSpeed(m_iSelected, seekBar.getProgress());
				int progress = seekBar.getProgress();
				if(progress<=1)
				{
					seekBar.setProgress(1);
					m_textControlValue.setText(String.valueOf( progress ));
				}
			}
    	}); 
        ibtmChild_focalize.setOnClickListener( new View.OnClickListener()
    	{
			public void onClick(View v)
			{
				if(m_bFocus)
				{
					ViewCameraButton(0);
				}
				else
				{
					ViewCameraButton(4);
				}
			}
    	}); 
        // Focus near and far send the start command on press and the stop command on release;
        // these buttons show only in focus mode 4.
        m_btnFocusNear.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
    			if( event.getAction() == MotionEvent.ACTION_DOWN )
    			{
    				m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.FOCUS_NEAR);
    			}
    			if( event.getAction() == MotionEvent.ACTION_UP )
    			{
    				m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.FOCUS_NEAR_STOP);
    			}
				return false;
			}
		});
        m_btnFocusFar.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if( event.getAction() == MotionEvent.ACTION_DOWN )
    			{
    				m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.FOCUS_FAR);
    			}
    			if( event.getAction() == MotionEvent.ACTION_UP )
    			{
    				m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.FOCUS_FAR_STOP);
    			}
				return false;
			}
		});        
        //云台上下左右控制
		btnPtz_up.setOnTouchListener(new View.OnTouchListener()
		{
			
			public boolean onTouch(View v, MotionEvent event)
			{
				if( event.getAction() == MotionEvent.ACTION_DOWN )
    			{
    				if(m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.MOVE_UP))
    				{
    					; 
    				}
    			}
    			if( event.getAction() == MotionEvent.ACTION_UP )
    			{
    				if(m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.MOVE_UP_STOP))
    				{
    					; 
    				}
    			}
				return false;
			}
		});
		
		btnPtz_down.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if( event.getAction() == MotionEvent.ACTION_DOWN )
    			{
    				if(m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.MOVE_DOWN))
    				{
    					; 
    				}
    			}
    			if( event.getAction() == MotionEvent.ACTION_UP )
    			{
    				if(m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.MOVE_DOWN_STOP))
    				{
    					; 
    				}
    			}
				return false;
			}
			
		});
		
		btnPtz_left.setOnTouchListener(new View.OnTouchListener()
		{
			
			public boolean onTouch(View v, MotionEvent event)
			{
				if( event.getAction() == MotionEvent.ACTION_DOWN )
    			{
    				if(m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.MOVE_LEFT))
    				{
    					; 
    				}
    			}
    			if( event.getAction() == MotionEvent.ACTION_UP )
    			{
    				if(m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.MOVE_LEFT_STOP))
    				{
    					; 
    				}
    			}
				return false;
			}
		});
		
		btnPtz_right.setOnTouchListener(new View.OnTouchListener()
		{
	
			public boolean onTouch(View v, MotionEvent event)
			{
				if( event.getAction() == MotionEvent.ACTION_DOWN )
    			{
    				if(m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.MOVE_RIGHT))
    				{
    					; 
    				}
    			}
    			if( event.getAction() == MotionEvent.ACTION_UP )
    			{
    				if(m_cls_VideoViewController.ControlPTZ(m_iSelected, PublicDefine.MOVE_RIGHT_STOP))
    				{
    					; 
    				}
    			}
					
				return false;
			}
		});
        //单个视频窗口点击
        for(int i = 0 ; i < MAX_VVIEW_NUM ; i ++){
	        // Selects the touched window by its ID and puts the frame around it, then toggles the
	        // landscape overlay buttons.
	        Real_Time_video[i].setOnClickListener( new View.OnClickListener()
	    	{
	        	
				 public void onClick(View v)
				 {
					 VView real_time_video = (VView)v;
					 Log.d(TAG, "click----------num:" + real_time_video.getM_iID() );
					 m_iSelected = real_time_video.getM_iID();
					 AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) real_time_video.getLayoutParams();
					 
	     		     int iWidth = param.width;

	     		     int iHeight = param.height;
	     		     
	     		     int iX = param.x;
	     		     
	     		     int iY = param.y;
	     		     
					Real_Time_video_Frame.setLayoutParams(new AbsoluteLayout.LayoutParams(iWidth + 2, iHeight + 2,
							iX - 1, iY - 1));
					
	        		ViewLandScapeButton();
				 }
	       });
	        
	        // Every event goes to both gesture detectors before the handler reads it. In zoom, a
	        // move that changed the pinch scale sets the zoom scale, clamped to 0.1 to 3.0; any
	        // other move pans by the change since the last move. Returning true consumes the whole
	        // gesture.
	        Real_Time_video[i].setOnTouchListener(new View.OnTouchListener()
	        {
				public boolean onTouch(View v, MotionEvent event)
				{	
					int iAction = event.getAction();
					
					
					m_scaleDetector.onTouchEvent(event);
					m_gestureDetector.onTouchEvent(event);
					
					if (iAction == MotionEvent.ACTION_DOWN)
	                {
						m_iPreX = (int) event.getX(); //得到点击的 X 坐标
						m_iPreY = (int) event.getY(); //得到点击的 Y 坐标

						// The baseline is taken at the start of each gesture, so on release the
						// sign of the difference says whether this pinch spread or closed.
						m_flBeginScaleFactor = m_flScaleFactor;

	                }
	                else if (iAction == MotionEvent.ACTION_MOVE)//滑动
	                {
						m_iAfterX = (int) event.getX();
					    m_iAfterY = (int) event.getY();
					    if (m_bOpenZoomBig)
					    {
						   	if(m_flScaleFactor != m_flBeginScaleFactor)//有手势变化
						 	{
								// 放大倍数最多为3.0，最小为0.1
								m_flScaleFactor = Math.max(0.1f,
										Math.min(m_flScaleFactor, 3.0f));
								m_cls_VideoViewController.SetBigScale(m_iSelected, m_flScaleFactor);
								return true;
						 	}
						  	else//没有手势变化，滑动手势
						   	{
								m_cls_VideoViewController.SetZoomBig(m_iSelected, m_iAfterX - m_iPreX,
										m_iAfterY - m_iPreY);
								
								// The start point moves to the current point, so each SetZoomBig
								// call gets only the step since the last move.
								m_iPreX = m_iAfterX;
								m_iPreY = m_iAfterY;
								return true;
						   	}
					    }
	                }
	                else if(iAction == MotionEvent.ACTION_UP)
	    			{	
						m_iAfterX = (int) event.getX();
					    m_iAfterY = (int) event.getY();
					    if( m_blDoubleClick ) //解决双击手势上抬时执行其他手势
					    {
					    	m_blDoubleClick = false;
					    }
					    else
					    {
						    // On release outside zoom: a spreading pinch shows fewer windows, a
						    // closing pinch shows more, and neither works in PTZ mode. With no
						    // pinch, a move under 50 px on both axes is a tap that selects the
						    // window.
						    if( m_bOpenZoomBig ){}//放大时直接跳过
						    else
						    {
						    	if( m_flScaleFactor - m_flBeginScaleFactor > 0 )
						    	{
						    		if( m_bOpenPTZControl )//云台状态下捏合不起作用
									{}
									else
									{
										Log.d(TAG,"捏合手势-------放大");
						    			ScreenPinchMotion(1);
									}
						    	}
						    	else if( m_flScaleFactor - m_flBeginScaleFactor < 0 )
						    	{
						    		if(m_bOpenPTZControl)//云台状态下捏合不起作用
							    	 {}
							    	 else
							    	 {
							    		Log.d(TAG,"捏合手势-------缩小");
							    		ScreenPinchMotion(0);
							    	 }
						    	}
						    	else
						    	{
						    		if((Math.abs(( m_iAfterX - m_iPreX)) < 50) && 
						    						Math.abs(m_iAfterY - m_iPreY) < 50)
						    		{
						    			// Sound follows the tapped window: the old selection is
						    			// muted and the new one unmuted. A window that is not
						    			// playing is only recorded as the audio window in the
						    			// controller.
						    			VView real_time_video = (VView)v;
								    	if(m_bHasVolume)
								    	{
								    		if(m_cls_VideoViewController.HasPlayed(m_iSelected))
								    		{
								    			m_cls_VideoViewController.AudioClick(m_iSelected,false);//关闭上一个窗口的声音
								    		}
								    	}
								    	m_iSelected=real_time_video.getM_iID();			      
								    	SelectedView( m_iSelected );
								    	if(m_bHasVolume)
								    	{
								    		if(m_cls_VideoViewController.HasPlayed(m_iSelected))
								    		{
								    			m_cls_VideoViewController.AudioClick(m_iSelected,true);//打开当前选中的窗口的声音
								    		}
								    		else
								    		{
								    			m_cls_VideoViewController.setM_iAudioWindow(m_iSelected);
								    		}
								    		m_iAudioWindow = m_iSelected;
								    	}
						    			ViewLandScapeButton();
						    		}
						    		else
						    		{
						    			// A horizontal move over 100 px flips the page outside
						    			// zoom and PTZ: from (200,300) to (350,310) gives +150 and
						    			// goes to the previous page. In PTZ mode with 3D on, the
						    			// swipe becomes a 3D camera command instead.
						    			if( !m_bOpenZoomBig && !m_bOpenPTZControl )//放大云台不能切换
						    			{
							    			if((m_iAfterX-m_iPreX)> 100)
							    			{
							    				ScreenPanMotion(0);
							    			}
											if((m_iAfterX-m_iPreX)< -100)
							    			{
												ScreenPanMotion(1);
							    			}
						    			}
						    			else if( m_bOpenPTZControl )//云台
						    			{
						    				if( m_b3DState )
						    				{
						    					Orientation();
						    				}
						    			}
						    		}
						    	}
						    }
					    }
	    			} 
	                
	               return true;
	             }
			});
        }
        
        // Confirming the exit stops all videos, logs off, finishes, unregisters, and ends the
        // player loop.
        m_BackAlert = new AlertDialog.Builder( this ); 
        m_BackAlert.setTitle(getString(R.string.Title_Notes)) 
        .setMessage(getString(R.string.Title_Noate_Quit_VideoView)) 
        .setPositiveButton(getString(R.string.Btn_Yes), 
        	new DialogInterface.OnClickListener() 
        { 
        	public void onClick(DialogInterface dialog, 
        		int whichButton) 
        	{ 
        		StopAllView();
        		LogoffAllView();
        		finish();
        		m_cls_VideoViewController.UnRegiste(Show_Video_View.this);
        		m_blStartThreadVideo = false;
        	}
        }) 
        .setNegativeButton(getString(R.string.Btn_Cancel), 
        	new DialogInterface.OnClickListener()
        { 
        	public void onClick(DialogInterface dialog, 
        		int whichButton) 
        	{ 
        		dialog.cancel();
        	}
        });
	}
	/**
	 * Moves the frame to the given window: the frame is 2 px larger and sits 1 px up and left, so
	 * it fills the 1 px gap that SetScreenNum leaves around each tile.
	 */
	private void SelectedView(int iSelected)
	{
		AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) 
					Real_Time_video[iSelected].getLayoutParams();  
	     int iFrameWidth = param.width;
	     int iFrameHeight = param.height;
	     int iX = param.x;
	     int iY = param.y;
	
	     //选中框比窗口大一圈
	     Real_Time_video_Frame.setLayoutParams(new AbsoluteLayout.LayoutParams(iFrameWidth + 2, iFrameHeight + 2, 
				iX - 1, iY - 1));
	}

	private void FullScreenActive()
	{
		if(!m_bFullScreen)
		{
			FullScreenOrNomalScreen(true);
		}
	}
	
	private void BackScreenSize()
	{
		
	}
	
	/**
	 * On hide, the label and bar are refreshed from the controller's stored speed for the selected
	 * window, so the next time they open they show that window's value.
	 */
	private void ViewSeekBar( boolean _bVisible )
	{
		if( _bVisible )
		{
			m_seekbarControlStep.setVisibility(View.VISIBLE);
			m_textControlValue.setVisibility(View.VISIBLE);
			m_LayoutSeekBar.setVisibility(View.VISIBLE);
		}
		else
		{
			m_seekbarControlStep.setVisibility(View.INVISIBLE);
			m_textControlValue.setVisibility(View.INVISIBLE);
			int iProgress = m_cls_VideoViewController.GetPtzSpeed(m_iSelected);
			m_textControlValue.setText( String.valueOf( iProgress ) );
			m_seekbarControlStep.setProgress(iProgress);
			m_LayoutSeekBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Normal mode shows the sound, channel switch and split buttons, hides the PTZ-only buttons,
	 * and closes any camera mode.
	 */
	private void NormalChildButtonView()
	{
		ibtnVideo_Volume.setVisibility( View.VISIBLE );
		ibtnChild_Switch.setVisibility( View.VISIBLE );
		ibtnChild_FullScreen.setVisibility( View.VISIBLE );
		ibtnChild_Multiple.setVisibility( View.INVISIBLE );
		ibtnChild_Preset.setVisibility( View.INVISIBLE );
		ibtnChild_Bright.setVisibility( View.INVISIBLE );
		ibtmChild_focalize.setVisibility( View.INVISIBLE );
		ibtnChild_PTZSpeed.setVisibility( View.INVISIBLE );
		ViewCameraButton(0);
	}
	private void PTZChildButtonView()
	{
		ibtnChild_Switch.setVisibility( View.INVISIBLE );
		ibtnChild_FullScreen.setVisibility( View.INVISIBLE );
		ibtnChild_Multiple.setVisibility( View.VISIBLE );
		ibtnChild_Preset.setVisibility( View.VISIBLE );
		ibtnChild_Bright.setVisibility( View.VISIBLE );
		ibtmChild_focalize.setVisibility( View.VISIBLE );
		ibtnChild_PTZSpeed.setVisibility( View.VISIBLE );
		VisibleOfDirection(false);
	}

	/**
	 * Toggles PTZ mode and forces single-window full screen first. Opening shows the PTZ child
	 * buttons and arrows and turns 3D control on; closing restores the normal buttons and turns 3D
	 * control off.
	 */
	private void PTZControlChildButtonView()
	{
		m_layoutscreen.setVisibility(View.INVISIBLE );
		m_bSplitScreen = false;
		ibtnChild_FullScreen.setImageResource(R.drawable.video_fullscreen);
		if(!m_bFullScreen)
		{
			m_bFullScreen = !m_bFullScreen;
			FullScreenOrNomalScreen(m_bFullScreen);
		}
		if(m_bOpenPTZControl)
		{
			NormalChildButtonView();
			VisibleOfDirection(false);
        	m_bOpenPTZControl=false;//关闭云台
        	m_b3DState = false;
       		if(!m_bFullScreen)
			{
				m_bFullScreen = !m_bFullScreen?true:false;
				FullScreenOrNomalScreen(m_bFullScreen);
			}

        	ibtnVideo_Ptz.setImageResource( R.drawable.video_kongzhi );
        	m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi);
		}
		else
		{
			PTZChildButtonView();
			VisibleOfDirection(true);
			m_bOpenPTZControl=true;
			m_b3DState = true;
			ibtnVideo_Ptz.setImageResource( R.drawable.video_kongzhi_s );
			m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi_s);
		}
	}
	
	/**
	 * The arrows are 36 px squares placed from the normal half sizes: on a 720x1136 body, up sits
	 * at (341, 0), down at (341, 1101), left at (0, 556), and right at (684, 556).
	 */
	private void VisibleOfDirection( boolean _bVisible )
	{
		if(_bVisible)
		{
			btnPtz_up.setVisibility(View.VISIBLE);
			btnPtz_down.setVisibility(View.VISIBLE);
			btnPtz_left.setVisibility(View.VISIBLE);
			btnPtz_right.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams btnPtz_up_layout = new AbsoluteLayout.LayoutParams(
				36, 36, m_iNormalVideoWidth - 18 , 0);
			btnPtz_up.setLayoutParams(btnPtz_up_layout);
			ViewGroup.LayoutParams btnPtz_down_layout = new AbsoluteLayout.LayoutParams(
				36, 36,  m_iNormalVideoWidth - 18 , m_BodyHeight - 35 );
			btnPtz_down.setLayoutParams(btnPtz_down_layout);
			ViewGroup.LayoutParams btnPtz_left_layout = new AbsoluteLayout.LayoutParams(
				36, 36, 0, m_iNormalVideoHeight - 12);
			btnPtz_left.setLayoutParams(btnPtz_left_layout);
			ViewGroup.LayoutParams btnPtz_right_layout = new AbsoluteLayout.LayoutParams(
				36, 36, m_iWindowWidth - 36, m_iNormalVideoHeight - 12);
			btnPtz_right.setLayoutParams(btnPtz_right_layout);
		}
		else
		{
			btnPtz_up.setVisibility(View.INVISIBLE);
			btnPtz_down.setVisibility(View.INVISIBLE);
			btnPtz_left.setVisibility(View.INVISIBLE);
			btnPtz_right.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Landscape hides both bottom bars and every portrait button; the landscape overlay is shown
	 * later by ViewLandScapeButton on a window click.
	 */
	private void SwitchToLandScape()
	{
		
		m_layoutBottom.setVisibility(View.INVISIBLE);
		m_layoutOver.setVisibility(View.INVISIBLE);
		ibtnVideo_Stop.setVisibility(View.INVISIBLE);
		ibtnVideo_Group.setVisibility(View.INVISIBLE);
		ibtnVideo_Capture.setVisibility(View.INVISIBLE);
		ibtnVideo_Ptz.setVisibility(View.INVISIBLE);
		ibtnChild_Switch.setVisibility( View.INVISIBLE );
		ibtnChild_FullScreen.setVisibility( View.INVISIBLE );
		ibtnChild_Multiple.setVisibility( View.INVISIBLE );
		ibtnChild_Preset.setVisibility( View.INVISIBLE );
		ibtnChild_Bright.setVisibility( View.INVISIBLE );
		ibtmChild_focalize.setVisibility( View.INVISIBLE );
		ibtnChild_PTZSpeed.setVisibility( View.INVISIBLE );
		ViewCameraButton(0);
	}
	
	/**
	 * Back in portrait, the landscape overlay is hidden and its toggle reset, so the next
	 * landscape turn starts with it hidden.
	 */
	private void BackToHorrent()
	{
		m_layoutBottom.setVisibility(View.VISIBLE);
		m_layoutOver.setVisibility(View.VISIBLE);
		ibtnVideo_Stop.setVisibility(View.VISIBLE);
		ibtnVideo_Group.setVisibility(View.VISIBLE);
		ibtnVideo_Capture.setVisibility(View.VISIBLE);
		ibtnVideo_Ptz.setVisibility(View.VISIBLE);
		m_bViewLandButton = false;
		m_ibtnCaptureLand.setVisibility(View.INVISIBLE);
		m_ibtnPTZLand.setVisibility(View.INVISIBLE);
		m_layoutLand.setVisibility(View.INVISIBLE);
		NormalChildButtonView();
	}
	
	/**
	 * Acts only in landscape, where a window click toggles the overlay with capture, PTZ, sound
	 * and channel buttons.
	 */
	private void ViewLandScapeButton()
	{
		Configuration cf = getResources().getConfiguration();
	    if(cf.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {

			if(m_bViewLandButton)
			{
				m_ibtnCaptureLand.setVisibility(View.INVISIBLE);
				m_ibtnPTZLand.setVisibility(View.INVISIBLE);
				m_layoutLand.setVisibility(View.INVISIBLE );
				m_bViewLandButton = false;
			}
			else
			{
				m_ibtnCaptureLand.setVisibility(View.VISIBLE);
				m_ibtnPTZLand.setVisibility(View.VISIBLE);
				m_layoutLand.setVisibility(View.VISIBLE );
				m_bViewLandButton = true;
			}
	    }
	}

	/**
	 * Clears every camera mode, then turns on the one asked for: 1 is zoom, 3 is iris, 4 is focus
	 * and 5 is the speed bar. Zoom and iris share the largen and shorten buttons. 0 or any other
	 * value leaves everything off.
	 */
	private void ViewCameraButton(int _iActivity)
	{
		m_bZoom = false;
		m_btnLargen.setVisibility( View.INVISIBLE );
		m_btnShorten.setVisibility( View.INVISIBLE );
		ibtnChild_Multiple.setImageResource( R.drawable.largen1 );
		m_bBright = false;
		ibtnChild_Bright.setImageResource( R.drawable.video_guangquan );
		m_bFocus = false;
		m_btnFocusNear.setVisibility( View.INVISIBLE );
		m_btnFocusFar.setVisibility( View.INVISIBLE );
		ibtmChild_focalize.setImageResource( R.drawable.video_jujiao );
		m_bControlStep = false;
		ibtnChild_PTZSpeed.setImageResource( R.drawable.ptzspeed );
		ViewSeekBar(false);
		switch( _iActivity )
		{
			case 0:
				break;
			case 1:
				m_bZoom = true;
				m_btnLargen.setVisibility( View.VISIBLE );
				m_btnShorten.setVisibility( View.VISIBLE );
				ibtnChild_Multiple.setImageResource( R.drawable.largen1_s );
				break;
			case 3:
				m_bBright = true;
				m_btnLargen.setVisibility( View.VISIBLE );
				m_btnShorten.setVisibility( View.VISIBLE );
				ibtnChild_Bright.setImageResource( R.drawable.video_guangquan_s );
				break;
			case 4:
				m_bFocus = true;
				m_btnFocusNear.setVisibility( View.VISIBLE );
				m_btnFocusFar.setVisibility( View.VISIBLE );
				ibtmChild_focalize.setImageResource( R.drawable.video_jujiao_s );
				break;
			case 5:
				ViewSeekBar(true);
				m_bControlStep = true;
				ibtnChild_PTZSpeed.setImageResource( R.drawable.ptzspeed_s );
				break;
			default:
				break;
		}
	}
	
	/**
	 * Full screen saves the current page and side and shows the selected window alone as the first
	 * window. Normal screen restores the saved layout and returns false when no layout was saved.
	 * SetScreenNum then sets m_bFullScreen from the side it lays out.
	 */
	public boolean FullScreenOrNomalScreen( boolean _blFullScreen )
	{
		if( _blFullScreen )//显示全屏
		{
			m_iLastFirstScreenNum = m_iFirstScreenNum;
			m_iLastScreenNum = m_iScreenNum;
			SetScreenNum(m_iSelected, 1);
		}
		else//返回正常窗口
		{
			if( m_iLastScreenNum <= 0 )
			{
				return false;
			}
			SetScreenNum( m_iLastFirstScreenNum, m_iLastScreenNum );
		}
		return true;
	}

	/**
	 * Type 0 (a closing pinch) grows the side by one up to 4, so 4 windows become 9. Type 1
	 * shrinks it by one down to 1. An unexpected side falls back to 1. The first window stays the
	 * same.
	 */
	public boolean ScreenPinchMotion(int iType)
	{
		if( iType == 0)
		{
			//捏合缩小
			int iScreenNum = 1;
			switch( m_iScreenNum )
			{
			case 1:
				iScreenNum = 2;
				break;
			case 2:
				iScreenNum = 3;
				break;
			case 3:
				iScreenNum = 4;
				break;
			case 4:
				iScreenNum = 4;
				break;
			default:
				break;
			}
			SetScreenNum( m_iFirstScreenNum, iScreenNum );
		}
		else if( iType == 1)
		{
			int iScreenNum = 1;
			switch( m_iScreenNum )
			{
			case 1:
				iScreenNum = 1;
				break;
			case 2:
				iScreenNum = 1;
				break;
			case 3:
				iScreenNum = 2;
				break;
			case 4:
				iScreenNum = 3;
				break;
			default:
				break;
			}
			SetScreenNum( m_iFirstScreenNum, iScreenNum );
		}
		return true;
	}

	/**
	 * Type 0 flips to the previous page and type 1 to the next; the page itself changes in
	 * SwapViews after the first half of the animation.
	 */
	public boolean ScreenPanMotion(int iType)
	{
		if( iType == 0 )
		{
			m_blLeftRightMove = false;
			applyRotation();
		}
		else if( iType == 1 )
		{
			m_blLeftRightMove = true;
			applyRotation();
		}
		System.out.println("------------当前选中的监口号：" + m_iSelected);
		return true;
	}

	/**
	 * Plays the first half of the flip over the whole video body: 0 to 90 degrees for the previous
	 * page, 360 to 270 for the next, 500 ms each with depth 200. DisplayNextView then starts the
	 * second half.
	 */
	private void applyRotation()
	{  
		float start;
		float end;
		if( m_blLeftRightMove )
		{
			start = 360.0f;
			end = 270.0f;
		}
		else
		{
			start = 0.0f;
			end = 90.0f;
		}
		
		// Find the center of the video body  
		final float centerX = m_layoutVideoBody.getWidth() / 2.0f;  
		final float centerY = m_layoutVideoBody.getHeight() / 2.0f;  

		// Create a new 3D rotation with the supplied parameter  
		// The animation listener is used to trigger the next animation  
		final Rotate3dAnimation rotation =  
			new Rotate3dAnimation(start, end, centerX, centerY, 200.0f, true);  
		
		rotation.setDuration(500);  
		rotation.setFillAfter(true);  
		rotation.setInterpolator(new AccelerateInterpolator());  
		rotation.setBackgroundColor(Color.GREEN);
		rotation.setAnimationListener(new DisplayNextView()); 
		m_layoutVideoBody.startAnimation(rotation);  
	}  
	
	private final class DisplayNextView implements Animation.AnimationListener  
	{  
		public void onAnimationStart(Animation animation) 
		{  
		}  

		public void onAnimationEnd(Animation animation) 
		{  
			// Posting defers the swap until after the animation callback returns.
			m_layoutVideoBody.post(new SwapViews());   
		}  

		public void onAnimationRepeat(Animation animation)
		{  
		}  
	}
	
	/**
	 * Runs the second half from the edge-on angle back to flat: 270 to 360 for the previous page,
	 * 90 to 0 for the next. It swaps the page at that point, so the new page turns into view.
	 */
	private final class SwapViews implements Runnable 
	{  
		public void run() 
		{
			final float centerX = m_layoutVideoBody.getWidth() / 2.0f;  
			final float centerY = m_layoutVideoBody.getHeight() / 2.0f;  
			Rotate3dAnimation rotation;   
			float start;
			float end;
			if( m_blLeftRightMove )
			{
				start = 90.0f;
				end = 0.0f;
			}
			else
			{
				start = 270.0f;
				end = 360.0f;
			}
			m_layoutVideoBody.requestFocus();   
			rotation = new Rotate3dAnimation(  
				start, end, centerX, centerY, 200.0f, false);   
			rotation.setDuration(500);   
			rotation.setFillAfter(true);   
			rotation.setBackgroundColor(Color.GREEN);
			rotation.setInterpolator(new DecelerateInterpolator());   
			m_layoutVideoBody.startAnimation(rotation);   
			ScreenPanMotionAfter( m_blLeftRightMove );
		}  
	}
	/**
	 * Page count is the channel count divided by the page size, rounded up, at least 1. With 10
	 * channels and 4 windows there are 3 pages, 12 slots in all. Previous from 0 wraps to 8,
	 * previous from 2 stops at 0, and next from 8 wraps to 0.
	 */
	public boolean ScreenPanMotionAfter(boolean blLeftRightMove )
	{
		int iWindowCount = 1;
		switch( m_iScreenNum )
		{
		case 1:
			iWindowCount = 1;
			break;
		case 2:
			iWindowCount = 4;
			break;
		case 3:
			iWindowCount = 9;
			break;
		case 4:
			iWindowCount = 16;
			break;
		default:
			break;
		}
		int iPageCount = m_iMaxConnectionNum / iWindowCount;
		if(m_iMaxConnectionNum % iWindowCount != 0) 
		{
			iPageCount++;
		}
		if(iPageCount <= 0)
		{
			iPageCount = 1;
		}
		int iMaxWindowNum = iPageCount * iWindowCount;
		
		if( !blLeftRightMove )//出右入左
		{
			int iFirstScreenNum = m_iFirstScreenNum - iWindowCount;
			if( iFirstScreenNum < 0 )
			{
				if( iFirstScreenNum <= - iWindowCount )
				{
					iFirstScreenNum += (iMaxWindowNum);
				}
				else
				{//当前属于最左侧页
					iFirstScreenNum = 0;
				}
			}
			SetScreenNum( iFirstScreenNum, m_iScreenNum);
		}
		else//出左入右
		{
			int iFirstScreenNum = m_iFirstScreenNum + iWindowCount;
			if( iFirstScreenNum >= iMaxWindowNum)
			{
				iFirstScreenNum = 0;
			}
			SetScreenNum( iFirstScreenNum, m_iScreenNum);
		}
		return true;
	}
	/**
	 * Back behaves like the menu button. It is consumed only when the confirm dialog shows;
	 * otherwise the screen finishes and super still sees the key. Home turns sound off through
	 * AudioControl.
	 */
	@Override	
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{		
		if( keyCode == KeyEvent.KEYCODE_BACK )			// 返回键
		{
			// 如果视频正在使用中，提示是否退出
			if (m_cls_VideoViewController.HasAllPlayed())
			{
				m_BackAlert.show();
				return true;
			}
			else
			{
				LogoffAllView();
				m_cls_VideoViewController.UnRegiste(Show_Video_View.this);
				finish();
				m_blStartThreadVideo = false;
			}
		}

		if(keyCode == KeyEvent.KEYCODE_HOME)
		{
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~home");
			if(m_bHasVolume)
			{
				AudioControl();
			}
		}
		return super.onKeyDown( keyCode, event );
	}
	
	// 横竖屏切换
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		m_isOverturn=true;
		SuitScreen();
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)//横屏
		{
			if(m_bOpenZoomBig)
			{
				ZoomBigControl();
			}
			m_layoutscreen.setVisibility(View.INVISIBLE );
		}
		m_bSplitScreen = false;
		ibtnChild_FullScreen.setImageResource(R.drawable.video_fullscreen);

	}
	
	/**
	 * Every dialog id gets the same message dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		return new AlertDialog.Builder(this).setMessage("ddddd").create();
	}

	/**
	 * Converts the swipe from screen pixels to stream pixels for a 3D camera command; full-body
	 * sizes are used because PTZ mode always runs in a single window. With a 1920x1080 stream on a
	 * 720x1136 body, a drag from (100,200) to (400,500) gives left 266, right 1066, top 190, and
	 * bottom 475.
	 */
	private boolean Orientation()
	{
		int iDirection = 1;
		int width = m_iAfterX - m_iPreX;
		int height = m_iAfterY - m_iPreY;
		// Direction is 0 for a leftward drag and 1 otherwise.
		if (width < 0)
		{
			iDirection = 0;
		}
		
		int VideoWidth = m_cls_VideoViewController.GetCurrentCLS_Channel(m_iSelected).getM_iWidth();
		int VideoHeight = m_cls_VideoViewController.GetCurrentCLS_Channel(m_iSelected).getM_iHeight();
		//根据码流换算当前点
		float WScale = (float)VideoWidth / m_iFullVideoWidth;
		float HScale = (float)VideoHeight / m_iFullVideoHeight;
		RECT rectScreen = new RECT();
		rectScreen.left = (int)(m_iPreX *WScale);
		rectScreen.right = (int)(m_iAfterX *WScale);
		rectScreen.top = (int)(m_iPreY *HScale);
		rectScreen.bottom = (int)(m_iAfterY *HScale);
		
		// Min and max put the rectangle in order whichever way the finger moved.
		int iLeft = rectScreen.left, iTop = rectScreen.top;
		rectScreen.left = Math.min(iLeft, rectScreen.right);
		rectScreen.top = Math.min(iTop, rectScreen.bottom);
		rectScreen.right = Math.max(iLeft, rectScreen.right);
		rectScreen.bottom = Math.max(iTop, rectScreen.bottom);	
		
		m_cls_VideoViewController.Device3DCtrl(m_iSelected,rectScreen,VideoWidth,VideoHeight,iDirection);
		// Clears the points so the next gesture starts fresh; the result is always false.
		m_iPreX = -1;
		m_iPreY = -1;
		m_iAfterX = -1;
		m_iAfterY = -1;
		
		return false;
	}
	
    /**
     * A double tap toggles single-window full screen, except in zoom or PTZ mode, and marks the
     * tap so the touch handler swallows the ACTION_UP that ends it.
     */
    public class OnDoubleClick extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDoubleTap(MotionEvent e) 
		{
			if(m_bOpenZoomBig)
			{
				return true;
			}
			if(m_bOpenPTZControl)
			{
				return true;
			}
			m_ViewProgress.setVisibility(View.INVISIBLE);
			Log.d(TAG,"双击手势----------");
			m_blDoubleClick = true;
			m_bFullScreen = !m_bFullScreen;
			FullScreenOrNomalScreen(m_bFullScreen);
			return false;
		}
	}

	
	/**
	 * Multiplies each step's scale into the running factor, which the touch handler compares
	 * against its value at ACTION_DOWN.
	 */
	@SuppressLint("NewApi") private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@SuppressLint("NewApi")
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{

			m_flScaleFactor *= detector.getScaleFactor();


			return true;
		}
	}
	
	/**
	 * Counts one start toward the page, then queues the channel for m_iPlaySelected. A window that
	 * is already playing is skipped by moving to the next one at once. A null array, an index past
	 * its end or an empty slot returns false and stops the chain. For a queued channel, the chain
	 * resumes when MessageHandler gets a status.
	 */
	public boolean StartPlayVideo()
	{
		boolean blSuccess = false;
		m_iCurShowCount++;
		if(m_channelArray != null)
		{
			if( m_iPlaySelected >= m_channelArray.length )
			{
				System.out.println("iSelected >= m_channelArray.length");
			}
			else if(m_cls_VideoViewController.HasPlayed(m_iPlaySelected))
			{
				StartPlayNextVideo();
				blSuccess = true;
				System.out.println("StartPlayVideo m_cls_VideoViewController.HasPlayed(m_iSelected)");
			}
			else
			{
				cls_Channel cls_SelectChannel = null;
				cls_SelectChannel = m_channelArray[m_iPlaySelected];
				if(cls_SelectChannel == null)
				{
					System.out.println("cls_SelectChannel == null");
				}
				else
				{
					// The free memory in megabytes is passed to the controller before each start.
					long mem = getUnusedMem(this);
					m_cls_VideoViewController.setM_lCurMem( (int)mem );
					System.out.println("addPlayList m_iPlaySelected" + m_iPlaySelected);
					addPlayList(cls_SelectChannel,m_iPlaySelected);
					blSuccess = true;
				}
			}
		}
		return blSuccess;
	}
	
	/**
	 * Continues while fewer starts than the page size have been counted. On a 4-window page
	 * starting at window 4, starts 1 to 4 cover windows 4 to 7, and the fifth call stops because
	 * the count has reached 4.
	 */
	public void StartPlayNextVideo()
	{
		int iWindowCount = 1;
		switch( m_iScreenNum )
		{
		case 1:
			iWindowCount = 1;
			break;
		case 2:
			iWindowCount = 4;
			break;
		case 3:
			iWindowCount = 9;
			break;
		case 4:
			iWindowCount = 16;
			break;
		default:
			break;
		}
		if( m_iCurShowCount < iWindowCount )
		{
			if(m_iPlaySelected + 1 < MAX_VIDEO_NUM)
			{
				m_iPlaySelected++;
				StartPlayVideo();
			}
		}
	}
	
	/**
	 * Chooses the smallest grid that fits the channel count, capped at a side of 4, and starts at
	 * window 0: 5 channels give side 3, and 20 channels give side 4.
	 */
	public void ShowScreenNum()
	{
		int iScreenNum;
		if( m_iMaxConnectionNum <= 1 )
		{
			iScreenNum = 1;
		}
		else if( m_iMaxConnectionNum <= 4 )
		{
			iScreenNum = 2;
		}
		else if( m_iMaxConnectionNum <= 9 )
		{
			iScreenNum = 3;
		}
		else if( m_iMaxConnectionNum <= 16 )
		{
			iScreenNum = 4;
		}
		else
		{
			iScreenNum = 4;
		}
		SetScreenNum(0, iScreenNum);
	}
	
    /**
     * availMem is in bytes, and two integer divisions by 1024 give whole megabytes: 1,610,612,736
     * bytes give 1536.
     */
    public  static long getUnusedMem(Context mContext) {
        //得到ActivityManager
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        //创建ActivityManager.MemoryInfo对象
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        //取得剩余的内存空间
        return mi.availMem / 1024 / 1024;
    }
	/**
	 * arg1 carries the status and arg2 the zero-based window; iWindowNo is 1-based to match the
	 * window labels. Login and network errors, timeouts and receive failures move on to the next
	 * window. Disabled channel, maximum connections and low memory also stop that window.
	 * Camera-offline shows only a toast, which ends the start chain.
	 */
	class MessageHandler extends Handler
	{
		public MessageHandler(Looper looper)
		{
			super(looper);
		}
		private static final int CAMERA_OFFLINE = -4;
		private static final int REV_TIMEOUT = -3;
		private static final int REV_FAILED = -2;
		private static final int NETWORK_ERROR = -1;
		private static final int NO_INIT = 0;
		private static final int ALEADY_INIT = 1;
		private static final int NO_MEMORY = 2;
		private static final int MAX_CONNACT_NUM = 34;//最大允许的连接数
		private static final int SUB_CHANNEL_DISABLE = 39;
		private static final int MAIN_CHANNEL_DISABLE = 40;
		
		@Override
		public void handleMessage(Message msg)
		{
			System.out.println("--------------------  msg.arg1 = " + msg.arg1);
			int iswitch = msg.arg1;
			int iWindowNo = msg.arg2 + 1;
			switch (iswitch)
			{
			case NO_INIT:
				m_ViewProgress.setVisibility(View.VISIBLE);	
				break;
			case CAMERA_OFFLINE://摄像头未上线
				m_ViewProgress.setVisibility(View.INVISIBLE);
				Toast.makeText(Show_Video_View.this, getString(R.string.Monitor_Num) + iWindowNo + 
						getString(R.string.Device_Line_Out),
						Toast.LENGTH_SHORT).show();
				break;
			case NO_MEMORY://手机剩余内存不能播放此路视频
				m_ViewProgress.setVisibility(View.INVISIBLE);
				Toast.makeText(Show_Video_View.this, getString(R.string.Notes_Phone_No_Memory) + iWindowNo, 
						Toast.LENGTH_LONG).show();
				ThreadStopVideo(iWindowNo-1);

				m_ViewProgress.setVisibility(View.INVISIBLE);
				break;
			case ALEADY_INIT://登录隐藏登录框
				m_ViewProgress.setVisibility(View.INVISIBLE);
				StartPlayNextVideo();
				m_ViewProgress.setVisibility(View.INVISIBLE);
				break;
			case NETWORK_ERROR://登录失败
				m_ViewProgress.setVisibility(View.INVISIBLE);
				Toast.makeText(Show_Video_View.this, getString(R.string.Notes_Logon_Failed), 
								Toast.LENGTH_SHORT).show();
				
				StartPlayNextVideo();
				break;
			case SUB_CHANNEL_DISABLE:
				m_ViewProgress.setVisibility(View.INVISIBLE);
				Toast.makeText(Show_Video_View.this, getString(R.string.Monitor_Num) + iWindowNo + 
						getString(R.string.Notes_Channel_Enabled),
						Toast.LENGTH_SHORT).show();
				ThreadStopVideo(iWindowNo-1);
				StartPlayNextVideo();
				break;
			case MAIN_CHANNEL_DISABLE:
				m_ViewProgress.setVisibility(View.INVISIBLE);
				Toast.makeText(Show_Video_View.this, getString(R.string.Monitor_Num) + iWindowNo + 
						getString(R.string.channel_not_connect),
						Toast.LENGTH_SHORT).show();
				ThreadStopVideo(iWindowNo-1);
				StartPlayNextVideo();		
				break;
            case MAX_CONNACT_NUM://达到最大的连接数
	    		m_ViewProgress.setVisibility( View.INVISIBLE );
	    		Toast.makeText(Show_Video_View.this, getString(R.string.Monitor_Num) + iWindowNo + 
	    				getString(R.string.Max_Connect_Num),
						Toast.LENGTH_SHORT).show();
	    		ThreadStopVideo(iWindowNo-1);
	    		StartPlayNextVideo();
	    		break;
			case REV_TIMEOUT://接收视频超时
				m_ViewProgress.setVisibility(View.INVISIBLE);
				Toast.makeText(Show_Video_View.this, getString(R.string.Monitor_Num) + iWindowNo + 
						getString(R.string.Notes_Logon_Timeout),
						Toast.LENGTH_SHORT).show();
				StartPlayNextVideo();
				break;
			case REV_FAILED://接收视频数据失败
				m_ViewProgress.setVisibility(View.INVISIBLE);
				Toast.makeText(Show_Video_View.this, getString(R.string.Monitor_Num) + iWindowNo +
						getString(R.string.Notes_Rev_Failed),
						Toast.LENGTH_SHORT).show();
				StartPlayNextVideo();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Toggles the grid menu unless zoom is on. Grid sizes above the stored split setting are
	 * hidden and their rows shrunk to zero size.
	 */
	public void onClickSplitScreen()
	{
		if(!m_bOpenZoomBig)
		{
    		if(!m_bSplitScreen)
    		{
    			m_layoutscreen.setVisibility( View.VISIBLE );
    			switch( m_SplitLocalSet.getSplitScreen() )
    			{
    				case 1:
    					splitScreen4.setVisibility(View.INVISIBLE);
    					m_Layout_split_4.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    					splitScreen9.setVisibility(View.INVISIBLE);
    					m_Layout_split_9.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    					splitScreen16.setVisibility(View.INVISIBLE);
    					m_Layout_split_16.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    					break;
    					
    				case 4:
    					splitScreen9.setVisibility(View.INVISIBLE);
    					m_Layout_split_9.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    					splitScreen16.setVisibility(View.INVISIBLE);
    					m_Layout_split_16.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    					break;
    					
    				case 9:
    					splitScreen16.setVisibility(View.INVISIBLE);
    					m_Layout_split_16.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    					break;
    					
    				default:
    					break;
    			}
    			m_bSplitScreen = true;
    			ibtnChild_FullScreen.setImageResource(R.drawable.video_fullscreen_s);
    		}
    		else
    		{
    			 m_layoutscreen.setVisibility(View.INVISIBLE );
    			 m_bSplitScreen = false;
    			 ibtnChild_FullScreen.setImageResource(R.drawable.video_fullscreen);
    		}
		}
	} 

	/**
	 * Ignores results without data or extras. A non-empty channel list from the picker replaces
	 * the channels, stops everything, shows the spinner, and lays out the first page sized to the
	 * new count.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
		{
			return;
		}
		Bundle SelectChannel = data.getExtras();
		if (SelectChannel == null)// 空BUNDLE 退出
		{
			return;
		}
		
		switch (requestCode)
		{
			case siAddVideo:
				cls_ChannelArrayList channelList = (cls_ChannelArrayList)SelectChannel.getSerializable("ChannelList");
				if(channelList != null)
				{
					checkChild = channelList.getCheckChild();
					m_channelArray = channelList.getM_cls_Channel();
					if(m_channelArray.length > 0)
					{
						m_iMaxConnectionNum = m_channelArray.length;
						//开始多分屏显示，并默认选择窗口1
						StopAllView();
						m_ViewProgress.setVisibility(View.VISIBLE);
						ShowScreenNum();
					}
				}
				break;
			default:
				break;
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.Image_Config));
		return true;
	}

	// Picture settings of the selected playing window, through that window's logon.
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Item 0 opens picture settings only when the selected window is playing; the menu event
		// counts as handled either way.
		if (item.getItemId() == 0 && m_cls_VideoViewController.HasPlayed(m_iSelected))
		{
			CLS_Channel channel = m_cls_VideoViewController.GetCurrentCLS_Channel(m_iSelected);
			Intent intent = new Intent();
			Bundle PostVariable = new Bundle();
			intent.setClass(Show_Video_View.this, Show_Picture_Config.class);
			PostVariable.putString("ChannelName", channel.GetChannelEntity().getChannelName());
			PostVariable.putInt("LogonID", channel.GetLogonID());
			PostVariable.putInt("ulID", channel.GetulID());
			PostVariable.putInt("ChannelNum", channel.GetChannelNum());
			PostVariable.putInt("ChannelID", channel.GetChannelEntity().getChannelID());
			intent.putExtras(PostVariable);
			startActivity(intent);
		}
		return true;
	}
	
	/**
	 * Read from the stored local settings in onCreate and given to the controller for all
	 * channels.
	 */
	private int streamType;
	//获取码流类型
	private int GetStreamType()
	{
		m_LocalSet = new cls_LocalSet();
		DBAccess db = DBAccess.GetInstance();
		db.SearchLoclSet(m_LocalSet);
		return m_LocalSet.getiStreamType();
	}
	
	/**
	 * The controller supplies a stop thread for the window; it is saved in that window's slot
	 * before starting so the player loop can join it. The method shares this object's lock with
	 * the play-list methods.
	 */
	public synchronized void ThreadStopVideo( int _iSelected )
	{
		ThreadStop[_iSelected] = m_cls_VideoViewController.ThreadStopVideo( _iSelected );
		ThreadStop[_iSelected].start();
		Log.d(TAG,"ThreadStopVideo---------_iSelected:"+_iSelected);
	}
	
	/**
	 * Drains PlayList into PlayListToStart. This shares the lock with addPlayList, so a channel added
	 * during the move is either copied now or left for the next pass, never lost.
	 */
	public synchronized void PlayListVideo()
	{
		for ( int i = 0; i < PlayList.size() ; i ++ )
		{
			cls_Channel channel = PlayList.get(i);
			PlayListToStart.add(channel);
		}
		PlayList.clear();
	}
	
	/**
	 * Tags the channel with its window index so the player thread knows which VView to hand to the
	 * controller.
	 */
	public synchronized void addPlayList(cls_Channel _channel,int _iSelected)
	{
		_channel.setiWindowNo(_iSelected);
		PlayList.add(_channel);
		Log.d(TAG,"addPlayList---------_iSelected:"+_iSelected);
	}
	
	/**
	 * Each pass joins every stored stop thread (a finished one returns at once), waits 500 ms,
	 * drains the queue and plays each entry. A window's stop therefore finishes before a new
	 * channel starts on it. The returned value is always true.
	 */
	public boolean ThreadVideo()
	{ 
		 new Thread( new Runnable()
		{
			public void run()
			{
				while( m_blStartThreadVideo )
				{
					for (Thread th: ThreadStop )
					{
						if( th != null )
						{
							try
							{
								th.join(); //等待停止线程结束
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
					}
					
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// Moves the queued channels into PlayListToStart under the object lock. The UI
					// thread can then keep calling addPlayList while this thread walks PlayListToStart
					// without holding the lock.
					PlayListVideo();
					for ( int j = 0; j < PlayListToStart.size() ; j ++ )
					{
						cls_Channel channel = PlayListToStart.get(j);
						int selected = channel.getiWindowNo();
						Log.d(TAG,"PlayListVideo---------selected:"+selected);
						// This runs on the player thread, not the UI thread, and gives the
						// controller the VView for the tagged window.
						m_cls_VideoViewController.PlaySelctedChannel(selected,
								channel.getChannelID(),channel.getHostID(), Real_Time_video[selected]);
					}
					PlayListToStart.clear();
				}
			}
		}).start();

       
		return true;
	}
}
