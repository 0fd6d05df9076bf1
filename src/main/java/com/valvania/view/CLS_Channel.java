/*
 * Wraps one video channel on a remote device, reached through the NvssdkAPI singleton: it logs on
 * to the host, starts and stops the received stream, forwards pan/tilt/zoom commands, and reads or
 * writes encoder and alarm settings. Logon picks a path from the host entity's connection type and
 * stores the device handle in m_iLogonID, which most other calls pass to the SDK, so a logon must
 * succeed before them. StartPlay stores the receive handle in m_iulID[0], which the audio, capture
 * and stop methods use. PTZ methods need SetChannelEntity first, and stopping blanks the attached
 * VView if one is set.
 */
package com.valvania.view;

import android.os.Environment;

import com.android.nvssdklib.CLIENTINFOR;
import com.android.nvssdklib.NvssdkAPI;
import com.android.nvssdklib.PublicDefine;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Host;
import com.valvania.entity.cls_SerialParam;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class CLS_Channel {
	private String m_strServerIP;
	private int m_iServerPort = 3000;
	private int m_iClientPort = 3000;
	/**
	 * Device handle from a successful logon; -1 means none, and LogOff only calls the SDK when it
	 * is 0 or more.
	 */
	private int m_iLogonID = -1;
	private int m_iChannelNum;
	/**
	 * One-element array so NetClient_StartRecv can write the receive handle back into it; the
	 * initializer block sets it to -1 until playback starts.
	 */
	private int[] m_iulID = new int[1];
	private int m_iSelectView;
	private int m_iStreamNO;

	/**
	 * Supplies the control address, protocol, PTZ type, com number and channel number used by the
	 * PTZ methods; it must be set before any of them runs.
	 */
	private cls_Channel m_ChannelEntity;
	/**
	 * Serial format string built by SetDeviceAddress, for example protocol 4 gives "4,n,8,1".
	 */
	private String m_strCommFormat;
	private int m_iAddress;
	/**
	 * Protocol name that SetDeviceAddress chooses from the channel's PTZ type and SetSerialParam
	 * sends.
	 */
	private String m_strPTZ;
	public VView m_viewObject = null;
	private int m_iWidth;
	private int m_iHeight;
	private int m_iPTZSpeed;
	private int m_iPreset;
	/**
	 * Holds the connection type, addresses, device ID and credentials that the logon methods read.
	 */
	private cls_Host m_HostEntity;
	private PCMAudioTrack pcmAudioTrack = null;
	private String m_strPTZController;// 云台控制

	public CLS_Channel() {
	}

	public int getM_iWidth() {
		return m_iWidth;
	}

	public void setM_iWidth(int width) {
		m_iWidth = width;
	}

	public int getM_iHeight() {
		return m_iHeight;
	}

	public void setM_iHeight(int height) {
		m_iHeight = height;
	}

	public VView getM_viewObject() {
		return m_viewObject;
	}

	public void setM_viewObject(VView mViewObject) {
		m_viewObject = mViewObject;
	}

	public PCMAudioTrack getPcmAudioTrack() {
		return pcmAudioTrack;
	}

	public void setPcmAudioTrack(PCMAudioTrack pcmAudioTrack) {
		this.pcmAudioTrack = pcmAudioTrack;
	}

	private cls_SerialParam m_clsSerialParam = new cls_SerialParam();
	/**
	 * Filled field by field in StartPlay and handed to NetClient_StartRecv.
	 */
	public CLIENTINFOR m_ClientInfo = new CLIENTINFOR();

	{

		// Instance initializer, run before the constructor body, so every new channel starts with
		// no receive handle.
		m_iulID[0] = -1;
	}

	public int getM_iPreset() {
		return m_iPreset;
	}

	public void setM_iPreset(int mIPreset) {
		m_iPreset = mIPreset;
	}

	public String GetPTZController() {
		return m_strPTZController;
	}

	public void SetPTZController(String _strPTZController) {
		m_strPTZController = _strPTZController;
	}

	public void SetStreamNO(int _iStreamNO) {
		m_iStreamNO = _iStreamNO;
	}

	public int GetStreamNO() {
		return m_iStreamNO;
	}

	public int GetPTZSpeed() {
		return m_iPTZSpeed;
	}

	public void SetServerIP(String _strServerIP) {
		m_strServerIP = _strServerIP;
	}

	public void SetHostEntity(cls_Host _clsHost) {
		m_HostEntity = _clsHost;
	}

	public void SetChannelEntity(cls_Channel _clsChannel) {
		m_ChannelEntity = _clsChannel;
	}

	public cls_Channel GetChannelEntity() {
		return m_ChannelEntity;
	}

	public void SetChannelNum(int _iChannelNum) {
		m_iChannelNum = _iChannelNum;
	}

	public int GetChannelNum() {
		return m_iChannelNum;
	}

	/**
	 * Returns the passed port unchanged unless the device reports the TC_1002S2_3C product type,
	 * in which case it returns the channel number plus 256, so channel 2 gives 258.
	 */
	public int GetComportEx(int _iComport) {
		int[] iType = new int[1];
		// Preset to -1 so that if the SDK writes nothing the masked value is 0xFFFF, which is not
		// the compared type.
		iType[0] = -1;
		NvssdkAPI.GetInstance().NetClient_GetProductType(m_iLogonID, iType);
		// Only the low 16 bits identify the product, the same masking GetProductType uses.
		iType[0] &= 0xffff;

		if (iType[0] == Public_DeviceType.TC_1002S2_3C) {
			_iComport = m_iChannelNum + 256;
		}
		return _iComport;
	}

	public int GetLogonID() {
		return m_iLogonID;
	}

	public void SetLogonID(int _iLogonID) {
		m_iLogonID = _iLogonID;
	}

	public int GetulID() {
		return m_iulID[0];
	}

	public void SetulID(int _iulID) {
		m_iulID[0] = _iulID;
	}

	public void SetPTZSpeed(int _iPTZSpeed) {
		m_iPTZSpeed = _iPTZSpeed;
	}

	/**
	 * Must run before SetSerialParam, because that method sends the two strings built here.
	 */
	public void SetDeviceAddress() {
		m_iAddress = m_ChannelEntity.getControlAddress();

		m_strCommFormat = String.valueOf(m_ChannelEntity.getProtocol())
				+ ",n,8,1";

		// Only the two Pelco constants get their own names; every other PTZ type falls back to
		// "DOME_PLUS".
		if (m_ChannelEntity.getPTZType() == PublicDefine.DOME_PELCO_P) {
			m_strPTZ = "DOME_PELCO_P";
		} else if (m_ChannelEntity.getPTZType() == PublicDefine.DOME_PELCO_D) {
			m_strPTZ = "DOME_PELCO_D";
		} else {
			m_strPTZ = "DOME_PLUS";
		}

	}

	public int GetDeviceAddress() {
		// The stored control address is sent one lower, so address 1 goes to the SDK as 0.
		return m_ChannelEntity.getControlAddress() - 1;
	}

	/**
	 * Reads m_strPTZ and m_strCommFormat, so SetDeviceAddress or PTZControl should have run first
	 * to fill them; the com number is sent plus one, and only an SDK result of 0 counts as
	 * success.
	 */
	private boolean SetSerialParam() {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_SetComFormat(m_iLogonID,
				m_ChannelEntity.getComNumber() + 1, m_strPTZ, m_strCommFormat,
				2);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	/**
	 * Always returns true, whatever the SDK calls report. For PTZ type 0 it maps the UI action to
	 * a protocol code and sends it with NetClient_DeviceCtrlEx; any other PTZ type sends the raw
	 * action through NetClient_DevicePTZCtrl.
	 */
	public boolean PTZControl(int _iActionType) {
		SetDeviceAddress();

		int protocolType = 0;
		// Every *_STOP action maps to PROTOCOL_MOVE_STOP, and an action matched by no branch
		// leaves protocolType at 0.
		if (m_ChannelEntity.getPTZType() == 0) {
			if (_iActionType == PublicDefine.MOVE_UP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_UP;
			} else if (_iActionType == PublicDefine.MOVE_UP_STOP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_STOP;
			} else if (_iActionType == PublicDefine.MOVE_DOWN) {
				protocolType = PublicDefine.PROTOCOL_MOVE_DOWN;
			} else if (_iActionType == PublicDefine.MOVE_DOWN_STOP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_STOP;
			} else if (_iActionType == PublicDefine.MOVE_LEFT) {
				protocolType = PublicDefine.PROTOCOL_MOVE_LEFT;
			} else if (_iActionType == PublicDefine.MOVE_LEFT_STOP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_STOP;
			} else if (_iActionType == PublicDefine.MOVE_RIGHT) {
				protocolType = PublicDefine.PROTOCOL_MOVE_RIGHT;
			} else if (_iActionType == PublicDefine.MOVE_RIGHT_STOP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_STOP;
			} else if (_iActionType == PublicDefine.ZOOM_BIG) {
				protocolType = PublicDefine.PROTOCOL_ZOOMIN;
			} else if (_iActionType == PublicDefine.ZOOM_BIG_STOP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_STOP;
			} else if (_iActionType == PublicDefine.ZOOM_SMALL) {
				protocolType = PublicDefine.PROTOCOL_ZOOMOUT;
			} else if (_iActionType == PublicDefine.ZOOM_SMALL_STOP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_STOP;
			} else if (_iActionType == PublicDefine.FOCUS_FAR) {
				protocolType = PublicDefine.PROTOCOL_FOCUS_OFF;
			} else if (_iActionType == PublicDefine.FOCUS_FAR_STOP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_STOP;
			} else if (_iActionType == PublicDefine.FOCUS_NEAR) {
				protocolType = PublicDefine.PROTOCOL_FOCUS_ON;
			} else if (_iActionType == PublicDefine.FOCUS_NEAR_STOP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_STOP;
			} else if (_iActionType == PublicDefine.IRIS_OPEN) {
				protocolType = PublicDefine.PROTOCOL_IRIS_OPEN;
			} else if (_iActionType == PublicDefine.IRIS_OPEN_STOP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_STOP;
			} else if (_iActionType == PublicDefine.IRIS_CLOSE) {
				protocolType = PublicDefine.PROTOCOL_IRIS_CLOSE;
			} else if (_iActionType == PublicDefine.IRIS_CLOSE_STOP) {
				protocolType = PublicDefine.PROTOCOL_MOVE_STOP;
			} else if (_iActionType == PublicDefine.CALL_VIEW) {
				protocolType = PublicDefine.PROTOCOL_PRESET;
			} else if (_iActionType == PublicDefine.SET_VIEW) {
				protocolType = PublicDefine.PROTOCOL_SET_PRESET;
			}
			// Preset call and set pass the preset number first and the speed second.
			if (protocolType == PublicDefine.PROTOCOL_PRESET
					|| protocolType == PublicDefine.PROTOCOL_SET_PRESET) {
				NvssdkAPI.GetInstance().NetClient_DeviceCtrlEx(m_iLogonID,
						m_ChannelEntity.getChannelNo(), protocolType,
						getM_iPreset(), m_iPTZSpeed, 0);
			} else if (protocolType == PublicDefine.PROTOCOL_MOVE_LEFT
					|| protocolType == PublicDefine.PROTOCOL_MOVE_RIGHT
					|| _iActionType == PublicDefine.MOVE_DOWN_LEFT_STOP
					|| _iActionType == PublicDefine.MOVE_DOWN_RIGHT_STOP) {
				NvssdkAPI.GetInstance().NetClient_DeviceCtrlEx(m_iLogonID,
						m_ChannelEntity.getChannelNo(), protocolType,
						m_iPTZSpeed, 0, 0);
			} else if (_iActionType == PublicDefine.ZOOM_BIG
					|| _iActionType == PublicDefine.ZOOM_BIG_STOP
					|| _iActionType == PublicDefine.ZOOM_SMALL
					|| _iActionType == PublicDefine.ZOOM_SMALL_STOP
					|| _iActionType == PublicDefine.FOCUS_FAR
					|| _iActionType == PublicDefine.FOCUS_FAR_STOP
					|| _iActionType == PublicDefine.FOCUS_NEAR
					|| _iActionType == PublicDefine.FOCUS_NEAR_STOP
					|| _iActionType == PublicDefine.IRIS_OPEN
					|| _iActionType == PublicDefine.IRIS_OPEN_STOP
					|| _iActionType == PublicDefine.IRIS_CLOSE
					|| _iActionType == PublicDefine.IRIS_CLOSE_STOP) {
				NvssdkAPI.GetInstance().NetClient_DeviceCtrlEx(m_iLogonID,
						m_ChannelEntity.getChannelNo(), protocolType,
						m_iPTZSpeed, m_iPTZSpeed, 0);
			} else {

				// Up and down moves, the stops that are not caught above, and unmapped actions
				// pass 0 then the speed.
				NvssdkAPI.GetInstance().NetClient_DeviceCtrlEx(m_iLogonID,
						m_ChannelEntity.getChannelNo(), protocolType, 0,
						m_iPTZSpeed, 0);
			}
		} else {
			// Sends the same command twice, first to the serial port numbered com number plus one,
			// then to channel number plus 256; com 0 and channel 0 give ports 1 and 256.
			NvssdkAPI.GetInstance().NetClient_DevicePTZCtrl(m_iLogonID,
					m_ChannelEntity.getPTZType(), _iActionType,
					m_ChannelEntity.getComNumber() + 1, GetDeviceAddress(),
					m_iPTZSpeed, m_iPreset);
			NvssdkAPI.GetInstance().NetClient_DevicePTZCtrl(
					m_iLogonID,
					m_ChannelEntity.getPTZType(),
					_iActionType,
					m_ChannelEntity.getChannelNo() + 256,
					GetDeviceAddress(), m_iPTZSpeed, m_iPreset);
		}
		return true;
	}

	/**
	 * Sends the caller's buffer first to _iComPort plus one and then to the channel number plus
	 * 256; only the second send's result decides the return, so channel 1 goes to port 257.
	 */
	public boolean PTZ3DControl(int[] _iDecbuf, int _iCount, int _iComPort) {
		int iReturn;

		// Its result is ignored, and it reuses the strings left by an earlier SetDeviceAddress.
		SetSerialParam();
		iReturn = NvssdkAPI.GetInstance().NetClient_ComSend(m_iLogonID,
				_iDecbuf, _iCount, _iComPort + 1);
		iReturn = NvssdkAPI.GetInstance().NetClient_ComSend(m_iLogonID,
				_iDecbuf, _iCount, m_ChannelEntity.getChannelNo() + 256);
		if (iReturn == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Connection type 1 is the same value that makes Logon take the TurnLogon path.
	 */
	public boolean IsTurnMode() {
		if (m_HostEntity.getConnectTypeID() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Type 1 uses TurnLogon, type 2 uses LogonByDNS, and any other value uses a plain IP logon;
	 * each returns the handle or -1.
	 */
	public int Logon() {
		int iReturn = -1;
		if (m_HostEntity.getConnectTypeID() == 1) { // 透明传输
			iReturn = TurnLogon();
		} else if (m_HostEntity.getConnectTypeID() == 2) { // 域名
			iReturn = LogonByDNS();
		} else { // ip
			iReturn = IPLogon();
		}
		return iReturn;
	}

	/**
	 * On failure any negative SDK result becomes -1 and m_iLogonID keeps its earlier value.
	 */
	public int IPLogon() {
		int iLogonID;
		iLogonID = NvssdkAPI.GetInstance().NetClient_Logon("",
				m_HostEntity.getConnectIP(), m_HostEntity.getUserName(),
				m_HostEntity.getPassword(), "", m_HostEntity.getConnectPort());
		if (iLogonID >= 0) {
			m_iLogonID = iLogonID;
			iLogonID = m_iLogonID;
		} else {
			iLogonID = -1;
		}
		return iLogonID;
	}

	/**
	 * Resolves the configured host to a literal address first, because the SDK is given that
	 * address string; the device ID is upper-cased before sending.
	 */
	public int TurnLogon() {
		InetAddress ServerAddress;
		try {
			ServerAddress = InetAddress.getByName(m_HostEntity.getConnectIP());
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// A failed name lookup returns -1 without calling the SDK or touching m_iLogonID.
			return -1;
		}
		String ServiceIp = ServerAddress.getHostAddress().toString();
		int iLogonID;
		iLogonID = NvssdkAPI.GetInstance().NetClient_TurnLogon(ServiceIp,
				m_HostEntity.getConnectPort(),
				m_HostEntity.getDeviceID().toUpperCase(),
				m_HostEntity.getUserName(), m_HostEntity.getPassword(),
				m_HostEntity.getM_strServerUserName(),
				m_HostEntity.getM_strServerPassword());
		if (iLogonID >= 0) {
			m_iLogonID = iLogonID;
			iLogonID = m_iLogonID;
		} else {
			iLogonID = -1;
		}
		return iLogonID;
	}

	public int LogonByDNS() {
		// Domain type is decided from the host's domain name in two passes below.
		int iDomainType = 0; // 0 普通域名 1 含@的域名 2 总服务器域名

		// Any '@' anywhere in the name sets type 1.
		for (int i = 0; i < m_HostEntity.getDomainName().length(); i++) {
			if (m_HostEntity.getDomainName().substring(i, i + 1).equals("@")) {
				iDomainType = 1;
				break;
			}
		}

		// Only names longer than 11 characters are checked; if the last 11 match the fixed suffix
		// and the name has no '@', type 2 is used.
		if (m_HostEntity.getDomainName().length() > 11) {
			String EndString = m_HostEntity.getDomainName().substring(
					m_HostEntity.getDomainName().length() - 11,
					m_HostEntity.getDomainName().length());
			if (EndString.equals(".dv.example") && iDomainType != 1) {
				iDomainType = 2;
			}
		}

		int iLogonID;

		if (iDomainType == 1) { // 域名@服务器
			// Splits at the first '@', so "name@server" gives the domain "name" and the directory
			// host "server", which is resolved to an address.
			String strDoamin = m_HostEntity.getDomainName().substring(0,
					m_HostEntity.getDomainName().indexOf("@"));
			String strDirectorIP = m_HostEntity.getDomainName().substring(
					m_HostEntity.getDomainName().indexOf("@") + 1);
			InetAddress ServerAddress;
			try {
				ServerAddress = InetAddress.getByName(strDirectorIP);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return -1;
			}
			strDirectorIP = ServerAddress.getHostAddress().toString();
			iLogonID = NvssdkAPI.GetInstance().NetClient_TiandyDomainLogon(
					strDirectorIP, m_HostEntity.getConnectPort(), strDoamin,
					m_HostEntity.getUserName(), m_HostEntity.getPassword(),
					m_HostEntity.getM_strServerUserName(),
					m_HostEntity.getM_strServerPassword());
			if (iLogonID >= 0) {

				m_iLogonID = iLogonID;

				iLogonID = m_iLogonID;
			} else {
				iLogonID = -1;
			}
		} else if (iDomainType == 2) { // 总服务器
			// Drops the 11-character suffix to get the domain, then resolves the fixed directory
			// host name for the logon.
			String strDoamin = m_HostEntity.getDomainName().substring(0,
					m_HostEntity.getDomainName().length() - 11);

			InetAddress ServerAddress;
			try {
				ServerAddress = InetAddress.getByName("myvideo.dv.example");
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return -1;
			}
			String strDirectorIP = ServerAddress.getHostAddress().toString();
			iLogonID = NvssdkAPI.GetInstance().NetClient_TiandyDomainLogon(
					strDirectorIP, m_HostEntity.getConnectPort(), strDoamin,
					m_HostEntity.getUserName(), m_HostEntity.getPassword(),
					m_HostEntity.getM_strServerUserName(),
					m_HostEntity.getM_strServerPassword());

			if (iLogonID >= 0) {

				m_iLogonID = iLogonID;

				iLogonID = m_iLogonID;
			} else {
				iLogonID = -1;
			}
		} else { // 正常域名登录

			// A plain domain is resolved and used with the ordinary IP logon call.
			InetAddress DomainAddress;
			try {
				DomainAddress = InetAddress.getByName(m_HostEntity.getDomainName());
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return -1;
			}

			iLogonID = NvssdkAPI.GetInstance().NetClient_Logon("",
					DomainAddress.getHostAddress().toString(),
					m_HostEntity.getUserName(), m_HostEntity.getPassword(),
					"", m_HostEntity.getConnectPort());

			System.out.println("-----------------LogonByDNS     DomainAddress.toString() = "+DomainAddress.getHostAddress().toString()+"   "+iLogonID);
			if (iLogonID >= 0) {

				m_iLogonID = iLogonID;

				iLogonID = m_iLogonID;
			} else {
				iLogonID = -1;
			}
		}
		return iLogonID;
	}

	/**
	 * Uses the receive handle, so it has an effect only after StartPlay; it returns the SDK result
	 * unchanged.
	 */
	public int AudioStart() {
		return NvssdkAPI.GetInstance().NetClient_AudioStart(m_iulID[0]);

	}

	public int AudioStop() {

		return NvssdkAPI.GetInstance().NetClient_AudioStop(m_iulID[0]);

	}

	/**
	 * Fills m_ClientInfo with fixed buffering, timeout and TTL values plus the channel, stream
	 * number (from SetStreamNO) and server IP (from SetServerIP), then starts receiving.
	 */
	public boolean StartPlay(int _iSelectView) {
		boolean bReturn = false;
		m_iSelectView = _iSelectView;

		int iReturn;
		m_ClientInfo.m_iChannelNo = m_iChannelNum;
		m_ClientInfo.m_iBufferCount = 5;
		m_ClientInfo.m_iDelayNum = 5;
		m_ClientInfo.m_iDelayTime = 5;
		m_ClientInfo.m_iFlag = 0;
		m_ClientInfo.m_iNetMode = 0;
		m_ClientInfo.m_iPosition = 0;
		m_ClientInfo.m_iServerID = m_iLogonID;
		m_ClientInfo.m_iSpeed = 5;
		m_ClientInfo.m_iStreamNO = m_iStreamNO;
		System.out.println("--------------------  m_iStreamNO = " + m_iStreamNO);
		m_ClientInfo.m_iTimeout = 2000;
		m_ClientInfo.m_iTTL = 8;
		m_ClientInfo.m_strNetFile = "";

		m_ClientInfo.m_strRemoteIP = m_strServerIP;

		int[] iCountOfChannel = new int[1];
		iReturn = NvssdkAPI.GetInstance().NetClient_GetChannelNum(m_iLogonID,
				iCountOfChannel);
		// If the channel count query succeeds and the index is past the last channel, for example
		// index 4 on a 4-channel device, it returns false without starting; if the query fails it
		// goes ahead anyway.
		if (iReturn == 0) {
			if (m_iChannelNum > (iCountOfChannel[0] - 1)) {
				return bReturn;
			}
		}

		// Writes the new receive handle into m_iulID[0]; a result of 0 or more counts as success.
		iReturn = NvssdkAPI.GetInstance().NetClient_StartRecv(m_iulID,
				m_ClientInfo);

		if (iReturn >= 0) {
			bReturn = true;

			// The buffer count is set to 60 only after receiving has started, because it needs the
			// handle.
			NvssdkAPI.GetInstance().NetClient_SetBufferNum(m_iulID[0], 60);
			System.out
					.println("----------------m_CLSChannel   m_iulID = ---------------"
							+ m_iulID[0]);
		}
		return bReturn;
	}

	/**
	 * The Get* wrappers fill the caller's one-element array for this channel and the given stream
	 * number, returning true only when the SDK returns 0.
	 */
	public boolean GetStreamType(int[] _iStreamType, int _iStreamNO) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_GetStreamType(m_iLogonID,
				m_iChannelNum, _iStreamType, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	public boolean SetStreamType(int _iStreamType, int _iStreamNO) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_SetStreamType(m_iLogonID,
				m_iChannelNum, _iStreamType, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	public boolean GetVideoNPMode(int[] _iVideoZhiShi) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_GetVideoNPMode(m_iLogonID,
				_iVideoZhiShi);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	public boolean SetVideoNPMode(int _iVideoZhiShi) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_SetVideoNPMode(m_iLogonID,
				_iVideoZhiShi);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	public boolean GetVideoSizeEx(int[] _iVideoSize, int _iStreamNO)

	{
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_GetVideoSizeEx(m_iLogonID,
				m_iChannelNum, _iVideoSize, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	public boolean GetVideoSize(int[] _iWidth, int[] _iHeight, int _iStreamNO)

	{
		boolean bReturn = false;
		int iReturn;
		System.out.println("########---------CLS_Channel    m_iLogonID = "
				+ m_iLogonID);
		iReturn = NvssdkAPI.GetInstance().NetClient_GetVideoSize(m_iLogonID,
				m_iChannelNum, _iWidth, _iHeight, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;

		}
		return bReturn;
	}

	public boolean SetVideoSize(int _iVideoSize, int _iStreamNO) {
		boolean bReturn = false;
		int iReturn;

		iReturn = NvssdkAPI.GetInstance().NetClient_SetVideoSize(m_iLogonID,
				m_iChannelNum, _iVideoSize, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;
			System.out
					.println("########---------NvssdkAPI.GetInstance().NetClient_SetVideoSize    return  ture    _iVideoSize = "
							+ _iVideoSize);
		}
		return bReturn;
	}

	public boolean GetVideoQuality(int[] _iVideoQuality, int _iStreamNO) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_GetVideoQuality(
				m_iLogonID, m_iChannelNum, _iVideoQuality, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	public boolean SetVideoQuality(int _iVideoQuality, int _iStreamNO) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_SetVideoQuality(
				m_iLogonID, m_iChannelNum, _iVideoQuality, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;
			System.out
					.println("########---------NvssdkAPI.GetInstance().NetClient_SetVideoQuality    return  ture");
		}
		return bReturn;
	}

	/**
	 * Unlike the other wrappers, the encode-mode calls pass the stream number before the mode
	 * value.
	 */
	public boolean GetEncodeMode(int[] _iMode, int _iStreamNO) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_GetEncodeMode(m_iLogonID,
				m_iChannelNum, _iStreamNO, _iMode);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	public boolean SetEncodeMode(int _iMode, int _iStreamNO) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_SetEncodeMode(m_iLogonID,
				m_iChannelNum, _iStreamNO, _iMode);
		if (iReturn == 0) {
			bReturn = true;
			System.out
					.println("########---------NvssdkAPI.GetInstance().NetClient_SetEncodeMode    return  ture");
		}
		return bReturn;
	}

	public boolean GetMaxKByteRate(int[] _iStreamLimit, int _iStreamNO) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_GetMaxKByteRate(
				m_iLogonID, m_iChannelNum, _iStreamLimit, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	public boolean SetMaxKByteRate(int _iStreamLimit, int _iStreamNO)

	{
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_SetMaxKByteRate(
				m_iLogonID, m_iChannelNum, _iStreamLimit, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	public boolean GetFrameRate(int[] _iVideoRate, int _iStreamNO) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_GetFrameRate(m_iLogonID,
				m_iChannelNum, _iVideoRate, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;
		}
		return bReturn;
	}

	public boolean SetFrameRate(int _iVideoRate, int _iStreamNO)

	{
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_SetFrameRate(m_iLogonID,
				m_iChannelNum, _iVideoRate, _iStreamNO);
		if (iReturn == 0) {
			bReturn = true;
			System.out
					.println("########---------NvssdkAPI.GetInstance().NetClient_SetFrameRate    return  ture");
		}
		return bReturn;
	}

	/**
	 * Returns 0 when the query fails, which cannot be told apart from a device with no output
	 * ports.
	 */
	public int GetAlarmOutPortNum() {
		int iReturn;
		int[] iOutPortNum = new int[1];
		int[] iInPortNum = new int[1];
		iReturn = NvssdkAPI.GetInstance().NetClient_GetAlarmPortNum(m_iLogonID,
				iInPortNum, iOutPortNum);
		if (iReturn == 0) {
			iReturn = iOutPortNum[0];
		} else {
			iReturn = 0;
		}
		return iReturn;
	}

	/**
	 * Returns the state array's value whatever the SDK call returns; if nothing is written it
	 * stays at Java's default of 0.
	 */
	public int GetAlarmOupPortAble(int _iPort) {
		int iReturn;
		int[] iState = new int[1];
		iReturn = NvssdkAPI.GetInstance().NetClient_GetOutportState(m_iLogonID,
				_iPort, iState);
		iReturn = iState[0];
		return iReturn;
	}

	public boolean SetAlarmOutPortAble(int _iPort, int iState) {
		boolean bReturn = false;
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_SetOutportState(m_iLogonID,
				_iPort, iState);
		if (iReturn == 0) {
			bReturn = true;
			System.out
					.println("--------------Picture_Config:  NetClient_SetOutportState   _iPort= "
							+ _iPort + "  iState = " + iState);
		}
		return bReturn;
	}

	/**
	 * Saves a snapshot of the current stream into the external storage DCIM/Camera folder, tagged
	 * with the host name's bytes in the platform default charset; it needs the receive handle from
	 * StartPlay.
	 */
	public boolean CapturePicture() {

		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/DCIM/Camera/";

		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_CaptureBmpPic(
				m_iulID[0], m_HostEntity.getHostName().getBytes(),
				m_iChannelNum, path);

		if (iReturn == 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Stops receiving before stopping playback, blanks the view if one is attached, clears the
	 * stored size and always returns true.
	 */
	public boolean StopPlay() {

		NvssdkAPI.GetInstance().NetClient_StopRecv(m_iulID[0]);
		NvssdkAPI.GetInstance().NetClient_StopPlay(m_iulID[0]);
		if (m_viewObject != null) {
			RefBlackVideo();

		}
		m_iWidth = 0;
		m_iHeight = 0;
		return true;
	}
	
	
	
	/**
	 * Performs the same steps as StopPlay on a new thread that is returned unstarted, so the
	 * caller must call start(); the fields are then written from that thread.
	 */
	public Thread ThreadStopVideo(){
		Thread th=new Thread(new Runnable() {
			
			@Override
			public void run() {
				NvssdkAPI.GetInstance().NetClient_StopRecv(m_iulID[0]);
				NvssdkAPI.GetInstance().NetClient_StopPlay(m_iulID[0]);
				if (m_viewObject != null) {
					RefBlackVideo();

				}
				m_iWidth = 0;
				m_iHeight = 0;
			}
		});
		
		return th;
	}

	/**
	 * Zeroes every pixel and then calls SetBitmap so the view redraws black; m_viewObject must not
	 * be null, which both stop methods check first.
	 */
	public boolean RefBlackVideo() {
		for (int i = 0; i < m_viewObject.mPixel.length; ++i) {

			m_viewObject.mPixel[i] = 0X0000;

		}
		 System.out.println("m_viewObject.SetBitmap() started!");
		 m_viewObject.SetBitmap();
		 System.out.println("m_viewObject.SetBitmap() end!");
		return true;
	}

	/**
	 * Stops playback but not receiving, and blanks the view without a null check, so a view must
	 * be attached.
	 */
	public boolean ServerReset() {
		NvssdkAPI.GetInstance().NetClient_StopPlay(m_iulID[0]);
		for (int i = 0; i < m_viewObject.mPixel.length; ++i) {

			m_viewObject.mPixel[i] = 0X0000;
		}
		m_viewObject.SetBitmap();
		m_iWidth = 0;
		m_iHeight = 0;

		return true;
	}

	/**
	 * If the first logoff returns nonzero it tries exactly once more; m_iLogonID is not reset and
	 * true is always returned.
	 */
	public boolean LogOff() {
		if (m_iLogonID >= 0) {
			if (NvssdkAPI.GetInstance().NetClient_Logoff(m_iLogonID) != 0) {

				NvssdkAPI.GetInstance().NetClient_Logoff(m_iLogonID);
			}
		}
		return true;
	}

	public boolean Reboot() {
		int iReturn;
		iReturn = NvssdkAPI.GetInstance().NetClient_Reboot(m_iLogonID);
		if (iReturn == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns -1 masked to 0xFFFF if the SDK writes nothing, otherwise the low 16 bits of the
	 * reported type.
	 */
	public int GetProductType() {
		int[] iType = new int[1];
		iType[0] = -1;
		NvssdkAPI.GetInstance().NetClient_GetProductType(m_iLogonID, iType); // 获取设备类型
		iType[0] &= 0xFFFF; // 只保留低16位
		return iType[0];
	}

}
