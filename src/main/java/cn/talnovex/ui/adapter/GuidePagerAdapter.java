/*
 * Supplies the three pages of a ViewPager guide, inflating one layout per position and adding it
 * to the pager container. The page view itself serves as the page key. The third page's start
 * button is wired to this adapter. Its click handler opens the camera screen once and finishes the
 * hosting Activity, so the context passed in must be an Activity.
 */
package cn.talnovex.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talnovex.R;
import cn.talnovex.ui.TakePicActivity;

/**
 * Guide pages adapter; the last page opens the camera.
 */
@SuppressLint("InflateParams")
public class GuidePagerAdapter extends PagerAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Set on the first start-button click so repeated taps neither launch the camera screen twice
	 * nor finish the Activity twice.
	 */
	private boolean launched;
	   
	@SuppressLint("UseSparseArrays")
	public GuidePagerAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		launched = false;
	}
	
	private View inflateFirstPage() {
		return inflater.inflate(R.layout.guide_layout_page1, null);
	}

	private View inflateSecondPage() {
		return inflater.inflate(R.layout.guide_layout_page2, null);
	}

	private View inflateThirdPage() {
		return inflater.inflate(R.layout.guide_layout_page3, null);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}
 
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// Any position outside 0 to 2 gets an empty View so the container always receives a child;
		// with getCount fixed at 3 the pager asks only for 0, 1 and 2.
		if (position == 0) {
			view = inflateFirstPage();
		} else if (position == 1) {
			view = inflateSecondPage();
		} else if (position == 2) {
			view = inflateThirdPage();
			startButton = (ImageView) view.findViewById(R.id.start_button);
			startButton.setOnClickListener(this);
		} else {
			view = new View(context);
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private ImageView startButton;
	
	@Override
	public void onClick(View v) {
		if (!launched) {
			launched = true;
			TakePicActivity.launch(context);
			((Activity)context).finish();
		}
	}
}
