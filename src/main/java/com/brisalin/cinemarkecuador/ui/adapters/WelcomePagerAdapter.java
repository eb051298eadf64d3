/*
 * Supplies the four welcome screens to a ViewPager, one fragment per page in a fixed order.
 * FragmentStatePagerAdapter calls getItem for a new fragment whenever a page has to be built.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brisalin.cinemarkecuador.ui.fragments.SceneFourFragment;
import com.brisalin.cinemarkecuador.ui.fragments.SceneOneFragment;
import com.brisalin.cinemarkecuador.ui.fragments.SceneThreeFragment;
import com.brisalin.cinemarkecuador.ui.fragments.SceneTwoFragment;

public class WelcomePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the cases in getItem, since the pager asks only for positions 0 to NUM_PAGES - 1.
     */
    private static final int NUM_PAGES = 4;

    public WelcomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){

            case 0:
                return SceneOneFragment.newInstance();

            case 1:
                return SceneTwoFragment.newInstance();

            case 2:
                return SceneThreeFragment.newInstance();

            case 3:
                return SceneFourFragment.newInstance();

        }
        return null;
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
