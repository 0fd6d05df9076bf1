/*
 * Shows the about screen from the about_show layout, with one image button that closes it; on
 * creation the body layout is resized to the window unless the screen is exactly 320 by 480.
 */
package com.valvania.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class Show_About extends BaseActivity implements View.OnClickListener
{
    private ImageButton btn;
    private LinearLayout m_LayoutBody;
    private int m_iWindowWidth;
    private int m_iWindowHeight;
    private int m_BodyHeight;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
     
        setContentView(R.layout.about_show);
        m_LayoutBody = (LinearLayout)findViewById(R.id.about_shows);
        btn = (ImageButton)findViewById(R.id.return_to_menu);
        btn.setOnClickListener(this);
        
        SuitScreen();
    }

//在资源文件声明了点击此处回到主页的按钮之后，在此处判断  
    @Override  
    public void onClick(View v) 
    {  
        // Ends this activity, so the screen that started it shows again.
        finish();
    }
    
    /**
     * Any size other than exactly 320x480, including 480x320, takes the branch: a 480x800 display
     * gives a body 480 wide and 710 high, with 90 pixels kept back. Always returns true, and the
     * caller ignores the result.
     */
    private boolean SuitScreen()
    {
        WindowManager  wm = getWindowManager();
    
        m_iWindowWidth = wm.getDefaultDisplay().getWidth();
        m_iWindowHeight = wm.getDefaultDisplay().getHeight();
        
        if((m_iWindowWidth != 320)||(m_iWindowHeight != 480))
        {
            m_BodyHeight = m_iWindowHeight - 90;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    m_iWindowWidth,        //宽度
                    m_BodyHeight);         //高度
    
            m_LayoutBody.setLayoutParams(param);
        }
    
        return true;
    }    
}
