/*
 * Parses an error body whose "errorFields" array holds objects with a "name", keeping the names
 * plus a JSON object keyed by them.
 */
package app.account.result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse {

    public ErrorResponse(String content) {

        JSONObject obj = null;
        try {
            obj = new JSONObject(content);

            JSONArray errorFields = obj.getJSONArray("errorFields");

            JSONArray fields = new JSONArray();
            this.errorFields = new String[errorFields.length()];
            for (int i=0; i<errorFields.length(); i++) {
                JSONObject field = (JSONObject)errorFields.get(i);
                String name = (String)field.get("name");
                fields.put(name);

                this.errorFields[i] = name;
            }

            // toJSONObject pairs each name with its entry, e.g. [{"name":"email"}] gives
            // {"email":{"name":"email"}}; an empty array gives null.
            this.errorJson = errorFields.toJSONObject(fields);

        } catch (JSONException je) {
            // If the body is not JSON or lacks the array, errorJson is null and errorFields may be
            // null or only partly filled.
            this.errorJson = null;
        }
    }

    public String[] errorFields;
    public JSONObject errorJson;
}
