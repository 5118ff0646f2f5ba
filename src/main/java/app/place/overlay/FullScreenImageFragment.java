/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the arguments, with one
 * ImageFragment per page, opening at a given index. While started, it hides the status bar and
 * action bar and paints the window black. A single tap flips between that state and one where the
 * status bar shows over the window's original background, which is captured in onAttach. A system
 * UI listener watches for the status bar coming back and restores that background, and onStop
 * undoes every window change.
 */
package app.place.overlay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.here.hereautomobilecompanion.ui.place.ImageFragment;
import com.jaguar.routeplanner.R;

import app.util.Preconditions2;
import ui.base.mvp.BasePresenterFragment;

import java.util.ArrayList;

public class FullScreenImageFragment extends BasePresenterFragment {

    /**
     * Last flags seen by the visibility listener. It starts at 0, so the first callback compares
     * against no flags set.
     */
    public int lastUiVisibility;
    /**
     * Toggled by each single tap and passed to setFullscreen. It starts false, matching the state
     * that onStart sets.
     */
    public boolean fullscreen = false;
    public Drawable blackBackground = new ColorDrawable(0xFF000000);
    public Drawable savedBackground;
    public static final int FLAG_NONE = 0;

    public final View getDecorView() {
        return getActivity().getWindow().getDecorView();
    }

    public final void setFullscreen(boolean fullscreen) {

        // Passing true leaves only LAYOUT_STABLE, so the status bar shows; passing false adds
        // FULLSCREEN, which hides it.
        int flags = fullscreen ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;

        View decorView = getDecorView();
        decorView.setSystemUiVisibility(flags);
        // The background follows the same switch: the original background when the status bar
        // shows, black when it is hidden.
        decorView.setBackground(fullscreen ? savedBackground : blackBackground);
    }

    @Override
    public void onAttach(Context context) {
        // The background is captured here, before onStart changes the window, so that onStop and
        // setFullscreen(true) can put it back.
        super.onAttach(context);
        /*save reference to the default background drawable*/

        savedBackground = getDecorView().getBackground();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.full_screen_image_gallery_fragment, container, false);
        final ViewPager pager = (ViewPager) parentView.findViewById(R.id.place_images_container);

        Preconditions2.checkNotNull(getArguments(),
                "This fragment requires at least urls_extra argument with an ArrayList<String> of images urls");
        ArrayList<String> imageUrls = getArguments().getStringArrayList("urls_extra");
        Preconditions2.checkNotNull(imageUrls,
                "This fragment requires at least urls_extra argument with an ArrayList<String> of images urls");
        // An empty list is rejected, so the pager is never built with zero pages.
        if (imageUrls.isEmpty()) {
            throw new IllegalArgumentException();
        }
        // Defaults to 0, the first image, when the argument is absent.
        int position = getArguments().getInt("position_extra", 0);
        ImagePagerAdapter adapter = new ImagePagerAdapter(imageUrls);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);

        /*Forward the pager's touch events to the tap gesture detector.*/
        GestureDetector gestureDetector = new GestureDetector(getActivity(), new TapGestureListener());
        GestureTouchListener gestureTouchListener = new GestureTouchListener(gestureDetector);
        pager.setOnTouchListener(gestureTouchListener);
        return parentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        /*Hide the status bar and use the black background.*/
        setFullscreen(false);

        // register a listener to react to system UI visibility changes
        View decorView = getDecorView();
        // The listener is installed on each start and removed in onStop, so it reacts only between
        // those two calls.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // flags that changed
                int diff = lastUiVisibility ^ visibility;
                // Example: a last value of 4 (FULLSCREEN) and a new value of 0 give a diff of 4
                // with the flag now clear. That means the status bar was just shown, so the
                // original background comes back. A change that only sets the flag is ignored.
                lastUiVisibility = visibility;
                if ((diff & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // the status bar is shown again, restore the default background
                    setFullscreen(true);
                }
            }
        });

        /*Hide the action bar.*/
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();

        /*Remove the system UI listener and fall back to default UI state*/
        View decorView = getDecorView();
        // Removed before the flags are reset, so the reset below does not call back into
        // setFullscreen.
        decorView.setOnSystemUiVisibilityChangeListener(null);
        // FLAG_NONE clears every system UI flag, which shows the status bar again.
        decorView.setSystemUiVisibility(FLAG_NONE);
        decorView.setBackground(savedBackground);

        /*Show the action bar.*/
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

    }

    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Flips the field and applies it; setFullscreen decides which value shows the status
            // bar.
            fullscreen = !fullscreen;
            setFullscreen(fullscreen);
            // Returning false leaves the tap unconsumed.
            return false;
        }
    }

    /*ImagePagerAdapter
    * An adapter to display the images in a pager view.
    * */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public final ArrayList<String> urls;

        public ImagePagerAdapter(ArrayList<String> urls) {
            // Uses the child fragment manager, so the page fragments are tied to this fragment.
            super(getChildFragmentManager());
            this.urls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls.get(position);
            // A fresh page fragment is built whenever the pager asks for one. The state adapter
            // may drop pages and build them again as the user swipes, so the URL travels only
            // through the arguments.
            Fragment f = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("url_extra", url);
            f.setArguments(args);
            return f;
        }

        @Override
        public int getCount() {
            // Matches the list size, which onCreateView has already checked is not zero.
            return urls.size();
        }
    }
}
