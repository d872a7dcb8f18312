// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence: shows each step as a dialog, one
// after another, and remembers a finished sequence by its id so that it is shown only once.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String sequenceId;
    private final SharedPreferences prefs;
    private final List<String[]> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = "status_" + sequenceId;
        this.prefs = activity.getSharedPreferences("material_showcaseview_prefs", Activity.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /**
     * The target view is ignored in this stub, unlike the library, which highlights that view
     * behind each step's text.
     */
    public void addSequenceItem(View target, String content, String dismissText) {
        items.add(new String[]{content, dismissText});
    }

    public void start() {
        if (!prefs.getBoolean(sequenceId, false)) {
            show(0);
        }
    }

    private void show(final int index) {
        if (index == items.size()) {
            prefs.edit().putBoolean(sequenceId, true).apply();
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> new AlertDialog.Builder(activity)
                .setMessage(items.get(index)[0])
                .setCancelable(false)
                .setPositiveButton(items.get(index)[1], (dialog, which) -> show(index + 1))
                .show(), config.delay);
    }
}
