package app.routing.sync;

import com.google.common.base.Function;
import com.google.common.base.Strings;
import app.entity.model.PlaceEntity;

import java.util.ArrayList;
import java.util.List;

/**
* Filters the PlaceEntity collection passed as input by a list of place keys.
*/
public class RouteFilterFunction implements Function<List<PlaceEntity>, List<PlaceEntity>> {

    /**
     * List of place names used as the filter key.
     */
    public final List<String> names;

    /**
     * Flag indicating whether non-matched items must be kept.
     */
    public final boolean keepUnmatched;

    /**
     * Constructor.
     *
     * @param holder    RouteRepository2 that creates this instance.
     * @param names     List of place names used as the filter key.
     * @param allowNull If true non-matched items must be kept.
     */
    public RouteFilterFunction(RouteRepository2 holder, List<String> names, final boolean allowNull) {
        this.names = names;
        this.keepUnmatched = allowNull;
    }


    /**
     * Output follows the order of names, not of input. With keepUnmatched, each name gets exactly
     * one slot, so indexes line up with names: names [a, "", c] where only a matches give [a,
     * null, null]; without it, [a]. A null input yields an empty list.
     */
    @Override
    public List<PlaceEntity> apply(List<PlaceEntity> input) {
        List<PlaceEntity> result = new ArrayList<>();
        if (input != null) {
            for (String name : names) {
                if (Strings.isNullOrEmpty(name)) {
                    // Add null placeholder if required.
                    if (keepUnmatched) {
                        result.add(null);
                    }
                    continue;
                }

                boolean matched = false;
                for (PlaceEntity entry : input) {
                    // A place matches by entityId or by id; only the first matching entry is taken
                    // per name.
                    if (name.equals(entry.entityId) || name.equals(entry.id.orNull())) {
                        result.add(entry);
                        matched = true;
                        break;
                    }
                }
                // Add null placeholder if required.
                if (keepUnmatched && !matched) {
                    result.add(null);
                }
            }
        }
        return result;
    }
}
