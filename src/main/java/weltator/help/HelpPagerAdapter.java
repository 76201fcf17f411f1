/*
 * Supplies the help pager with four pages. Each position becomes a new HelpFragment for that
 * index, titled from titles, and every page reports the same icon.
 */
package weltator.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

class HelpPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter{

    protected static final String[] titles = { "Welcome", "Swipe To Access", "More", "Let's start"};
    private int pageCount = titles.length;

    public HelpPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return HelpFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any position within the four titles, so position 5 maps to Swipe To
        // Access.
        return titles[position % titles.length];
    }

	@Override
	public int getIconResId(int index) {
		return weltator.everything.R.drawable.about2;
	}

}
