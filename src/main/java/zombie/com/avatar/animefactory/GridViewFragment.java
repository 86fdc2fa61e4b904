package zombie.com.avatar.animefactory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class GridViewFragment extends Fragment{

	private static final String ARG_POSITION = "position";
	private static final String CALL_DEFINE_COLOR_PICK =  "CALL_DEFINE_COLOR_PICK";
	private static final String RESET_COLOR =  "color0";

	public int curTabPosition;
	public int curGridViewSelectedPosition;
	public int prevGridViewSelectedPosition;
	public GridViewAdapterF gridViewAdapter = null;

	protected int backgroundColor = 0xFFE5E5E5;

    public GridViewFragment() {
    }

    public static GridViewFragment newInstance(int position) {
    	GridViewFragment fragment = new GridViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);

        return fragment;
    }

    private void showHoloColorDialogFragment(int itemNum) {
    	int selectedColor = 0;
    	// Opens the picker on the tab's stored colour only when the index is in range and marked
    	// valid, otherwise on 0.
    	if (curTabPosition >=0  && curTabPosition < MainBaseActionActivity.TABSelectedColorValid.length &&
    			MainBaseActionActivity.TABSelectedColorValid[curTabPosition]) {
    		selectedColor = MainBaseActionActivity.TABSelectedColor[curTabPosition];
    	}

    	HoloColorDialogFragment colorPickerDialog = new HoloColorDialogFragment(selectedColor, curTabPosition, itemNum );
    	// Not cancelable, so the picker can only be closed through its own controls.
    	colorPickerDialog.setCancelable(false);
    	colorPickerDialog.show(getActivity().getSupportFragmentManager(), "HoloColorDialogFragment");
	}

    private void sendBroadcastSelectedCell(int tabPosition, int gridPosition, String gridSelectedCellName) {
	    Intent intent=new Intent(MainBaseActionActivity.TAB_IMG_CLICKED_ACTION_NAME);
	    intent.putExtra(MainBaseActionActivity.EXTRA_TAB_POSITION, tabPosition);
	    intent.putExtra(MainBaseActionActivity.EXTRA_GRID_POSITION, gridPosition);
	    intent.putExtra(MainBaseActionActivity.EXTRA_GRID_SELECTED_CELL_NAME, gridSelectedCellName);
		getActivity().sendBroadcast(intent);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position comes from the arguments, so the fragment must be created through
        // newInstance.
        curTabPosition = getArguments().getInt(ARG_POSITION);
        curGridViewSelectedPosition = MainBaseActionActivity.TABSelectedPosition[curTabPosition];
    }

	protected boolean callRewardedShow() {
		// call rewardedShow
		return ((MainBaseActionActivity) getActivity()).showRewardedVideo();
	}
    
	/**
	 * Puts back the selection saved before the last tap, redraws, and broadcasts that cell's name
	 * so receivers follow the rollback.
	 */
	public void restoreCurSelectedItemGrid() {
		curGridViewSelectedPosition = prevGridViewSelectedPosition;
		gridViewAdapter.notifyDataSetChanged();
		sendBroadcastSelectedCell(curTabPosition, curGridViewSelectedPosition, gridViewAdapter.getNameByPosition(curGridViewSelectedPosition));
	}

	protected Dialog onCreateDialog(String title,String msgVal) {
	    final DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
				restoreCurSelectedItemGrid();
	        }
	    };

	    final DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener()
	    {
	        @Override
	        public void onClick(DialogInterface dialog, int which)
	        {
	            dialog.dismiss();

				// Whether or not the video shows, the earlier selection is restored, so a locked
				// cell never stays selected from this dialog.
				callRewardedShow();
				restoreCurSelectedItemGrid();
	        }
	    };

	    return new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setMessage(msgVal)
		.setPositiveButton("No", noListener)
		.setNegativeButton("YES", yesListener)
        .create();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again here so a recreated view shows the activity's current selection.
        curGridViewSelectedPosition = MainBaseActionActivity.TABSelectedPosition[curTabPosition];

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		FrameLayout frLayout = new FrameLayout(getActivity());
		frLayout.setLayoutParams(flp);
		frLayout.setBackgroundColor(backgroundColor);

		// 1 dp in pixels, for example 1 px at density 1.0 and 3 px at density 3.0. It is used for
		// the frame margin and the cell spacing.
		int gapMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
				.getDisplayMetrics());

		GridView gridView = new GridView(getActivity());
		// flp is the same object already given to the frame, so these margins apply to the frame's
		// params as well.
		flp.setMargins(gapMargin, gapMargin, gapMargin, gapMargin);
		gridView.setLayoutParams(flp);
		gridView.setBackgroundColor(backgroundColor);

		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(gapMargin);
		gridView.setVerticalSpacing(gapMargin);
		
		gridViewAdapter = new GridViewAdapterF(getActivity().getApplicationContext());
		gridView.setAdapter(gridViewAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The special cells are matched by reference, not equals(). This works because
				// mName stores these same constants, and a name built by concatenation would never
				// match. Tapping again the cell held in prevGridViewSelectedPosition selects
				// it without the lock check.
				if (  (prevGridViewSelectedPosition == position) &&
						(gridViewAdapter.getNameByPosition(position) != CALL_DEFINE_COLOR_PICK) &&
						(gridViewAdapter.getNameByPosition(position) != RESET_COLOR)
						) {
					curGridViewSelectedPosition = position;
					gridViewAdapter.notifyDataSetChanged();
					sendBroadcastSelectedCell(curTabPosition, position, gridViewAdapter.getNameByPosition(position));
				} else {
					// Remember the selection before this tap, so restoreCurSelectedItemGrid can
					// return to it if a locked cell is refused.
					prevGridViewSelectedPosition = curGridViewSelectedPosition;
					curGridViewSelectedPosition = position;
					gridViewAdapter.notifyDataSetChanged();
					
					if ( gridViewAdapter.getNameByPosition(position) == CALL_DEFINE_COLOR_PICK ) {
						showHoloColorDialogFragment(position);
					}
					else if ( gridViewAdapter.getNameByPosition(position) == RESET_COLOR ) {
						sendBroadcastSelectedCell(curTabPosition, position, gridViewAdapter.getNameByPosition(position));
					} else {
						if (!((MainBaseActionActivity) getActivity()).isLockedItem(curTabPosition, position)) {
							sendBroadcastSelectedCell(curTabPosition, position, gridViewAdapter.getNameByPosition(position));
						} else {
							if (((MainBaseActionActivity) getActivity()).isRewardedVideoReady()) {
								final String titleVal = "After WATCH AD ";
								final String msgVal = "to unlocked all items for 6 Mins!";
								final Dialog dlg = onCreateDialog(titleVal, msgVal);
								dlg.show();
							} else {
								restoreCurSelectedItemGrid();
							}
						}
					}
				}
		    }
		});

		gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View v, int position,
					long id) {
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		frLayout.addView(gridView);
		return frLayout;
	}
	

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists, and callers pass the
	 * id on unchanged.
	 */
	public int getResId(String resourceName, String resourceType){
	    String packageName = getActivity().getApplicationContext().getApplicationInfo().packageName;
	    return getActivity().getApplicationContext().getResources().getIdentifier(resourceName, resourceType, packageName);
	}

	/**
	 * Left-pads with padChar once per missing character. For example (7, 4, "0") gives "0007".
	 * Input already width long or longer is returned unchanged.
	 */
	public String getPreFormatStringFromInt(int value, int width, String padChar) {
		String output = "" + value;
		int padCount = width - output.length();
		while (padCount > 0) {
			output = padChar + output;
			padCount--;
		}
		
		return output;
	}

	class GridViewAdapterF extends BaseAdapter {
	    private Context context;
	    int count;
    
    /**
     * Every per-tab table is indexed by curTabPosition and must keep the same 18 entries. With
     * these values each tab 0..17 has either the image flag or the colour flag set.
     */
    private Boolean[] mTabHaveColorBtn = {
    		false, // cr 0
    		true, // ha 1
    		false, // bt 2
    		false, // ea 3
    		false, // fe 4
    		true, // sk 5
    		false, // ey 6
    		true, // ec 7
    		false, // eb 8
    		false, // nt 9
    		false, // mo 10
    		false, // fa 11
    		false, // gl 12
    		true, // mc 13
    		false, // hat 14
    		true, // et 15
    		false, // eft 16
    		false // bg 17
    		};
    private String[] mPreColorName = {
    		"", // cr 0
    		"hair_color_", //hair 1
    		"", // bt 2
    		"", // ea 3
    		"", // fe 4
    		"skin_color_", //sk 5
    		"", // ey 6
    		"eye_color_", //ec 7
    		"", // eb 8
    		"", // nt 9
    		"", // mo 10
    		"", // fa 11
    		"", // gl 12
    		"hair_color_", // mc 13
    		"", // hat 14
    		"hair_color_", // et 15
    		"", // eft 16
    		"" // bg 17
    		};
    private int[] mColorNum = {
    		-1, // cr 0
    		25, // hair 1
    		-1, // bt 2
    		-1, // ea 3
    		-1, // fe 4
    		38, // sk 5
    		-1, // ey 6
    		46, // ec 7
    		-1, // eb 8
    		-1, // nt 9
    		-1, // mo 10
    		-1, // fa 11
    		-1, // gl 12
    		25, // mc 13
    		-1,
    		25,
    		-1,
    		-1
    		};
	private Boolean[] mTabHaveImageBtn = {
			true, //  cr
			false, //  ha
			true, //  bt
			true, //  ea
			true, //  fe
			false, //  sk
			true, //  ey
			false, //  ec
			true, //  eb
			true, //  nt
			true, //  mo
			true, //  fa
			true, //  gl
			false, //  mc
			true, //  hat
			false, //  et
			true, //  eft
			true, //bg
			};
	private String[] mDeleteName = {
			"hair0", // cr
			"", //  ha
			"hair0", //  bt
			"hair0", //  ea
			"hair0", //  fe
			"", //  sk
			"hair0", //  ey
			"", //  ec
			"hair0", //  eb
			"hair0", //  nt
			"hair0", //  mo
			"hair0", //  fa
			"hair0", //  gl
			"", //  mc
			"hair0", //  hat
			"", //  et
			"hair0", //  eft
			"", //bg
			};
    private String[][] mPreName = {
    		{"hair3"}, // cr 0
    		{""}, //hair 1
    		{"body3"}, // bt 2
    		{"ear3"}, // ea 3
    		{"face3"}, // fe 4
    		{""}, //sk 5
    		{"eye3"}, // ey 6
    		{""}, //ec 7
    		{"eyebrow3"}, // eb 8
    		{"nose3"}, // nt 9
    		{"mouth3"}, // mo 10
    		{"feature3"}, // fa 11
    		{"glasses3"}, // gl 12
    		{""}, // mc 13
    		{"hat3"}, // hat 14
    		{""}, // et 15
    		{"effect3"}, // eft 16
    		{"background3"} // bg 17
    		};
    
    private int[][] mWidthNum = {
    		{4}, // cr 0
    		{-1}, //hair 1
    		{4}, // bt 2
    		{4}, // ea 3
    		{4}, // fe 4
    		{-1}, //sk 5
    		{4}, // ey 6
    		{-1}, //ec 7
    		{4}, // eb 8
    		{4}, // nt 9
    		{4}, // mo 10
    		{4}, // fa 11
    		{4}, // gl 12
    		{-1}, // mc 13
    		{4}, // hat 14
    		{-1}, // et 15
    		{4}, // eft 16
    		{4} // bg 17
    		};
    
    private String[][] mFlagChar = {
    		{"0"}, // cr 0
    		{""}, //hair 1
    		{"0"}, // bt 2
    		{"0"}, // ea 3
    		{"0"}, // fe 4
    		{""}, //sk 5
    		{"0"}, // ey 6
    		{""}, //ec 7
    		{"0"}, // eb 8
    		{"0"}, // nt 9
    		{"0"}, // mo 10
    		{"0"}, // fa 11
    		{"0"}, // gl 12
    		{""}, // mc 13
    		{"0"}, // hat 14
    		{""}, // et 15
    		{"0"}, // eft 16
    		{"0"} // bg 17
    		};
    
    private int[][] mNameCount = {
    		{78}, // cr 0
    		{-1}, //hair 1
    		{78}, // bt 2
    		{62}, // ea 3
    		{62}, // fe 4
    		{-1}, //sk 5
    		{82}, // ey 6
    		{-1}, //ec 7
    		{82}, // eb 8
    		{82}, // nt 9
    		{82}, // mo 10
    		{82}, // fa 11
    		{73}, // gl 12
    		{-1}, // mc 13
    		{62}, // hat 14
    		{-1}, // et 15
    		{62}, // eft 16
    		{77} // bg 17
    		};

	    /**
	     * The 100 cells remain only for a tab that has neither image nor colour cells.
	     */
	    public GridViewAdapterF(Context context) {
	        this.count = 100;
	        this.context = context;
	        initVarStates();
	    }

	    /**
	     * Reads the fragment's curTabPosition, so the adapter must be built after onCreate has set
	     * it.
	     */
	    private Boolean haveColorBtn() {
	    	return mTabHaveColorBtn[curTabPosition];
	    }

	    private Boolean haveImageBtn() {
	    	return mTabHaveImageBtn[curTabPosition];
	    }

	    private Boolean haveDeleteBtn() {
	    	// An empty entry means the tab has no delete cell.
	    	if ( (mDeleteName[curTabPosition] != null) &&
	    			(mDeleteName[curTabPosition] != "") ) {
	    		return true;
	    	}
	    	return false;
	    }

	    private void initVarStates() {
	    	if ( haveImageBtn() ) {
		        count = 0;
		    	for (int i = 0; i < mNameCount[curTabPosition].length; i++) {
		        	count += mNameCount[curTabPosition][i];
		    	}
		    	int groupStart = 0;
		    	if (haveDeleteBtn()) {
		    		groupStart++;
		    		count++;
		    	}
		        // Each group writes from its start offset to the end of the array, so a later
		        // group overwrites the tail of an earlier one. Every tab here has one group, so
		        // each cell is written once. Example for tab 0: 78 names plus the delete cell
		        // gives count 79, and cells 1..78 become "hair30000".."hair30077".
		        mName = new String[count];

		        // groupStart accumulates the start offset of each name group
		        int prevGroupCount = 0;
		    	// groupStart starts at 1 when cell 0 is kept for the delete name, otherwise at 0.
		    	for (int i = 0; i < mNameCount[curTabPosition].length; i++) {
		    		groupStart = groupStart + prevGroupCount;
		    		for (int j = 0; j < count - groupStart; j++) {
		            	mName[groupStart + j] = mPreName[curTabPosition][i] +
		            			getPreFormatStringFromInt(j, mWidthNum[curTabPosition][i], mFlagChar[curTabPosition][i]);
		        	}
		    		prevGroupCount = mNameCount[curTabPosition][i];
		    	}
		    	if (haveDeleteBtn()) {
		    		mName[0] = mDeleteName[curTabPosition];
		    	}
	    	} else {
	    		if ( haveColorBtn() ) {
	    			// Reset cell first, swatches next, picker last. Example for tab 1: 25 colours
	    			// give 27 cells: 0 is RESET_COLOR, 1..25 are "hair_color_01".."hair_color_25",
	    			// and 26 is CALL_DEFINE_COLOR_PICK.
	    			count = mColorNum[curTabPosition] + 2;
	    			mName = new String[count];
	    			for (int i = 1; i < count - 1; i++) {
	    				mName[i] = mPreColorName[curTabPosition] + getPreFormatStringFromInt(i, 2 , "0");
	    			}
	    			mName[count - 1] = CALL_DEFINE_COLOR_PICK;
	    			mName[0] = RESET_COLOR;
	    		}
	    	}
	    }
	    
	    /**
	     * Out-of-range positions give "" instead of throwing.
	     */
	    public String getNameByPosition(int pos) {
	    	String name = "";
	    	if ( (pos >= 0) && (pos < count)) {
	    		name = mName[pos];
	    	}
	    	return name;
	    }

	    public int getCount() {
	        return count;
	    }

	    public Object getItem(int position) {
	        return position;
	    }
	    
	    private String[] mName;

	    public long getItemId(int position) {
	        return position;
	    }

	   /**
	    * The recycled view in child is ignored, and a new view is built on every call.
	    */
	   public View getView(int position, 
			   View child, ViewGroup parent) {
	      if (haveImageBtn()) {
	    	  ImageView imageView;
	    	  imageView = new ImageView(context);
	    	  // Locked items draw the video_ads drawable layered over the item image.
	    	  if (!((MainBaseActionActivity) getActivity()).isLockedItem(curTabPosition, position)) {
			    	 imageView.setImageResource(getResId(mName[position], "drawable"));
	    	  } else {
					Resources res = getResources();
					Drawable[] layers = new Drawable[2];
					layers[0] = res.getDrawable(getResId(mName[position], "drawable"));
					layers[1] = res.getDrawable(R.drawable.video_ads);
					LayerDrawable layerDrawable = new LayerDrawable(layers);
					imageView.setImageDrawable(layerDrawable);
	    	  }
	    	  if (curGridViewSelectedPosition == position) {
			     imageView.setBackgroundResource(R.drawable.selected);
	    	  } else {
	    		  imageView.setBackgroundResource(R.drawable.unselected);
	    	  }

			 imageView.setLayoutParams(new GridView
			         .LayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

			 return imageView;
	     } else {
				if (haveColorBtn()) {
					ImageView imageView;
					imageView = new ImageView(context);
					if (position == 0) {
						imageView.setImageResource(getResId(mName[position], "drawable"));
						imageView.setBackgroundResource(R.drawable.unselected);
					} else if (position < count - 1) {
						imageView.setImageResource(getResId("at", "drawable"));
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);

						imageView.setBackgroundColor(getResources().getColor(getResId(mName[position], "color")));
					} else {
						imageView.setImageResource(getResId("acolorpick", "drawable"));
						imageView.setBackgroundColor(Color.BLACK);
					}

					if (curGridViewSelectedPosition == position) {
						if (position == 0) {
							imageView.setBackgroundResource(R.drawable.selected);
						} else if (position < count - 1) {
							// The selected swatch keeps its background colour and swaps the image
							// for the selected marker.
							imageView.setImageResource(getResId("acolorselected", "drawable"));
						} else {
							imageView.setBackgroundResource(R.drawable.acolorpickselected);
						}
					}

					imageView.setLayoutParams(new GridView
							.LayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));

					return imageView;
				}
                else {
					TextView textView = new TextView(context);
					textView.setText("Item " + position);
					textView.setTextColor(Color.BLACK);
					textView.setTextSize(24);

					textView.setLayoutParams(new GridView
							.LayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

					textView.setGravity(Gravity.CENTER);
					textView.setBackgroundColor(Color.WHITE);
					return textView;
				}
		    }
	   }
	}  
}
