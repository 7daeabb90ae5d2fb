/*
 * Shows a fixed title and body text. A subclass passes two string resource ids to the constructor,
 * and onCreate puts the first into the toolbar and the second into the content TextView. The back
 * icon only finishes the page.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;

/**
 * 标题加一段文字的页面（协议、说明）
 */
public abstract class TextPageActivity extends UIParent {

	private final int mTitle;
	private final int mText;

	/**
	 * Subclasses must call this from a public no-argument constructor, because Android creates
	 * activities without arguments.
	 */
	protected TextPageActivity(int title, int text) {
		mTitle = title;
		mText = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_page);
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);
		mToolbar.setNavigationIcon(R.drawable.ic_action_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mToolbar.setTitle(mTitle);
		((TextView) findViewById(R.id.tv_content)).setText(mText);
	}
}
