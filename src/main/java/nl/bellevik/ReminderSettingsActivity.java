package nl.bellevik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

import nl.bellevik.utils.ActionBarUtils;
import nl.bellevik.utils.MyLog;
import nl.bellevik.utils.ReminderUtils;
import nl.bellevik.views.BackportSwitch;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Settings screen for reminders. The values are kept in "AMC_SHARED_PREFERENCES" under
 * reminders_enabled, reminder_count (1 to 4) and reminder_time_<i> for each i below the count.
 */
@ContentView(R.layout.activity_reminder_settings)
public class ReminderSettingsActivity extends RoboSherlockFragmentActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String LOG_TAG = "ReminderSettingsActivity";

    // Classes
    private SharedPreferences mSharedPreferences;

    // Reminder settings
    private boolean mRemindersEnabled;
    /**
     * The length always equals the stored reminder_count. Index i matches the key reminder_time_i
     * and the views layout_reminder_i and textview_reminder_i.
     */
    private int[] mReminderTimes;

    // Dialog interaction
    private int mUserDialogTheme;

    // UI components
    @InjectView(R.id.backport_switch) private BackportSwitch mSwitchReminders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void init() {
        ActionBarUtils.setupBackActionBar(getSupportActionBar());

        mSharedPreferences = getSharedPreferences("AMC_SHARED_PREFERENCES", MODE_PRIVATE);

        // AlertDialog.THEME_HOLO_LIGHT only exists from API 11, so older devices get the app's own
        // dialog style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mUserDialogTheme = R.style.AMCDialogTheme;
        }
        else {
            mUserDialogTheme = AlertDialog.THEME_HOLO_LIGHT;
        }

        // The switch gets both listeners. Its clicks are ignored in onClick, and only
        // onCheckedChanged acts on its state.
        mSwitchReminders.setOnClickListener(this);
        mSwitchReminders.setOnCheckedChangeListener(this);

        // This must run before initReminders, which reads mRemindersEnabled and mReminderTimes.
        loadReminderData();
        initReminders();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                // Any menu item other than home throws, so each new item needs its own case.
                throw new UnsupportedOperationException("Button not defined");
        }
    }

    /**
     * Functions from OnCheckListener()
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            enableReminders();
        }
        else {
            disableReminders();
        }

        initReminders();
    }

    /**
     * Enable reminders: Save new boolean in shared preferences and make sure how as
     * much set as possible based on current information
     */
    private void enableReminders() {
        mRemindersEnabled = true;
        // commit() writes synchronously, so the new flag is stored before ReminderUtils runs.
        mSharedPreferences.edit().putBoolean("reminders_enabled", true).commit();
        ReminderUtils.setReminders(this);
    }

    /**
     * Clear all reminders
     */
    private void disableReminders() {
        mRemindersEnabled = false;
        mSharedPreferences.edit().putBoolean("reminders_enabled", false).commit();
        ReminderUtils.clearAllReminders(this);
    }

    /**
     * Functions from OnClickListener()
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switch changes are handled in onCheckedChanged. Nothing is needed here.
            case R.id.backport_switch:
                break;
            case R.id.layout_reminder_count:
                showReminderCountDialog();
                break;
            case R.id.layout_reminder_0:
                showReminderTimeSettingDialog(0);
                break;
            case R.id.layout_reminder_1:
                showReminderTimeSettingDialog(1);
                break;
            case R.id.layout_reminder_2:
                showReminderTimeSettingDialog(2);
                break;
            case R.id.layout_reminder_3:
                showReminderTimeSettingDialog(3);
                break;
            default:
                // Only the views listed above may be given this listener.
                throw new UnsupportedOperationException("Unknown view clicked");
        }
    }

    /**
     * Display and handle reminder count picker
     */
    private void showReminderCountDialog() {
        MyLog.i(LOG_TAG, "showReminderCountDialog()");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.reminder_count_title);

        final NumberPicker reminderCount = new NumberPicker(this);
        // The range 1 to 4 matches the four rows layout_reminder_0 to layout_reminder_3.
        reminderCount.setMinValue(1);
        reminderCount.setMaxValue(4);
        // The default of 1 matches the default in loadReminderData.
        reminderCount.setValue(mSharedPreferences.getInt("reminder_count", 1));
        reminderCount.setWrapSelectorWheel(false);

        builder.setView(reminderCount);

        builder.setNegativeButton(android.R.string.no, null);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int newReminderCount = reminderCount.getValue();
                updateReminderCount(newReminderCount);
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Display and handle reminder time picker. The setting time must be between 1 and 120
     * @param reminderPosition the position in the list of reminders that is about to be edited
     */
    private void showReminderTimeSettingDialog(final int reminderPosition) {
        MyLog.i(LOG_TAG, "showReminderTimeSettingDialog()");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.reminder_time_title);

        final NumberPicker reminderTime = new NumberPicker(this);
        reminderTime.setMinValue(1);
        // The stored default of 10 lies within this range of 1 to 120.
        reminderTime.setMaxValue(120);
        // reminderPosition must be below mReminderTimes.length. Only the rows shown by
        // initReminders get a click listener, so only those positions reach this method.
        reminderTime.setValue(mReminderTimes[reminderPosition]);
        reminderTime.setWrapSelectorWheel(false);

        builder.setView(reminderTime);

        builder.setNegativeButton(android.R.string.no, null);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int newReminderTime = reminderTime.getValue();
                updateReminderTime(reminderPosition, newReminderTime);
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Update single reminder time
     * @param reminderPosition the position in the list of reminders that is about to be edited
     * @param reminderTime the new reminderTime that is about to be set
     */
    private void updateReminderTime (int reminderPosition, int reminderTime) {
        // Existing reminders are cleared first. The new time is then stored, and the reminders are
        // set again from the updated values.
        ReminderUtils.clearAllReminders(this);

        mReminderTimes[reminderPosition] = reminderTime;
        // The key suffix equals the position. For example, position 2 is stored as
        // "reminder_time_2".
        mSharedPreferences.edit().putInt("reminder_time_" + reminderPosition, reminderTime).commit();

        // Change UI
        int textViewId = this.getResources().getIdentifier("textview_reminder_" + reminderPosition,
                "id", this.getPackageName());

        ((TextView) findViewById(textViewId)).setText(getString(R.string.reminder_time, reminderTime));

        ReminderUtils.setReminders(this);
    }

    /**
     * Updates the reminders with a new reminder count. A new reminder count needs to be within 1 until 4
     * this method  handles the saving and loading of the new reminders, but is dependent on another method to actually
     * setting the alarms
     * @param reminderCount new Reminder Count
     */
    private void updateReminderCount (int reminderCount) {
        // Only the count is saved. Positions never stored fall back to 10 on load. Times above the
        // new count stay in preferences and return when the count is raised again: going from 3 to
        // 1 and back to 3 keeps reminder_time_1 and reminder_time_2. The reminders of the old count
        // are cleared, and those of the new count set.
        ReminderUtils.clearAllReminders(this);

        mSharedPreferences.edit().putInt("reminder_count", reminderCount).commit();

        loadReminderData();
        initReminders();

        ReminderUtils.setReminders(this);
    }

    /**
     * Method to load the data that is available about the reminders
     */
    private void loadReminderData () {
        // Reminders count as enabled until the flag has been stored.
        mRemindersEnabled = mSharedPreferences.getBoolean("reminders_enabled", true);

        // Load reminder times
        int reminderCount = mSharedPreferences.getInt("reminder_count", 1);
        // The array is rebuilt on every load, so its length always follows the stored count.
        mReminderTimes = new int[reminderCount];
        for (int i = 0 ; i < reminderCount ; i++) {
            mReminderTimes[i] = mSharedPreferences.getInt("reminder_time_" + i, 10);
        }
    }

    /**
     * Method to initiate the reminders on the current page and set the UI to the correct setting
     */
    private void initReminders () {
        mSwitchReminders.setChecked(mRemindersEnabled);
        // All rows are hidden first, so lowering the count hides the rows no longer used. Going
        // from 4 to 2 leaves rows 2 and 3 hidden.
        findViewById(R.id.layout_reminder_count).setVisibility(View.GONE);
        findViewById(R.id.layout_reminder_0).setVisibility(View.GONE);
        findViewById(R.id.layout_reminder_1).setVisibility(View.GONE);
        findViewById(R.id.layout_reminder_2).setVisibility(View.GONE);
        findViewById(R.id.layout_reminder_3).setVisibility(View.GONE);

        // Only initiate when reminders are enabled
        if (mRemindersEnabled) {

            View reminderCountLayout = findViewById(R.id.layout_reminder_count);
            reminderCountLayout.setVisibility(View.VISIBLE);
            reminderCountLayout.setOnClickListener(this);

            TextView reminderCountTextView = (TextView) findViewById(R.id.textview_reminder_count);
            reminderCountTextView.setText(String.valueOf(mReminderTimes.length));

            for (int i = 0; i < mReminderTimes.length; i++) {

                // Show correct relative layout
                int layoutId = this.getResources().getIdentifier("layout_reminder_" + i,
                        "id", this.getPackageName());
                View reminderLayout = findViewById(layoutId);
                reminderLayout.setVisibility(View.VISIBLE);
                reminderLayout.setOnClickListener(this);

                // Set textview
                int textViewId = this.getResources().getIdentifier("textview_reminder_" + i,
                        "id", this.getPackageName());
                ((TextView) findViewById(textViewId)).setText(
                        getString(R.string.reminder_time, mReminderTimes[i]));
            }
        }
    }
}
