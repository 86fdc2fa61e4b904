/*
 * Hosts 18 swipeable tabs of cell grids and keeps each tab's chosen cell and colour in static
 * arrays, so those choices outlive any single activity instance. Choices arrive as broadcasts: a
 * receiver registered in onCreate and unregistered in onDestroy stores the grid position that each
 * broadcast carries. Locking depends on a static deadline. The rewarded-video listener moves it
 * six minutes past the current elapsed time, and isLockedItem compares against it, so
 * showRewardedVideo must succeed before high positions open.
 */
package zombie.com.avatar.animefactory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ads.RewardedVideoAd;

public class MainBaseActionActivity extends FragmentActivity {

	// The action and extra keys of the broadcast that GridViewFragment sends for a chosen cell.
	public static final String TAB_IMG_CLICKED_ACTION_NAME = "TAB_IMG_CLICKED_ACTION_NAME";
	public static final String EXTRA_TAB_POSITION = "TAB_IMG_CLICKED_ACTION_NAME_EXTRA_TAB_POSITION";
	public static final String EXTRA_GRID_POSITION = "TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_POSITION";
	public static final String EXTRA_GRID_SELECTED_CELL_NAME = "TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_SELECTED_CELL_NAME";

	private static final int TAB_COUNT = 18;
	// Cells from this position on are locked, except while a watched video's unlock lasts.
	private static final int FIRST_LOCKED_POSITION = 48;
	/**
	 * 6 * 60 * 1000 = 360000 ms; the int product fits well before it is widened to long.
	 */
	private static final long UNLOCK_MILLIS = 6 * 60 * 1000;

	public static int[] TABSelectedPosition = new int[TAB_COUNT];
	public static int[] TABSelectedColor = new int[TAB_COUNT];
	public static boolean[] TABSelectedColorValid = new boolean[TAB_COUNT];

	/**
	 * Starts at 0, and elapsedRealtime is never below 0, so every position from 48 up is locked
	 * until a reward arrives.
	 */
	static long unlockedUntil = 0;

	RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(new RewardedVideoAd.RewardListener() {
		@Override
		public void onRewarded() {
			// Uses elapsedRealtime rather than wall time, so changing the device clock neither
			// extends nor ends the unlock; a reward at 1000 ms gives 361000.
			unlockedUntil = SystemClock.elapsedRealtime() + UNLOCK_MILLIS;
		}
	});

	private final BroadcastReceiver tabImgClickedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to 0, so such a broadcast writes position 0 into tab 0.
			TABSelectedPosition[intent.getIntExtra(EXTRA_TAB_POSITION, 0)] = intent.getIntExtra(EXTRA_GRID_POSITION, 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ViewPager pager = findViewById(R.id.pager);
		// With this behaviour only the visible tab's fragment is resumed; its neighbours stay
		// started.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
				FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
			@Override
			public Fragment getItem(int position) {
				return GridViewFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				return TAB_COUNT;
			}
		});

		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app, such as
		// those from the grid and the colour dialog.
		registerReceiver(tabImgClickedReceiver, new IntentFilter(TAB_IMG_CLICKED_ACTION_NAME), RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(tabImgClickedReceiver);
		super.onDestroy();
	}

	public boolean isLockedItem(int tab, int position) {
		// Example: with unlockedUntil at 361000 and elapsed time at 300000, position 60 is open;
		// at 361000 the >= makes it locked again, while 47 is never locked.
		return position >= FIRST_LOCKED_POSITION && SystemClock.elapsedRealtime() >= unlockedUntil;
	}

	public boolean isRewardedVideoReady() {
		return rewardedVideoAd.isReady();
	}

	public boolean showRewardedVideo() {
		return rewardedVideoAd.show();
	}
}
