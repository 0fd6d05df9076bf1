/*
 * Shows the help page bundled in the app's assets inside a WebView, choosing the Chinese page when
 * the locale's country is CN and the English page otherwise. The back button and page scripts
 * calling help.backToMenu() both close the activity.
 */
package com.valvania.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 该Activity为帮助显示界面，对于关于 HelpView界面是用浏览器来显示
 */
public class Show_Help extends BaseActivity {
	private WebView m_webview;
	private ImageButton m_help_menuButton;
	private LinearLayout m_LayoutBody;
	private int m_BodyHeight;
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_show);
		
		m_LayoutBody = (LinearLayout)findViewById(R.id.HelpView2);
		
		m_webview = (WebView) findViewById(R.id.HelpView);
		m_help_menuButton = (ImageButton) findViewById(R.id.Help_Back_Button);
		btnEvent();
		WebSettings webSettings = m_webview.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// Registers this activity for page scripts under the name "help"; on newer Android only
		// @JavascriptInterface methods such as backToMenu are reachable.
		m_webview.addJavascriptInterface(this, "help");

		// This is the country code, not the language, so a zh_TW locale yields "TW" and gets the
		// English page.
		String strLanguage = this.getResources().getConfiguration().locale.getCountry();
		System.out.println("-----------   language = "+strLanguage);
		
		SuitScreen();
		
		// 判断当前是中文还是英文,如果是中文,则显示中文版,否则显示英文版
		if (strLanguage.equalsIgnoreCase("CN")) {
			m_webview.loadUrl("file:///android_asset/help_main.html");
		} else {
			m_webview.loadUrl("file:///android_asset/help_en.html");
		}

	}

	private void btnEvent() {
		m_help_menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Same rule as the group screen: an exact 320x480 display keeps the XML size; otherwise, for
	 * example, 720x1280 gives a 720x1190 body.
	 */
	private boolean SuitScreen()
	{
		WindowManager manager = getWindowManager();
	    m_iWindowWidth = manager.getDefaultDisplay().getWidth();
	    m_iWindowHeight = manager.getDefaultDisplay().getHeight();
	    
	    if (m_iWindowWidth != 320 || m_iWindowHeight != 480)
	    {    	
	    	m_BodyHeight = m_iWindowHeight - 90;
	    	m_LayoutBody.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));
	    }
	    
		return true;
	}

	/**
	 * Lets the loaded HTML close the help screen by calling help.backToMenu().
	 */
	@JavascriptInterface
	public void backToMenu() {
		this.finish();
	}

}
