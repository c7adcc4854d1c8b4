/*
 * Hosts two child fragments in a ViewPager behind two tab labels: EditPublishTwoGood first and
 * EditPublishTwoWeak second, both built on the same imagGets list. Each child's callback appends
 * to totalImagGets every image it reports that is not new, and that shared list is handed to
 * callBackTotalImag. Tab clicks and page swipes follow one styling rule: the selected label and
 * its underline turn blue, and the others turn grey with a transparent underline.
 */
package com.elteren.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elteren.R;
import com.elteren.adapter.MyFragmentPagerAdapter;
import com.elteren.bean.CarSupplyAndDemandSellImgs;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class EditPublishTwoFra extends Fragment {
	private TextView view1;
	private TextView view2;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private TextView[] txts;
	private View[] lines;
	private View leftLine;
	private View rightLine;
	public int tag;
	private View view;
	
	/**
	 * Never cleared here; each child callback appends again, so a child that reports twice adds
	 * its images twice.
	 */
	private ArrayList<CarSupplyAndDemandSellImgs> totalImagGets = new ArrayList<>();
	private CallBackTotalImag callBackTotalImag;
	
	private ArrayList<CarSupplyAndDemandSellImgs> imagGets;
	public EditPublishTwoFra(ArrayList<CarSupplyAndDemandSellImgs> imagGets,CallBackTotalImag callBackTotalImag){
		this.imagGets = imagGets;
		this.callBackTotalImag = callBackTotalImag;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.publish_second, container, false);
		initViewPager(view);
		return view;
	}

	public void initViewPager(View view) {
		view1 = (TextView) view.findViewById(R.id.tv_publishCar);
		view2 = (TextView) view.findViewById(R.id.tv_guid);
		// txts and lines are parallel arrays whose index i matches pager page i, given the order
		// in which fragmentList is filled below.
		txts = new TextView[] { view1, view2 };
		leftLine = view.findViewById(R.id.leftLine);
		rightLine = view.findViewById(R.id.rightLine);
		lines = new View[] {leftLine,rightLine} ;
		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));

		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment firstFragment = new EditPublishTwoGood(imagGets, new EditPublishTwoGood.CallBackGoodImag() {
			
			@Override
			public void getData(ArrayList<CarSupplyAndDemandSellImgs> imagGets) {
				for(int i=0;i<imagGets.size();i++){
					// Only entries whose isNew is false are kept.
					if(!imagGets.get(i).isNew){
						totalImagGets.add(imagGets.get(i));
					}
				}
			}
		});
		Fragment secondFragment = new EditPublishTwoWeak(imagGets, new EditPublishTwoWeak.CallBackBadImag() {
			
			@Override
			public void getData(ArrayList<CarSupplyAndDemandSellImgs> imagGets) {
				for(int i=0;i<imagGets.size();i++){
					if(!imagGets.get(i).isNew){
						totalImagGets.add(imagGets.get(i));
					}
				}
			}
		});

		fragmentList.add(firstFragment);
		fragmentList.add(secondFragment);
		// Passes the list object itself while it is still empty, so the receiver sees the images
		// the children add later.
		callBackTotalImag.getData(totalImagGets);
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// arg0 is the index of the newly selected page.
			public void onPageSelected(int arg0) {
				for (int i = 0; i < txts.length; i++) {
		            TextView tx = txts[i];
		            View line = lines[i];
		            if (i == arg0) {
		                tx.setTextColor(Color.parseColor("#45bbed"));
		                line.setBackgroundColor(Color.parseColor("#45bbed"));
		            } else {
		                tx.setTextColor(Color.parseColor("#909090"));
		                line.setBackgroundColor(Color.TRANSPARENT);
		            }
		        }
			}
		});
	}

	public class txListener implements View.OnClickListener {
		/**
		 * The pager page this label selects, 0 or 1.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		/**
		 * Moves the pager and restyles the tabs at once, using the same colors as onPageSelected.
		 */
		public void onClick(View v) {
			mPager.setCurrentItem(index);
			for (int j = 0; j < txts.length; j++) {
	            TextView tx = txts[j];
	            View line = lines[j];
	            if (index == j) {
	                tx.setTextColor(Color.parseColor("#45bbed"));
	                line.setBackgroundColor(Color.parseColor("#45bbed"));
	            } else {
	                tx.setTextColor(Color.parseColor("#909090"));
	                line.setBackgroundColor(Color.TRANSPARENT);
	            }
	        }
		}

	}
	
	/**
	 * Implemented by the host to receive totalImagGets.
	 */
	public interface CallBackTotalImag{
		public void getData(ArrayList<CarSupplyAndDemandSellImgs> imagGets);
	}

}
