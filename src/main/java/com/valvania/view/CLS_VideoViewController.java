/*
 * Keeps the state of up to 64 video windows for live view and playback, and drives the nvssdk
 * network client for them. Windows are indexed 0 to 63. For each window, parallel arrays hold the
 * database channel ID, a play state and a CLS_Channel, which makes the logon, play, PTZ and
 * capture calls. Channels, hosts and groups are loaded from DBAccess into maps keyed by ID
 * strings, and logon IDs are shared per host through m_mapstrHostIDToLogID. SDK notifications
 * arrive in NetClientMainNotify, which starts or reconnects streams once a host is logged on.
 * Results go to up to three registered screens as Message objects whose arg1 carries a status
 * code.
 */
package com.valvania.view;

import android.graphics.Point;
import android.os.Message;
import android.util.Log;

import com.android.nvssdklib.NvssdkAPI;
import com.android.nvssdklib.PlayCtrlIn;
import com.android.nvssdklib.PlayCtrlOut;
import com.android.nvssdklib.RECT;
import com.android.nvssdklib.VideoHeader;
import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CLS_VideoViewController
{
	private static final String TAG = "CLS_VideoViewController";
	
    /**
     * Host ID string to logon ID string. The value "-1" marks a host whose logon failed or was
     * logged off, and a missing key means no logon was attempted since the last InitVaraible.
     */
    public Map<String,String> m_mapstrHostIDToLogID;
    private String m_strSelectedDeviceName;
    private String m_strSelectedChannelName;
    private boolean m_bFullScreen = false;
    private int m_iSelectedView;
    private int m_iPreSelectView;
    private int m_iPTZSpeed;
    /**
     * Stream number applied to every window's channel before logon, and passed to every
     * NetClient_GetVideoSize call in this class.
     */
    private int AllStreamType;
    private int m_iAudioWindow;//记录建立音频通道的选择窗口号
    /**
     * Free memory figure set from outside and compared by GetCurMem against a per-stream estimate;
     * the threshold there is 100, so it uses the same unit as that estimate.
     */
    private int m_lCurMem;
    /**
     * Number of windows on screen; GetCurMem skips its memory check when this is 1.
     */
    private int m_iScreenNum;
    private static final int MAX_VIDEO_NUM = 64;
    
    public static boolean m_bHasCreate=false;
    public static int m_iProDeviceID=-1;
    public static int m_iProChannelID=-1;
    
    /**
     * Database channel ID shown in each window, or -1 when the window is empty; HasSelectVideo and
     * GetCurrentCLS_Channel test for -1.
     */
    private int m_ChannelID[];
    /**
     * Play state per window: -1 idle, 1 once NetClient_StartPlay has succeeded for it; HasRev
     * tests for 0.
     */
    private int m_iViewState[];
    private CLS_Channel m_CLSChannel[];
    /**
     * True while a playback logon from LogOnSelctedHost is active. NetClientMainNotify then only
     * reports logon and reset events instead of starting live streams.
     */
    private boolean m_blSingleLogon = false;
    public cls_Channel m_cls_Channel;
    private ArrayList<cls_Channel> m_arrChannel;
    private ArrayList<cls_Host> m_arrHost;
    private ArrayList<cls_Group> m_arrGroup;
    private Map<String, cls_Channel> m_mapstrChannelIDToCLSChannel = new HashMap<String, cls_Channel>();
    private Map<String, cls_Host> m_mapstrHostIDToCLSHost = new HashMap<String, cls_Host>();
    private Map<String, cls_Group> m_mapstrGroupIDToCLSGroup = new HashMap<String, cls_Group>();
    private Point m_posBegin;
    private Point m_posEnd;
    /**
     * All-zero rectangle passed to NetClient_StartPlay when a stream notification starts a window.
     */
    private RECT m_Rect;
  
    private cls_ViewSize m_clsViewSize = new cls_ViewSize();
    
    /**
     * Set while the background logon thread of PlaySelctedChannel runs, so that a second call
     * returns false instead of starting another logon.
     */
    private volatile Boolean m_blLogonThread=false;
    
    
    /**
     * Registered screens that receive status messages; each is null when its screen is not
     * registered.
     */
    private static Show_Video_View m_ReturnNotes = null;
    private static Show_PlayBack_View m_PlayBackViewNotes = null;
    private static Show_PlayBack_Query m_PlayBackQueryNotes = null;
    private static CLS_VideoViewController uniqueInstance = null;
	
	public int getM_iScreenNum() {
		return m_iScreenNum;
	}

	public void setM_iScreenNum(int m_iScreenNum) {
		this.m_iScreenNum = m_iScreenNum;
	}
    
	/**
	 * Creates the shared instance on first use. It registers it as the SDK's notify target, hands
	 * the PCM audio track to the SDK, and loads groups, hosts and channels from the database.
	 * Later calls return the same object without reloading.
	 */
	public static CLS_VideoViewController getInstance()
	{
		if(uniqueInstance == null)
		{
			uniqueInstance = new CLS_VideoViewController();
			NvssdkAPI.GetInstance().NetClient_SetNotifyFunction(uniqueInstance);
			NvssdkAPI.GetInstance().SetAudioHandle(PCMAudioTrack.getInstance(), PCMAudioTrack.getInstance().m_audio_bytes);
			uniqueInstance.GetGroupAndHost();
		}
		return uniqueInstance;
	}
	
	public CLS_VideoViewController()
	{
		InitVaraible();
	}
    public int getAllStreamType()
    {
    	return AllStreamType;
    }

	public void setAllStreamType(int streamType)
	{
		AllStreamType = streamType;
	}
    
	public int getM_lCurMem()
	{
		return m_lCurMem;
	}
	
	public void setM_lCurMem(int m_lCurMem)
	{
		this.m_lCurMem = m_lCurMem;
	}
    
	
    /**
     * Resets per-window state: every channel ID and play state becomes -1, and each window gets a
     * fresh CLS_Channel. A new, empty host-to-logon map replaces the old one, so logon IDs
     * recorded before the reset are no longer known here. Selected and previous view go back to
     * window 0.
     */
    private void InitVaraible()
    {
        m_mapstrHostIDToLogID = new HashMap<String, String>();
		m_ChannelID=new int[MAX_VIDEO_NUM];
		m_iViewState=new int[MAX_VIDEO_NUM];
		m_CLSChannel=new CLS_Channel[MAX_VIDEO_NUM];
		m_Rect=new RECT();
		m_Rect.bottom=0;
		m_Rect.left=0;
		m_Rect.right=0;
		m_Rect.top=0;
		
		for (int i = 0; i < MAX_VIDEO_NUM;i++)
		{	
			m_ChannelID[i] = -1;
			m_iViewState[i] = -1;
			m_CLSChannel[i]=new CLS_Channel();
		}

		m_iSelectedView = 0;
		m_iPreSelectView = 0;
	    
    }
    
    
   
///////////////////////////////////////////////////////////////////////////////////////////////////////////
//Registe messageHandler
    
    public void Registe(Show_Video_View _Screen) 
    {  	  	
    	// Only one screen of each type is held; registering another replaces the previous one, and
    	// UnRegiste clears the slot whatever screen is passed.
    	m_ReturnNotes = _Screen;    	
    }
    
    public void Registe(Show_PlayBack_View _Screen) 
    {  	  	
    	m_PlayBackViewNotes = _Screen;    	
    }
    
    public void Registe(Show_PlayBack_Query _Screen) 
    {  	  	
    	m_PlayBackQueryNotes = _Screen;    	
    }
    
    public void UnRegiste(Show_Video_View _Screen) 
    {
    	m_ReturnNotes = null;
    }
    
    public void UnRegiste(Show_PlayBack_View _Screen) 
    {
    	m_PlayBackViewNotes = null;
    }
    
    public void UnRegiste(Show_PlayBack_Query _Screen) 
    {
    	m_PlayBackQueryNotes = null;
    }
    
    /**
     * Each registered handler is sent its own copy of the message.
     */
    private void SendMsgToActivity(Message message)
    {
    	if(m_ReturnNotes != null)
        {
    		m_ReturnNotes.messageHandler.sendMessage(Message.obtain(message));
        }
        
    	if(m_PlayBackViewNotes != null)
        {
        	m_PlayBackViewNotes.messageHandler.sendMessage(Message.obtain(message));
        }
        
    	if(m_PlayBackQueryNotes != null)
        {
        	m_PlayBackQueryNotes.messageHandler.sendMessage(Message.obtain(message));
        }
    }
 
//Attribute Operation

    public boolean HasSelectVideo(int _iSelected)
	{
    	return ((m_ChannelID[_iSelected] != -1) ? true : false);
	}
    
	public boolean HasPlayed(int _iSelected)
	{
		return ((m_iViewState[_iSelected] == 1) ? true : false);
	}
	
	/**
	 * Returns true as soon as any window has state 1, and false only when none is playing.
	 */
	public boolean HasAllPlayed()
	{
		for (int i = 0; i < MAX_VIDEO_NUM ; i++ )
		{
			if (m_iViewState[i] == 1)
			{
				return true;
			}
		}
		
		return false;
	}
	
	public boolean HasRev(int _iSelected)
	{
		return ((m_iViewState[_iSelected] == 0) ? true : false);
	}

	/**
	 * Called once by getInstance. It resets all window state through InitVaraible, then fills the
	 * group, host and channel lists and their ID maps from DBAccess. The ID maps are not cleared
	 * first, so a reload overwrites entries with the same ID and keeps entries whose ID no longer
	 * appears. Always returns true.
	 */
	public boolean GetGroupAndHost()
    {
		InitVaraible();
		
    	// Get All Groups From DataBase
    	m_arrGroup = new ArrayList<cls_Group>();
    	DBAccess.GetInstance().GetAllGroup(m_arrGroup);
    	
		Iterator<cls_Group> itGroup = m_arrGroup.iterator();
		while (itGroup.hasNext())
		{
			cls_Group TempGroup = itGroup.next();
			m_mapstrGroupIDToCLSGroup.put("" + TempGroup.getGroupID(), TempGroup);
		}

		// Get All Device From DataBase
		m_arrHost = new ArrayList<cls_Host>();
		DBAccess.GetInstance().GetAllHostInfo(m_arrHost);
		
		Iterator<cls_Host> itHost = m_arrHost.iterator();
		while (itHost.hasNext())
		{
			cls_Host TempHost = itHost.next();
			m_mapstrHostIDToCLSHost.put("" + TempHost.getHostID(), TempHost);
		}

		// Get All Channel From DataBase
		m_arrChannel = new ArrayList<cls_Channel>();
		DBAccess.GetInstance().GetAllChannel(m_arrChannel);
		Iterator<cls_Channel> itChannel = m_arrChannel.iterator();
		while (itChannel.hasNext())
		{
			cls_Channel TempChannel = itChannel.next();
			
			m_mapstrChannelIDToCLSChannel.put("" + TempChannel.getChannelID(), TempChannel);
		}		
		
    	return true;
    }
    
    public int GetSelectChannelLogonID(int _iSelected)
    {
    	return m_CLSChannel[_iSelected].GetLogonID();
    }
    
    public String[] GetAllGroupName()
    {
    	// Names come back in database list order, so index i matches the group index that
    	// AddChannelToGroup expects.
    	String[] strGroupName = new String[m_arrGroup.size()];
    	for (int i = 0;i < m_arrGroup.size();i++)
    	{
    		strGroupName[i] = m_arrGroup.get(i).getGroupName();
    	}
    	return strGroupName;
    	
    }
	
    public int GetGroupCount()
    {
    	return m_arrGroup.size();
    }
    
    public String GetSelectHostName()
	{
		return m_strSelectedDeviceName;
	}

	public String GetSelectChannelName()
	{
		return m_strSelectedChannelName;
	}
	
    /**
     * The speed is stored on the window's CLS_Channel even when the window has no channel, in
     * which case false is returned. Otherwise the channel entity's control step is updated and
     * written to the database, so the speed also holds for later plays of that channel.
     */
    public boolean SetPTZSpeed(int _iSelected, int _iSpeed)
	{
		m_iPTZSpeed = _iSpeed;
		m_CLSChannel[_iSelected].SetPTZSpeed(m_iPTZSpeed);

		int iChannelID = m_ChannelID[_iSelected];
		if (iChannelID < 0)
		{
			return false;
		}

		cls_Channel SelectChannel = m_mapstrChannelIDToCLSChannel.get(iChannelID+"");
		SelectChannel.setControlStep(_iSpeed);
		m_mapstrChannelIDToCLSChannel.put(iChannelID+"", SelectChannel);

		DBAccess.GetInstance().ModifyChannel(SelectChannel);
		
		return true;
	}

	public int GetPtzSpeed(int _iSelected)
	{
		return m_CLSChannel[_iSelected].GetPTZSpeed();
	}

	/**
	 * Binds window iSelected to the given channel and host and starts playback. A window that
	 * already shows video is stopped first, without logging off. If the host already has a logon
	 * ID of 0 or more, StartPlay runs at once and arg1 0 or -2 is sent. Otherwise a background
	 * logon starts, and the call returns false only when another such logon is still running. Both
	 * IDs must exist in the maps loaded by GetGroupAndHost.
	 */
	public boolean PlaySelctedChannel(int iSelected, int _iChannelID, int _iHostID, VView _viewObject)
	{
		m_blSingleLogon = false;
		
		m_iSelectedView = iSelected;
				
		//如果窗口之前播放过则停止之前的播放
		if (HasSelectVideo(iSelected))
		{	
 			StopVideo(iSelected,false);
 			
		}
		cls_Channel SelectChannel = m_mapstrChannelIDToCLSChannel.get(_iChannelID+"");
		cls_Host SelectHost = m_mapstrHostIDToCLSHost.get(_iHostID+"");
		
		m_strSelectedDeviceName = SelectHost.getHostName();
		m_strSelectedChannelName = SelectChannel.getChannelName();

		m_CLSChannel[iSelected].SetChannelEntity(SelectChannel);
		m_CLSChannel[iSelected].SetHostEntity(SelectHost);
		m_ChannelID[iSelected] = SelectChannel.getChannelID();
		
		m_CLSChannel[iSelected].SetStreamNO(AllStreamType);
		m_CLSChannel[iSelected].SetPTZSpeed(SelectChannel.getControlStep());
		m_CLSChannel[iSelected].SetChannelNum(SelectChannel.getChannelNo());
		// The PTZ controller string is the channel's protocol followed by ",n,8,1".
		m_CLSChannel[iSelected].SetPTZController( SelectChannel.getProtocol()+",n,8,1");
		m_CLSChannel[iSelected].SetDeviceAddress();
		m_CLSChannel[iSelected].SetServerIP(SelectHost.getConnectIP());
		m_CLSChannel[iSelected].setM_viewObject(_viewObject);

		// Logon IDs are shared per host, so a second channel of an already logged-on host skips
		// the logon.
		String strLogonID = m_mapstrHostIDToLogID.get(_iHostID+"");
		
		if ((strLogonID != null) && (Integer.parseInt(strLogonID) >= 0))
		{
			int[] iWidth = new int[1];
			int[] iHeight = new int[1];
			m_CLSChannel[iSelected].GetVideoSize(iWidth, iHeight,0);
			
			m_CLSChannel[iSelected].SetLogonID(Integer.parseInt(strLogonID));	
			
			if(m_CLSChannel[iSelected].StartPlay(iSelected))
	    	{
	    		Message message = Message.obtain();
	        	message.arg1 = 0;
	        	SendMsgToActivity(message);
	    	}
			else
			{
	    		Message message = Message.obtain();
			    message.arg1 = -2;
	    		message.arg2 = iSelected;
	    		SendMsgToActivity(message);				
			}
			
		}
		else
		{
			if(m_blLogonThread == true)
			{
				return false;
			}
			m_blLogonThread = true;
			// The thread logs on the channel of window iSelected, even if another window is
			// selected by the time it runs. On success it only records the logon ID. Playback then
			// starts from the logon notification (wparam 7, lparam 0) in NetClientMainNotify.
			new Thread(new Runnable(){  
				public void run()  
				{  
					int iLogonID = m_CLSChannel[iSelected].Logon();//return param(>= 0 ~OK; < 0 ~Failed)
					
					if(iLogonID >= 0)
		 			{
		 				//主机ID到ID号存到哈希表中
		 				m_mapstrHostIDToLogID.put(m_CLSChannel[iSelected].GetChannelEntity().getHostID()+"", iLogonID+"");
		 				m_CLSChannel[iSelected].SetLogonID(iLogonID);
		 			}
	    	 		else
	    	 		{
	    	 			Message message = Message.obtain();
	    	 			message.arg1 = -1;
	    	 			if(m_ReturnNotes != null)
	    	 			{
	    	 				m_ReturnNotes.messageHandler.sendMessage(message);
	    	 			}
	    	 			else
	    	 			{
	    	 				m_blLogonThread = false;
	    	 				return;
	    	 			}
	    	 			m_mapstrHostIDToLogID.put(m_CLSChannel[iSelected].GetChannelEntity().getHostID()+"", "-1");
						
	    	 		}
					
					m_blLogonThread = false;
					
				}  
			}).start(); 
		}
		
		// Zero width and height make the next YUVCallBackNotify for this window see a size change,
		// so the real size is applied and the display handler is bound on its first frame with a
		// nonzero size.
		m_CLSChannel[iSelected].setM_iWidth(0);
		m_CLSChannel[iSelected].setM_iHeight(0);
		
		return true;
	}
 
	/**
	 * Keeps the previous selection in m_iPreSelectView. NetClientMainNotify's logon and reset
	 * branches act on the window selected here.
	 */
	public boolean SetSelectedView(int _iSelectedView)
	{
		m_iPreSelectView = m_iSelectedView;
		m_iSelectedView = _iSelectedView;

		return true;
	}

	public int GetSelectedView()
	{
		return m_iSelectedView;
	}

	public void SetFullScreenState(boolean _bFullScreen)
	{
		m_bFullScreen = _bFullScreen;
	}

	/**
	 * _iGroupID is an index into m_arrGroup, not a database group ID; the real ID is read from
	 * that list entry. SelectOneChannel's 0 maps to -1 and its -1 or any other value maps to -3;
	 * only 1 leads to AddOneChannel.
	 */
	public int AddChannelToGroup(int _iSelected, int _iGroupID)
	{
//1---添加到数据库成功
//0---添加到数据库失败
//-1---已经有相同的记录
//-2---正在播放的通道未选择
//-3---数据库操作失败
		
		if (m_ChannelID[_iSelected] == -1)
		{
			return -2;
		}

		int iSelectResult;
		iSelectResult = DBAccess.GetInstance().SelectOneChannel(m_ChannelID[_iSelected], m_arrGroup.get(_iGroupID).getGroupID());
		if(iSelectResult==0)
		{
			return -1;
		}
		else if(iSelectResult==-1)
		{
			return -3;
		}
		else if(iSelectResult==1)
		{
			if(DBAccess.GetInstance().AddOneChannel(m_ChannelID[_iSelected], m_arrGroup.get(_iGroupID).getGroupID()))
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
		else
		{
			return -3;
		}
	}

	public boolean AudioClick(int _iSelected, boolean _bSwitch)
	{
		if (_bSwitch)
		{
			OpenAudio(_iSelected);
		}
		else
		{
			StopAudio(_iSelected);
		}
		
		return true;
	}

	public CLS_Channel GetCurrentCLS_Channel(int _iSelected)
	{
		if (m_ChannelID[_iSelected] < 0)
		{
			return null;
		}
		else
		{
			return m_CLSChannel[_iSelected];
		}
	}

	public boolean SetVideoQulity(int _iQulity)
	{
		
		return true;
	}

	//预置位设置
	public boolean SetPresetPara(int _iSelected, int _iPreset)
	{			
		m_CLSChannel[_iSelected].setM_iPreset(_iPreset);
	
		return true;
	}
	
	
	//角度控制
	public boolean ControlPTZ(int _iSelected, int _iActionType)
	{			
		return m_CLSChannel[_iSelected].PTZControl(_iActionType);		
	}

	
	/**
	 * Builds a 9-value PTZ command that centres the camera on the dragged rectangle and sends it
	 * through the channel's serial port. Bits of value 4 are L=2, R=1, U=4, D=8, W=16 and T=32,
	 * with W and T set from _iOrientation, which must be 0 or 1. Example on a 704x576 view,
	 * rectangle left 100, right 300, top 50, bottom 150, orientation 0, no flip: centre (200,100),
	 * value 4 = 2+4+16 = 22, value 5 = 304*63/704 = 27, value 6 = 376*63/576 = 41, value 7 =
	 * 200*63/704 = 17.
	 */
	public boolean Device3DCtrl(int _iSelected, RECT rect, int _iFullWidth, int _iFullHeight, int _iOrientation)
	{
		int iDeviceAddress = m_CLSChannel[_iSelected].GetDeviceAddress();
		int W = 1 - _iOrientation;
		int T = _iOrientation;
		int iNewCenterX = (rect.right - rect.left)/2 + rect.left;
		int iNewCenterY = (rect.bottom - rect.top)/2 + rect.top;
		
		int[] iFlip = new int[1];
		NvssdkAPI.GetInstance().NetClient_GetSensorFlip(m_CLSChannel[_iSelected].GetLogonID(), m_CLSChannel[_iSelected].GetChannelNum(), iFlip);
		
		int ox=iNewCenterX;
		int oy=iNewCenterY;
		// When the sensor reports flip 1, the centre is mirrored on both axes so the direction
		// bits match the camera's view rather than the screen.
		if(1 == iFlip[0])
		{
			ox = _iFullWidth-iNewCenterX;
			oy = _iFullHeight-iNewCenterY;
		}
		
		
		int U,D,L,R;
		if(ox < _iFullWidth/2)
		{
			L=1;
			R=0;
		}
		else 
		{
			L=0;
			R=1;
		}
		
		if(oy < _iFullHeight/2)
		{
			U=1;
			D=0;
		}
		else
		{
			U=0;
			D=1;			
		}
		
		int DecBuf[] = new int[9];
		
		DecBuf[0] = 246;
		DecBuf[1] = 0x08;//数据长度
		DecBuf[2] = iDeviceAddress;
		DecBuf[3] = 82;//功能号
		DecBuf[4] = L*2 
				  + R 
				  + U*4 
				  + D*8 
				  + W*16 
				  + T*32;
		// Offset of the centre from the middle of the view, scaled to 0..63 on each axis; value 7
		// scales the rectangle width the same way.
		DecBuf[5] = ((Math.abs(ox*2-_iFullWidth))*63/_iFullWidth);
		DecBuf[6] = ((Math.abs(oy*2-_iFullHeight))*63/_iFullHeight);
		DecBuf[7] = ((rect.right - rect.left)*63/_iFullWidth);
				
		// The last value is the sum of values 1 to 7 kept to its low 7 bits; value 0 is not
		// included.
		DecBuf[8] = (DecBuf[1]
				  + DecBuf[2] 
				  + DecBuf[3] 
				  + DecBuf[4] 
				  + DecBuf[5] 
				  + DecBuf[6] 
				  + DecBuf[7] )&127;
		
		int iComPort = m_CLSChannel[_iSelected].GetChannelEntity().getComNumber();
		return m_CLSChannel[_iSelected].PTZ3DControl(DecBuf,9, iComPort);
	}	
	
	public boolean GetCapture(int _iSelected)	
	{
		return m_CLSChannel[_iSelected].CapturePicture();		
	}
	
	public cls_Channel GetSelectedChannel()
	{
		return null;	
	}

	public boolean IsCurrentHostLogOn()
	{
		return false;
	}
	
	public int OnPreset(int _iType, int _iValue)
	{
		return 0;
	}

	/**
	 * Window state is cleared only when StopPlay succeeds. If it fails, the window keeps its
	 * channel ID and state, no logoff happens, and false is returned.
	 */
	public boolean StopVideo(int _iSelected,boolean _blLogoff)
	{
		Log.d(TAG,"StopVideo----_iSelected:" + _iSelected);
		
		boolean flag=false;
		
		if (m_CLSChannel[_iSelected].StopPlay())
	 	{
			System.out.println("---------------Stop Video Success!----------------");
	 		m_ChannelID[_iSelected] = -1;
	 		m_iViewState[_iSelected] = -1;
	 		
	 		if(_blLogoff)
			{
	 			Logoff(_iSelected);	
	 		}
	 		
	 		flag = true;
	 	}
		
		return flag;
	}
	
	/**
	 * Clears the window's state before the stop is done, and returns the thread from CLS_Channel
	 * that performs the stop so the caller can wait on it.
	 */
	public Thread ThreadStopVideo(int _iSelected)
	{
		m_ChannelID[_iSelected] = -1;
 		m_iViewState[_iSelected] = -1;
		return m_CLSChannel[_iSelected].ThreadStopVideo();
	}
	
	/**
	 * Logs off through the window's CLS_Channel and marks the host "-1" in the shared map. Only
	 * this window's own logon ID is reset to -1.
	 */
	public boolean  Logoff(int _iSelected)
	{
		if (m_CLSChannel[_iSelected].GetLogonID() >= 0)
		{
			//主机ID到连接id的哈希表
			m_CLSChannel[_iSelected].LogOff();
			m_mapstrHostIDToLogID.put(m_CLSChannel[_iSelected].GetChannelEntity().getHostID()+"", "-1");
			
			m_CLSChannel[_iSelected].SetLogonID(-1);
		}
		
		return true;
	}
	
	public boolean  LogoffAll()
	{
		// Entry.setValue does not change the map's structure, so the iterator stays valid while
		// each logged-on host is marked "-1".
		Iterator<Map.Entry<String, String>> iter = m_mapstrHostIDToLogID.entrySet().iterator();
		while (iter.hasNext()) 
		{
				Map.Entry<String, String> entry = iter.next();
				String strLogID = entry.getValue();
				int iLogID = Integer.parseInt(strLogID);
				if(iLogID >= 0)
				{
					NvssdkAPI.GetInstance().NetClient_Logoff(iLogID);	
					
				    entry.setValue("-1");
				}
		}
		
		// Clears playback mode so later logon notifications go through the live-view path again.
		m_blSingleLogon = false;


			
		return true;
	}
	
	//退出该主机以外的其他主机
	public boolean  LogoffOtherHost(int _iHostID)
	{
		Iterator<Map.Entry<String, String>> iter = m_mapstrHostIDToLogID.entrySet().iterator();
		while (iter.hasNext()) 
		{
				Map.Entry<String, String> entry = iter.next();
				String strHostID = entry.getKey();
				// Keys were stored as decimal host IDs, so parseInt gives back the numeric ID for
				// the comparison.
				if(Integer.parseInt(strHostID) == _iHostID)
				{
					continue;
				}
				else
				{
					String strLogID = entry.getValue();
					int iLogID = Integer.parseInt(strLogID);
					if(iLogID >= 0)
					{
						
						NvssdkAPI.GetInstance().NetClient_Logoff(iLogID);	
				    	entry.setValue("-1");
						try 
						{
							// Waits 100 ms after each logoff before handling the next host.
							Thread.sleep(100, 0);
						} catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
						
					}
				}
				
		}
		
		return true;
	}
	
	public int getM_iAudioWindow() 
	{
		return m_iAudioWindow;
	}

	public void setM_iAudioWindow(int m_iAudioWindow) 
	{
		this.m_iAudioWindow = m_iAudioWindow;
	}

	/**
	 * Turns on SDK audio for window _iSelected and remembers it as the audio window, so the
	 * stream-start path in NetClientMainNotify can reopen audio there. The audio format comes from
	 * the window's video header, and the shared PCM track is only reinitialised when sample rate,
	 * channel count or bit depth differ from its current setup.
	 */
	public boolean OpenAudio(int _iSelected)
	{
		m_iAudioWindow = _iSelected; 
		
		Log.d(TAG,"OpenAudio init_iSamplesPerSec:" + 8000*_iSelected);
		NvssdkAPI.GetInstance().NetClient_audio_control(_iSelected, 1);  
		
		VideoHeader vh = new VideoHeader();
		NvssdkAPI.GetInstance().NetlClient_GetVideoHeader(m_CLSChannel[_iSelected].GetulID(), vh);
		
		//音频参数变化时重新初始化
		if(!PCMAudioTrack.getInstance().IsEqualSize(vh.SamplesPerSec, vh.AChannels, vh.BitsPerSample))
		{
			PCMAudioTrack.getInstance().init(vh.SamplesPerSec, vh.AChannels, vh.BitsPerSample);
		}
		
		PCMAudioTrack.getInstance().PlayAudio();
		
		return true;
	}
	
	/**
	 * Also records _iSelected as the audio window before turning audio off.
	 */
	public boolean StopAudio(int _iSelected)
	{
		m_iAudioWindow = _iSelected; 
		
		NvssdkAPI.GetInstance().NetClient_audio_control(m_iAudioWindow, 0);
		
		PCMAudioTrack.getInstance().StopAudio();
		
		return true;
	}
	
	public boolean ZoomBig(int iSelected, boolean type)
	{
		if(type)
		{
			// Scale 1.0 here and 0.3 in ControlZoomBig both go through the view's SetBigScale;
			// false resets the view through SetScale.
			m_CLSChannel[iSelected].getM_viewObject().SetBigScale(1.0f);
		}
		else
		{
			m_CLSChannel[iSelected].getM_viewObject().SetScale();
		}
		return true;
	}
	
	public boolean SetZoomBig(int iSelected,int MoveWidth,int MoveHeight)
	{
		m_CLSChannel[iSelected].getM_viewObject().SetZoomBig(MoveWidth, MoveHeight);
		return true;
	}
	
	public boolean ControlZoomBig(int _iSelected, boolean type)
	{
		if(type)
		{
			m_CLSChannel[_iSelected].getM_viewObject().SetBigScale(0.3f);
		}
		else
		{
			m_CLSChannel[_iSelected].getM_viewObject().SetScale();
		}
		
		return true;
	}
	
	//用于设置放大和缩小的比例
	public boolean SetBigScale(int _iSelected, float scale)
	{
		m_CLSChannel[_iSelected].getM_viewObject().SetBigScale(scale);
		
		return true;
	}
	
	
	public void SetViewSize(int _iFullWidth,int _iFullHeight,int _iBodyHeight,
							int _iNormalWidth,int _iNormalHeight)
	{
		m_clsViewSize.m_iFullWidth = _iFullWidth;
		m_clsViewSize.m_iFullHeight = _iFullHeight;
		m_clsViewSize.m_iBodyHeight = _iBodyHeight;
		m_clsViewSize.m_iNormalWidth = _iNormalWidth;
		m_clsViewSize.m_iNormalHeight = _iNormalHeight;
	}
	
	//回放用登录
	public int LogOnSelctedHost(int _iSelected,int _iChannelID, int _iHostID)
	{
		m_blSingleLogon = true;
		
		cls_Channel SelectChannel = m_mapstrChannelIDToCLSChannel.get(_iChannelID+"");
		
		cls_Host SelectHost = m_mapstrHostIDToCLSHost.get(_iHostID+"");

		
		m_strSelectedDeviceName = SelectHost.getHostName();
		m_strSelectedChannelName = SelectChannel.getChannelName();

		m_CLSChannel[_iSelected].SetChannelEntity(SelectChannel);
		m_CLSChannel[_iSelected].SetHostEntity(SelectHost);
		m_ChannelID[_iSelected] = SelectChannel.getChannelID();
		
		

		m_CLSChannel[_iSelected].SetStreamNO(AllStreamType);
		System.out.println("~~~~~~~~~~~~~~~~~AllStreamType:"+AllStreamType);
		m_CLSChannel[_iSelected].SetPTZSpeed(SelectChannel.getControlStep());
		m_CLSChannel[_iSelected].SetChannelNum(SelectChannel.getChannelNo());
		m_CLSChannel[_iSelected].SetPTZController( SelectChannel.getProtocol()+",n,8,1");
		m_CLSChannel[_iSelected].SetDeviceAddress();
		m_CLSChannel[_iSelected].SetServerIP(SelectHost.getConnectIP());


		// Read before LogoffOtherHost, which skips this host, so the stored ID is still valid
		// afterwards.
		String strLogonID = m_mapstrHostIDToLogID.get(_iHostID+"");
		
		LogoffOtherHost(_iHostID);
		int iLogonID;
		if ((strLogonID != null) && (Integer.parseInt(strLogonID) >= 0))
		{
			Message message = Message.obtain();
        	message.arg1 = 0;
        	SendMsgToActivity(message);
			Log.i("PlayBack","Log has here");
			iLogonID=Integer.parseInt(strLogonID);
		}
		else
		{
			iLogonID = m_CLSChannel[_iSelected].Logon();//return param(>= 0 ~OK; < 0 ~Failed)
			if(iLogonID >= 0)
 			{
 				//主机ID到ID号存到哈希表中
 				m_mapstrHostIDToLogID.put(_iHostID+"", iLogonID+"");
 			}
			else
			{
				Message message = Message.obtain();
	    		message.arg1 = -1;
	    		SendMsgToActivity(message);
			}

		}
		return iLogonID;
	}
	
	//退出该主机主机
	public boolean  LogoffHost(int _iHostID)
	{
		Iterator<Map.Entry<String, String>> iter = m_mapstrHostIDToLogID.entrySet().iterator();
		while (iter.hasNext()) 
		{
				Map.Entry<String, String> entry = iter.next();
				String strHostID = entry.getKey();
				if(Integer.parseInt(strHostID) == _iHostID)
				{
					{
						String strLogID = entry.getValue();
						int iLogID = Integer.parseInt(strLogID);
						if(iLogID >= 0)
						{
							
							NvssdkAPI.GetInstance().NetClient_Logoff(iLogID);	
					    	entry.setValue("-1");
							try 
							{
								Thread.sleep(100, 0);
							} catch (InterruptedException e) 
							{
								e.printStackTrace();
							}
							
						}
						break;
					}
				}
				
		}
		
		m_blSingleLogon = false;
		
		return true;
	}
	
	/**
	 * _ulConID is filled by the SDK with the new connection ID. On success that ID is stored on
	 * the window, so findWindowNumByRecvId and YUVCallBackNotify can find it, and the stored size
	 * is zeroed so the first frame rebinds the display.
	 */
	public boolean PlayBackByName(int _iSelected, int[] _ulConID, int _iLogonID, String _strFileName,VView _viewObject)
	{
		boolean flag=false;
		m_CLSChannel[_iSelected].setM_viewObject(_viewObject);
		
		int iRet = NvssdkAPI.GetInstance().NetlClient_PlayBackByName(_ulConID, _iLogonID, _strFileName,0,_iSelected);
		if(iRet == 0)
		{
			m_CLSChannel[_iSelected].SetulID(_ulConID[0]);
			m_CLSChannel[_iSelected].setM_iWidth(0);
			m_CLSChannel[_iSelected].setM_iHeight(0);
			flag=true;
		}
		
		return flag;
	}
	
	/**
	 * The window is refreshed to black only when the SDK stop returns 0.
	 */
	public boolean StopPlayBack(int _iSelected, int _ulConID)
	{
		boolean flag=false;
		
		int iRet = NvssdkAPI.GetInstance().NetlClient_StopPlayBack(_ulConID);
		
		if(iRet == 0)
		{
			m_CLSChannel[_iSelected].RefBlackVideo();
			flag=true;
		}
		
		return flag;
	}
	
	public boolean PlayBackControl(int _ulConID, int _iControlCode, PlayCtrlIn _cInBuffer, int _iInLen, PlayCtrlOut _pcOutBuffer, int[] _iOutLen)
	{
		boolean flag=false;
		
		int iRet = NvssdkAPI.GetInstance().NetlClient_NetlClient_PlayBackControl(_ulConID, _iControlCode, _cInBuffer, _iInLen, _pcOutBuffer, _iOutLen);
		
		if(iRet == 0)
		{
			flag=true;
		}
		
		return flag;
	}
	
	
	/*
	估算选定播放的视频占用的内存，如果剩余内存减去该占用小于100M,返回false,否则返回true
	*/	
	public boolean GetCurMem(int _iSelected, int _iLogonID)
	{
		if(m_iScreenNum == 1)
		{
			return true;
		}
		
		int[] iWidth = new int[1];
		int[] iHeight = new int[1];
		NvssdkAPI.GetInstance().NetClient_GetVideoSize(_iLogonID, m_CLSChannel[_iSelected].GetChannelNum(), iWidth, iHeight, AllStreamType);
		int iVideoUseMem=0;
		if(iWidth[0] <= 176)
		{
			iVideoUseMem = 15;
		}
		else if(iWidth[0] <= 352)
		{
			iVideoUseMem = 20;
		}
		else if(iWidth[0] <= 704)//4CIF
		{
			iVideoUseMem = 30;
		}
		else if(iWidth[0] <= 1280)//720P
		{
			iVideoUseMem = 50;
		}
		else
		{
			iVideoUseMem = 80;
		}	
		Log.d(TAG,"GetCurMem----m_lCurMem:" + m_lCurMem + " iVideoUseMem:" + iVideoUseMem);
		if ((m_lCurMem - iVideoUseMem) < 100) // 100mb 
		{
    		Message message = Message.obtain();
			message.arg1 = 2;
			message.arg2 = _iSelected;
    		SendMsgToActivity(message);			
			return false;
		}
		else
		{
			return true;
		}           
	}
	
	/*
	设置码流帧率
	*/
    public boolean SetShowRate(int _iRate)
    {
    	// Frame rates outside 0..30 are rejected; a valid rate is applied to all 64 SDK window
    	// slots, not only to windows in use.
    	if(_iRate > 30 || _iRate < 0)
    	{
    		return false;
    	}
    	
    	for(int i=0;i<MAX_VIDEO_NUM;i++)
    	{
    		NvssdkAPI.GetInstance().NetClient_show_rate(i, _iRate);
    	}
    	
    	return true;
    }
    
    
    /*
    查找窗口号
    */
    public int findWindowNum(int _iLogonID, int _iChannelNum)
    {
    	for(int i=0;i<MAX_VIDEO_NUM;i++)
    	{
    		if (m_CLSChannel[i] != null)
    	    {
    	        if (_iLogonID == m_CLSChannel[i].GetLogonID() && _iChannelNum == m_CLSChannel[i].GetChannelNum())  
    	        {
    	            return i;
    	        }
    	    }
    	}
    	
    	return -1;
    }

    /*
    查找窗口号
    */
    public int findWindowNumByRecvId(int _iRecvId)
    {
    	for(int i=0;i<MAX_VIDEO_NUM;i++)
    	{
    		if (m_CLSChannel[i] != null)
    	    {
    			if (_iRecvId == m_CLSChannel[i].GetulID())  
    	        {
    	            return i;
    	        }
    	    }
    	}
    	
    	return -1;

    }
    

	
	/*
	当视频Size变了后。要重新连接调用
	*/	
	public boolean ReconnectionVideo(int _iLogonID, int _iWindowNum)
	{
        //当Size改变的时候，重新连接
		boolean flag=false;
		
	    int[] iWidth = new int[1];
		int[] iHeight = new int[1];
		NvssdkAPI.GetInstance().NetClient_GetVideoSize(_iLogonID, m_CLSChannel[_iWindowNum].GetChannelNum(), iWidth, iHeight, AllStreamType);
		if(m_CLSChannel[_iWindowNum].m_viewObject.IsEqualVideoSize(iWidth[0], iHeight[0]))
		{
			return flag; 
		}
		else
		{
			m_CLSChannel[_iWindowNum].StopPlay();
			
			try 
			{
				Thread.sleep(100, 0);
			} catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			
			Message message = Message.obtain();
			if(!m_CLSChannel[_iWindowNum].StartPlay(_iWindowNum))
	    	{
			    message.arg1 = -2;
			    message.arg2 = _iWindowNum;
	    	}
			else
			{
	        	message.arg1 = 0;
			}
		    if(m_ReturnNotes != null)
		    {
		    	m_ReturnNotes.messageHandler.sendMessage(message);	
		    }
			
			m_CLSChannel[_iWindowNum].getM_viewObject().SetVideoSize(iWidth[0], iHeight[0]);
			
			flag=true;
		}
		
        return flag;

	}
    
    
////////////////////////////////NetSDK Notify Process//////////////////////////////////////////////////////////    
    //NetClient Notify function

    public void NetClientMainNotify(int _iLogonID, int _iWparam, int _iLParam)
	{
    	Log.d(TAG,"NetClientMainNotify--LogonID----:" + _iLogonID + "--Wparam:" + _iWparam +  "--iLParam:" + _iLParam);

	if(_iWparam == 7 && _iLParam == 0)//登录成功
		{
			
			Log.d(TAG,"---------_iWparam == 7 && _iLParam == 0------m_blSingleLogon:" + m_blSingleLogon);
			
			// In playback mode a logon only reports arg1 0; LogOnSelctedHost's caller does the
			// rest.
			if(m_blSingleLogon)
			{
				Message message = Message.obtain();
				message.arg1 = 0;
				SendMsgToActivity(message);
				return;
			}
			//当回传ID不为本窗口的ID时return
			if(m_CLSChannel[m_iSelectedView].IsTurnMode() == false && _iLogonID != m_CLSChannel[m_iSelectedView].GetLogonID())
			{
				System.out.println("----------------m_CLSChannel[m_iSelectedView].GetulID() = ---------------"+m_CLSChannel[m_iSelectedView].GetulID());
				return;
			}
			
			m_CLSChannel[m_iSelectedView].SetLogonID(_iLogonID);
			
			// A window that has played before only gets its size refreshed from the SDK and its
			// display handler rebound. A new window gets StartPlay, with arg1 0 or -2 reported.
			if(HasPlayed(m_iSelectedView) == true)
			{

    			//重新连接或者放大显示的时候只刷新对应窗口即可
				int[] iWidth = new int[1];
				int[] iHeight = new int[1];
				
				NvssdkAPI.GetInstance().NetClient_GetVideoSize(_iLogonID, m_CLSChannel[m_iSelectedView].GetChannelNum(), iWidth, iHeight, AllStreamType);
    			//以NetSDK返回的值为准 而不是回调的值
				m_CLSChannel[m_iSelectedView].getM_viewObject().SetRealVideoSize(iWidth[0], iHeight[0]);
				System.out.println("----------------m_CLSChannel[m_iSelectedView].GetulID() = ---------------"+m_CLSChannel[m_iSelectedView].GetulID());
				NvssdkAPI.GetInstance().SetHandle(m_iSelectedView, m_CLSChannel[m_iSelectedView].GetulID(), m_CLSChannel[m_iSelectedView].getM_viewObject(), m_CLSChannel[m_iSelectedView].getM_viewObject().mPixel);
			}
			else
			{
				if(!m_CLSChannel[m_iSelectedView].StartPlay(m_iSelectedView))
		    	{
		    		Message message = Message.obtain();
				    message.arg1 = -2;
		    		message.arg2 = m_iSelectedView;
		    		SendMsgToActivity(message);				
		    	}
				else
				{
		    		Message message = Message.obtain();
		        	message.arg1 = 0;
		        	SendMsgToActivity(message);
				}
			}
		}
	    if(_iWparam == 2 && _iLParam == 0)
		{
	    	// In playback mode this event is reported as arg1 -4 and the rest is skipped; in live
	    	// view it resets the selected window's server connection when the logon ID matches.
	    	if(m_blSingleLogon == true)
			{
				Message message = Message.obtain();
				message.arg1 = -4;
				SendMsgToActivity(message);
				return;
			}
			if(_iLogonID != m_CLSChannel[m_iSelectedView].GetLogonID())
			{
				return;
			}
	    	System.out.println("---------------Server Reset !--------------------");

			m_CLSChannel[m_iSelectedView].ServerReset();
			
		}
		// Both this event and the next log off the selected window when the logon ID matches, and
		// differ only in the arg1 sent: -1 here and -3 below.
		if(_iWparam == 7 && _iLParam == 4)
		{
	    	if(_iLogonID != m_CLSChannel[m_iSelectedView].GetLogonID())
			{
				return;
			}
	    	Logoff(m_iSelectedView);
	    	
			Message message = Message.obtain();
			message.arg1 = -1;
			message.arg2 = m_iSelectedView;
	    	SendMsgToActivity(message);
	    	
		}
		if(_iWparam == 7 && _iLParam == 5)
		{
	    	if(_iLogonID != m_CLSChannel[m_iSelectedView].GetLogonID())
			{
				return;
			}
	    	Logoff(m_iSelectedView);
	    	
			Message message = Message.obtain();
			message.arg1 = -3;
			message.arg2 = m_iSelectedView;
	    	SendMsgToActivity(message);
		}
		//_iLParam 小于通道数时为码流0，否则为码流1，通道号取余数
		if(_iWparam == 8)
		{
			int[] ChannelCount = new int[1]; 
			NvssdkAPI.GetInstance().NetClient_GetChannelNum(_iLogonID,ChannelCount);
			int iStreamNo = -1;
			int iChannelNum = 0;
			// Example with 4 channels: lParam 2 is stream 0, channel 2; lParam 6 is stream 1,
			// channel 6 % 4 = 2.
			if(_iLParam < ChannelCount[0])
			{
				iStreamNo = 0;
				iChannelNum = _iLParam;
			}
			else 
			{
				iStreamNo = 1;
				iChannelNum =_iLParam % ChannelCount[0];
			}
			
			Log.d(TAG,"---------_iWparam == 8----_iLogonID:" + _iLogonID + " iChannelNum:" + iChannelNum + " iStreamNo:" + iStreamNo);
			
			int iWinNo = findWindowNum(_iLogonID, iChannelNum);
			//当回传ID不为本窗口的ID时return
			
			if((iWinNo < 0) || (_iLogonID != m_CLSChannel[iWinNo].GetLogonID()))
			{
				return;
			}
			
			Log.d(TAG,"---------_iWparam == 8------m_blSingleLogon:" + m_blSingleLogon + "iWinNo:"+iWinNo);
			
			// The memory check queries the size of window iWinNo's channel. When memory is short,
			// the stream is not started and arg1=2 is sent instead.
			if(!GetCurMem(iWinNo, _iLogonID))
			{
				return;
			}
			
			if(m_blSingleLogon)
			{
				; //正常流程 
			}
			else
			{
				// A window that played before is first compared by size; if ReconnectionVideo
				// restarted it, the start below is skipped.
				if(HasPlayed(iWinNo) == true)
				{
					if(ReconnectionVideo(_iLogonID,iWinNo))
					{
						return;
					}
				}
				System.out.println("----_iWparam == 8-------  _iLogonID = "+_iLogonID+"  m_CLSChannel[m_iSelectedView].GetLogonID()"+m_CLSChannel[m_iSelectedView].GetLogonID());
			}
			
			
			{
	    		// The play state becomes 1 only when this SDK start returns 0. In live view, arg1
	    		// 1 with the window is still sent whichever way the start went.
	    		int iRet = NvssdkAPI.GetInstance().NetClient_StartPlay(m_CLSChannel[iWinNo].GetulID(), iWinNo, m_Rect, 0);
	    		if(iRet != 0)
	    		{
	    			Log.d(TAG,"----------------NetClient_StartPlay Error--------------------");
	    		}
	    		else
	    		{
	    			Log.d(TAG,"----------------NetClient_StartPlay Success--------------------m_iSelectedView:" + m_iSelectedView);
	    //设置已经播放过状态为1
	    			m_iViewState[iWinNo] = 1;
	    		}
	    		
	    		if(m_blSingleLogon == true)
				{
					return;
				}
				Message message = Message.obtain();
	            message.arg1 = 1;
	            message.arg2 = iWinNo;
	            if(m_ReturnNotes != null)
	            {
	            	m_ReturnNotes.messageHandler.sendMessage(message);    
	            }
				
	            // Audio is reopened only when the live-view screen has volume on and this window
	            // is the one last recorded as the audio window.
	            if(m_ReturnNotes != null && m_ReturnNotes.getM_bHasVolume() && m_iAudioWindow == iWinNo)
	            {
	            	OpenAudio(m_iAudioWindow);
	            }
			}
						
		}

		
		// This branch and the next two forward the event code as arg1 with the window found by
		// connection ID in arg2, which is -1 when no window matches, to the live-view screen only.
		if(_iWparam == 34)
		{
			int iWinNo = 0;
				
			iWinNo = findWindowNumByRecvId(_iLParam);
				
			Log.d(TAG,"----------------_iWparam 34-------------------_iLParam:" + _iLParam + " iWinNo:" + iWinNo);
			
			Message message = Message.obtain();
			message.arg1 = 34;
	    	message.arg2 = iWinNo;
	    	
	    	if(m_ReturnNotes != null)
            {
            	m_ReturnNotes.messageHandler.sendMessage(message);    
            }
		}

		
		if(_iWparam == 39)
		{
			int iWinNo = 0;
			iWinNo = findWindowNumByRecvId(_iLParam);
			
			Log.d(TAG,"----------------_iWparam 39-------------------_iLParam:" + _iLParam + " iWinNo:" + iWinNo);
			

			Message message = Message.obtain();
			message.arg1 = 39;
	    	message.arg2 = iWinNo;
	    	
	    	if(m_ReturnNotes != null)
            {
            	m_ReturnNotes.messageHandler.sendMessage(message);    
            }
		}

		
		if(_iWparam == 40)
		{
			int iWinNo = 0;
			iWinNo = findWindowNumByRecvId(_iLParam);
				
			Log.d(TAG,"----------------_iWparam 40-------------------_iLParam:" + _iLParam + " iWinNo:" + iWinNo);
				
			Message message = Message.obtain();
			message.arg1 = 40;
	    	message.arg2 = iWinNo;
	    	
	    	if(m_ReturnNotes != null)
            {
            	m_ReturnNotes.messageHandler.sendMessage(message);    
            }
		}
		
		
		

		// Forwarded as arg1 18 to the playback query screen only; codes 20, 119 and 120 below go
		// to the playback view screen only.
		if(_iWparam == 18)
		{	
			System.out.println("----------------NetClient_ 18--------------------");
			Message message = Message.obtain();
			message.arg1 = 18;
	    	if(m_PlayBackQueryNotes != null)
            {
            	m_PlayBackQueryNotes.messageHandler.sendMessage(message);    
            }
		}
		
		if(_iWparam == 20)
		{
			

			Message message = Message.obtain();
			message.arg1 = 20;
		    
		    if(m_PlayBackViewNotes != null)
		    {
		    	m_PlayBackViewNotes.messageHandler.sendMessage(message);    
		    }
		}
		
		
		if(_iWparam == 119)
		{
			

			Message message = Message.obtain();
			message.arg1 = 119;
		    
		    if(m_PlayBackViewNotes != null)
		    {
		    	m_PlayBackViewNotes.messageHandler.sendMessage(message);    
		    }
		}
		
		if(_iWparam == 120)
		{
			

			Message message = Message.obtain();
			message.arg1 = 120;
		    
		    if(m_PlayBackViewNotes != null)
		    {
		    	m_PlayBackViewNotes.messageHandler.sendMessage(message);    
		    }
		}

	}

    public void NetClientProxyNotify(int _ulLogonID, int _iCmdKey, String _strData, int _iLen)
	{

	}

    public void NetClientAlarmNotify(int _ulLogonID, int _iChan, int _iAlarmState, int _iAlarmType)
	{
	}
	
    public void NetClientParamChangeNotify(int _ulLogonID, int _iChan, int _itype, int[] _iAlarmType)
    {
    	
    }

    public void NetClientComRecvNotify(int _ulLogonID, int _iComNo, double _dLon, double _dLat, double _dSpeed, String _strTimeCur)
    {
    
    }
    
    /**
     * Finds the first window whose connection ID matches and stops there. Only when the frame size
     * differs from the stored one does it record the new size, pass it to the view and rebind the
     * SDK display handler to that view's pixel buffer. Frames of unchanged size cost only the
     * search, and an unknown ID falls through after all 64 windows.
     */
    public void YUVCallBackNotify(int _ulConId,int iWidth, int iHeight)
    {
		int k=0;
		while(k < MAX_VIDEO_NUM)
		{
			//寻找_ulConId所在的窗口
			if(m_CLSChannel[k].GetulID() != _ulConId)
			{
				k++;
				continue;
			}
			
			//视频尺寸变化时更新窗口记录的尺寸
			if(m_CLSChannel[k].getM_iWidth()!=iWidth || m_CLSChannel[k].getM_iHeight()!=iHeight )
			{
				Log.d(TAG,"_ulConId:" + _ulConId);
				Log.d(TAG,"YUVCallBackNotify-------iWidth:" + iWidth +" iHeight:" + iHeight +" iLastWidth:" + m_CLSChannel[k].getM_iWidth() +" iLastHeight:" + m_CLSChannel[k].getM_iHeight());
				
				//记录size的大小用于比对
				m_CLSChannel[k].setM_iWidth(iWidth);
				m_CLSChannel[k].setM_iHeight(iHeight);
				
				m_CLSChannel[k].getM_viewObject().SetRealVideoSize(iWidth, iHeight);
				
				//设置handler函数
				NvssdkAPI.GetInstance().SetHandle(k,m_CLSChannel[k].GetulID(),m_CLSChannel[k].getM_viewObject(),m_CLSChannel[k].getM_viewObject().mPixel);
				
			}
			
			break;
		}
		
    }
    
    /**
     * Sizes set by SetViewSize: full screen width and height, body height, and normal window width
     * and height.
     */
    class cls_ViewSize
    {
		public int m_iFullWidth;
    	public int m_iFullHeight;
    	public int m_iBodyHeight;
    	public int m_iNormalWidth;
    	public int m_iNormalHeight;
    }
	
}
