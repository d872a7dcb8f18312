/*
 * Robolectric tests that drive SignInActivity through its views, then check toasts, view text,
 * enabled states, stored preferences and the session node in the in-process database. Database
 * callbacks, toasts and tutorial dialogs all arrive as tasks on the main looper, so each test
 * idles the looper after an action and before asserting. The helpers build a fresh activity for
 * each action. FireStore is called directly to set up a second user or a failing case. Each test
 * uses its own session names.
 */
package zalrevel.com.a121;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import zalrevel.com.a121.model.Session;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * Preferences seeded through the application context are the ones a launched activity reads,
     * as the reopen test relies on.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(context);

    /**
     * setup() takes the activity through creation to a resumed, visible state, so its views can be
     * found and are shown.
     */
    private static SignInActivity launch() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    /**
     * Runs only tasks already due on the main looper; delayed tasks wait until the clock is
     * advanced, as the tutorial test does with idleFor.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static String text(SignInActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the names and presses a button, as a user does. */
    private static SignInActivity press(int button, String session, String user) {
        SignInActivity activity = launch();
        ((TextView) activity.findViewById(R.id.input_session)).setText(session);
        ((TextView) activity.findViewById(R.id.input_user)).setText(user);
        // The click's outcome is not awaited here; callers idle the looper before checking any
        // text that depends on the database.
        activity.findViewById(button).performClick();
        return activity;
    }

    private static Session read(String name) {
        // A one-slot array lets the anonymous listener hand its result back, since a captured
        // local must be effectively final.
        final Session[] session = new Session[1];
        FirebaseDatabase.getInstance().getReference("ses_" + name).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When there is no data at the path this gives null, which the delete test relies
                // on.
                session[0] = dataSnapshot.getValue(Session.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The listener is only posted, so without idling the slot would still hold null.
        idle();
        return session[0];
    }

    @Test
    public void launcherStartsSignInWithItsViews() {
        // Resolves the launcher entry from the manifest, so the test fails if another activity
        // becomes the entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SignInActivity.class.getName(), launch.getComponent().getClassName());
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, launch).setup().get();
        assertNotNull(activity.getSupportActionBar());
        for (int id : new int[]{R.id.textView, R.id.textView2, R.id.input_session, R.id.input_user,
                R.id.btn_create, R.id.btn_join, R.id.txt_session}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void shortOrKeyBreakingSessionNameIsRefused() {
        SignInActivity activity = press(R.id.btn_create, "abc", "ann");
        idle();
        assertEquals("Session Name should be longer than 4 characters", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.input_session));
        assertEquals("", text(activity, R.id.txt_session));

        // The slash is one of the characters Firebase keys cannot hold, so this name is refused
        // with a second message.
        activity = press(R.id.btn_create, "team/one", "ann");
        idle();
        assertEquals("Session Name can't contain . # $ [ ] or /", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.txt_session));
    }

    @Test
    public void reopenRefillsAndBackLeavesOnlyWhenLocked() {
        // Seeded before launch so the new activity refills both fields from them.
        prefs.putValue(Constants.PREF_SESSION, "kept");
        prefs.putValue(Constants.USER_NAME, "bob");
        SignInActivity activity = launch();
        assertEquals("kept", text(activity, R.id.input_session));
        assertEquals("bob", text(activity, R.id.input_user));
        // While the session is not locked, back is swallowed and the activity stays open with its
        // buttons usable.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btn_create).isEnabled());

        // The lock flag is set after launch, so the activity has to read it when back is pressed,
        // not only when it is created.
        prefs.putValue(Constants.PREF_SESSION_LOCKED, "true");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        for (int id : new int[]{R.id.input_session, R.id.input_user, R.id.btn_create, R.id.btn_join, R.id.txt_session}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
    }

    @Test
    public void tutorialShowsItsStepsOnlyOnce() {
        launch();
        // Each pair is one step's message and its dismiss-button text, in the order the steps
        // appear.
        String[][] steps = {{"A unique session name for your chat", "Next"}, {"Your Name or something else.", "Next"},
                {"Create a session and ask your partner to join", "Next"},
                {"If your partner already created a session, Join with session name", "GOT IT"}};
        for (String[] step : steps) {
            // Each step is posted after a delay, so the clock is advanced 200 ms before looking
            // for its dialog; if the configured delay were longer, the lookup would still find the
            // previous step.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(step[0], shadowOf(dialog).getMessage().toString());
            assertEquals(step[1], dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            // The click queues the next step; after the last click the sequence is marked done in
            // shared preferences.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // A second launch starts the sequence again, but because it is marked done no new dialog
        // appears, so the latest dialog is still the last step's.
        launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void createWritesTheSessionAndLeaves() {
        SignInActivity activity = press(R.id.btn_create, "room", "ann");
        // Shown at once on click, before the database answers.
        assertEquals("Connecting...", text(activity, R.id.txt_session));
        idle();
        assertEquals("Session Active (room) - MD_CREATE", text(activity, R.id.txt_session));
        assertTrue(activity.isFinishing());
        assertEquals("room", prefs.getValue(Constants.PREF_SESSION));
        Session session = read("room");
        // The owner is stored as the user name followed by "soap", not as the bare name.
        assertEquals("annsoap", session.SessionOwner);
        assertEquals("WAITING", session.SessionMode);
        assertFalse(session.IsSessionLocked);
        assertEquals("Online", session.User1State);
        // Creating also writes a first greeting as message 0 of the conversation.
        assertEquals("Hi", session.Conversation.get(0).getMessageText());

        // A second create of the same name by another user is refused, and the stored session name
        // is cleared as well.
        TextView status = new TextView(context);
        new FireStore().createSession("room", "bob", context, status);
        idle();
        assertEquals("Session taken (room) - Try with another name.", status.getText().toString());
        assertNull(prefs.getValue(Constants.PREF_SESSION));
    }

    @Test
    public void joinStartsAnOpenSessionOnly() {
        new FireStore().createSession("meet", "ann", context, new TextView(context));
        idle();
        // Clearing ann's preferences means the values checked below come from bob's join alone.
        new FireStore().clearPref(context);
        SignInActivity activity = press(R.id.btn_join, "meet", "bob");
        idle();
        assertEquals("Session Active (meet) - MD_CREATE", text(activity, R.id.txt_session));
        assertEquals("JOIN", prefs.getValue(Constants.PREF_SESSION_TYPE));
        Session session = read("meet");
        // Joining moves the session from WAITING to STARTED and locks it, which is why the third
        // user is refused below.
        assertEquals("STARTED", session.SessionMode);
        assertTrue(session.IsSessionLocked);
        assertEquals("Online", session.User2State);
        // The joiner's greeting follows the creator's, at index 1.
        assertEquals("Hello", session.Conversation.get(1).getMessageText());

        TextView status = new TextView(context);
        new FireStore().joinSession("meet", "eve", context, status);
        idle();
        assertEquals("Session Locked (meet) - Try with another name.", status.getText().toString());
        // A name with no node gives a different message, and neither failure leaves a session in
        // preferences.
        new FireStore().joinSession("nowhere", "eve", context, status);
        idle();
        assertEquals("Session not found (nowhere)", status.getText().toString());
        assertNull(prefs.getValue(Constants.PREF_SESSION));
    }

    @Test
    public void deleteRemovesTheSessionAndClearsPreferences() {
        new FireStore().createSession("gone", "ann", context, new TextView(context));
        idle();
        // Deleting also resets preferences, and the lock flag is stored as the string "false"
        // rather than removed.
        new FireStore().deleteSession("gone", "ann", context);
        idle();
        assertNull(read("gone"));
        assertNull(prefs.getValue(Constants.PREF_SESSION));
        assertEquals("false", prefs.getValue(Constants.PREF_SESSION_LOCKED));

        // With the node already gone, the second delete reports through a toast, since it is given
        // no status view.
        new FireStore().deleteSession("gone", "ann", context);
        idle();
        assertEquals("Session Not Found", ShadowToast.getTextOfLatestToast());
    }
}
