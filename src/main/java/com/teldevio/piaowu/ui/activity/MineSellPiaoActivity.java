/*
 * Hosts two ticket-selling pages, waiting-to-sell and sold, in a ViewPager tabbed by a RadioGroup
 * of two buttons. Checking a button moves the pager, and swiping the pager recolours and checks
 * the matching button, so the two stay in step. Both fragments report clicks through static
 * listeners set in init, which pass the item to the adapter's update method, and onDestroy clears
 * those listeners.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.adapter.SellViewPagerAdapter;
import com.teldevio.piaowu.ui.fragment.FragmentSelled;
import com.teldevio.piaowu.ui.fragment.FragmentWaitSell;

public class MineSellPiaoActivity extends UIParent implements
        RadioGroup.OnCheckedChangeListener {
    private ViewPager vPager;
    private SellViewPagerAdapter pagerAdapter;
    private RadioButton rb_wait_sell;
    private RadioButton rb_already_sell;
    private RadioGroup sell_group;
    /**
     * Set to 1 or 2 by the radio buttons, then increased by the page index on each page change.
     */
    private int currentItem = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_sellpiao);
        init();
    }

    @Override
    protected void onDestroy() {
        // The listeners are static, so they are cleared here to stop the fragments from reaching
        // this activity's adapter after it is destroyed.
        FragmentWaitSell.setonFragmentClickListener(null);
        FragmentSelled.setonFragmentClickListener(null);
        super.onDestroy();
    }

    private void init() {
        initToolbar();
        sell_group = (RadioGroup)findViewById(R.id.sell_group);
        sell_group.setOnCheckedChangeListener(this);
        rb_wait_sell = (RadioButton)findViewById(R.id.rb_wait_sell);
        rb_already_sell = (RadioButton)findViewById(R.id.rb_already_sell);
        initViewPager();
        // A click in either fragment is passed to the adapter together with the item that fragment
        // reports.
        FragmentWaitSell.setonFragmentClickListener(new FragmentWaitSell.FragementNoPayOrderListener() {
            @Override
            public void onFragmentClickListener(int item) {
                pagerAdapter.update(item);
            }
        });
        FragmentSelled.setonFragmentClickListener(new FragmentSelled.FragementAllOrderListener() {
            @Override
            public void onFragmentClickListener(int item) {
                pagerAdapter.update(item);
            }
        });

    }

    private void initViewPager() {
        vPager = (ViewPager) findViewById(R.id.vPager);
        pagerAdapter = new SellViewPagerAdapter(
                getSupportFragmentManager(), MineSellPiaoActivity.this);
        vPager.setAdapter(pagerAdapter);

        // vpageListener is declared further down but is initialised with the instance, so it is
        // already set when this line runs.
        vPager.setOnPageChangeListener(vpageListener);
    }

    private void initToolbar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolBar);
        mToolBar.setNavigationIcon(R.drawable.ic_action_back);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineSellPiaoActivity.this.finish();
            }
        });
        mToolBar.setTitle(R.string.mine_piao);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button rb_wait_sell maps to page 0 and rb_already_sell to page 1. The resulting page
        // change checks the same button again, which RadioGroup ignores because that button is
        // already checked.
        switch (checkedId) {
            case R.id.rb_wait_sell:
                changeBg(rb_wait_sell,rb_already_sell);
                currentItem = 1;
                vPager.setCurrentItem(0);
                break;
            case R.id.rb_already_sell:
                changeBg(rb_already_sell,rb_wait_sell);
                currentItem = 2;
                vPager.setCurrentItem(1);
                break;

        }
    }


    /**
     * r1 is the selected button, drawn in red, and r2 is the other button, drawn in black.
     */
    private void changeBg( RadioButton r1,RadioButton r2){
        r1.setTextColor(getResources().getColor(R.color.red_txt));
        r2.setTextColor(getResources().getColor(R.color.black));
    }

    private ViewPager.OnPageChangeListener vpageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // A swipe recolours the radio buttons and checks the one for the selected page.
            switch (position) {
                case 0:
                    changeBg(rb_wait_sell,rb_already_sell);
                    sell_group.check(R.id.rb_wait_sell);
                    break;
                case 1:
                    changeBg(rb_already_sell,rb_wait_sell);
                    sell_group.check(R.id.rb_already_sell);
                    break;
            }
            // This adds the position to the previous value, which a newly checked radio button
            // has just set in onCheckedChanged.
            currentItem = currentItem + position;
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


}
