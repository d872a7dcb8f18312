/*
 * Thin wrapper over the private "Settings" shared preferences: getValue returns a stored string or
 * null when the key is absent, and putValue writes one string at a time.
 */
package zalrevel.com.a121;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context){
        editor= context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        prefs =context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    public String  getValue(String key){
        return prefs.getString(key,null);
    }

    public void putValue(String key,String value){
        editor.putString(key,value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getValue right after already sees the new string.
        editor.apply();
    }
}
