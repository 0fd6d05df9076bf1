/*
 * Java binding for a native video device SDK: apart from GetInstance and its two fields, every
 * member is a native method, so all behaviour lives in the native library. Methods are grouped by
 * area: setup, live and file playback, login, record file search and download, registration server
 * lookup, and device settings. Most take an int client, receive or connection ID first. A result
 * can come back only through the int return value, through an array argument the callee writes
 * into, or through the fields of an object passed in, since Java passes primitives and references
 * by value.
 */
package com.android.nvssdklib;

import com.android.RegServerTypes.LogOnInfo;
import com.android.RegServerTypes.ProxyInfo;
import com.android.RegServerTypes.REG_DNS;
import com.android.RegServerTypes.REG_NVS;

public class NvssdkAPI {

	/**
	 * Set by the first GetInstance call and returned by later ones while it stays non-null.
	 */
	public static NvssdkAPI instance = null;
	/**
	 * Lazily creates the object on first use; later calls return that same object.
	 */
	public static NvssdkAPI GetInstance(){
		if(instance == null){
			instance = new NvssdkAPI();
		}
		return instance;
	}
	//Header
	public boolean blHeader = false;
	//!!调用SDK函数前一定要先加载so
	
	//=============================Library=============================
	public native int  InitalNvssdk(String strPath);//初始化系统环境
	/**
	 * Both buffers are arrays, so the callee can write output into bufOut in place.
	 */
	public native int  GetSource(byte[] bufIn,byte[] bufOut);
	//=============================播放相关=============================
	public native int	SetHandle(int iWindow,int iConID,Object view,byte[] Pixel);
	/**
	 * The audio output is an untyped Object, paired with a caller-supplied byte buffer.
	 */
	public native int	SetAudioHandle(Object track,byte[] AudioBuf);
	public native int	NetClient_SetOsdText (int iClientID,int iRegion,String str,long hDC);
	public native int	NetlClient_StopPlayBack(int iHandle);
	public native int	NetClient_ResetPlayerWnd(int iClientID,int iParam);
	
	/**
	 * A Java int argument is a copy, so the callee can write results back only through the iConID
	 * array.
	 */
	public native int	NetlClient_PlayBackByName(int [] iConID,int iLogonID,String strFileName,
			int iParam,int iWindow);
	/**
	 * The method returns only an int, so any header data reaches the caller through videoHeader's
	 * fields; the caller must allocate it.
	 */
	public native int	NetlClient_GetVideoHeader(int iHandle,VideoHeader videoHeader);
	
	/**
	 * iReturnLen is an array, so a value can be written back into it; PlayCtrlIn and PlayCtrlOut
	 * each hold a single int, not the full union.
	 */
	public native int	NetlClient_NetlClient_PlayBackControl(int iHandle,int iControlType,PlayCtrlIn PlayCtrlIn, 
				int lLen,PlayCtrlOut PlayCtrlOut,int[] iReturnLen);
		
	//=============================处理YUV数据=============================
	public native int	NetClient_SetYuvNotify(Object logger);
	
	//=============================语音对讲=============================
	public native int	NetClient_TalkEnd(int iClientID);

	
	//=============================系统控制=============================
	public native int	NetClient_Set3GDialog(int iClientID,int iState,int iDialNum,int iUpdateTime);
	//=============================登录相关=============================
	public native int	NetClient_Logon(String strProxy,String strHost,String strUserName,String strPWD,String strFactoryID,int iPort);
	/**
	 * Unlike NetClient_Logon, this takes a device ID and a second user and password pair for the
	 * server.
	 */
	public native int	NetClient_TurnLogon(String strProxy,int iPort,String strDeviceID,String strUserName,String strPWD,String strServerUserName, String strServerPWD);
	/**
	 * Same shape as NetClient_TurnLogon, but takes a domain string where that one takes a device
	 * ID.
	 */
	public native int	NetClient_TiandyDomainLogon(String strProxy,int iPort,String strDomain,String strUserName,String strPWD,String strServerUserName, String strServerPWD);
	/**
	 * Takes no ID, so it acts on the library as a whole rather than on one client.
	 */
	public native int	NetClient_Cleanup();
	public native int	NetClient_ChangeSvrIP(int iClientID,String strDeviceID,String strIPChange,String strFactoryID,String strLinkMode);
	public native int	NetClient_Reboot(int iClientID);
	public native int	NetClient_GetUserNum(int iClientID,int iType);
	
