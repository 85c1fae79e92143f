/*
 * Keeps an in-memory list of link strings mirrored to a JSON array in preferences.
 * initMapCreatedLink rebuilds the list from the saved JSON, addArrayCreatedLink appends, and
 * saveCreatedLink writes the whole list back, so additions persist only after a save. All state is
 * one static list shared by every caller.
 */
package battery.saver.charger.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CreateLinkUtils {

    private static List<String> arrayCreatedLink;

    public static void initMapCreatedLink() {
        if(arrayCreatedLink == null) {
            arrayCreatedLink = new ArrayList<String>();

        }

        // Clearing first makes a reload replace the list rather than append to it. Malformed JSON
        // makes the JSONArray constructor throw before the loop, which leaves the list empty.
        arrayCreatedLink.clear();

        String jsonStr;
        try {
            jsonStr = SharedPreferencesFile.getSaveCreatedLinkJson();
        } catch (NullPointerException e) {
            // A NullPointerException from the preferences getter is treated the same as having no
            // saved data.
            jsonStr = "";
        }
        
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jArray = new JSONArray(jsonStr);
                int keys = jArray.length();
                for (int i = 0; i < keys; i++) {
                    String jsonText;
					try {
						jsonText = jArray.getString(i);
					} catch (JSONException e) {
						// An unreadable element becomes an empty string rather than being skipped,
						// so list indexes still match the saved array.
						jsonText = "";
					}

                    arrayCreatedLink.add(jsonText);
                    
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }

    }
    public static void clearArrayCreatedLink(){
        arrayCreatedLink.clear();
    }

    public static List getArrayCreatedLink() {
        return arrayCreatedLink;
    }

    public static void addArrayCreatedLink(String link) {
        if(arrayCreatedLink == null) {
            arrayCreatedLink = new ArrayList<String>();

        }
        arrayCreatedLink.add(link);
    }

    public static void saveCreatedLink() {
        JSONArray json = new JSONArray(arrayCreatedLink);
        SharedPreferencesFile.setSaveCreatedLinksJson(json.toString());
    }
}
