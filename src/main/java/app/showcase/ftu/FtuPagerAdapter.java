/*
 * Supplies one FtuFragment per FtuPage, with the page count taken from the list size.
 */
package app.showcase.ftu;

import lib.auto.companion.ui.showcase.ftu.FtuPage;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FtuPagerAdapter extends FragmentPagerAdapter {

  public final List<FtuPage> pages;

  public FtuPagerAdapter(FragmentManager fragmentManager,
      List<FtuPage> ftuPages) {
    super(fragmentManager);
    this.pages = ftuPages;
  }

  @Override
  public int getCount() {
    return pages.size();
  }

  @Override
  public Fragment getItem(int position) {
    // Each call makes a new fragment and passes its page as a Serializable argument under "page",
    // the key FtuFragment.getPage reads back.
    FtuPage page = pages.get(position);
    Fragment fragment = new FtuFragment();
    Bundle args = new Bundle();
    args.putSerializable("page", page);
    fragment.setArguments(args);
    return fragment;
  }
}