	//=============================录像下载=============================
	public native int	NetClient_NetFileGetFileCount(int iClientID,int[] iTotalOfPage,int[] iCount);
	/**
	 * A record can come back only through pFileData's fields; PNVS_FILE_DATA creates both time
	 * objects on construction.
	 */
	public native int	NetClient_NetFileGetQueryfile(int iClientID,int index,PNVS_FILE_DATA pFileData);
	public native int	NetClient_NetFileManualRecord(int iClientID,int iChn,int iStatus);
	public native int	NetClient_NetFileGetRecordState(int iClientID,int iChn,int[] iStatus);
	public native int   NetClient_GetPlayingStatus(int nClientID);
	public native int	NetClient_NetFileStopDownloadFile(int iRecvID);
	
	/**
	 * iRecvID is an array so a value can be written back; NetClient_NetFileGetDownloadPos and
	 * NetClient_NetFileStopDownloadFile take a plain int of the same name.
	 */
	public native int	NetClient_NetFileDownloadFileEx(int [] iRecvID ,int iServerID,String szFileName,String strDownloadFile);	
	/**
	 * Progress and file length both come back through single arrays.
	 */
	public native int	NetClient_NetFileGetDownloadPos(int iRecvID,int[] iProgress,int[] iFilelen);

	
	//=============================对讲相关=============================
	public native int	NetClient_TalkStart(int iClientID,int iParam);
	//=============================上报相关=============================
	public native int	NSLook_LogonServer(char [] sIP,int iPort,boolean bNATType);
	public native int	NSLook_LogoffServer(int iSocket);
	/**
	 * REG_DNS and REG_NVS fields are package-private to com.android.RegServerTypes, so code in
	 * this package cannot read or set them; their nested objects start null.
	 */
	public native int	NSLook_Query(int iSocket,REG_DNS reg_dns,REG_NVS nsreg_nvs,int iSockNum);
	/**
	 * LogOnInfo and ProxyInfo are package-private field holders, so their fields cannot be set
	 * from this package.
	 */
	public native int	NSLook_ConnectNVS(int iClientID,LogOnInfo pLog,ProxyInfo nsreg_pro);
	/**
	 * The name goes in as bytes, and the address can come back only through the szIP char buffer.
	 */
	public native int	NSDomain_GetIPbyDNS(byte[] szDNS, char[] szIP);
	//=============================图像调整=============================
	public native int	NetClient_AdjustVideo(int iClientID,RECT prect);
	public native int	NetClient_DrawTextOnVideo (int iClientID,int iX,int iY,int iWidth,String strOSDTime,int iTTime,int nID);
	
	//=============================其他接口=============================
	public native int	NetClient_Set3GConfig(int iClientID, int iParam1, int iParam2,TDVR3GINFO pdvr, int iParam3);
	
	public native int   NetClient_Get3GDialog(int iClientID,int[] iParam1,int[] iParam2,int[] iParam3);
	/**
	 * The six date and time ints come in the same order as the NVS_FILE_TIME fields.
	 */
	public native int	NetClient_SetTime(int iClientID,int iyear,int imonth,int iday,int ihour,int imin,int isec);
	
	public native int	NetClient_Startup(int iParam1,int iParam2);
	public native int	NetClient_StopRecv(int iRecvID);
	/**
	 * CONNECTINFOR is in this package, so code here can read its package-private fields after the
	 * call.
	 */
	public native int	NetClient_GetInfoByConnectID(int iRecvID,CONNECTINFOR pCONNECTINFOR);
	public native int	NetClient_GetOutportState(int iClientID,int iPort,int [] iState);
	public native int	NetClient_SetOutportState(int iClientID,int iPort,int iState);
	public native int	NetClient_GetAlarmPortNum(int iClientID,int [] iInPortNum,int [] iOutPortNum);
	public native int 	NetClient_GetChannelNum(int  iClientID,int [] iChannelNum);
	//setting
	public native int	NetClient_SetStreamType(int iClientID,int iNetChan,int iStreamType,int iStreamNO);
	public native int	NetClient_GetStreamType(int iClientID,int iNetChan,int [] iStreamType,int iStreamNO);
	public native int	NetClient_GetVideoSize(int iClientID,int iNetChan,int [] iWidth,int [] iHeight,int iStreamNO);
	public native int	NetClient_SetVideoSize(int iClientID,int iNetChan,int iVideoSize ,int iStreamNO);
	public native int	NetClient_GetDevType(int iClientID,int [] iParam1);
	
