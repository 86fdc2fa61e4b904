/*
 * Shows a colour wheel in an alert dialog and, when OK is pressed, stores the chosen colour for
 * one tab and reports the choice as a cell selection. The constructor packs colour, tab and item
 * number into the arguments, and onCreateDialog reads them back to seed the wheel. The OK listener
 * then writes MainBaseActionActivity's static colour arrays and sends the same broadcast a grid
 * cell sends, so the activity's receiver records the item number as the tab's chosen position.
 */
package zombie.com.avatar.animefactory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.larswerkman.holocolorpicker.ColorPicker;

public class HoloColorDialogFragment extends DialogFragment {

	private static final String ARG_COLOR = "color";
	private static final String ARG_TAB = "tab";
	private static final String ARG_ITEM_NUM = "itemNum";
	private static final String CALL_DEFINE_COLOR_PICK = "CALL_DEFINE_COLOR_PICK";

	ColorPicker picker;

	// Used by the fragment manager when it recreates the dialog; the values stay in the arguments.
	public HoloColorDialogFragment() {
	}

	public HoloColorDialogFragment(int color, int tabPosition, int itemNum) {
		Bundle args = new Bundle();
		args.putInt(ARG_COLOR, color);
		args.putInt(ARG_TAB, tabPosition);
		args.putInt(ARG_ITEM_NUM, itemNum);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// tabPosition must lie in 0 to 17, because the OK handler uses it to index the activity's
		// arrays of that size.
		final int tabPosition = getArguments().getInt(ARG_TAB);
		final int itemNum = getArguments().getInt(ARG_ITEM_NUM);
		picker = new ColorPicker(getActivity());
		// Both the old centre colour and the current colour start from the stored argument, so the
		// starting colour stays visible beside the one being picked.
		picker.setOldCenterColor(getArguments().getInt(ARG_COLOR));
		picker.setColor(getArguments().getInt(ARG_COLOR));

		return new AlertDialog.Builder(getActivity())
			.setView(picker)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The colour is read from the wheel when the button is clicked, not taken from
					// the argument.
					MainBaseActionActivity.TABSelectedColor[tabPosition] = picker.getColor();
					MainBaseActionActivity.TABSelectedColorValid[tabPosition] = true;

					// The broadcast goes out after the arrays are written, so the colour is
					// already marked valid by the time the activity's receiver runs.
					Intent intent = new Intent(MainBaseActionActivity.TAB_IMG_CLICKED_ACTION_NAME);
					intent.putExtra(MainBaseActionActivity.EXTRA_TAB_POSITION, tabPosition);
					intent.putExtra(MainBaseActionActivity.EXTRA_GRID_POSITION, itemNum);
					intent.putExtra(MainBaseActionActivity.EXTRA_GRID_SELECTED_CELL_NAME, CALL_DEFINE_COLOR_PICK);
					getActivity().sendBroadcast(intent);
				}
			})
			.create();
	}
}
