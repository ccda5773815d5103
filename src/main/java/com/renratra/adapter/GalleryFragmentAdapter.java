/*
 * Supplies the two pages of the saved-media gallery: position 0 builds SavedImagesFragment and any
 * other position SavedVideosFragment, each given its position, with page titles read from the same
 * index of titles.
 */
package com.renratra.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renratra.fragments.SavedImagesFragment;
import com.renratra.fragments.SavedVideosFragment;

public class GalleryFragmentAdapter extends FragmentPagerAdapter
{

	Context context;
	String[] titles = {"Images","Videos"};

	public GalleryFragmentAdapter(FragmentManager fm, Context ctx)
	{
		super(fm);
		context = ctx;
	}

	@Override
	public Fragment getItem(int position)
	{
		return position == 0 ? SavedImagesFragment.newInstance(position) : SavedVideosFragment.newInstance(position);
	}

	@Override
	public int getCount()
	{
		// Fixed at 2 to match the two entries of titles.
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return titles[position];
	}
}
