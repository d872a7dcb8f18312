/*
 * Manages chat sessions in Firebase Realtime Database, each stored under a root child named "ses_"
 * followed by the session name. Create, join and delete each read the whole root once,
 * asynchronously, and decide from whether that child exists (and, for join, whether it is
 * unlocked). They then write or remove the Session node and mirror the outcome into
 * PreferenceStore. The result is shown on the given TextView or in a Toast. Every rejection or
 * caught exception resets the stored session preferences through clearPref, so those preferences
 * name a session only once its write has been issued.
 */
package zalrevel.com.a121;

import zalrevel.com.a121.model.ChatMessage;
import zalrevel.com.a121.model.Session;
import zalrevel.com.a121.model.Status;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Date;

public class FireStore {
    FirebaseDatabase mFirebaseInstance = FirebaseDatabase.getInstance();
    DatabaseReference mFirebaseDatabase = mFirebaseInstance.getReference("Test");

    /**
     * The read completes later in the callback, so this method returns before the creation outcome
     * is known; the TextView and preferences are updated only from inside the callback.
     */
    public void createSession(final String sessionName, final String user, final Context context, final TextView txtSession) {
        FirebaseDatabase mFirebaseInstance = FirebaseDatabase.getInstance();
        DatabaseReference rootRef = mFirebaseInstance.getReference();
        rootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A name can be created only if its node is absent; for example, name "abc" is
                // checked as root child "ses_abc", and an existing one makes the caller pick
                // another name.
                if (!dataSnapshot.hasChild("ses_" + sessionName)) {
                    try {
                        // The new session is seeded with a greeting from the creator, so
                        // Conversation starts with one entry that joinSession later appends to.
                        ChatMessage cm = new ChatMessage();
                        cm.setUser(user);
                        cm.setMessageStatus(Status.DELIVERED);
                        cm.setMessageText("Hi");
                        cm.setMessageTime(new Date().getTime());

                        Session s = new Session();
                        s.SessionName = sessionName;
                        // The owner is stored as the user name with a fixed suffix appended, and
                        // this same value is copied into preferences below.
                        s.SessionOwner = user + "soap";
                        // WAITING plus unlocked is the state joinSession requires before it admits
                        // a second user.
                        s.SessionMode = "WAITING";
                        s.IsSessionLocked = false;
                        s.User1State = "Online";
                        ArrayList<ChatMessage> al = new ArrayList<ChatMessage>();
                        al.add(cm);
                        s.Conversation = al;
                        // setValue replaces the whole node and is asynchronous; the preferences
                        // below are written without waiting for it to finish.
                        mFirebaseInstance.getReference("ses_" + sessionName).setValue(s);

                        PreferenceStore ps = new PreferenceStore(context);
                        ps.putValue(Constants.PREF_SESSION_OWNER,s.SessionOwner);
                        ps.putValue(Constants.PREF_SESSION_LOCKED,"true");
                        ps.putValue(Constants.PREF_SESSION, sessionName);
                        ps.putValue(Constants.PREF_SESSION_TYPE, "CREATE");
                        ps.putValue(Constants.USER_NAME, user);
                        txtSession.setText("Session Active (" + sessionName + ") - MD_CREATE");
                    } catch (Exception ex) {
                        clearPref(context);
                        Log.e("FireStore", ex.getMessage());
                    }
                } else {
                    clearPref(context);
                    txtSession.setText("Session taken (" + sessionName + ") - Try with another name.");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Like createSession, the outcome arrives only in the callback, after this method has
     * returned.
     */
    public void joinSession(final String sessionName, final String user, final Context context, final TextView txtSession) {
        FirebaseDatabase mFirebaseInstance = FirebaseDatabase.getInstance();
        DatabaseReference rootRef = mFirebaseInstance.getReference();
        rootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild("ses_" + sessionName)) {
                    DataSnapshot sessionChild = dataSnapshot.child("ses_" + sessionName);

                    // The stored node is mapped back into a Session so its existing owner and
                    // conversation are kept when it is rewritten.
                    Session s = sessionChild.getValue(Session.class);
                    // Only an unlocked session can be joined; joining locks it, so any later
                    // joiner gets the "Session Locked" message.
                    if (!s.IsSessionLocked) {
                        try {
                            ChatMessage cm = new ChatMessage();
                            cm.setUser(user);
                            cm.setMessageStatus(Status.DELIVERED);
                            cm.setMessageText("Hello");
                            cm.setMessageTime(new Date().getTime());

                            // Joining moves the session from WAITING to STARTED, marks the second
                            // user online and appends a greeting to the existing conversation.
                            s.SessionName = sessionName;
                            s.SessionMode = "STARTED";
                            s.IsSessionLocked = true;
                            s.User2State = "Online";
                            s.Conversation.add(cm);

                            // The full updated Session object overwrites the node, so fields
                            // changed here and those read above are written back together.
                            mFirebaseInstance.getReference("ses_" + sessionName).setValue(s);

                            PreferenceStore ps = new PreferenceStore(context);
                            ps.putValue(Constants.PREF_SESSION, sessionName);
                            ps.putValue(Constants.PREF_SESSION_TYPE, "JOIN");
                            ps.putValue(Constants.USER_NAME, user);
                            // The owner is taken from the database copy, so the joiner stores the
                            // creator's owner value, not its own.
                            ps.putValue(Constants.PREF_SESSION_OWNER,s.SessionOwner);
                            ps.putValue(Constants.PREF_SESSION_LOCKED,"true");
                            txtSession.setText("Session Active (" + sessionName + ") - MD_CREATE");
                        } catch (Exception ex) {
                            clearPref(context);
                            txtSession.setText("Session not joined (" + sessionName + ")");
                            Log.e("FireStore", ex.getMessage());
                        }
                    } else {
                        clearPref(context);
                        txtSession.setText("Session Locked (" + sessionName + ") - Try with another name.");
                    }
                } else {
                    clearPref(context);
                    txtSession.setText("Session not found (" + sessionName + ")");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * The node is removed if present; preferences are cleared whether or not it was found.
     */
    public void deleteSession(final String sessionName, final String user, final Context context) {
        FirebaseDatabase mFirebaseInstance = FirebaseDatabase.getInstance();
        DatabaseReference rootRef = mFirebaseInstance.getReference();
        rootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChild("ses_" + sessionName)) {
                    DataSnapshot sessionChild = dataSnapshot.child("ses_" + sessionName);
                    // Removing the node deletes the whole session, including its conversation.
                    sessionChild.getRef().removeValue();
                    clearPref(context);
                } else {
                    clearPref(context);
                    Toast.makeText(context, "Session Not Found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Resets every session key to null except the lock flag, which is written as the string
     * "false" so readers always find a defined value.
     */
    public void clearPref(Context context) {
        PreferenceStore ps = new PreferenceStore(context);
        ps.putValue(Constants.PREF_SESSION, null);
        ps.putValue(Constants.USER_NAME, null);
        ps.putValue(Constants.PREF_SESSION_TYPE,null);
        ps.putValue(Constants.PREF_SESSION_OWNER,null);
        ps.putValue(Constants.PREF_SESSION_LOCKED,"false");
    }
}
