/*
 * Calls the agent's tracing hooks directly, in the order instrumented code would, and then reads
 * the traces NBSTraceEngine keeps. Before each test the agent is started with a licence key, and
 * the start must succeed. Screen traces come from activity and fragment lifecycle hooks; action
 * traces come from a click's enter and exit, with SQLite, JSON and custom-tracer calls in between.
 * The last two tests read the shared NBSApplicationStateMonitor and NBSFragmentSession instances.
 */
package com.networkbench.agent.impl.instrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NBSTraceEngineTest {

    @Before
    public void startAgent() {
        assertTrue(NBSAppAgent.setLicenseKey("licence-key-of-the-test").withLocationServiceEnabled(false)
                .startInApplication(RuntimeEnvironment.getApplication()));
    }

    /**
     * Returns the child units' names in order and fails on the first child still open, so each
     * list check also proves that every unit finished.
     */
    private static List<String> finishedNames(NBSTraceUnit trace) {
        List<String> names = new ArrayList<>();
        for (NBSTraceUnit unit : trace.getChildren()) {
            assertTrue(unit.getName(), unit.isFinished());
            names.add(unit.getName());
        }
        return names;
    }

    @Test
    public void screenTraceRunsFromCreateToTheEndOfResume() {
        // the hooks in the order an instrumented activity with a fragment calls them
        NBSTraceEngine.startTracing("Screen");
        NBSTraceEngine.startTracingInFragment("Part");
        NBSFragmentSession.fragmentOnCreateEnd("Part");
        NBSAppInstrumentation.activityCreateEndIns();
        NBSApplicationStateMonitor.getInstance().activityStarted("Screen");
        NBSAppInstrumentation.activityStartEndIns();
        NBSAppInstrumentation.activityResumeBeginIns("Screen");
        NBSTraceUnit trace = NBSTraceEngine.getScreenTrace();
        // The trace stays open after resume begins; activityResumeEndIns is the step that finishes
        // it.
        assertFalse(trace.isFinished());
        NBSAppInstrumentation.activityResumeEndIns();
        NBSApplicationStateMonitor.getInstance().activityStopped("Screen");

        assertEquals("Screen", trace.getName());
        assertTrue(trace.isFinished());
        assertEquals(Arrays.asList("Screen#onCreate", "Part#onCreate", "Screen#onStart", "Screen#onResume"), finishedNames(trace));
        // once the screen shows, later calls are no part of its trace
        assertNull(NBSTraceEngine.enterMethod("late"));
        // a fragment created after that, and a screen coming back, are traced anew
        NBSTraceEngine.startTracingInFragment("Part");
        assertEquals("Part", NBSTraceEngine.getScreenTrace().getName());
        // A restart begins a new screen trace whose only child is Screen#onRestart.
        NBSAppInstrumentation.activityRestartBeginIns("Screen");
        NBSAppInstrumentation.activityRestartEndIns();
        assertEquals(Arrays.asList("Screen#onRestart"), finishedNames(NBSTraceEngine.getScreenTrace()));
    }

    @Test
    public void callsDuringAnActionAreItsUnitsAndAnswerAsThePlatform() throws JSONException {
        // A null path gives an in-memory database, so the SQL wrappers work on a real table.
        SQLiteDatabase database = SQLiteDatabase.create(null);
        View.OnClickListener listener = view -> { };
        NBSActionInstrumentation.onClickEventEnter(new View(RuntimeEnvironment.getApplication()), listener);
        NBSSQLiteInstrumentation.execSQL(database, "CREATE TABLE keys (mac TEXT PRIMARY KEY, name TEXT)");
        ContentValues values = new ContentValues();
        values.put("mac", "AABBCC");
        values.put("name", "door");
        // replace returns the new row's id, which is 1 for the first row in an empty table.
        assertEquals(1, NBSSQLiteInstrumentation.replace(database, "keys", null, values));
        Cursor cursor = NBSSQLiteInstrumentation.query(database, "keys", null, "mac = ? ", new String[]{"AABBCC"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("door", cursor.getString(cursor.getColumnIndex("name")));
        cursor.close();
        assertEquals(1, NBSSQLiteInstrumentation.delete(database, "keys", null, null));
        JSONObject json = NBSJSONObjectInstrumentation.init("{\"retCode\":3}");
        assertEquals(3, json.optInt("retCode"));
        // toString through the wrapper must return exactly the text that JSONObject.toString
        // gives.
        assertEquals(json.toString(), NBSJSONObjectInstrumentation.toString(json));
        try {
            NBSJSONObjectInstrumentation.init("not json");
            fail("malformed JSON parses");
        } catch (JSONException expected) {
            // callers take their error branch, as with new JSONObject(..)
        }
        // A beginTracer and endTracer pair with the same name adds one custom unit, reply, to the
        // open action.
        NBSAppAgent.beginTracer("reply");
        NBSAppAgent.endTracer("reply");
        NBSActionInstrumentation.onClickEventExit();

        NBSTraceUnit action = NBSTraceEngine.getActionTrace();
        assertEquals(listener.getClass().getName() + "#onClick", action.getName());
        assertTrue(action.isFinished());
        // The parse of not json that failed is still recorded, as the second JSONObject#<init>
        // unit in the list.
        assertEquals(Arrays.asList("SQLiteDatabase#execSQL", "SQLiteDatabase#replace", "SQLiteDatabase#query",
                "SQLiteDatabase#delete", "JSONObject#<init>", "JSONObject#toString", "JSONObject#<init>", "reply"),
                finishedNames(action));
    }

    @Test
    public void appIsInTheForegroundWhileAnyActivityIsStarted() {
        NBSApplicationStateMonitor monitor = NBSApplicationStateMonitor.getInstance();
        // Stopping an activity that never started must not affect the result: after two starts and
        // one stop, the app still counts as in the foreground.
        monitor.activityStopped("Never started");
        monitor.activityStarted("First");
        monitor.activityStarted("Second");
        monitor.activityStopped("First");
        assertTrue(monitor.isForeground());
        monitor.activityStopped("Second");
        assertFalse(monitor.isForeground());
    }

    @Test
    public void fragmentSeenTimeAddsUpOnlyFromResumeToAVisiblePause() throws InterruptedException {
        NBSFragmentSession session = NBSFragmentSession.getInstance();
        NBSFragmentSession.fragmentSessionResumeBegin("Seen", "Seen");
        NBSFragmentSession.fragmentSessionResumeEnd("Seen", "Seen");
        Thread.sleep(20);
        // true marks this pause as visible, so the time since the resume, at least 20 ms of sleep,
        // is added.
        session.fragmentSessionPause("Seen", true);
        long seen = session.getVisibleTime("Seen");
        assertTrue(seen >= 20);
        // a pause without a resume before it, or while hidden, adds nothing
        session.fragmentSessionPause("Seen", true);
        NBSFragmentSession.fragmentSessionResumeBegin("Seen", "Seen");
        NBSFragmentSession.fragmentSessionResumeEnd("Seen", "Seen");
        Thread.sleep(20);
        // false marks this pause as hidden, so the 20 ms slept since the resume is not added.
        session.fragmentSessionPause("Seen", false);
        assertEquals(seen, session.getVisibleTime("Seen"));
    }
}
