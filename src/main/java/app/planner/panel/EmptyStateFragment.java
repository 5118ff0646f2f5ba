/*
 * Shows a placeholder screen for an empty Favorites, Recent or Shared list. onCreate reads the
 * search mode from the "type" argument, onCreateView inflates the shared layout, and onViewCreated
 * fills its image, body text and header for that mode.
 */
package app.planner.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.here.hereautomobilecompanion.controller.SearchController;
import com.jaguar.routeplanner.R;

import ui.base.mvp.BasePresenterFragment;

public class EmptyStateFragment extends BasePresenterFragment {

    /**
     * Mode for which this empty view is shown.
     */
    public SearchController.SearchMode emptyType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments emptyType stays null, and switching on a null enum in onViewCreated
        // throws a NullPointerException, so callers must supply "type".
        if (getArguments() != null) {
            emptyType = (SearchController.SearchMode) getArguments().getSerializable("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.empty_main_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Empty listener consumes clicks so they do not reach the views beneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //NOP
            }
        });
        ImageView placeholder = view.findViewById(R.id.placeholder_image);
        TextView text = view.findViewById(R.id.placeholder_text);
        TextView header = view.findViewById(R.id.placeholder_header);
        // Any mode other than these three leaves the image and texts as the layout inflated them.
        switch (emptyType) {
            case Favorites:
                placeholder.setImageDrawable(getActivity().
                        getDrawable(R.drawable.img_ftu_favorites));
                text.setText(getString(R.string.user_experience_empty_favourites_text));
                header.setText(R.string.user_experience_empty_favourites_header);
                break;
            case Recent:
                placeholder.setImageDrawable(getActivity().
                        getDrawable(R.drawable.img_ftu_recents));
                text.setText(getString(R.string.user_experience_empty_recents_text));
                header.setText(R.string.user_experience_empty_recents_header);
                break;
            case Shared:
                placeholder.setImageDrawable(getActivity().
                        getDrawable(R.drawable.img_ftu_shared));
                text.setText(getString(R.string.user_experience_empty_shared_text));
                header.setText(R.string.user_experience_empty_shared_header);
                break;
        }
    }
}
