/*
 * Drives MainBaseActionActivity under Robolectric to check each tab's grid of cells: default
 * selection, the markers on locked cells, the broadcasts a tap sends, the watch-video dialog, the
 * six-minute unlock and the colour picker cell. @Before clears the static selection arrays and the
 * unlock deadline, because they outlive activities and would otherwise carry over between tests.
 * Helpers switch tabs, build cell views from the adapter and tap cells. After each action they
 * idle the paused main looper, so broadcasts, dialogs and fragment work have run before the
 * assertions.
 */
package zombie.com.avatar.animefactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GridViewFragmentTest {

	private ActivityController<MainBaseActionActivity> controller;
	private MainBaseActionActivity activity;

	@Before
	public void startApp() {
		Arrays.fill(MainBaseActionActivity.TABSelectedPosition, 0);
		Arrays.fill(MainBaseActionActivity.TABSelectedColor, 0);
		Arrays.fill(MainBaseActionActivity.TABSelectedColorValid, false);
		MainBaseActionActivity.unlockedUntil = 0;
		controller = Robolectric.buildActivity(MainBaseActionActivity.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GridView grid(int tab) {
		ViewPager pager = activity.findViewById(R.id.pager);
		pager.setCurrentItem(tab, false);
		// Idling lets the pager create and attach the tab's fragment; without it the search below
		// can miss that fragment.
		idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof GridViewFragment && ((GridViewFragment) fragment).curTabPosition == tab) {
				// Assumes the GridView is the first child of the fragment's root view.
				return (GridView) ((ViewGroup) fragment.getView()).getChildAt(0);
			}
		}
		throw new AssertionError("no grid for tab " + tab);
	}

	private static ImageView cell(GridView grid, int position) {
		// A null convertView makes the adapter build a fresh view, so the cell reflects current
		// state rather than a recycled view.
		return (ImageView) grid.getAdapter().getView(position, null, grid);
	}

	private static int resId(Drawable drawable) {
		// Robolectric's shadow records which resource a drawable was loaded from, and the helpers
		// use that to identify selection and lock markers.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static boolean selected(GridView grid, int position) {
		return resId(cell(grid, position).getBackground()) == R.drawable.selected;
	}

	private static void tap(GridView grid, int position) {
		// Calls the grid's item click listener directly with no view; the id passed is the
		// position.
		grid.performItemClick(null, position, position);
		idle();
	}

	private List<Intent> broadcasts() {
		return shadowOf(activity.getApplication()).getBroadcastIntents();
	}

	private String lastBroadcastCellName() {
		List<Intent> sent = broadcasts();
		// Throws if no broadcast has been sent yet, since the index becomes -1.
		return sent.get(sent.size() - 1).getStringExtra(MainBaseActionActivity.EXTRA_GRID_SELECTED_CELL_NAME);
	}

	private static AlertDialog watchAdDialog() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The expected title keeps its trailing space.
		assertEquals("After WATCH AD ", shadowOf(dialog).getTitle());
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void openingTheAppShowsTabZeroWithItsSelectionAndLockedItems() {
		GridView grid = grid(0);
		// Cells 0 to 47 are plain and cells from 48 on carry the video overlay as layer 1,
		// matching the activity's first locked position.
		assertEquals(79, grid.getAdapter().getCount());
		assertTrue(selected(grid, 0));
		assertFalse(selected(grid, 1));
		assertFalse(cell(grid, 47).getDrawable() instanceof LayerDrawable);
		LayerDrawable locked = (LayerDrawable) cell(grid, 48).getDrawable();
		assertEquals(R.drawable.video_ads, resId(locked.getDrawable(1)));
	}

	@Test
	public void tappingAnUnlockedCellBroadcastsItAndTheActivityRecordsIt() {
		tap(grid(0), 5);
		assertEquals("hair30004", lastBroadcastCellName());
		assertEquals(5, MainBaseActionActivity.TABSelectedPosition[0]);

		// The recreated activity reads the same static array, so cell 5 stays selected.
		controller.recreate();
		activity = controller.get();
		assertTrue(selected(grid(0), 5));

		tap(grid(1), 0);
		assertEquals("color0", lastBroadcastCellName());
	}

	@Test
	public void tappingALockedCellWithNoVideoReadyRestoresAtOnce() {
		GridView grid = grid(0);
		tap(grid, 5);
		int sent = broadcasts().size();
		// With no video ready, a locked tap sends one broadcast naming the previously chosen cell
		// and opens no dialog.
		tap(grid, 60);
		assertEquals(sent + 1, broadcasts().size());
		assertEquals("hair30004", lastBroadcastCellName());
		assertTrue(selected(grid, 5));
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(activity.showRewardedVideo());
		assertTrue(activity.isLockedItem(0, 60));
	}

	@Test
	public void watchingTheOfferedVideoUnlocksItemsForSixMinutes() {
		activity.rewardedVideoAd.readyVideoForTest();
		GridView grid = grid(0);

		tap(grid, 60);
		// The positive button declines: selection returns to cell 0, the video stays unused and
		// cell 60 stays locked.
		press(watchAdDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(selected(grid, 0));
		assertTrue(activity.isLockedItem(0, 60));
		assertTrue(activity.isRewardedVideoReady());

		tap(grid, 60);
		// The negative button plays the video, which consumes it and sets the deadline six minutes
		// ahead.
		press(watchAdDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(selected(grid, 0));
		assertEquals("hair0", lastBroadcastCellName());
		assertFalse(activity.isRewardedVideoReady());
		assertFalse(activity.isLockedItem(0, 60));

		// idleFor advances the shadowed clock: at five minutes elapsedRealtime is still below the
		// deadline, and at six it equals the deadline, so the cell locks again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertFalse(activity.isLockedItem(0, 60));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(activity.isLockedItem(0, 60));
	}

	@Test
	public void tappingThePreviousCellAgainSkipsTheLockCheck() {
		activity.rewardedVideoAd.readyVideoForTest();
		GridView grid = grid(0);
		tap(grid, 60);
		press(watchAdDialog(), DialogInterface.BUTTON_NEGATIVE);
		tap(grid, 60);
		tap(grid, 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
		assertTrue(activity.isLockedItem(0, 60));

		// Cell 60 is locked again, yet after 60 and then 5 were chosen, the test expects this tap
		// to select 60 and broadcast its name.
		tap(grid, 60);
		assertTrue(selected(grid, 60));
		assertEquals("hair30059", lastBroadcastCellName());
	}

	@Test
	public void thePickerCellOpensTheWheelOnTheTabsStoredColour() {
		GridView grid = grid(1);
		tap(grid, 26);
		HoloColorDialogFragment dialog = (HoloColorDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("HoloColorDialogFragment");
		// The dialog is expected not to be cancelable, so only its button closes it.
		assertFalse(dialog.isCancelable());
		dialog.picker.setColor(Color.BLUE);
		press((AlertDialog) dialog.getDialog(), DialogInterface.BUTTON_POSITIVE);
		// The stored colour is compared with what the picker reports after setColor.
		assertEquals(dialog.picker.getColor(), MainBaseActionActivity.TABSelectedColor[1]);
		assertTrue(MainBaseActionActivity.TABSelectedColorValid[1]);
		// Position 26 comes from the OK button's broadcast, which carries the item number to the
		// activity's receiver.
		assertEquals(26, MainBaseActionActivity.TABSelectedPosition[1]);

		tap(grid, 26);
		dialog = (HoloColorDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("HoloColorDialogFragment");
		// Reopening the dialog seeds the wheel from the tab's stored colour.
		assertEquals(MainBaseActionActivity.TABSelectedColor[1], dialog.picker.getColor());
	}

	@Test
	public void everyCellOfEveryTabHasItsResources() {
		activity.rewardedVideoAd.readyVideoForTest();
		// 18 matches the activity's tab count; a failure message names the tab and cell that have
		// no drawable.
		for (int tab = 0; tab < 18; tab++) {
			GridView grid = grid(tab);
			for (int position = 0; position < grid.getAdapter().getCount(); position++) {
				assertNotNull("tab " + tab + " cell " + position, cell(grid, position).getDrawable());
			}
		}
	}
}
