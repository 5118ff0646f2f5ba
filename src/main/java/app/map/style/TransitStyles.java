/*
 * Builds static lookup tables once in the class initializer: per category a label string, a list
 * icon, a hyphenated id and a row of five map and result icons keyed by that id, plus a row for
 * home, a fallback row and four icons per transit type. The iconFor methods resolve an id through
 * iconsOf, which falls back to the default row, then pick a column by two flags or take the result
 * column.
 */
package app.map.style;

import com.jaguar.routeplanner.R;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The icon and label table of the place categories and transit stop types: category list, names,
 * ids and the map, list and search result icons.
 */
public final class TransitStyles {

  /** The explorable place categories, in the order the category list shows them. */
  public enum Category {
    /**
     * Declaration order sets the order of the categories list and the names that add turns into
     * ids.
     */
    eat_drink, petrol_station, accommodation, sights_museums, shopping, transport, business_services
  }

  /** Icon kinds that are no category. */
  public enum Kind {
    home
  }

  public enum TransitCategory {
    /**
     * Ordinals index the transit array in the initializer, so a new constant needs a matching
     * drawable at the same position there.
     */
    BUS, METRO, RAIL_LIGHT, REGIONAL, TRAIN, MONORAIL, AERIAL, INCLINED, WATER, DEFAULT
  }

  public static final List<Category> categories = Arrays.asList(Category.values());
  public static final Map<Category, Integer> labels = new EnumMap<>(Category.class);
  public static final Map<Category, Integer> icons = new EnumMap<>(Category.class);
  /**
   * Same map object as labels, not a copy.
   */
  public static final Map<Category, Integer> CATEGORY_NAME_IDS = labels;
  public static final Map<Category, String> CATEGORY_IDS = new EnumMap<>(Category.class);
  /** Per transit category: no route, route, highlighted, route and highlighted. */
  public static final Map<TransitCategory, List<Integer>> iconIds = new EnumMap<>(TransitCategory.class);
  /** Per icon id: map icon, favourite map icon, highlighted, favourite highlighted, result icon. */
  private static final Map<String, int[]> MAP_ICONS = new HashMap<>();

  static {
    add(Category.eat_drink, R.string.category_eat_drink, R.drawable.eat_drink_category,
        R.drawable.eat_drink_map_poi, R.drawable.eat_drink_search_result);
    add(Category.petrol_station, R.string.category_petrol_station, R.drawable.petrol_station_category,
        R.drawable.petrol_station_map_poi, R.drawable.petrol_station_search_result);
    add(Category.accommodation, R.string.category_accommodation, R.drawable.accommodation_category,
        R.drawable.accommodation_map_poi, R.drawable.accommodation_search_result);
    add(Category.sights_museums, R.string.category_sights_museums, R.drawable.sights_museums_category,
        R.drawable.sights_museums_map_poi, R.drawable.sights_museums_search_result);
    add(Category.shopping, R.string.category_shopping, R.drawable.shopping_category,
        R.drawable.shopping_map_poi, R.drawable.shopping_search_result);
    add(Category.transport, R.string.category_transport, R.drawable.transport_category,
        R.drawable.transport_map_poi, R.drawable.transport_search_result);
    add(Category.business_services, R.string.category_business_services,
        R.drawable.business_services_category, R.drawable.business_services_map_poi,
        R.drawable.business_services_search_result);
    MAP_ICONS.put(Kind.home.name(), new int[] {R.drawable.home_map_poi, R.drawable.home_map_poi_fav,
        R.drawable.home_map_poi_sel, R.drawable.home_map_poi_fav_sel, R.drawable.home_map_poi});
    // Fallback row that iconsOf returns for a null id or for any id without its own row.
    MAP_ICONS.put("", new int[] {R.drawable.default_map_poi, R.drawable.default_map_poi_fav,
        R.drawable.default_map_poi_sel, R.drawable.default_map_poi_fav_sel, R.drawable.default_search_result});
    int[] transit = {R.drawable.transit_bus, R.drawable.transit_metro, R.drawable.transit_rail_light,
        R.drawable.transit_regional, R.drawable.transit_train, R.drawable.transit_monorail,
        R.drawable.transit_aerial, R.drawable.transit_inclined, R.drawable.transit_water,
        R.drawable.transit_default};
    for (TransitCategory category : TransitCategory.values()) {
      // Only the first icon depends on the transit type; the other three are shared by all types.
      iconIds.put(category, Arrays.asList(transit[category.ordinal()], R.drawable.transit_map_poi_fav,
          R.drawable.transit_map_poi_sel, R.drawable.transit_map_poi_fav_sel));
    }
  }

  private TransitStyles() {
  }

  private static void add(Category category, int label, int icon, int mapIcon, int resultIcon) {
    labels.put(category, label);
    icons.put(category, icon);
    // Underscores become hyphens, so sights_museums is stored and looked up as sights-museums.
    String id = category.name().replace('_', '-');
    CATEGORY_IDS.put(category, id);
    // Only the plain map icon and the result icon differ per category; the other three columns are
    // the shared default ones.
    MAP_ICONS.put(id, new int[] {mapIcon, R.drawable.default_map_poi_fav, R.drawable.default_map_poi_sel,
        R.drawable.default_map_poi_fav_sel, resultIcon});
  }

  private static int[] iconsOf(String id) {
    int[] ids = id == null ? null : MAP_ICONS.get(id);
    return ids != null ? ids : MAP_ICONS.get("");
  }

  /** The map icon of a category id (unknown ids get the default icon). */
  public static int iconFor(String id, boolean hasRoute, boolean highlighted) {
    // The column is the sum of the flags: hasRoute alone gives 1, highlighted alone gives 2, both
    // give 3, neither gives 0.
    return iconsOf(id)[(hasRoute ? 1 : 0) + (highlighted ? 2 : 0)];
  }

  /** The search result icon of a category id. */
  public static int iconFor(String id) {
    // Column 4 is the result icon; for home it is the same drawable as its plain map icon.
    return iconsOf(id)[4];
  }

  public static int getCategoryIcon(String id) {
    // Returns the search result icon from MAP_ICONS, not the entry in icons.
    return iconFor(id);
  }
}
