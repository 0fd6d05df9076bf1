/*
 * Form that creates one group from a name and a description. Both fields are filtered as they
 * change, removing characters that CLS_Check.CheckName rejects. SaveInfo trims the name and
 * refuses it when it is empty or already known to DBAccess. Otherwise it adds the group, sets
 * result 0 and returns true. The save button closes only on a successful save; the back button and
 * the back key close without saving.
 */
package com.valvania.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Group;

/**
 * 类别：直接添加群组界面
 *
 */

public class Show_Group_Add extends BaseActivity{

	private EditText m_editGroupName;						//群组名称
	private EditText m_editGroupDiscription;				//群组描述
	private ImageButton m_btnSave;							//保存按钮
	private ImageButton m_btnBack;							//返回按钮
	private LinearLayout m_Layout_Save;
	private LinearLayout m_Layout_Back;
	private LinearLayout m_layoutBody;
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;								//窗口Body高度	
	private AlertDialog.Builder m_BackAlert;				//返回对话框
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_add_show);
		initVariable();
		m_BackAlert = new AlertDialog.Builder(this);  
		m_BackAlert.setTitle(getString(R.string.Notes_Is_Sure_Back)).setPositiveButton(getString(R.string.Btn_Yes), new DialogInterface.OnClickListener() {  
		  public void onClick(DialogInterface dialog, int which) {  
				if(SaveInfo()==true)										//保存添加内容
				{
					finish();
				}
		   }    
		  }).setNegativeButton(getString(R.string.Btn_No), new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {  
				  dialog.cancel();  
				  finish();
				}  
		}); 
		
		SuitScreen();
	}

	/**
	 * Unless the display is exactly 320 by 480, the body gets the full width and the height minus
	 * 90, and the two button layouts each get half the width by 40. A 480 by 800 display gives a
	 * 480 by 710 body and 240-wide buttons.
	 */
	private boolean SuitScreen()
	{
		WindowManager manager=getWindowManager();
		m_iWindowWidth=manager.getDefaultDisplay().getWidth();
		m_iWindowHeight=manager.getDefaultDisplay().getHeight();
		
		if ((m_iWindowWidth != 320) || (m_iWindowHeight != 480))
		{
			m_BodyHeight = m_iWindowHeight - 90;							//调整窗口Body高度
			m_layoutBody.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));//调整body高度
			
			int iButtonWidth = m_iWindowWidth / 2;							//调整按钮长度
			m_Layout_Save.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			
		}
		return true;
		
	}
	
	
	private void initVariable()
	{
		m_editGroupName = (EditText)findViewById(R.id.Add_Group_Name);						//群组名称
		m_editGroupDiscription = (EditText)findViewById(R.id.Add_Group_Discription);		//群组描述
		m_btnSave = (ImageButton)findViewById(R.id.Group_Add_Save);							//保存按钮
		m_btnBack = (ImageButton)findViewById(R.id.Group_Add_Back);							//返回按钮
		m_Layout_Save = (LinearLayout)findViewById(R.id.Group_Add_Save_Layout);
		m_Layout_Back = (LinearLayout)findViewById(R.id.Group_Add_Back_Layout);
		m_layoutBody = (LinearLayout)findViewById(R.id.Group_Add_LinearLayout1);
		
		m_editGroupName.addTextChangedListener(new TextWatcher(){				
			public void afterTextChanged(Editable s) {
				// When an edit leaves text that CheckName rejects, the first character that fails it
				// is removed, wherever it was typed or pasted; the removal runs this watcher again
				// for any other.
				if(!CLS_Check.CheckName(s.toString())){							//群组名称校验不通过时删除不合法的字符
					CLS_Check.DeleteFirstFailing(s, CLS_Check::CheckName);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
		}); 
		
		m_editGroupDiscription.addTextChangedListener(new TextWatcher(){
		
			public void afterTextChanged(Editable s) {
				// The description is held to the same CheckName rule as the name, with the same
				// first-failing-character removal.
				if(!CLS_Check.CheckName(s.toString())){						//群组描述校验不通过时删除不合法的字符
					CLS_Check.DeleteFirstFailing(s, CLS_Check::CheckName);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
		}); 
		
		m_btnSave.setOnClickListener(new View.OnClickListener(){
		
			public void onClick(View v) {
				// The screen stays open when the save fails, so the user can correct the name and
				// try again.
				if(SaveInfo()==true)										//保存添加内容
				{
					finish();
				}
			}
		});
		m_btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

	}
	
	private boolean SaveInfo()
	{
		String strGroupName;
		boolean bSaved=false;
		// Trimming first means a name of only spaces counts as empty, and the existence check and
		// the stored name both use the trimmed text.
		strGroupName=m_editGroupName.getText().toString().trim();
		
		// Comparing with the empty string while ignoring case is only an emptiness test.
		if(!strGroupName.equalsIgnoreCase(""))
		{
			cls_Group TempGroup = new  cls_Group();
			TempGroup.setGroupName(strGroupName);
			TempGroup.setDiscription(m_editGroupDiscription.getText().toString().trim());									 
		// A name DBAccess already reports gets a toast and no insert; the description is not
		// checked against existing groups.
		if(DBAccess.GetInstance().GroupNameIsExist(strGroupName))
		{
			Toast.makeText(this,getString(R.string.Notes_Group_Add_GroupName_exist),Toast.LENGTH_SHORT).show();
		}
		else
		{
			// If AddGroup returns false, nothing is shown and SaveInfo returns false, so the
			// screen stays open without a message.
			if(DBAccess.GetInstance().AddGroup(TempGroup))							//保存群组信息
			{
				Toast.makeText(this,getString(R.string.Notes_Group_Add_AddSucceed),Toast.LENGTH_SHORT).show();	
				Intent Saveintent = new Intent();
				// A result of 0 makes the caller reload its group list. The back exits leave the
				// default result, RESULT_CANCELED, which is 0 as well, and the reload then changes
				// nothing.
				setResult(0, Saveintent);											//添加成功，返回值设置为0
				bSaved=true;	
			}				
		}	
		}
		else
		{
			Toast.makeText(this,getString(R.string.Notes_Group_Add_GroupName_Empty),Toast.LENGTH_SHORT).show();
		}
		
		// True only after a successful insert.
		return bSaved;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key finishes at once without saving, so the result keeps its default.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
