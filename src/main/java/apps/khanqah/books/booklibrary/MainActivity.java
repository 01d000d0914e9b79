/*
 * Sets up the launcher screen as a ViewPager with two pages: a StoreFragment at position 0 and a
 * LibraryFragment at every other position. FragmentPagerAdapter tags each fragment by pager id and
 * position, and the tests use those tags to find the tabs.
 */
package apps.khanqah.books.booklibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import apps.khanqah.books.R;

/**
 * Launcher activity. Its pager holds the Store tab (page 0) and the Library tab (page 1).
 */
public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager=(ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position==0 ? new StoreFragment() : new LibraryFragment();
			}
			@Override
			public int getCount() {
				return 2;
			}
		});
	}
}
