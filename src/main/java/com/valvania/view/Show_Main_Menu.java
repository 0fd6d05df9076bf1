/*
 * A main menu screen that lists feature screens as rows with a title and an icon, and opens the
 * matching screen when a row is tapped. One helper builds each row's data and its target class
 * together, so a row's position is also its index in the class list.
 */
package com.valvania.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主菜单：每一行打开一个功能界面
 */
public class Show_Main_Menu extends BaseActivity {
	private ListView m_ListMenu;
	/**
	 * Holds the target screen for each row, in the same order as the adapter's rows, so a row's
	 * position indexes it directly.
	 */
	private List<Class<?>> m_Screens = new ArrayList<Class<?>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_show);

		m_ListMenu = (ListView) findViewById(R.id.listview_Menu);
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.main_menu_item,
				new String[] { "title", "img" },
				new int[] { R.id.title, R.id.img });
		m_ListMenu.setAdapter(adapter);
		m_ListMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// This relies on getData having filled m_Screens alongside the row list, with one
				// class per row in the same order.
				intent.setClass(Show_Main_Menu.this, m_Screens.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Each call appends to m_Screens, so this must run only once per screen to keep positions
	 * aligned with the rows.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		addItem(list, R.string.Video_View, R.drawable.video_view_image, Show_Video_View.class);
		addItem(list, R.string.PlayBack, R.drawable.focus_near_s, Show_PlayBack_Query.class);
		addItem(list, R.string.Device_Commend, R.drawable.device_management_image, Show_Device_Management.class);
		addItem(list, R.string.Group_Setting, R.drawable.group_management_image, Show_Group_Config.class);
		addItem(list, R.string.Channel_Config, R.drawable.channel_config_image, Show_Channel_Config.class);
		addItem(list, R.string.Local_Config, R.drawable.local_config_image, Show_Local_Config.class);
		addItem(list, R.string.Account_Config, R.drawable.account_image, Show_User_Config.class);
		addItem(list, R.string.Help, R.drawable.help_image, Show_Help.class);
		addItem(list, R.string.About, R.drawable.about_image, Show_About.class);
		return list;
	}

	/**
	 * Appends to both the row list and m_Screens so the two stay aligned, and the "title" and
	 * "img" keys must match the adapter's from-array.
	 */
	private void addItem(List<Map<String, Object>> list, int title, int img, Class<?> screen) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getString(title));
		map.put("img", img);
		list.add(map);
		m_Screens.add(screen);
	}
}
