package app.showcase.ftu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import c.i.a.m;

import java.util.List;

public class FtuPagerAdapter extends m {

  public final List<ObjectResult> pages;

  public FtuPagerAdapter(c.i.a.g fragmentManager,
      List<ObjectResult> ftuPages) {
    super(fragmentManager);
    this.pages = ftuPages;
  }

  @Override
  public int e() {
    return pages.size();
  }

  @Override
  public Fragment r(int position) {
    ObjectResult page = pages.get(position);
    Fragment fragment = new FtuFragment();
    Bundle args = new Bundle();
    // Stored as a Serializable under "page", the key FtuFragment.getPage reads. Fragment arguments
    // are restored when the fragment is recreated.
    args.putSerializable("page", page);
    fragment.setArguments(args);
    return fragment;
  }
}
