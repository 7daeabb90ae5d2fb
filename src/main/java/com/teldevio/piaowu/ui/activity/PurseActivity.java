/*
 * Shows the wallet as two swipeable pages, cash transactions and chat records, kept in step with a
 * two-button radio group. Swiping a page checks the matching button, and checking a button moves
 * the pager, with both paths recolouring the selected label red and the other one grey. A toolbar
 * menu item opens CheckHistoryActivity, and activity results are passed on to every hosted
 * fragment.
 */
package com.teldevio.piaowu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.QianBaoViewPagerAdapter;

/**
 * Description：票务钱包
 *
 */
public class PurseActivity extends UIParent {
    private RadioGroup qianb_groud;
    private RadioButton rb_cash, rb_chat;
    /**
     * One-based record of the selected tab, set to 1 or 2 by the radio listener.
     */
    private int currentItem = 1;
    private Toolbar mToolbar;
    private ViewPager viewPager;
    private QianBaoViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse);
        initView();
    }
    private void initView() {
        setCenterTitle();
        viewPager=(ViewPager)findViewById(R.id.vp_order);
        qianb_groud = (RadioGroup) findViewById(R.id.qianb_groud);
        rb_cash=(RadioButton) findViewById(R.id.rb_cash);
        rb_chat = (RadioButton) findViewById(R.id.rb_chat);
        adapter=new QianBaoViewPagerAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(adapter);
        // Checking a button here fires the radio listener, which calls setCurrentItem on the page
        // already shown, so the two listeners do not loop.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position==0){
                    rb_cash.setChecked(true);
                    rb_cash.setTextColor(getResources().getColor(R.color.red_txt));
                    rb_chat.setTextColor(getResources().getColor(R.color.search));
                }else if (position==1){
                    rb_chat.setChecked(true);
                    rb_chat.setTextColor(getResources().getColor(R.color.red_txt));
                    rb_cash.setTextColor(getResources().getColor(R.color.search));
                }
                currentItem=currentItem+position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        qianb_groud.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Button to page mapping is fixed: rb_cash is page 0 and rb_chat is page 1.
                    case R.id.rb_cash://现金交易
                        rb_cash.setTextColor(getResources().getColor(R.color.red_txt));
                        rb_chat.setTextColor(getResources().getColor(R.color.search));
                        currentItem=1;
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_chat://聊天记录
                        rb_chat.setTextColor(getResources().getColor(R.color.red_txt));
                        rb_cash.setTextColor(getResources().getColor(R.color.search));
                        currentItem=2;
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to each fragment so the pager's pages see results from screens they
        // launched; the list can hold null entries, which are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    private void setCenterTitle() {
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mToolbar.setTitle(getString(R.string.yaopiao_qianb));
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.inflateMenu(R.menu.qianb_checkhistory_menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent hIntent=new Intent(PurseActivity.this,CheckHistoryActivity.class);
                startActivity(hIntent);
                // Returning false reports the click as not consumed after opening the history
                // screen.
                return false;
            }
        });
    }
}