	public native int	NetClient_GetWifiParam(int iClientID,NVS_WIFI_PARAM param);
	public native int	NetClient_SetWifiParam(int iClientID,NVS_WIFI_PARAM param);
	/**
	 * Returns only an int; NetClient_GetWifiSearchResult is the method that takes result storage.
	 */
	public native int	NetClient_WifiSearch(int iClientID);
	public native int	NetClient_Logoff(int iClientID);
	/**
	 * A different method from NetlClient_GetVideoHeader: prefix, long handle and char-buffer
	 * output all differ.
	 */
	public native int	NetClient_GetVideoHeader(long iPlay,char [] mptrHader);
	public native int	NetClient_GetLogonStatus(int iClientID);
	public native int	NetClient_StartPlay(int iRecvID,int iWindow,RECT pArect,int iParam3);
	public native int	NetClient_StopPlay(int iRecvID);
	public native int	NetClient_NetFileQuery(int iClientID,PNVS_FILE_QUERY queryParams);
	/**
	 * Beyond NetClient_NetFileQuery, this takes a page index as a separate argument next to the
	 * query's own iPageNo field.
	 */
	public native int 	NetClient_NetFileQueryEx(int iClientID,PNVS_FILE_QUERY queryParams,int iPageIndex);


	public native int NetClient_DeviceCtrlEx(int iClientID,int iParam1,int iParam2,int iParam3,int iParam4,int iParam5);
	/**
	 * Results can only land in the caller-supplied WIFI_INFO array; iResulNum is an array so a
	 * value can be written back.
	 */
	public native int NetClient_GetWifiSearchResult(int iClientID,WIFI_INFO [] pInfo,int [] iResulNum);
	

	public native int NetClient_PlayFileState(int iClientID);
	public native int NetClient_AudioStart(int iRecvID);
	
	
	
	public native int NetClient_AudioStop(int iRecvID);
	public native int NetClient_StartCaptureFile(int iClientID,String strFile,int iTpye);
	/**
	 * The data goes in as an int array with an explicit length iLen.
	 */
	public native int NetClient_ComSend(int iClientID,int [] iBuf,int iLen,int iComPort);
	/**
	 * Takes a stream number that NetClient_DevicePTZCtrl does not.
	 */
	public native int NetClient_DevicePTZCtrlEX(int iClientID,int iParam1,int iParam2,int speed,int stop,int iParam,int iParam7,int iStreamNO);
	
	public native int	NetClient_StopCaptureFile(int iClientID);
	public native int	NetClient_SetVideoNPMode(int iClientID,int iParam1);
	public native int	NetClient_GetVideoNPMode(int iClientID,int [] iFormat);
	public native int	NetClient_GetDateFormat(int iClientID, int [] iParam1,char [] mptrPoint);
	public native int	NetClient_Snapshot(int iClientID,int iParam,int iParam1);//获取快照
	/**
	 * The host name goes in as raw bytes, with the channel number and the folder for the picture.
	 */
	public native int	NetClient_CaptureBmpPic(int iConID,byte [] HostName, int iChannelNo, String strPath);
	/**
	 * The first argument is iOpen, not a client ID as in the methods around it.
	 */
	public native int	NetClient_ForceIFrame(int iOpen,int iNetChan,int iStreaNum);
	/**
	 * Takes no client or window ID, only the operation value.
	 */
	public native int	NetClient_SetLocalAudioVolume(int iOper);
	public native int	NetClient_SetVencType(int iClientID,int iNetChan,int iVencType );
	public native int	NetClient_SetFrameRate(int iClientID,int iNetChan,int iFrameRate,int iRecType);
	public native int	NetClient_SetMaxKByteRate(int iClientID,int iNetChan,int iKBRate,int iStreamNo);
	public native int	NetClient_SetIFrameRate(int iClientID,int iNetChan,int iFrameRate,int iRecType);
	public native int	NetClient_SetEncodeMode(int iClientID,int iNetChan,int iSetType,int iEncodeMode);
	/**
	 * The getters here mirror the setters above, taking an array where each setter takes the
	 * value, with the same trailing iRecType or iStreamNO.
	 */
	public native int	NetClient_GetFrameRate(int iClientID,int iNetChan,int [] iFrameRate,int iRecType);
	public native int	NetClient_GetMaxKByteRate(int iClientID,int iNetChan,int [] iMaxBit,int iStreamNO);
	public native int	NetClient_GetIFrameRate(int iClientID,int iNetChan,int [] iFrameRate,int iRecType);
	public native int	NetClient_GetEncodeMode(int iClientID,int iNetChan,int iSetType,int [] iEncodeMode);
	public native int	NetClient_GetPreferMode(int iClientID,int iNetChan,int iSetType,int[] iPerferMode );
	public native int	NetClient_SetPreferMode(int iClientID,int iNetChan,int iSetType,int iPerferMode );
	public native int	NetClient_GetAudioEncoder(int iClientID,int iChannelNo,int [] iAudioType);
	
