package app.search;

import com.jaguar.routeplanner.R;

/**
 * Enum that holds place categories.
 *
 */
public enum PlaceCategory {

	/**
	 * Only category. fromCode finds it by its code "630".
	 */
	HERE("630", "HERE",
			R.drawable.business_services_map_poi,
			R.drawable.business_services_map_poi_fav,
			R.drawable.business_services_category,
			R.drawable.business_services_search_result,
			R.drawable.business_services_map_poi_sel,
			R.drawable.business_services_map_poi_fav_sel);

	/**
	 * Place category code.
	 */
	public final String code;

	/**
	 * Category's name.
	 */
	public final String name;

	/**
	 * Normal map POI icon id.
	 */
	public final int mapPoiIcon;

	/**
	 * Normal favorite icon id.
	 */
	public final int mapPoiFavIcon;

	/**
	 * Category icon.
	 */
	public final int categoryIcon;

	/**
	 * Search result icon for category.
	 */
	public final int searchResultIcon;

	/**
	 * Selected map POI icon id.
	 */
	public final int mapPoiSelIcon;

	/**
	 * Selected favorite icon id.
	 */
	public final int mapPoiFavSelIcon;

	PlaceCategory(String code, String name, int mapPoiIcon, int mapPoiFavIcon,
			int categoryIcon, int searchResultIcon,
			int mapPoiSelIcon, int mapPoiFavSelIcon) {
		this.code = code;
		this.name = name;
		this.mapPoiIcon = mapPoiIcon;
		this.mapPoiFavIcon = mapPoiFavIcon;
		this.categoryIcon = categoryIcon;
		this.searchResultIcon = searchResultIcon;
		this.mapPoiSelIcon = mapPoiSelIcon;
		this.mapPoiFavSelIcon = mapPoiFavSelIcon;
	}

	/**
	 * @param code category code.
	 * @return Category with specified code or null.
	 */
	public static PlaceCategory fromCode(String code) {
		// Linear scan; case is ignored. A null or unknown code returns null.
		for (PlaceCategory category : values()) {
			if (category.code.equalsIgnoreCase(code)) {
				return category;
			}
		}
		return null;
	}

	/**
	 * @param isFavorite favorites icon or not.
	 * @param isSelected selected icon or not.
	 * @return Icon id.
	 */
	public int getIconId(boolean isFavorite, boolean isSelected) {
		// Selection takes precedence: each of the four flag combinations picks its own icon. For
		// example, favorite and selected gives mapPoiFavSelIcon. categoryIcon and searchResultIcon
		// are never returned here.
		if (isSelected) {
			return isFavorite ? mapPoiFavSelIcon : mapPoiSelIcon;
		} else {
			return isFavorite ? mapPoiFavIcon : mapPoiIcon;
		}
	}
}
