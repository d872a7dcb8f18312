/*
 * Holds the shared preference key names under which the current chat session, its type, owner,
 * lock flag and user name are stored, plus a log tag.
 */
package zalrevel.com.a121;

public class Constants {

    public static final String PREF_SESSION = "Pref_Session";
    public static final String PREF_SESSION_TYPE = "Pref_Session_Type";
    public static final String USER_NAME = "Pref_User_Name";
    public static final String PREF_SESSION_LOCKED = "Pref_Session_Locked";
    public static final String PREF_SESSION_OWNER = "Pref_Session_Owner";
    public static final String TAG = "121";
}
