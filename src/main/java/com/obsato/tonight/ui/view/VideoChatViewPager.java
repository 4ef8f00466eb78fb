/*
 * Shows a VideoChatController as the second page of a two-page ViewPager whose first page is a
 * blank View, and opens on the controller. Every constructor goes through init, which inflates the
 * layout into this LinearLayout, binds vpVideoChat and installs the adapter. The binding is
 * dropped on detach and redone on the next attach. The controller lasts as long as this view and
 * is handed out by getVideoChatController.
 */
package com.obsato.tonight.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obsato.tonight.R;

import java.util.ArrayList;
import java.util.List;

public class VideoChatViewPager extends LinearLayout {
	@BindView(R.id.vpVideoChat)
	ViewPager vpVideoChat;
	private VideoChatPageAdapter videoChatPageAdapter;
	private Unbinder mUnbinder;

	public VideoChatViewPager(Context context) {
		super(context);
		init(context);
	}

	public VideoChatViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoChatViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	VideoChatController controller;
	/**
	 * Inflation must come before binding so vpVideoChat can be found, and binding must come before
	 * the pager calls.
	 */
	private void init(Context context) {
		inflate(context,R.layout.view_view_chat_pager,this);
		mUnbinder = ButterKnife.bind(this);
		List<View> views = new ArrayList<>();
		controller = new VideoChatController(context);
		// Index 0 is an empty View and index 1 the controller, so setCurrentItem(1) opens on the
		// controller and a swipe back shows a blank page.
		View preventionView = new View(context);
		views.add(preventionView);
		views.add(controller);

		videoChatPageAdapter = new VideoChatPageAdapter(views);
		// With only two pages, a limit of 1 keeps both pages created whichever one is showing.
		vpVideoChat.setOffscreenPageLimit(1);
		vpVideoChat.setAdapter(videoChatPageAdapter);
		vpVideoChat.setCurrentItem(1);

	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skips binding when init's binding is still held, so a first attach does not bind twice.
		if (mUnbinder == null) {
			mUnbinder = ButterKnife.bind(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Binding happens at construction and again on reattach. After this, vpVideoChat is
		// null until the view is attached again.
		if (mUnbinder != null) {
			mUnbinder.unbind();
			mUnbinder = null;
		}
	}

	public VideoChatController getVideoChatController(){
		return controller;

	}
	/**
	 * Serves page views from a fixed list; instantiateItem adds the stored view itself, so each
	 * view can be in the container only once.
	 */
	class VideoChatPageAdapter extends PagerAdapter {

		private List<View> datas;

		public VideoChatPageAdapter(List<View> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = datas.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(datas.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as its key.
			return view == object;
		}
	}
}
