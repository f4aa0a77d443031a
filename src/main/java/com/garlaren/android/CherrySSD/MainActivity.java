/*
 * Builds the app's top-level screen as four tabs, each hosting a group activity through an Intent,
 * and then shrinks each tab's title and icon.
 */
package com.garlaren.android.CherrySSD;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class MainActivity extends TabActivity 
{
	private TabHost tabhost;
	private TabWidget tabwidget;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		System.out.println("MainActivity onCreate");
		tabhost = (TabHost) findViewById(android.R.id.tabhost);
		// Because each tab's content is an Intent, the TabHost runs that group activity inside the
		// tab.
		tabhost.addTab(tabhost.newTabSpec("Home").setIndicator("Home", getResources().getDrawable(R.drawable.ic_tab_home)).setContent(new Intent(getApplicationContext(), HomeGroup.class)));
		tabhost.addTab(tabhost.newTabSpec("About").setIndicator("About", getResources().getDrawable(R.drawable.ic_tab_about)).setContent(new Intent(getApplicationContext(), AboutGroup.class)));
		tabhost.addTab(tabhost.newTabSpec("Social Media").setIndicator("Social Media", getResources().getDrawable(R.drawable.ic_tab_social)).setContent(new Intent(getApplicationContext(), SocialGroup.class)));
		tabhost.addTab(tabhost.newTabSpec("Contact").setIndicator("Contact", getResources().getDrawable(R.drawable.ic_tab_contact)).setContent(new Intent(getApplicationContext(), ContactGroup.class)));
		

		tabwidget = (TabWidget) findViewById(android.R.id.tabs);
		// This loop must come after the addTab calls, because the tab views it changes only exist
		// once the tabs are added.
		for(int i = 0; i < tabwidget.getChildCount(); i++) 
		{
			View tabview = tabwidget.getChildTabViewAt(i);

			// Shrink the tab title and icon
			TextView result = (TextView) tabview.findViewById(android.R.id.title);
			// setTextSize with a single float uses scaled pixels, so the titles are 11sp.
			result.setTextSize(11);

			ImageView image = (ImageView) tabview.findViewById(android.R.id.icon);
			// The existing layout params are changed in place, making each icon 58 by 58 pixels.
			image.getLayoutParams().width = 58;
			image.getLayoutParams().height = 58;
		}
	}
}
