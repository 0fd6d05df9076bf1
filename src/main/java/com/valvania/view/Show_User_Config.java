/*
 * Shows the stored administrator's user name and a masked password as two list rows, and lets the
 * user edit either one through a dialog. onCreate loads one cls_User through DBAccess, keeps its
 * name and password in fields, and builds the list from getData. Tapping row 0 or row 1 opens the
 * matching dialog. A confirmed, valid entry updates the field and the cls_User, rebuilds the list
 * adapter from getData and writes the whole cls_User back through DBAccess. Text watchers on every
 * input field strip characters that fail the CLS_Check tests as the user types.
 */
package com.valvania.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Show_User_Config extends BaseActivity {

	private ListView m_ListConfig;
	private String m_strUserName;	//当前管理员名称
	private String m_strPassword;	//当前管理员密码
	private ArrayList<Map<String,Object>> arrayList;
	private AlertDialog.Builder m_alertModifUserName;
	private EditText m_editUserName,m_editPasswordOld,m_editPasswordNew,m_editPasswordConfirm;
	private AlertDialog.Builder m_alertModifPassword;
	private ImageButton m_btnBack;
	private LinearLayout m_Layout_Back;
	/**
	 * Single cls_User loaded in onCreate; both dialogs change it and save it whole, so a name
	 * change also writes the current password, and the reverse.
	 */
	private cls_User m_clsUser;
	private LayoutInflater inflater;
	private int m_iWindowWidth,m_iWindowHeight;		//窗口的宽度、高度
	private int m_BodyHeight;  // 中间区域height
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.user_config_show);
	
		m_btnBack = (ImageButton) findViewById(R.id.User_Config_Back);
		m_Layout_Back = (LinearLayout) findViewById(R.id.User_Config_Back_Layout);
		
		// 获取当前用户名信息
		m_clsUser = new cls_User();		
		// GetUserInfo fills the passed object in place; the name and password copies taken below
		// are what the dialogs compare against and redisplay.
		DBAccess.GetInstance().GetUserInfo(m_clsUser);
		m_strUserName = m_clsUser.getUserName();
		m_strPassword = m_clsUser.getPassword();
        
		// 获取当前系统配置列表
		m_ListConfig = (ListView) findViewById(R.id.List_User_Config);  
	         
        // The key array must match the keys getData puts in each row map; each key's value goes to
        // the view id at the same index, so title goes to User_Title, info to User_Value and img
        // to User_Config_img.
        SimpleAdapter adapter = new SimpleAdapter(this,getData(m_strUserName,m_strPassword),//数据源 		        
        		R.layout.user_config_item,//ListItem的XML实现           
        		new String[]{"title","info","img"},          
        		new int[]{R.id.User_Title,R.id.User_Value, R.id.User_Config_img});
      m_ListConfig.setAdapter(adapter);
      
      // Each builder is made once and reused; every tap sets a freshly inflated view on it, so
      // each dialog opens with empty fields.
      m_alertModifUserName = new AlertDialog.Builder(this);
    m_alertModifPassword = new AlertDialog.Builder(this);
		inflater = LayoutInflater.from(this);
      
        m_ListConfig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      	    @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {            	
					// Positions follow the row order of getData: 0 is the user name row and 1 the
					// password row; any other position does nothing.
					switch (position) {
					case 0: {  // 修改用户名
						View textEntryView = inflater.inflate(R.layout.username_modify_item, null);
						m_alertModifUserName.setView(textEntryView);
						
						// The field is stored on the activity so that the positive button
						// listener, which runs later, reads this dialog's EditText rather than one
						// from an earlier tap.
						m_editUserName = (EditText) textEntryView.findViewById(R.id.UserName_Modify); 
						m_editUserName.addTextChangedListener(new TextWatcher() {
					      
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
					      
							}
					  
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						      
							}
					  
							@Override
							public void afterTextChanged(Editable s) {
								// Whenever the whole text fails CheckName, the first character
								// that fails it is dropped, wherever it was typed or pasted; the
								// delete runs this watcher again for any other.
								if(!CLS_Check.CheckName(s.toString()) && s.length() > 0){   					        		
									CLS_Check.DeleteFirstFailing(s, CLS_Check::CheckName);
	             	    }
							}
						});
						m_alertModifUserName
								.setTitle(getString(R.string.Title_Input_New_UserName))
								.setPositiveButton(getString(R.string.Btn_Ensure), new DialogInterface.OnClickListener() {
							
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
										// The trimmed name must have 1 to 16 characters; for
										// example "  admin " becomes "admin" (5) and is saved,
										// while a 17-character name only shows a toast. As with
										// any AlertDialog button, the dialog closes after this
										// runs, so a rejected entry is not kept.
										String strNewUserName = m_editUserName.getText().toString().trim();
										if(strNewUserName == null || strNewUserName.length() == 0){
											Toast.makeText(Show_User_Config.this, getString(R.string.Notes_UserName_Empty), Toast.LENGTH_SHORT).show();
										}else{
											if(strNewUserName.length() > 16){
												Toast.makeText(Show_User_Config.this, getString(R.string.Notes_UserName_LenWrong), Toast.LENGTH_SHORT).show();
											}else{
												// Memory, the list and the database are updated in
												// that order; the database write stores the whole
												// cls_User, including the unchanged password.
												m_strUserName = strNewUserName;
												m_clsUser.setUserName(m_strUserName);
												SimpleAdapter adapter = new SimpleAdapter(Show_User_Config.this,getData(strNewUserName, m_strPassword),//数据源 		        
										        		R.layout.user_config_item,//ListItem的XML实现           
										        		new String[]{"title","info","img"},          
										        		new int[]{R.id.User_Title,R.id.User_Value, R.id.User_Config_img});
										      m_ListConfig.setAdapter(adapter);
										      DBAccess.GetInstance().SetUserInfo(m_clsUser);
											}
										}
										return;
									}
								}).setNegativeButton(getString(R.string.Btn_Cancel), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										return;
									}
								});
						
						m_alertModifUserName.show();
	             		    					
						break;
					}
					case 1: {  // 修改密码						
						View textEntryView = inflater.inflate(R.layout.password_modify_item, null);
						m_alertModifPassword.setView(textEntryView);
						
						// All three fields are kept on the activity for the positive button
						// listener, which reads them after the dialog is shown.
						m_editPasswordOld = (EditText) textEntryView.findViewById(R.id.Password_Modify_Old); 
						m_editPasswordNew = (EditText) textEntryView.findViewById(R.id.Password_Modify_New); 
						m_editPasswordConfirm = (EditText) textEntryView.findViewById(R.id.Password_Modify_Confirm); 
						// The three watchers repeat the user name pattern with CheckLetterAndNum,
						// dropping the first failing character until the whole text passes.
						m_editPasswordOld.addTextChangedListener(new TextWatcher() {
					      
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
					      
							}
					  
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						      
							}
					  
							@Override
							public void afterTextChanged(Editable s) {
	             	    // 输入正确性检查
								if(!CLS_Check.CheckLetterAndNum(s.toString()) && s.length() > 0){   					        		
									CLS_Check.DeleteFirstFailing(s, CLS_Check::CheckLetterAndNum);
	             	    }
							}
						});
						m_editPasswordNew.addTextChangedListener(new TextWatcher() {
					      
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
					      
							}
					  
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						      
							}
					  
							@Override
							public void afterTextChanged(Editable s) {
	             	    // 输入正确性检查
								if(!CLS_Check.CheckLetterAndNum(s.toString()) && s.length() > 0){   					        		
									CLS_Check.DeleteFirstFailing(s, CLS_Check::CheckLetterAndNum);
	             	    }
							}
						});
						m_editPasswordConfirm.addTextChangedListener(new TextWatcher() {
					      
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
					      
							}
					  
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						      
							}
					  
							@Override
							public void afterTextChanged(Editable s) {
	             	    // 输入正确性检查
								if(!CLS_Check.CheckLetterAndNum(s.toString()) && s.length() > 0){   					        		
									CLS_Check.DeleteFirstFailing(s, CLS_Check::CheckLetterAndNum);
	             	    }
							}
						});
						m_alertModifPassword
								.setTitle(getString(R.string.Title_Modify_Password))
								.setPositiveButton(getString(R.string.Btn_Ensure), new DialogInterface.OnClickListener() {
							
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
										// An empty old password and a wrong one show the same
										// message; the trimmed input is compared with
										// m_strPassword as loaded from the database or last saved
										// here.
										String strPasswordOld = m_editPasswordOld.getText().toString().trim();										
										if(strPasswordOld.length() == 0 ){
											Toast.makeText(Show_User_Config.this, getString(R.string.Notes_Password_Error), Toast.LENGTH_SHORT).show();
										}
										else if(!strPasswordOld.equals(m_strPassword)){
											Toast.makeText(Show_User_Config.this, getString(R.string.Notes_Password_Error), Toast.LENGTH_SHORT).show();
										}else{										
											String strPasswordNew = m_editPasswordNew.getText().toString().trim();
											String strPasswordConfirm = m_editPasswordConfirm.getText().toString().trim();
											// Checks run in a fixed order: empty, then over 24
											// characters, then mismatch, and only the first
											// failure is reported; for example, a 25-character new
											// password with a different confirmation gets only the
											// length message.
											if(strPasswordNew.length() == 0 || strPasswordConfirm.length() == 0){
												Toast.makeText(Show_User_Config.this, getString(R.string.Notes_New_Password_Empty), Toast.LENGTH_SHORT).show();
											}else{
												if(strPasswordNew.length() > 24){
													Toast.makeText(Show_User_Config.this, getString(R.string.Notes_Password_LenWrong), Toast.LENGTH_SHORT).show();
												}else{
													if(!strPasswordNew.equals(strPasswordConfirm)){
														Toast.makeText(Show_User_Config.this, getString(R.string.Notes_Password_Diffrent), Toast.LENGTH_SHORT).show();
													}else{
														// On success the masked row is rebuilt with one
														// asterisk per character of the new password, and
														// the cls_User is saved with the current name.
														m_strPassword = strPasswordNew;
														m_clsUser.setPassword(m_strPassword);
														SimpleAdapter adapter = new SimpleAdapter(Show_User_Config.this,getData(m_strUserName, strPasswordNew),//数据源 		        
												        		R.layout.user_config_item,//ListItem的XML实现           
												        		new String[]{"title","info","img"},          
												        		new int[]{R.id.User_Title,R.id.User_Value, R.id.User_Config_img});
												      m_ListConfig.setAdapter(adapter);
												      DBAccess.GetInstance().SetUserInfo(m_clsUser);
													}
												}
											}
										}
										return;
									}
								}).setNegativeButton(getString(R.string.Btn_Cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										return;
									}
								});
						m_alertModifPassword.show();
	             		    					
						break;
					}
					default:
						break;
					}
	                
            }
        });
        
        // The back button only closes the screen; changes are already saved when each dialog is
        // confirmed.
        m_btnBack.setOnClickListener(new View.OnClickListener() {		
  			@Override
  			public void onClick(View arg0) {
  				finish();
  			}
  		});
	}
	
	/**
	 * Reads the display size into the fields; m_BodyHeight becomes the height less 90 except on an
	 * exact 320 by 480 display, where it keeps its previous value (0 if it was never set).
	 */
	private boolean SuitScreen()
	{
		WindowManager manage = getWindowManager(); 
		m_iWindowWidth = manage.getDefaultDisplay().getWidth();
	    m_iWindowHeight = manage.getDefaultDisplay().getHeight(); 
	    
    if(!((m_iWindowWidth==320)&&(m_iWindowHeight==480)))  	   
	   {
	   	m_BodyHeight=m_iWindowHeight-90;
	   }
	    
		return true;
	}
	
	/**
	 * Builds the two row maps in the order the click handler expects: the user name as given, then
	 * the password replaced by the same number of asterisks, so "abc12" shows as "*****" and an
	 * empty password as an empty value. _strPassword must not be null, since its length is read.
	 */
	private List<Map<String, Object>> getData(String _strUserName,String _strPassword) {          
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();          
               
        // 用户名信息
         
        Map<String,Object> map = new HashMap<String,Object>();          
        map.put("title", getString(R.string.UserName));          
        map.put("info", _strUserName);  
        map.put("img", R.drawable.user_name_and_password_image);          
        list.add(map);        
        
        String strPassword = "";
        int iPasswordLen = _strPassword.length(); 
        for (int i = 0; i < iPasswordLen; i++) {
        	strPassword += '*';
        }
        map = new HashMap<String,Object>();
        map.put("title", getString(R.string.Password));          
        map.put("info", strPassword);  
        map.put("img", R.drawable.user_name_and_password_image);          
        list.add(map);        
   
        return list;          
	} 
  
	/**
	 * Passes every key to the base class unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return super.onKeyDown(keyCode, event);
	}
}
