/*
 * Starts the app by making sure a bundled database exists in the app's data directory, copying it
 * from a raw resource on first run, and sets dormant mode when the stored local setting asks for
 * it. It then loads the native SDK and starts its network client. If the stored user is not on
 * first login, it jumps to the login screen. Otherwise it shows a form that checks the typed name
 * and password against the stored user. On a match it clears the first-login flag and lets the
 * user choose the main menu, with or without user configuration.
 */
package com.valvania.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.nvssdklib.NvssdkAPI;
import com.valvania.db.DBAccess;
import com.valvania.entity.cls_LocalSet;
import com.valvania.entity.cls_User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class register extends BaseActivity {
	
	private Button					m_bSubmit;
	private EditText				m_UserName;
	private EditText				m_Password;
	private cls_User				m_UserInfo;
	private AlertDialog.Builder		m_BackAlert;
	
	private boolean					sblInitSDK = false;
	
	//定义wakeLock，在程序运行后台时屏幕不会锁屏
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the soft keyboard hidden when the form opens, even though it has text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//在程序后台时获得电源控制
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"My Lock");
        
		//判断数据库是否存在
		if(DBInit())
		{
			//判断是否是休眠模式
			cls_LocalSet clsLocalSet = new cls_LocalSet();
			DBAccess.GetInstance().SearchLoclSet(clsLocalSet);
			// Dormant mode is switched on only when the stored value is exactly 1.
			if(clsLocalSet.getiDormant() == 1)
				CLS_Check.setIsUnlocal(true);
		}
		else
		{
			//提示安装失败
			Toast.makeText(this, "数据库加载失败", Toast.LENGTH_SHORT).show();
			// Returning before setContentView means no layout, SDK or listeners are set up for a
			// failed database.
			finish();
			return;
		}
		
		setContentView(R.layout.main);
		
		LoadLib();
		initVariable();
		
		// This runs after initVariable, which fills m_UserInfo from the database, so the check
		// sees the stored flag.
		if(m_UserInfo.getFirstLogin() == 0){
			Intent intent = new Intent();
			intent.setClass(register.this, Show_Login.class);
			startActivity(intent);
			finish();
		}
	}
	
	private boolean DBInit(){
		//复制raw中的数据库文件到/data/data/包名/目录中
		String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/com.valvania.view/";
		String DATABASE_FILENAME = "EasyMobil.db";   
		
		//取SD卡路径
		String CAPTURE_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
		//检查路径是否存在，若没有就建立一个路径
		File file = new File(CAPTURE_IMAGE);
		if (!file.exists())
		{
			file.mkdir();
		}

		
		String databaseFilename = DATABASE_PATH + DATABASE_FILENAME;
		File dbFile = new File(databaseFilename);
		// An existing file is kept as it is, so the raw copy is written only once.
		if (dbFile.exists())
			return true;
		
		File dirpath = new File(DATABASE_PATH);
		if(dirpath.exists() == false)
			dirpath.mkdir();
		//如果EasyMobil.db不存在，则复制过来
		InputStream is = this.getResources().openRawResource(R.raw.easymobil); //打开raw里面数据库文件
		
		OutputStream os = null;
		try {
			os = new FileOutputStream(databaseFilename);
			byte[] buffer = new byte[2048];
			int lenght = 0;
			// Copies in 2048-byte chunks until read returns 0 or -1 at the end of the resource.
			while ((lenght = is.read(buffer)) > 0) {
				os.write(buffer, 0, lenght);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			try {
				is.close();
			} catch (IOException e1) {
			}
			// A false result makes onCreate show the load-failure toast and finish.
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			// A partial copy is removed, so the next start copies the database anew.
			dbFile.delete();
			return false;
		} finally {
			// The input stream is closed here only when the output file was opened. A close
			// failure deletes the file and returns false, overriding the success path.
			if (os != null) {
				try {
					os.flush();
					os.close();
					os = null;
					is.close();
					is = null;
				} catch (IOException e) {
					dbFile.delete();
					return false;
				}
			}	
	}
		
		return true;
	}
	
	private void initVariable() {
		m_bSubmit		= (Button)findViewById(R.id.Register);
		m_UserName		= (EditText)findViewById(R.id.Register_UserName);
		m_Password		= (EditText)findViewById(R.id.Register_Password);
		
		m_UserInfo		= new cls_User();
		// This one object serves both the first-login test in onCreate and each submit check.
		DBAccess.GetInstance().GetUserInfo(m_UserInfo);
		m_UserName.setText(m_UserInfo.getUserName());

		m_BackAlert = new AlertDialog.Builder(this);
		// The dialog is built once and shown again on each successful submit.
		m_BackAlert.setTitle(getString(R.string.Title_Notes))
				   .setMessage(getString(R.string.Title_Using_Default_Name_And_Password))
				   .setPositiveButton(getString(R.string.Btn_Yes),
									  new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog,int which) {
											Intent intent = new Intent();
											intent.setClass(register.this, Show_Main_Menu.class);
											startActivity(intent);
											// The same Intent is reused with a new target, so the
											// user configuration screen starts after the main menu
											// and sits above it.
											intent.setClass(register.this, Show_User_Config.class);
											startActivity(intent);
											finish();							
										}									
				   })
				   .setNegativeButton(getString(R.string.Btn_Cancel),
						   			new DialogInterface.OnClickListener(){
				   							@Override
				   							public void onClick(DialogInterface dialog,int which) {
				   								Intent intent = new Intent();
												intent.setClass(register.this, Show_Main_Menu.class);
												startActivity(intent);
				   								finish();							
				   							}
				   		});

		m_bSubmit.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strName		= m_UserName.getText().toString();
				String strPassword	= m_Password.getText().toString();
				// The name is compared ignoring case, so "Admin" matches a stored "admin"; the
				// password must match exactly.
				if(!strName.equalsIgnoreCase(m_UserInfo.getUserName())
				   || !strPassword.equals(m_UserInfo.getPassword()))
				{
					Toast.makeText(register.this, 
								   getString(R.string.Notes_Login_Error), 
								   Toast.LENGTH_SHORT).show();
				}else{
					// The flag is cleared before the dialog shows, so the next launch goes
					// straight to the login screen whichever button is pressed.
					DBAccess.GetInstance().ChangtoNotFirstLogin();
					
					m_BackAlert.show();
				}
			}
		});
	}
	
	public void LoadLib() {
		//LoadLib - libnvssdk.so
		String strLibPath = Environment.getDataDirectory().getAbsolutePath() + "/data/com.valvania.view/lib/" + "libnvssdk.so";
	    Log.i("register", "strLibPath = " + strLibPath);
	    System.loadLibrary("NvssdkAPI"); //JNI module
	    //初始化SDK
	    NvssdkAPI.GetInstance().InitalNvssdk(strLibPath);
	    //初始化网络服务
		if(!sblInitSDK)
		{
			NvssdkAPI.GetInstance().NetClient_Startup(3000, 3000);
			sblInitSDK = true;
		}
	}
}
