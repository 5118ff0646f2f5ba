/*
 * Feeds the search RecyclerView. While loading, it shows a single progress row; otherwise it shows
 * up to three header rows followed by the suggestion strings. Headers appear only when categories
 * are shown and the filter is empty, and a header's view type equals its position. Callers set the
 * public fields and must notify the adapter themselves, because nothing here signals a data
 * change. Binding attaches click listeners built from the holder and, for suggestion rows, from
 * the suggestion text.
 */
package app.search2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.search.SearchFragment;
import com.here.hereautomobilecompanion.ui.search.holder.BaseSearchViewHolder;
import com.here.hereautomobilecompanion.ui.search.holder.SearchHeaderViewHolder;
import com.jaguar.routeplanner.R;

import support.core.content.ObjectHolder;

import app.controller.PositionTracker;
import location.listener.LocationSource;
import app.search.ui.CarPositionIconUpdater;
import app.search.ui.CategoryHeaderViewHolder;
import app.search.ui.EatDrinkClickListener;
import app.search.ui.MoreClickListener;
import app.search.ui.PetrolStationClickListener;
import app.search.ui.SimpleSearchViewHolder;
import app.search.ui.SuggestionCommitClickListener;
import app.search.ui.SuggestionItemClickListener;
import app.search.ui.SuggestionViewHolder;
import app.ui.callback.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SearchAdapter extends RecyclerView.Adapter {
  /**
   * Handed to each holder in onBindViewHolder, so replacing it affects only rows bound afterwards.
   */
  public SearchFragment.EventListener eventListener;

  /**
   * Indexed after the headers: a suggestion's row position minus getHeaderCount().
   */
  public List<String> suggestions = new ArrayList<>();
  /**
   * When true, the list collapses to a single progress row whatever the suggestions hold.
   */
  public boolean loading;
  public boolean categoriesHidden;
  /**
   * Any non-empty filter removes the headers. Its trimmed text is also what gets matched for
   * highlighting in suggestions.
   */
  public String filter;
  /**
   * Wraps each displayed suggestion in double quotes, while click listeners still receive the
   * unquoted text.
   */
  public boolean quoteSuggestions;
  /**
   * Dims suggestion text to alpha 102 of 255 and repaints filter matches with the holder's own
   * text color.
   */
  public boolean highlightMatches;

  public SearchAdapter(SearchFragment.EventListener eventListener) {
    super();
    this.eventListener = eventListener;
  }

  // 0: categories, 1: car location, 2: user location, 3: progress, 10: suggestion
  @Override
  public int getItemViewType(int position) {
    // Loading is checked first, so position 0 becomes the progress row even when headers would
    // otherwise exist.
    if (loading)
      return 3;

    int headerCount = getHeaderCount();
    // For example, with filter "cafe" the header count is 0, so every position, including 0, is a
    // suggestion row of type 10.
    if (headerCount == 0)
      return 10;
    else if (position < headerCount)
      return position;
    else
      return 10;
  }

  /**
   * Returns 3 only when categories are shown and the filter is null or empty; otherwise it returns
   * 0, and suggestions start at position 0.
   */
  public final int getHeaderCount() {
    if (categoriesHidden)
      return 0;
    return Strings.isNullOrEmpty(filter)? 3 : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BaseSearchViewHolder searchViewHolder = (BaseSearchViewHolder) holder;
    // Set before the switch so every row type, progress included, gets the current listener.
    searchViewHolder.eventListener = eventListener;
    int viewType = getItemViewType(position);
    switch (viewType) {
      case 0:
        CategoryHeaderViewHolder categoryHeaderViewHolder = (CategoryHeaderViewHolder) searchViewHolder;
        categoryHeaderViewHolder.categoryOneView.setOnClickListener(new PetrolStationClickListener(categoryHeaderViewHolder));
        categoryHeaderViewHolder.categoryTwoView.setOnClickListener(new EatDrinkClickListener(categoryHeaderViewHolder));
        categoryHeaderViewHolder.moreView.setOnClickListener(new MoreClickListener(categoryHeaderViewHolder));
        break;
      case 1:
      case 2:
        SearchHeaderViewHolder headerViewHolder = (SearchHeaderViewHolder) searchViewHolder;
        // Branches on the holder's flag rather than on viewType. onCreateViewHolder passes true
        // for type 1 and false for type 2.
        if (headerViewHolder.fromActivity) {
          TextView view = (TextView) headerViewHolder.itemView;
          view.setText(R.string.route_my_car_location);
          Context context = view.getContext();
          Object lock = ObjectHolder.LOCK;
          // The static car icon is set first. The preferred-car future's callback then receives
          // this view and is dispatched through MainThreadExecutor.
          view.setTextColor(context.getColor(R.color.text_search_car_location));
          view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.search_car_position, 0);
          ListenableFuture f = headerViewHolder.carInfoController.getPreferredCar();
          Futures.addCallback(f, new CarPositionIconUpdater(headerViewHolder,
              (BaseActivity) headerViewHolder.itemView.getContext(), view), new MainThreadExecutor());
        } else {
          TextView view = (TextView) headerViewHolder.itemView;
          view.setText(R.string.route_my_location);
          Context context = view.getContext();
          Object lock = ObjectHolder.LOCK;
          view.setTextColor(context.getColor(R.color.text_current_location));
          PositionTracker positionTracker = (PositionTracker) PositionTracker.Holder.INSTANCE;
          // The enabled icon shows only when any provider reports AVAILABLE. The status is read at
          // bind time, so a later change appears only after a rebind.
          boolean enabled = positionTracker.getServiceStatus(LocationSource.Provider2.ANY) == LocationSource.Status2.AVAILABLE;
          if (headerViewHolder.itemView != null) {
            int drawable = enabled ? R.drawable.search_user_position_position : R.drawable.search_user_position_disabled;
            ((TextView) headerViewHolder.itemView).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawable, 0);
          }
        }
        break;
      // The progress row needs no binding.
      case 3: break;
      default:
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) searchViewHolder;
        // For example, with 3 headers, position 5 maps to suggestions index 2.
        String suggestion = suggestions.get(position - getHeaderCount());
        boolean escape = this.quoteSuggestions;
        boolean shouldHighlight = this.highlightMatches;
        String pattern = this.filter;
        // Quoting changes the displayed text, so match offsets below are measured on the quoted
        // string.
        String text = escape ? "\"" + suggestion + "\"" : suggestion;
        suggestionViewHolder.textView.setText(text);
        int color;
        // Unhighlighted rows use the holder color at full opacity. Highlighted rows start at alpha
        // 102, about 40 percent, and only matched ranges get the span's color.
        if (!shouldHighlight)
          color = Color.argb(255, Color.red(suggestionViewHolder.textColor), Color.green(suggestionViewHolder.textColor), Color.blue(suggestionViewHolder.textColor));
        else
          color = Color.argb(102, Color.red(suggestionViewHolder.textColor), Color.green(suggestionViewHolder.textColor), Color.blue(suggestionViewHolder.textColor));
        suggestionViewHolder.textView.setTextColor(color);
        // Dimmed text, with the parts matching the filter drawn in full color
        if (shouldHighlight && !Strings.isNullOrEmpty(pattern)) {
          try {
              String source = suggestionViewHolder.textView.getText().toString();
              // LITERAL makes regex characters in the filter match themselves, and trim drops
              // surrounding spaces. For example, filter " par" on "Parking Spark" matches ranges 0
              // to 3 and 9 to 12.
              Matcher matcher = Pattern.compile(pattern.trim(), Pattern.CASE_INSENSITIVE | Pattern.LITERAL).matcher(source);
              Spannable highlighted = Spannable.Factory.getInstance().newSpannable(suggestionViewHolder.textView.getText());
              ForegroundColorSpan colorSpan = new ForegroundColorSpan(suggestionViewHolder.textColor);
              while (matcher.find()) {
                int from = matcher.start();
                int to = matcher.end();
                if (from < 0 || to > source.length())
                  continue;
                highlighted.setSpan(colorSpan, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              }
              // BufferType.SPANNABLE keeps the spans attached when the text is set.
              suggestionViewHolder.textView.setText(highlighted, TextView.BufferType.SPANNABLE);
          } catch (PatternSyntaxException ex) {
            // If the pattern fails to compile, the text stays unspanned but keeps the dimmed color
            // set above.
            suggestionViewHolder.textView.setText(suggestionViewHolder.textView.getText());
          }
        }
        // Both listeners get the raw suggestion, not the quoted display text.
        suggestionViewHolder.itemView.setOnClickListener(new SuggestionItemClickListener(suggestionViewHolder, suggestion));
        suggestionViewHolder.commitButton.setOnClickListener(new SuggestionCommitClickListener(suggestionViewHolder, suggestion));
        break;
    }
  }

  @Override
  public int getItemCount() {
    // Must agree with getItemViewType: one progress row while loading, otherwise headers plus
    // suggestions.
    if (loading) {
      return 1;
    } else {
      return suggestions.size() + getHeaderCount();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    BaseSearchViewHolder holder;
    // Types 1 and 2 share a layout and differ only in the boolean passed to the holder. Any other
    // type, 10 included, becomes a suggestion row.
    switch (viewType) {
      case 0:
        holder = new CategoryHeaderViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.search_header_categories, parent, false));
        break;
      case 1:
        holder = new SearchHeaderViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.search_header_item, parent, false), true);
        break;
      case 2:
        holder = new SearchHeaderViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.search_header_item, parent, false), false);
        break;
      case 3:
        holder = new SimpleSearchViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.search_progress_view, parent, false));
        break;
      default:
        holder = new SuggestionViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.search_suggestion_item, parent, false));
        break;
    }
    return holder;
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    BaseSearchViewHolder searchViewHolder = (BaseSearchViewHolder) holder;
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    BaseSearchViewHolder searchViewHolder = (BaseSearchViewHolder) holder;
  }
}
