/*
 * Lets the user pick a time range and a recording channel, logs on to that channel's host, pages
 * through the recorded files the SDK reports, and lists them so that tapping one opens playback.
 * The activity's list has three rows built by NewsAdapter: the criteria expandable list
 * (m_eListAdapterVideoQuery), a title row, and the result list (m_eListAdapterVideoFile). The
 * query button relies on getView having already created both adapters. Control then runs through
 * MessageHandler: arg1 0 starts QueryRecordFile, and 18 runs GetRecordFile, which keeps requesting
 * pages until m_ihasRecvNum reaches the total and then calls showQueryResult. The screen registers
 * with the shared CLS_VideoViewController on creation, unregisters before leaving or opening
 * playback, and registers again when playback returns.
 */
package com.valvania.view;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nvssdklib.NVS_FILE_TIME;
import com.android.nvssdklib.NvssdkAPI;
import com.android.nvssdklib.PNVS_FILE_DATA;
import com.android.nvssdklib.PNVS_FILE_QUERY;
import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_LocalSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Show_PlayBack_Query extends ListActivity {
	private static final String TAG = "Show_PlayBack_Query";
	private NewsAdapter adapter;// 适配器
	/**
	 * Placeholder rows for the outer list. onCreate fills it with two empty maps, and NewsAdapter
	 * reports one more row than its size, so the outer list has three rows.
	 */
	private LinkedList<HashMap<String, String>> mListItems;// 这个是数据源

	private EListAdapter_Video_Query m_eListAdapterVideoQuery;
	private EListAdapter_Video_File m_eListAdapterVideoFile;

	private LinearLayout pageModule;// 页码
	private ImageButton menuButton;// 菜单按钮
	private ImageButton QueryButton;// 查询
	public Handler messageHandler; // 异步消息处理器
	private ListView listview_menu;// 菜单
	private SimpleAdapter SimpleAdapter;
	private CLS_VideoViewController m_cls_VideoViewController = null;

	/**
	 * Files received across every page of the current query, in arrival order. A row's group
	 * position in the result list indexes this list when a file is tapped, and the list is cleared
	 * when a new query starts.
	 */
	private ArrayList<PNVS_FILE_DATA> m_listStrFileName;

	private cls_Channel m_selectChannel;
	/**
	 * Page number for the next SDK file request. QueryFile and CheckTimeEX post-increment it, and
	 * a new query resets it to 0 after CheckTimeEX runs, so the first real request asks for page
	 * 0.
	 */
	private int m_iPageNO;
	/**
	 * Page size sent with each request, and also the cap on how many records GetRecordFile reads
	 * from one answer.
	 */
	private static int m_CONSTPageSize = 20;
	private int m_PageSize = 0;
	/**
	 * One-element array so the SDK call in GetRecordFile can write the total file count back into
	 * it.
	 */
	private int[] m_iTotalFile = new int[1];
	/**
	 * Files read so far for the current query. It is compared with m_iTotalFile[0] to decide
	 * whether another page is needed.
	 */
	private int m_ihasRecvNum = 0;

	private int m_iWindowWidth, m_iWindowHeight;

	private ProgressBar m_query_Progress;
	private ExpandableListView expandableListView;
	private ExpandableListViewEx expandableListViewEx;
	private cls_LocalSet m_LocalSet;
	private int streamType;
	private View view;
	private TextView m_textView;
	/**
	 * Logon handle returned by LogOnSelctedHost. The SDK file calls and the playback intent use
	 * it, and -1 means the logon failed.
	 */
	private int m_ilogonID;
	private LinearLayout myLinear = null;

	/**
	 * Request code for the playback screen. onActivityResult matches it to register this screen
	 * with the controller again.
	 */
	private static final int siPlayBackView = 2;
	private static boolean sblInitSDK = false;
	private boolean ScreenOrientation = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.playback_query_show);
		// Taken in onCreate, so the handler is bound to the UI thread's looper and its message
		// cases may touch views directly.
		Looper looper = Looper.myLooper();

		// Must run before InitEvent, which attaches listeners to the buttons this method looks up.
		InitVaraible();

		messageHandler = new MessageHandler(looper);
		streamType = GetStreamType();
		InitEvent();

		// 初始化ListItem
		mListItems = new LinkedList<HashMap<String, String>>();
		for (int i = 0; i < 2; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", "");
			map.put("from", "");
			mListItems.add(map);
		}

		// 装载适配器
		adapter = new NewsAdapter(this);
		setListAdapter(adapter);

		// Landscape is recorded once here, and getView reads it when sizing the result list.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			ScreenOrientation = true;
		else
			ScreenOrientation = false;
	}

	@Override
	protected void onDestroy() {
		// Pairs the Registe in onCreate for a screen the system ends without Back or the menu
		// button (both unregister before finishing, and a newer screen may be registered by now).
		if (!isFinishing())
			m_cls_VideoViewController.UnRegiste(this);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	/**
	 * Reads the display size, finds the views, parks the progress spinner as a 55x55 hidden view,
	 * registers this screen with the shared controller and creates the file list.
	 */
	private void InitVaraible() {
		WindowManager manager = getWindowManager();
		m_iWindowWidth = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight = manager.getDefaultDisplay().getHeight();

		listview_menu = (ListView) findViewById(R.id.listview_Menu);
		pageModule = (LinearLayout) findViewById(R.id.pageModule);
		menuButton = (ImageButton) findViewById(R.id.menuButton);
		QueryButton = (ImageButton) findViewById(R.id.PlayBackQuery);
		m_query_Progress = (ProgressBar) findViewById(R.id.Query_Progress);

		// The position is a fraction of the window: on a 480x800 display, x = 480*2/5 = 192 and y
		// = 800*2/5 = 320.
		ViewGroup.LayoutParams Progress_Layout = new AbsoluteLayout.LayoutParams(
				55, 55, m_iWindowWidth * 2 / 5, m_iWindowHeight * 2 / 5);// 宽、高、x、y
		// 设置此组件大小和位置
		m_query_Progress.setLayoutParams(Progress_Layout);
		m_query_Progress.bringToFront();
		m_query_Progress.setVisibility(View.INVISIBLE);

		m_cls_VideoViewController = CLS_VideoViewController.getInstance();
		m_cls_VideoViewController.GetGroupAndHost();
		// This registration is undone by the menu button, Back, a file tap or onDestroy.
		m_cls_VideoViewController.Registe(this);

		m_listStrFileName = new ArrayList<PNVS_FILE_DATA>();
	}

	private void InitEvent() {
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Log off before unregistering and finishing, so the host sessions are closed
				// before the screen goes away.
				QueryLogOff();
				m_cls_VideoViewController.UnRegiste(Show_PlayBack_Query.this);
				finish();
			}
		});

		QueryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Both adapters are created in NewsAdapter.getView, so this handler needs the list
            	// rows to have been drawn before the button is pressed.
            	m_eListAdapterVideoFile.ClearGroupList();
				m_eListAdapterVideoFile.notifyDataSetChanged();
            	// The spinner is re-placed at a third of the window height for the query: 800 / 3
            	// = 266 on an 800-pixel-tall screen.
            	ViewGroup.LayoutParams Progress_Layout = new AbsoluteLayout.LayoutParams(55, 55, m_iWindowWidth* 2 / 5, m_iWindowHeight * 1 / 3);
            	m_query_Progress.setLayoutParams(Progress_Layout);
                m_query_Progress.setVisibility(View.VISIBLE);
                m_query_Progress.setVisibility(View.INVISIBLE);
                m_query_Progress.setVisibility(View.VISIBLE);
                
                int[][] m_checkChild;
                // Each entry is 1 when that child of the criteria list is checked.
                m_checkChild = m_eListAdapterVideoQuery.getCheckChild();

                // 检测是否选择录像通道
                boolean blIsNoneChecked = true;
                // CheckTimeOut shows its own toast when the range is too long, so the else branch
                // only hides the spinner.
                if(CheckTimeOut()){

                    // Scans every group. When several children are checked, the last one in
                    // group-then-child order becomes the selection.
                    for (int i = 0; i < m_checkChild.length; i++) {
                        for (int j = 0; j < m_checkChild[i].length; j++) {
                            if (m_checkChild[i][j] == 1) {
                        	
                            	blIsNoneChecked = false;
                            	m_eListAdapterVideoQuery.setM_iSelectGroup(i);
                            	m_eListAdapterVideoQuery.setM_iSelectChild(j);                           	
                            }
                        }
                    }

                    if (blIsNoneChecked) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.pl_select_video_channel, Toast.LENGTH_SHORT);
                        toast.show();
                    	m_query_Progress.setVisibility(View.INVISIBLE);
                        return;
                    }

                    // Used here only to validate the time range (stop must be strictly after
                    // start), and the request it builds is not sent. Its increment of m_iPageNO is
                    // undone by the reset below.
                    PNVS_FILE_QUERY stQueryFile = CheckTimeEX();
                    if (stQueryFile == null) {
                        Toast.makeText(getApplicationContext(), R.string.Notes_Query_Error, Toast.LENGTH_SHORT).show();
                        m_query_Progress.setVisibility(View.INVISIBLE);
						return;
                    }

                    if (m_eListAdapterVideoQuery.getM_iSelectChild() == -1) {

                    } else {
                        // 重新开始查询时，要把下一页clean
                        m_iPageNO = 0;
                        m_ihasRecvNum = 0;
                        m_listStrFileName.clear();

                        // Groups 0 to 2 are not channel groups; channel groups start at index 3,
                        // so group 3 child 0 maps to GetChannelInfo(0, 0).
                        int iGroupNo = m_eListAdapterVideoQuery.getM_iSelectGroup();
                        if(iGroupNo < 3){
                        	m_query_Progress.setVisibility(View.INVISIBLE);
                        	return;
                        }

                        m_selectChannel = m_eListAdapterVideoQuery.GetChannelInfo(iGroupNo - 3,m_eListAdapterVideoQuery.getM_iSelectChild());
                        if (m_selectChannel == null) {
                        	
                        	m_query_Progress.setVisibility(View.INVISIBLE);
                            return;
                        }

                        Log.d(TAG, "QueryLogOn");
                        // The flow continues in MessageHandler case 0, which is where the file
                        // query starts after logon.
                        QueryLogOn();
                    }
                }
				else
					m_query_Progress.setVisibility(View.INVISIBLE);
            }
        });
	}

	/**
	 * Builds nine navigation menu entries in a fixed display order. Each is a map holding a
	 * localized title under "title" and a drawable id under "img".
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getString(R.string.Video_View));
		map.put("img", R.drawable.video_view_image);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.PlayBack));
		map.put("img", R.drawable.focus_near_s);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.Device_Commend));
		map.put("img", R.drawable.device_management_image);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.Group_Setting));
		map.put("img", R.drawable.group_management_image);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.Channel_Config));
		map.put("img", R.drawable.channel_config_image);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.Local_Config));
		map.put("img", R.drawable.local_config_image);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.Account_Config));
		map.put("img", R.drawable.account_image);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.Help));
		map.put("img", R.drawable.help_image);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.About));
		map.put("img", R.drawable.about_image);
		list.add(map);
		return list;
	}

	/**
	 * Dispatches on arg1 only, ignoring what and obj, and runs on the looper passed in from
	 * onCreate.
	 */
	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Code 0 continues after logon and 18 means file results are ready. Codes -1 and -4
			// also show a toast, and every other code just hides the spinner.
			int iswitch = msg.arg1;

			switch (iswitch) {
			case 0:
				// 登录成功
				Log.d(TAG, "logon sucess start QueryRecordFile");
				QueryRecordFile();
				break;
			case 1:
				m_query_Progress.setVisibility(View.INVISIBLE);				
				break;
			case 18:
				// 查询录像文件
				GetRecordFile();
				m_query_Progress.setVisibility(View.INVISIBLE);
                break;

			case -1:
				m_query_Progress.setVisibility(View.INVISIBLE);
				Toast.makeText(Show_PlayBack_Query.this,
						R.string.Notes_Logon_Failed, Toast.LENGTH_SHORT).show();
				break;
			case -2:
				m_query_Progress.setVisibility(View.INVISIBLE);				
				break;
			case -3:
				m_query_Progress.setVisibility(View.INVISIBLE);				
				break;
			case -4:
				// 网络链接异常
				Toast.makeText(Show_PlayBack_Query.this,
						R.string.Net_Connect_Exception, Toast.LENGTH_SHORT)
						.show();
				m_query_Progress.setVisibility(View.INVISIBLE);				
				break;
			default:
				m_query_Progress.setVisibility(View.INVISIBLE);
				break;
			}
		}

	}

	/**
	 * Builds the request for the selected channel and the next page: device type 255, file type 1,
	 * page size 20, the record type chosen in the criteria list, and start/stop times parsed from
	 * the criteria strings. Returns null when the stop time is not strictly later than the start.
	 */
	private PNVS_FILE_QUERY QueryFile() {
		PNVS_FILE_QUERY stQueryFile = new PNVS_FILE_QUERY();
		String startTime = null;
		String EndTime = null;
		Log.i("PlayBack", "ChNo " + m_selectChannel.getChannelNo());
		stQueryFile.iChannel = m_selectChannel.getChannelNo();
		stQueryFile.iDevType = 255;
		Log.i("PlayBack", "iDevType " + stQueryFile.iDevType);
		stQueryFile.iFiletype = 1;
		// Post-increment: the request carries the current page and the field moves on, so
		// consecutive calls ask for pages 0, 1, 2 and so on.
		stQueryFile.iPageNo = m_iPageNO++;// 用来调节后续页码
		stQueryFile.iPageSize = m_CONSTPageSize;// 每页最大个数

		stQueryFile.iType = m_eListAdapterVideoQuery.Get_VideoType();// 录像类型
		startTime = m_eListAdapterVideoQuery.GetStartTimeStr();
		EndTime = m_eListAdapterVideoQuery.GetEndTimeStr();
		// Fields are cut from fixed positions of a "yyyy-MM-dd HH:mm" string, and one is added to
		// the day and the month. "2015-03-07 09:05" gives year 2015, month 4, day 8, hour 9,
		// minute 5, second 0. A shorter string throws StringIndexOutOfBoundsException, and
		// non-digits throw NumberFormatException.
		stQueryFile.struStartTime.iSecond = 0;
		stQueryFile.struStartTime.iMinute = Integer.parseInt(startTime
				.substring(14, 16));
		stQueryFile.struStartTime.iHour = Integer.parseInt(startTime
				.substring(11, 13));
		stQueryFile.struStartTime.iDay = Integer.parseInt(startTime.substring(
				8, 10)) + 1;
		stQueryFile.struStartTime.iMonth = Integer.parseInt(startTime
				.substring(5, 7)) + 1;
		stQueryFile.struStartTime.iYear = Integer.parseInt(startTime.substring(
				0, 4));

		stQueryFile.struStopTime.iSecond = 0;
		stQueryFile.struStopTime.iMinute = Integer.parseInt(EndTime.substring(
				14, 16));
		stQueryFile.struStopTime.iHour = Integer.parseInt(EndTime.substring(11,
				13));
		stQueryFile.struStopTime.iDay = Integer.parseInt(EndTime.substring(8,
				10)) + 1;
		stQueryFile.struStopTime.iMonth = Integer.parseInt(EndTime.substring(5,
				7)) + 1;
		stQueryFile.struStopTime.iYear = Integer
				.parseInt(EndTime.substring(0, 4));

		// Null tells the caller the range is invalid.
		if (!queryTimeCheck(stQueryFile.struStartTime, stQueryFile.struStopTime)) {
			stQueryFile = null;
		}
		return stQueryFile;
	}

	/**
	 * Compares the two times field by field from year down to minute and returns true only when
	 * stop is strictly later. Equal times give false, and seconds are ignored. Example: start
	 * 2015-4-8 09:05 and stop 2015-4-8 09:06 reach the minute test and return true, while a stop
	 * of 09:05 returns false.
	 */
	private boolean queryTimeCheck(NVS_FILE_TIME strStartTime,
			NVS_FILE_TIME strStopTime) {
		boolean bRet = false;
		if (strStopTime.iYear >= strStartTime.iYear) {
			if (strStopTime.iYear > strStartTime.iYear) {
				bRet = true;
			} else {
				if (strStopTime.iMonth >= strStartTime.iMonth) {
					if (strStopTime.iMonth > strStartTime.iMonth) {
						bRet = true;
					} else {
						if (strStopTime.iDay >= strStartTime.iDay) {
							if (strStopTime.iDay > strStartTime.iDay) {
								bRet = true;
							} else {
								if (strStopTime.iHour >= strStartTime.iHour) {
									if (strStopTime.iHour > strStartTime.iHour) {
										bRet = true;
									} else {
										if (strStopTime.iMinute >= strStartTime.iMinute) {
											if (strStopTime.iMinute > strStartTime.iMinute) {
												bRet = true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * Sends the next page request. Its results are read later by GetRecordFile, when the handler
	 * receives arg1 18.
	 */
	private void QueryRecordFile() {
		PNVS_FILE_QUERY stQueryFile = QueryFile();
		NvssdkAPI.GetInstance().NetClient_NetFileQuery(m_ilogonID, stQueryFile);
	}

	/**
	 * Uses the same parsing and range check as QueryFile, but with channel 0 and record type 0. It
	 * does not touch m_selectChannel, so it can run before a channel is resolved.
	 */
	private PNVS_FILE_QUERY CheckTimeEX() {
		PNVS_FILE_QUERY stQueryFile = new PNVS_FILE_QUERY();
		String startTime = null;
		String EndTime = null;
		stQueryFile.iChannel = 0;
		stQueryFile.iDevType = 255;
		stQueryFile.iFiletype = 1;
		stQueryFile.iPageNo = m_iPageNO++;// 用来调节后续页码
		stQueryFile.iPageSize = m_CONSTPageSize;// 每页最大个数

		stQueryFile.iType = 0;// 录像类型
		startTime = m_eListAdapterVideoQuery.GetStartTimeStr();
		EndTime = m_eListAdapterVideoQuery.GetEndTimeStr();
		stQueryFile.struStartTime.iSecond = 0;
		stQueryFile.struStartTime.iMinute = Integer.parseInt(startTime
				.substring(14, 16));
		stQueryFile.struStartTime.iHour = Integer.parseInt(startTime
				.substring(11, 13));
		stQueryFile.struStartTime.iDay = Integer.parseInt(startTime.substring(
				8, 10)) + 1;
		stQueryFile.struStartTime.iMonth = Integer.parseInt(startTime
				.substring(5, 7)) + 1;
		stQueryFile.struStartTime.iYear = Integer.parseInt(startTime.substring(
				0, 4));

		stQueryFile.struStopTime.iSecond = 0;
		stQueryFile.struStopTime.iMinute = Integer.parseInt(EndTime.substring(
				14, 16));
		stQueryFile.struStopTime.iHour = Integer.parseInt(EndTime.substring(11,
				13));
		stQueryFile.struStopTime.iDay = Integer.parseInt(EndTime.substring(8,
				10)) + 1;
		stQueryFile.struStopTime.iMonth = Integer.parseInt(EndTime.substring(5,
				7)) + 1;
		stQueryFile.struStopTime.iYear = Integer
				.parseInt(EndTime.substring(0, 4));

		if (!queryTimeCheck(stQueryFile.struStartTime, stQueryFile.struStopTime)) {
			stQueryFile = null;
		}
		return stQueryFile;
	}

	/**
	 * Rebuilds the result list from m_listStrFileName with one group per file labelled with its
	 * time span. It then updates the title count and toasts whether anything was found.
	 */
	private void showQueryResult() {
		m_eListAdapterVideoFile.ClearGroupList();

		PNVS_FILE_DATA results = new PNVS_FILE_DATA();

		for (int i = 0; i < m_listStrFileName.size(); i++) {
			results = m_listStrFileName.get(i);

			StringBuffer strtime = new StringBuffer();

			// Zero-pads every field except the year to two digits: a start of 2015-3-7 9:5:0
			// becomes "2015-03-07 09:05:00", and the full label reads "start~stop".
			strtime.append(results.struStartTime.iYear + "-");
			strtime.append(results.struStartTime.iMonth < 10 ? "0"
					+ results.struStartTime.iMonth
					: results.struStartTime.iMonth);
			strtime.append("-");
			strtime.append(results.struStartTime.iDay < 10 ? "0"
					+ results.struStartTime.iDay + " "
					: results.struStartTime.iDay + " ");
			strtime.append(results.struStartTime.iHour < 10 ? "0"
					+ results.struStartTime.iHour + ":"
					: results.struStartTime.iHour + ":");
			strtime.append(results.struStartTime.iMinute < 10 ? "0"
					+ results.struStartTime.iMinute + ":"
					: results.struStartTime.iMinute + ":");
			strtime.append(results.struStartTime.iSecond < 10 ? "0"
					+ results.struStartTime.iSecond
					: results.struStartTime.iSecond);
			strtime.append("~");
			strtime.append(results.struStopTime.iYear + "-");
			strtime.append(results.struStopTime.iMonth < 10 ? "0"
					+ results.struStopTime.iMonth
					: results.struStopTime.iMonth);
			strtime.append("-");
			strtime.append(results.struStopTime.iDay < 10 ? "0"
					+ results.struStopTime.iDay + " "
					: results.struStopTime.iDay + " ");
			strtime.append(results.struStopTime.iHour < 10 ? "0"
					+ results.struStopTime.iHour + ":"
					: results.struStopTime.iHour + ":");
			strtime.append(results.struStopTime.iMinute < 10 ? "0"
					+ results.struStopTime.iMinute + ":"
					: results.struStopTime.iMinute + ":");
			strtime.append(results.struStopTime.iSecond < 10 ? "0"
					+ results.struStopTime.iSecond
					: results.struStopTime.iSecond);

			m_eListAdapterVideoFile.GroupAddName(strtime.toString());
		}
		// The title shows the number received; 45 files gives the query title followed by "(45)".
		if (m_ihasRecvNum > 0) {
			m_textView.setText(getString(R.string.video_query_title) + "("
					+ m_ihasRecvNum + ")");
			Toast.makeText(this, getString(R.string.query_end),
					Toast.LENGTH_SHORT).show();
		} else {
			m_textView.setText(getString(R.string.video_query_title));
			Toast.makeText(this, getString(R.string.query_zero),
					Toast.LENGTH_SHORT).show();
		}

		m_eListAdapterVideoFile.notifyDataSetChanged();

	}

	/**
	 * Reads the total and the count available in the current answer, copies up to 20 of them into
	 * m_listStrFileName, and then either requests the next page or shows everything. Example with
	 * 45 files: pages 0, 1 and 2 yield 20, 20 and 5, m_ihasRecvNum reaches 45, and showQueryResult
	 * runs.
	 */
	private void GetRecordFile() {
		int[] iCur = new int[1];
		// m_iTotalFile receives the total file number
		int iReValue = NvssdkAPI.GetInstance().NetClient_NetFileGetFileCount(
				m_ilogonID, m_iTotalFile, iCur);

		// A non-zero return stops here without a toast, and the list keeps whatever earlier pages
		// added.
		if (iReValue != 0) {
			System.out.println("----------------NetClient_NetFileGetFileCount Error--------------------");
			return;
		}
		if (m_listStrFileName == null) {
			m_listStrFileName = new ArrayList<PNVS_FILE_DATA>(m_iTotalFile[0]);
		}
		Log.d(TAG, "GetRecordFile-- m_iTotalFile:" + m_iTotalFile[0] + " cur:"
				+ iCur[0] + " m_ihasRecvNum:" + m_ihasRecvNum);
		// Index i is relative to the current answer and bounded by both the reported count and the
		// page size.
		for (int i = 0; i < iCur[0] && i < m_CONSTPageSize; i++) {

			// 保存查询到的内容
			PNVS_FILE_DATA stFileData = new PNVS_FILE_DATA();
			NvssdkAPI.GetInstance().NetClient_NetFileGetQueryfile(m_ilogonID,
					i, stFileData);
			m_listStrFileName.add(stFileData);
			m_ihasRecvNum++;
			Log.i(TAG, "GetRecordFile-- " + stFileData.iType + " "
					+ stFileData.iFileSize + " "
					+ stFileData.struStartTime.iYear);
			Log.i(TAG, "GetRecordFile-- " + stFileData.strFileName + " "
					+ m_ihasRecvNum);
		}
		// Requests another page through QueryRecordFile, which advances m_iPageNO; the next arg1
		// 18 message brings control back to this method.
		if (m_ihasRecvNum < m_iTotalFile[0]) {
			Log.i("PlayBack", m_iTotalFile[0] + "of " + m_ihasRecvNum);
			QueryRecordFile();
		} else {
			// 处理查询的全部文件
			showQueryResult();

		}

	}

	/**
	 * Logs on to the selected channel's host through the controller. On -1 the spinner is hidden
	 * here; otherwise it stays visible for the handler cases to hide.
	 */
	private void QueryLogOn() {
		Log.i(TAG, "logon hostID:" + m_selectChannel.getHostID());
		m_ilogonID = m_cls_VideoViewController.LogOnSelctedHost(0, m_selectChannel.getChannelID(), m_selectChannel.getHostID());
		if (-1 == m_ilogonID) {
			m_query_Progress.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Logs off every host session held by the controller, but only once a query has chosen a
	 * channel.
	 */
	private void QueryLogOff() {
		if (m_selectChannel != null) {
			Log.i(TAG, "logoff hostID:" + m_selectChannel.getHostID());
			m_cls_VideoViewController.LogoffAll();
		}
	}

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		boolean bRet = false;
		if (iKeyCode == KeyEvent.KEYCODE_BACK) {
			QueryLogOff();
			m_cls_VideoViewController.UnRegiste(Show_PlayBack_Query.this);
			finish();
			bRet = true;
		} else {
			bRet = super.onKeyDown(iKeyCode, event);
		}

		return bRet;
	}

	/**
	 * Checks the length of the chosen range against a limit derived by the criteria adapter.
	 * iTimeCollapse, set when group 0 or 1 collapses, picks the anchor: 0 measures forward from
	 * the start, 1 measures back from the end, and any other value passes. On failure it shows a
	 * toast and returns false.
	 */
	private boolean CheckTimeOut() {
		int iTimeCollapse = m_eListAdapterVideoQuery.getTimeCollapse();
		boolean bRet = false;
		StringBuffer strEnd = new StringBuffer();
		StringBuffer strStart = new StringBuffer();
		strEnd = m_eListAdapterVideoQuery.getEndTime();
		strStart = m_eListAdapterVideoQuery.getStartTime();
		Date datestart = null;
		Date dateend = null;
		datestart = m_eListAdapterVideoQuery.stringSubDate(strStart.toString());
		dateend = m_eListAdapterVideoQuery.stringSubDate(strEnd.toString());
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (iTimeCollapse == 0) {

			Date dateEndLimit = null;
			// The limit is getbeforeTime(start, 2), and an end later than that limit fails.
			dateEndLimit = m_eListAdapterVideoQuery.getbeforeTime(datestart, 2);
			if (dateEndLimit.before(dateend)) {
				Toast.makeText(this, getString(R.string.choose_time_in_two_days),
						Toast.LENGTH_SHORT).show();
			} else {
				bRet = true;
			}

		} else if (iTimeCollapse == 1) {

			Date dateStartLimit = null;
			// Mirror case: the limit is getbeforeTime(end, -2), and a start earlier than it fails.
			dateStartLimit = m_eListAdapterVideoQuery.getbeforeTime(dateend, -2);
			if (datestart.before(dateStartLimit)) {
				Toast.makeText(this, getString(R.string.choose_time_in_two_days),
						Toast.LENGTH_SHORT).show();
			} else {
				bRet = true;
			}

		} else {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Loads the stored local settings from the database into m_LocalSet and returns their stream
	 * type.
	 */
	private int GetStreamType() {
		m_LocalSet = new cls_LocalSet();
		DBAccess.GetInstance().SearchLoclSet(m_LocalSet);
		return m_LocalSet.getiStreamType();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Playback was opened after UnRegiste in the file click handler, so registration is
		// restored when it returns.
		case siPlayBackView:
			m_cls_VideoViewController.Registe(Show_PlayBack_Query.this);
			break;
		default:
			break;
		}
	}

	/**
	 * Supplies the three rows of the outer list: row 0 holds the query criteria, row 1 the results
	 * title, and any later row the result file list. The child adapters live in activity fields,
	 * which the button handler and showQueryResult depend on.
	 */
	public class NewsAdapter extends BaseAdapter {
		private Context mContext;

		public NewsAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mListItems.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Window size is read again on every call, so heights follow the current orientation.
			WindowManager manager = getWindowManager();
			m_iWindowWidth = manager.getDefaultDisplay().getWidth();
			m_iWindowHeight = manager.getDefaultDisplay().getHeight();
			switch (position) {
			case 0:
				// The criteria height leaves room for the rest of the screen: 480x800 portrait
				// gives 800 - 235 = 565, and 800x480 landscape gives 480 - 120 = 360.
				int listviewheight = 480;
				if (m_iWindowWidth < m_iWindowHeight)
					listviewheight = m_iWindowHeight - 235;
				else
					listviewheight = m_iWindowHeight - 120;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						m_iWindowWidth, listviewheight);

				// The criteria row is built once and cached in myLinear, and later calls only
				// resize it.
				if (myLinear == null) {
					myLinear = new LinearLayout(mContext);
					timeHolder holder = new timeHolder();
					expandableListViewEx = new ExpandableListViewEx(
							mContext);
					expandableListViewEx.setGroupIndicator(null);
					myLinear.addView(expandableListViewEx, lp);
					holder.ex = expandableListViewEx;
					m_eListAdapterVideoQuery = new EListAdapter_Video_Query(
							Show_PlayBack_Query.this);
					expandableListViewEx.setAdapter(m_eListAdapterVideoQuery);
					// after click group,will collapse other groups
					expandableListViewEx
							.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

								// Keeps one criteria group open at a time and records it as the
								// selected group.
								public void onGroupExpand(int groupPosition) {
									for (int i = 0; i < m_eListAdapterVideoQuery
											.getGroupCount(); i++) {
										if (groupPosition != i) {
											expandableListViewEx
													.collapseGroup(i);
										}
									}
									m_eListAdapterVideoQuery
											.setM_iSelectGroup(groupPosition);
								}
							});

					// after group collapse,clean all record
					expandableListViewEx
							.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

								// Collapsing group 0 or 1 records which one was used as the time
								// anchor that CheckTimeOut reads, then clears the group and child
								// selection.
								public void onGroupCollapse(int groupPosition) {
									if (m_eListAdapterVideoQuery
											.getM_iSelectGroup() == 0) {
										m_eListAdapterVideoQuery
												.setTimeCollapse(0);
									} else if (m_eListAdapterVideoQuery
											.getM_iSelectGroup() == 1) {
										m_eListAdapterVideoQuery
												.setTimeCollapse(1);
									}
									m_eListAdapterVideoQuery
											.setM_iSelectGroup(-1);
									m_eListAdapterVideoQuery
											.setM_iSelectChild(-1);
								}
							});

					expandableListViewEx
							.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                public boolean onChildClick(
										ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {

                                	// 点击前三组的子项时不触发任何操作
									if (groupPosition != 0 && groupPosition != 1 && groupPosition != 2) {
										m_eListAdapterVideoQuery.setimageView(
												groupPosition, childPosition);
                                    }
									// Returning false leaves the default child-click handling in
									// place.
									return false;
								}
							});

					m_eListAdapterVideoQuery.setM_iSelectGroup(-1);

					myLinear.setTag(holder);
				} else {
					timeHolder holder = (timeHolder) myLinear.getTag();
					ViewGroup.LayoutParams exParams = holder.ex.getLayoutParams();

					exParams.width = m_iWindowWidth;
					// Integer division happens first: a height of 800 gives 800 / 3 * 2 = 532.
					exParams.height = m_iWindowHeight / 3 * 2;
				}
				return myLinear;

			case 1:
				// The title row is inflated once and kept in the view field; m_textView is what
				// showQueryResult updates.
				if (view == null) {
					view = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.video_file_title, null);
					m_textView = (TextView) view.findViewById(R.id.videofile);
					m_textView.setText(getString(R.string.video_query_title));
					fileTitleHolder holder = new fileTitleHolder();
					holder.textView = m_textView;
				} else {
					fileTitleHolder holder = (fileTitleHolder) view
							.getTag();

				}
				return view;

			default:
				// The result list and m_eListAdapterVideoFile are created only when no recycled
				// view is supplied. A recycled view keeps the adapter already stored in the field.
				if (convertView == null) {
					fileListHolder holder = new fileListHolder();
					convertView = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.video_file, null);

					expandableListView = (ExpandableListView) convertView
							.findViewById(R.id.file_name);
					holder.expandableListView = expandableListView;

					expandableListView.setGroupIndicator(null);
					m_eListAdapterVideoFile = new EListAdapter_Video_File(
							Show_PlayBack_Query.this);
					expandableListView.setAdapter(m_eListAdapterVideoFile);
					ViewGroup.LayoutParams listParams = expandableListView.getLayoutParams();
					if (ScreenOrientation) {
						listParams.height = m_iWindowHeight / 3 * 2;
						expandableListView.setLayoutParams(listParams);
					} else {
						listParams.height = m_iWindowHeight / 3 * 2;
						expandableListView.setLayoutParams(listParams);
					}

					expandableListView
							.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

								public boolean onGroupClick(
										ExpandableListView parent, View v,
										int groupPosition, long id) {

									Intent intent_logon = new Intent();
									// A size is never negative, so a click always takes the
									// playback branch; groupPosition is the file's index in
									// m_listStrFileName.
									if (m_listStrFileName.size() < 0) {
										intent_logon
												.setClass(
														Show_PlayBack_Query.this,
														Show_PlayBack_View.class);
										Show_PlayBack_Query.this
												.startActivity(intent_logon);
									} else {
										// Unregistered before playback starts, and
										// onActivityResult registers again when playback returns.
										m_cls_VideoViewController
												.UnRegiste(Show_PlayBack_Query.this);
										Bundle myBundle = new Bundle();
										// The playback screen receives the logon handle, the file
										// name and the channel from this query.
										myBundle.putInt("LogonID", m_ilogonID);
										PNVS_FILE_DATA stFileData = m_listStrFileName
												.get(groupPosition);
										Log.i(TAG, "======strFileName:"
												+ stFileData.strFileName
												+ " groupPosition:" + groupPosition);
										myBundle.putString("videoName",
												stFileData.strFileName);
										myBundle.putSerializable("Channel",
												m_selectChannel);
										intent_logon.putExtras(myBundle);
										intent_logon
												.setClass(
														Show_PlayBack_Query.this,
														Show_PlayBack_View.class);
										Show_PlayBack_Query.this
												.startActivityForResult(
														intent_logon,
														siPlayBackView);
									}
									// Returning false lets the group still expand as usual.
									return false;
								}
							});
				} else {
					ViewGroup.LayoutParams listParams = expandableListView.getLayoutParams();
					if (ScreenOrientation) {
						listParams.height = m_iWindowHeight / 3 * 2;
						expandableListView.setLayoutParams(listParams);
					} else {
						listParams.height = m_iWindowHeight / 3 * 2;
						expandableListView.setLayoutParams(listParams);
					}

					fileListHolder holder = (fileListHolder) convertView
							.getTag();
				}
				return convertView;
			}
		}

	}

	public static class ViewHolder {
		TextView tvTitle;
		TextView tvFrom;
	}

	/**
	 * Keeps the criteria list reachable from the cached row, so it can be resized without a view
	 * lookup.
	 */
	class timeHolder {
		private ExpandableListViewEx ex;
	}

	class fileTitleHolder {
		private TextView textView;
	}

	class fileListHolder {
		private ExpandableListView expandableListView;
	}
}