	public native int	NetClient_SetAudioEncoder( int iClientID, int iChanneNo,int iAudioNO);
	/**
	 * ENCODERINFOR fields are package-private, so only code in this package can read what comes
	 * back.
	 */
	public native int	NetClient_GetDevInfo(int iClientID,ENCODERINFOR npInfor);
	public native int	NetClient_SetVideoPara(int iClientID,int iNetChan,VIDEOPARAM npParam);
	/**
	 * Set and get both take a VIDEOPARAM object, so the getter's output lands in that object's
	 * fields.
	 */
	public native int	NetClient_GetVideoPara(int iClientID,int iNetChan,VIDEOPARAM npParam);
	/**
	 * The version comes back in a char buffer, while NetClient_SetDeviceType takes it as a String.
	 */
	public native int	NetClient_GetDeviceType(int iClientID,int iNetChan,int [] iChannelMax,int [] iSubMax,char [] strVersion);
	public native int 	NetClient_GetVersion(char [] szStr);
	public native int	NetClient_GetSysInfo(int iClientID);
	public native int	NetClient_SetNotifyFunction(Object notifyObject);// void*
	public native int	NetClient_SetDeviceType(int iClientID,int iNetChan,int iChannelMax,int iSubMax,String strVersion);
	public native int	NetClient_SetBufferNum(int iClientID,int iBufferNUM);
	/**
	 * iRecvID is an array so a value can be written back; CLIENTINFOR has public fields, so
	 * callers in any package can fill it first.
	 */
	public native int	NetClient_StartRecv(int [] iRecvID,CLIENTINFOR npInfor);
	/**
	 * Same argument shape as NetClient_Set3GConfig, with the TDVR3GINFO object as the carrier in
	 * both directions.
	 */
	public native int	NetClient_Get3GConfig(int iClientID, int iParam1, int iParam2,TDVR3GINFO pdvr3g, int iParam3);
	public native int	NetClient_GetVencType(int iClientID,int iNetChan,int [] iVencType);
	public native int 	NetClient_DeviceCtrl(int	iClientID,int iNetChan,int iParam,int iSubCH,int iSubCMD);
	public native int	NetClient_DevicePTZCtrl(int iClientID,int iPTZType,int iAction,int iComPort,int iAddress,int iSpeed,int iPreset);
	public native int	NetClient_GetServerVersion(int iClientID,char [] sBuffer);
	public native int	NetClient_GetSensorFlip(int	iClientID,int iNetChan,int [] nFlip);
	public native int	NetClient_GetProductType(int iClientID,int [] iType);
	public native int	NetClient_GetFactoryID(int iClientID,char [] szFa);
	public native int	NetClient_GetComPortCounts(int iClientID ,int [] iParam,int [] iComCounts);
	/**
	 * The format text comes back through the str buffer, and strLen is an array that can take a
	 * value back.
	 */
	public native int	NetClient_GetComFormat(int iClientID,int iParam1,char [] str,int [] strLen);
	public native int	NetClient_SetComFormat(int iClientID,int iComNum,String szProtocol,String szCOMStr,int iParm);
	/**
	 * The separator goes in as a single char, while NetClient_GetDateFormat hands back a char
	 * buffer.
	 */
	public native int	NetClient_SetDateFormat(int iClientID, int iFormatType, char nSepartor);

	/**
	 * All four addresses come back through separate caller-supplied char buffers.
	 */
	public native int	NetClient_GetIpProperty(int iClientID,char [] IP, char [] Mask,char [] GateWay,char [] DNS);
	public native int	NetClient_GetCaptureStatus(int iClientID);
	/**
	 * There are no array or object arguments, so the int return is the only result.
	 */
	public native int	NetClient_GetRecvID(int iClientID,int iChannelNo, int iStreamNO);
	public native int   NetClient_GetDownloadFailedFileName(int iClientID,int iIndex,char [] filename,int fileCount);
	/**
	 * Takes a long window handle rather than a client ID, like NetClient_StopCaptureData and
	 * NetClient_SetPlayDelay.
	 */
	public native int   NetClient_StartCaptureData(long hWnd);

	public native int   NetClient_StopCaptureData(long hWnd);
	public native int   NetClient_SetPlayDelay(long hWnd,int iMS);
	public native int   NetClient_GetTalkingState(int iClientID,int[] TalkState);
	/**
	 * Keyed by window index, like NetClient_show_rate.
	 */
	public native int   NetClient_audio_control(int iWindow,int iState);
	
	public native int   NetClient_show_rate(int iWindow,int iRate);
	
	public native int   NetClient_GetMaxMinorVideoSize(int iClientID,int[] Width);
	
	/**
	 * Unlike NetClient_GetVideoSize, which returns width and height, this returns one value
	 * through iVideoSizeNO.
	 */
	public native int   NetClient_GetVideoSizeEx(int iClientID,int iNetChan, int[] iVideoSizeNO, int iStreamNO);
	public native int   NetClient_SetVideoQuality(int iClientID, int iNetChan,int iQuality, int iStreamNO);
	public native int   NetClient_GetVideoQuality(int iClientID, int iNetChan,int[] ibyQuality, int iStreamNO);//ibyQuality返回画质
}
