/*
 * Sign-in screen where the user types a session name and a user name, then creates or joins that
 * session through FireStore, which receives txtSession. Saved values prefill both fields, and a
 * stored locked flag of "true" disables every control and lets back leave the screen. A text
 * watcher on txtSession links the paths: when its text gains "Session Active", it calls
 * onBackPressed, which rereads the preferences before deciding to leave. A showcase tutorial
 * points at the fields and buttons on open.
 */
package zalrevel.com.a121;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class SignInActivity extends AppCompatActivity {
    Button btnCreate;
    Button btnJoin;
    TextView txtSession;
    EditText inSession;
    EditText inUser;
    /**
     * Stays null until loadSession reads a locked flag of "true"; nothing here sets it back to
     * false.
     */
    Boolean isSesLocked;

    /**
     * Used when the stored session is locked, so neither button can start another session and the
     * name fields can't be edited.
     */
    private void disableControls(){

        btnCreate.setEnabled(false);
        btnJoin.setEnabled(false);
        txtSession.setEnabled(false);
        inSession.setEnabled(false);
        inUser.setEnabled(false);
    }

    /**
     * Reads the session name, user name and locked flag from the shared "Settings" store; a
     * missing name leaves its field empty, since setText(null) shows no text.
     */
    private void loadSession() {
        PreferenceStore ps = new PreferenceStore(getApplicationContext());
        String ses = ps.getValue(Constants.PREF_SESSION);
        String user = ps.getValue(Constants.USER_NAME);
        String islocked = ps.getValue(Constants.PREF_SESSION_LOCKED);
        if(islocked!=null) {
            // trim lets " true" count as locked; any other text, such as "false", leaves the
            // controls enabled and isSesLocked unchanged.
            if (islocked.trim().equals("true")) {
                disableControls();
                isSesLocked=true;
            }
        }
        inSession.setText(ses);
        inUser.setText(user);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        btnCreate = findViewById(R.id.btn_create);
        btnJoin = findViewById(R.id.btn_join);
        txtSession = findViewById(R.id.txt_session);

        // Attached before either button can run, so a later "Session Active" text reaches
        // onBackPressed; the "Connecting..." text set below doesn't contain it and does nothing.
        txtSession.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().contains("Session Active")){
                    onBackPressed();
                }

            }
        });

        // These must be found before loadSession, which writes into them, and before the click
        // listeners read them.
        inSession = findViewById(R.id.input_session);
        inUser = findViewById(R.id.input_user);
        // showTutorial targets btnCreate and btnJoin, so they must already be assigned.
        showTutorial(1);
        loadSession();
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sName = inSession.getText().toString();
                String uName = inUser.getText().toString();
                // A failing name shows a toast, clears the field and skips the FireStore call.
                if(isSessionNameValid(sName)){
                    new FireStore().createSession(sName,uName,getApplicationContext(),txtSession);
                    txtSession.setText("Connecting...");
                }
            }
        });

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sName = inSession.getText().toString();
                String uName = inUser.getText().toString();
                if(isSessionNameValid(sName)){
                    new FireStore().joinSession(sName,uName,getApplicationContext(),txtSession);
                    txtSession.setText("Connecting...");
                }
            }
        });
    }

    /**
     * Names shorter than 4 characters, or holding a character that a database key can't hold, are
     * rejected and the field is cleared. For example, "abc" and "team/one" fail and "abcd" passes.
     */
    private Boolean isSessionNameValid(String s) {
        if(s.length()<4){
            showToast("Session Name should be longer than 4 characters");
            inSession.setText("");
            return false;
        }else if(s.matches("(?s).*[.#$\\[\\]/\\p{Cntrl}].*")){
            showToast("Session Name can't contain . # $ [ ] or /");
            inSession.setText("");
            return false;
        }else{
            return true;
        }

    }

    private void showToast(String msg){
        Toast.makeText(this.getApplicationContext(),msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // While isSesLocked is still null, unboxing it in the test throws and the empty catch
        // absorbs that, so the press does nothing; the screen closes only once loadSession has
        // seen a locked flag of "true".
        try {
            loadSession();
            if(isSesLocked){
                super.onBackPressed();
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Adds four steps in order: the two input labels, then Create, then Join, the last one closed
     * with "GOT IT".
     */
    private void showTutorial(int count) {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(200); // 200 ms between each showcase view
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "1");
        sequence.setConfig(config);
        sequence.addSequenceItem(findViewById(R.id.textView),"A unique session name for your chat","Next");
        sequence.addSequenceItem(findViewById(R.id.textView2),"Your Name or something else.","Next");
        sequence.addSequenceItem(btnCreate, "Create a session and ask your partner to join","Next");
        sequence.addSequenceItem(btnJoin, "If your partner already created a session, Join with session name","GOT IT");
        sequence.start();
    }}
