/*
 * Guide screen shown as a ViewPager of inflated pages with a row of dot indicators. initContents
 * builds the page list, adds one dot per page with the first one lit, and hides the dot row when
 * there is only one page. It then wires the adapter and the page listener to that same list. A
 * delayed task closes the screen with RESULT_OK after three seconds, whatever the user does.
 */
package com.example.plusble;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 应用引导页
 */
public class GuideActivity extends Activity {

	private LayoutInflater inflater;
	private ViewPager vpPages;
	private LinearLayout llDots;
	private ArrayList<View> viewPages;
	private boolean isFromInside;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("GuideActivity  onCreate");


		initView();
		initContents();
	}

	private void initView() {
		setContentView(R.layout.activity_guide);
		inflater = this.getLayoutInflater();
		vpPages = (ViewPager) this.findViewById(R.id.vp_guide_pages);
		llDots = (LinearLayout) this.findViewById(R.id.ll_guide_dots);
	}

	private void initContents() {
		isFromInside = this.getIntent().getBooleanExtra("fromInside", false);

		// 引导页数目不同时，需要更改下面的代码
		viewPages = new ArrayList<View>();
		// Each page added here also gets a dot from the loop below, since both the adapter and the
		// dots read viewPages.
		viewPages.add(inflater.inflate(R.layout.pager_guide_01, null));

		for (int i = 0; i < viewPages.size(); i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(6, 6, 6, 6);

			ImageView ivDot = new ImageView(this);
			ivDot.setLayoutParams(layoutParams);
			ivDot.setImageResource(R.drawable.guide_level_ic_dot);
			// Level 1 marks the current page and level 0 the others; onPageSelected applies the
			// same rule again on each page change.
			ivDot.setImageLevel(i == 0 ? 1 : 0);

			llDots.addView(ivDot);
		}
		llDots.setVisibility(llDots.getChildCount() > 1 ? View.VISIBLE : View.GONE);

		vpPages.setAdapter(new GuidePageAdapter());
		vpPages.setOnPageChangeListener(new GuidePageChangeListener());
		
		// The Handler is made on the main thread during onCreate, so the delayed finish runs there
		// 3000 ms later.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				GuideActivity.this.setResult(RESULT_OK);
				finish();
			}
		}, 3000);
	}

	/**
	 * 滑动页面监听器
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < llDots.getChildCount(); i++) {
				((ImageView) llDots.getChildAt(i)).setImageLevel(i == position ? 1 : 0);
			}
		}
	};

	/**
	 * 引导页页面适配器
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages stay in viewPages, so a destroyed page's view is only detached and can be
			// added again by instantiateItem.
			container.removeView(viewPages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewPages.get(position));
			return viewPages.get(position);
		}

	}
}
