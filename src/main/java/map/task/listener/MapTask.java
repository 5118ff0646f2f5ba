/*
 * Catalog entry for map data that converts itself to and from JSON, including its set of mcc
 * strings and, recursively, its children. fromJson rebuilds parent links as it descends, and
 * toJson expects every child to be a MapTask.
 */
package map.task.listener;

import app.catalog.loader.CatalogEntry;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MapTask extends CatalogEntry {
    /**
     * A set, so duplicate mcc values collapse and their order in JSON is not kept.
     */
    public final Set<String> mccs = new HashSet<>();

    public MapTask(String id, String title, String description, InstallState state) {
        super(id, title, description, state);

    }

    public static MapTask fromJson(JSONObject jo) throws JSONException {
        try {

            // Missing text fields become empty strings; a missing or unknown state name makes
            // valueOf throw, which is rethrown below as a JSONException.
            MapTask cn = new MapTask(jo.optString("id"), jo.optString("title"),
                    jo.optString("description"),
                    InstallState.valueOf(jo.optString("state")));
            // Missing sizes read as 0, matching toJson, which omits sizes that are not positive.
            cn.networkSizeBytes = jo.optLong("networkSizeBytes");
            cn.discSizeBytes = jo.optLong("discSizeBytes");
            // Both the mccs and children arrays are required; getJSONArray throws JSONException if
            // either is absent.
            JSONArray ja = jo.getJSONArray("mccs");
            for (int i = 0; i < ja.length(); i++) {
                String mcc = ja.optString(i);
                cn.mccs.add(mcc);
            }

            ja = jo.getJSONArray("children");
            for (int i = 0; i < ja.length(); i++) {
                CatalogEntry cc = fromJson(ja.optJSONObject(i));
                cn.children.add(cc);
                cc.parent = cn;
            }

            return cn;
        } catch (IllegalArgumentException iae) {
            throw new JSONException("invalid input");
        }
    }

    @Override
    public CatalogType getType() {
        return CatalogType.MAP;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject  jObject = new JSONObject();

        jObject.put("id", catalogId);
        jObject.putOpt("title", title);
        jObject.putOpt("description", description);
        jObject.putOpt("state", state.toString());
        if(networkSizeBytes > 0)
        jObject.put("networkSizeBytes",networkSizeBytes);
        if(discSizeBytes > 0)
            jObject.put("discSizeBytes",discSizeBytes);

        JSONArray ja = new JSONArray();

        for (String mcc : mccs) {
            ja.put(mcc);
        }
        jObject.put("mccs", ja);

        ja = new JSONArray();
        for (CatalogEntry cc : children) {
            // A child of another CatalogEntry type fails this cast with ClassCastException.
            ja.put(((MapTask) cc).toJson());
        }
        jObject.put("children", ja);

        return jObject;
    }

}
