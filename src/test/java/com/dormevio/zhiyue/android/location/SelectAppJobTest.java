/*
 * Drives SelectAppListActivity against a TestBackend and reads back what the list shows, row by
 * row. A caller activity starts the screen through start or startWithSelectedList, and open()
 * launches the intent it produced. The helpers flatten each adapter row to text so the tests can
 * compare ordering, letter headers and the location's app shown on top. Several helpers wait
 * because rows and clicks finish asynchronously. The tests cover the letter side bar, search
 * filtering, paging against the backend, and what a chosen app writes to the application and the
 * server.
 */
package com.dormevio.zhiyue.android.location;

import static com.dormevio.zhiyue.android.location.LocationRig.CHAOYANG;
import static com.dormevio.zhiyue.android.location.LocationRig.SEA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.LocationArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;
import com.dormevio.zhiyue.android.view.activity.intent.SquareSplashIntents;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectAppListActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.WaveSideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Sub F1: picking or switching the city app in the list (SelectAppListActivity), with its letter
 * index, its search and the app of the location on top.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAppJobTest {

    BackendServer backend;
    Activity caller;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test, so the app lists and records written by one test cannot
        // leak into another.
        backend = TestBackend.start();
        caller = LocationRig.screen();
    }

    @After
    public void tearDown() {
        // Clears any device position set through LocationRig.device, so the next test starts
        // without one.
        LocationRig.noDeviceLocation();
        backend.stop();
    }

    SelectAppListActivity open() {
        // Only works after start or startWithSelectedList has been called on the caller, because
        // the screen is built from the intent the caller last started.
        return LocationRig.open(SelectAppListActivity.class, LocationRig.nextStarted(caller));
    }

    static ListView list(SelectAppListActivity screen) {
        return ((LoadMoreListView) screen.findViewById(R.id.list_select_app)).getListView();
    }

    static ListAdapter apps(SelectAppListActivity screen) {
        // The list view wraps the row adapter in a HeaderViewListAdapter. Unwrapping it makes
        // positions count the rows alone, without header or footer views.
        return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
    }

    static View row(SelectAppListActivity screen, int position) {
        return apps(screen).getView(position, null, list(screen));
    }

    /** Each row as "letter|city", or "*name" for the app of the location on top. */
    static List<String> rows(SelectAppListActivity screen) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < apps(screen).getCount(); i++) {
            View row = row(screen, i);
            TextView top = row.findViewById(R.id.tv_salil_app_name);
            // Only the row for the location's app has this view, so its presence marks the top
            // row.
            if (top != null) {
                rows.add("*" + top.getText());
            } else {
                TextView letter = row.findViewById(R.id.tv_first_letter);
                // The letter is shown only on the first row of each letter group. Later rows in
                // the group therefore render as "|city", for example "|保定" right after "b|北京".
                rows.add((letter.getVisibility() == View.VISIBLE ? letter.getText() : "") + "|"
                        + ((TextView) row.findViewById(R.id.tv_sali_app_name)).getText());
            }
        }
        return rows;
    }

    static void awaitRows(SelectAppListActivity screen, int count) {
        // The adapter is checked for null first because rows arrive asynchronously, and unwrapping
        // before the adapter is set would fail.
        LocationRig.await(() -> list(screen).getAdapter() != null && apps(screen).getCount() == count);
    }

    static SelectAppItemMeta app(String appId, String cityName, String pinyin, String firstSpell) {
        SelectAppItemMeta app = new SelectAppItemMeta();
        app.setAppId(appId);
        // The app's name is the city name plus a fixed suffix, which is how the top row reads
        // "北京生活圈" for the city 北京.
        app.setName(cityName + "生活圈");
        app.setCityName(cityName);
        app.setPinyin(pinyin);
        app.setFirstSpell(firstSpell);
        return app;
    }

    @Test
    public void picksTheCityAppFromTheListUnderTheAppOfTheLocation() {
        LocationRig.grantLocation();
        // The position is put in 北京市, so the matching app is placed above the six backend apps,
        // giving seven rows.
        LocationRig.device(CHAOYANG, "北京市");
        SelectAppListActivity.start(caller, null);
        SelectAppListActivity screen = open();
        awaitRows(screen, 7);

        assertEquals(Arrays.asList("*北京生活圈", "b|北京", "|保定", "g|广州", "h|杭州", "s|上海", "|深圳"), rows(screen));
        assertEquals("选择城市", ((TextView) screen.findViewById(R.id.tv_amw_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_amw_back).getVisibility());

        // Row 5 counts the top row, so it is "s|上海", whose app id is 1002.
        row(screen, 5).findViewById(R.id.ll_sali_hot).performClick();
        LocationRig.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent splash = LocationRig.nextStarted(screen);
        assertEquals("1002", SquareSplashIntents.getAppId(splash));
        // Nobody is signed in, so the splash intent carries no user token.
        assertNull(SquareSplashIntents.getUserToken(splash));
        assertEquals("1002", ZhiyueApplication.getInstance().getSelectedAppId());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server records the chosen app against this device's id.
        assertEquals("1002", backend.getData().state(LocationArea.LocationState.class).deviceApps
                .get(ZhiyueApplication.getInstance().getAppDeviceId()));
    }

    static void touch(View view, float fraction) {
        long now = SystemClock.uptimeMillis();
        // Down and up land at the horizontal centre, at the given fraction of the view's height.
        // The fraction picks the letter.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() * fraction, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() * fraction, 0));
    }

    @Test
    public void theSideBarsLettersJumpToTheFirstAppOfTheLetter() {
        List<SelectAppItemMeta> given = new ArrayList<>();
        String[][] cities = {{"深圳", "shenzhen", "sz"}, {"北京", "beijing", "bj"}, {"上海", "shanghai", "sh"},
                {"杭州", "hangzhou", "hz"}, {"保定", "baoding", "bd"}, {"广州", "guangzhou", "gz"}};
        // Thirty apps cycle through six cities, so each city appears five times. The index suffix
        // keeps every name distinct.
        for (int i = 0; i < 30; i++) {
            String[] city = cities[i % cities.length];
            given.add(app(String.valueOf(2000 + i), city[0] + i, city[1], city[2]));
        }
        SelectAppListActivity.startWithSelectedList(caller, null, "", given);
        SelectAppListActivity screen = open();
        WaveSideBar sideBar = (WaveSideBar) screen.findViewById(R.id.side_bar);
        List<String> rows = rows(screen);

        // Rows are grouped by the first letter of the first spell and keep their given order
        // within a letter. This gives b rows 0–9, g rows 10–14, h rows 15–19 and s rows 20–29,
        // which is why 深圳0 comes before 上海2.
        assertEquals("b|北京1", rows.get(0));
        assertEquals("|保定4", rows.get(1));
        // Each touch selects the first row of a letter: 0.6 lands on h at 15, 0.9 on s at 20, and
        // 0.3 on g at 10.
        touch(sideBar, 0.6f);
        assertEquals(15, list(screen).getSelectedItemPosition());
        assertEquals("h|杭州3", rows.get(15));
        touch(sideBar, 0.9f);
        assertEquals(20, list(screen).getSelectedItemPosition());
        assertEquals("s|深圳0", rows.get(20));
        assertEquals("|上海2", rows.get(21));
        touch(sideBar, 0.3f);
        assertEquals(10, list(screen).getSelectedItemPosition());
        assertEquals("g|广州5", rows.get(10));
    }

    @Test
    public void theSearchFiltersByCityNameFirstSpellOrPinyinAndItsBackButtonEndsIt() {
        // Touch mode is needed for requestFocus on the EditText to take focus and show the
        // search's back button.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        SelectAppListActivity.start(caller, null);
        SelectAppListActivity screen = open();
        awaitRows(screen, 6);
        EditText search = (EditText) screen.findViewById(R.id.edit_search_key_word);
        View back = screen.findViewById(R.id.btn_search_back);
        View sideBar = screen.findViewById(R.id.side_bar);

        search.requestFocus();
        assertEquals(View.VISIBLE, back.getVisibility());
        // "州" matches inside city names. "SZ" matches a first spell regardless of case. "hangz"
        // matches the start of a pinyin. "lasa" matches nothing. While a filter is active, the
        // side bar is hidden.
        search.setText("州");
        assertEquals(Arrays.asList("g|广州", "h|杭州"), rows(screen));
        assertEquals(View.INVISIBLE, sideBar.getVisibility());
        search.setText("SZ");
        assertEquals(Arrays.asList("|深圳"), rows(screen));
        search.setText("hangz");
        assertEquals(Arrays.asList("h|杭州"), rows(screen));
        search.setText("lasa");
        assertTrue(rows(screen).isEmpty());

        // The back button clears the text, restores all six rows and the side bar, and then hides
        // itself.
        back.performClick();

        assertEquals("", search.getText().toString());
        assertEquals(6, rows(screen).size());
        assertEquals(View.VISIBLE, sideBar.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void withoutAPositionThatACityReachesNoAppIsOnTop() {
        // Three cases, none of which gives a usable city: location not granted, granted but with
        // no device position, and a position whose city name is empty.
        SelectAppListActivity.start(caller, null);
        SelectAppListActivity denied = open();
        awaitRows(denied, 6);

        LocationRig.grantLocation();
        SelectAppListActivity.start(caller, null);
        SelectAppListActivity failed = open();
        awaitRows(failed, 6);

        LocationRig.device(SEA, "");
        SelectAppListActivity.start(caller, null);
        SelectAppListActivity atSea = open();
        awaitRows(atSea, 6);

        for (SelectAppListActivity screen : Arrays.asList(denied, failed, atSea)) {
            assertEquals("b|北京", rows(screen).get(0));
        }
    }

    @Test
    public void aGivenListIsShownAsGivenWithTheCurrentAppMarkedAndTheBackButton() {
        // A given list skips the backend. It is sorted by letter, so 保定 comes before 上海 whatever
        // the given order, and no location row is added on top.
        SelectAppListActivity.startWithSelectedList(caller, null, "1002",
                Arrays.asList(app("1002", "上海", "shanghai", "sh"), app("1004", "保定", "baoding", "bd")));
        SelectAppListActivity screen = open();

        assertEquals(Arrays.asList("b|保定", "s|上海"), rows(screen));
        assertEquals("切换城市", ((TextView) screen.findViewById(R.id.tv_amw_title)).getText().toString());
        TextView current = row(screen, 1).findViewById(R.id.tv_sali_app_name);
        TextView other = row(screen, 0).findViewById(R.id.tv_sali_app_name);
        // The row of the current app id, 1002 at position 1, uses this opaque colour. Other rows
        // use the district colour resource.
        assertEquals(0xFF1F6EFF, current.getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.iOS7_a__district), other.getCurrentTextColor());

        View back = screen.findViewById(R.id.iv_amw_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAppTheServerRefusesChangesNothingAndASignedInUserKeepsTheSession() {
        // A signed-in session is stored in the user preferences so its token can be checked on the
        // splash intent.
        Users.User alice = backend.getData().users.create("alice", "13900000001", "secret");
        String token = backend.getData().users.openSession(alice);
        ZhiyueApplication.getInstance().getUserPreferences().setUserToken(token);
        SelectAppListActivity.startWithSelectedList(caller, null, "",
                Arrays.asList(app("9001", "海口", "haikou", "hk"), app("1001", "北京", "beijing", "bj")));
        SelectAppListActivity screen = open();

        // After sorting, row 1 is 海口 (9001) and row 0 is 北京 (1001). The server refuses 9001, so
        // nothing starts and the selected app id stays empty.
        row(screen, 1).findViewById(R.id.ll_sali_hot).performClick();
        LocationRig.settle();

        assertNull(LocationRig.nextStarted(screen));
        assertEquals("", ZhiyueApplication.getInstance().getSelectedAppId());

        row(screen, 0).findViewById(R.id.ll_sali_hot).performClick();
        LocationRig.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent splash = LocationRig.nextStarted(screen);
        assertEquals("1001", SquareSplashIntents.getAppId(splash));
        // With a signed-in user, the token goes on the splash intent and the server records the
        // app against the user rather than the device.
        assertEquals(token, SquareSplashIntents.getUserToken(splash));
        assertEquals("1001", backend.getData().state(LocationArea.LocationState.class).userApps.get(alice.id));
    }

    @Test
    public void theListLoadsItsNextPageAtItsEndUntilThereIsNoMore() {
        List<LocationArea.CityApp> apps = backend.getData().state(LocationArea.LocationState.class).apps;
        for (int i = 0; i < 20; i++) {
            // Twenty extra apps make 26 in all, which is more than the 20 rows of the first page.
            apps.add(new LocationArea.CityApp(String.valueOf(3000 + i), "县城" + i, "县城" + i, "xiancheng", "xc", 0, 0, 0, "10."));
        }
        SelectAppListActivity.start(caller, null);
        SelectAppListActivity screen = open();
        awaitRows(screen, 20);

        // Selecting the last loaded row reaches the list's end, which fetches the remaining six.
        list(screen).setSelection(19);
        awaitRows(screen, 26);

        // The merged rows are re-sorted: the six original cities keep rows 0–5 and the x group
        // fills 6–25.
        assertEquals("s|上海", rows(screen).get(4));
        assertEquals("x|县城0", rows(screen).get(6));
        assertEquals("|县城19", rows(screen).get(25));
        assertFalse(((LoadMoreListView) screen.findViewById(R.id.list_select_app)).isLoadingMore());
    }

    @Test
    public void everyPageLoadsOnceAtTheListsEndToTheLastOne() {
        List<LocationArea.CityApp> apps = backend.getData().state(LocationArea.LocationState.class).apps;
        for (int i = 0; i < 40; i++) {
            apps.add(new LocationArea.CityApp(String.valueOf(3000 + i), "县城" + i, "县城" + i, "xiancheng", "xc", 0, 0, 0, "10."));
        }
        SelectAppListActivity.start(caller, null);
        SelectAppListActivity screen = open();
        awaitRows(screen, 20);
        list(screen).setSelection(19);
        awaitRows(screen, 40);

        list(screen).setSelection(39);
        // With 46 apps, pages load 20, then 40, then 46. Waiting only for more than 40 and then
        // checking for exactly 46 unique rows shows that each page was added once.
        LocationRig.await(() -> apps(screen).getCount() > 40);
        List<String> rows = rows(screen);
        assertEquals(46, rows.size());
        assertEquals(46, new HashSet<>(rows).size());
        assertEquals("|县城39", rows.get(45));
    }

    @Test
    public void anAppWithoutAFirstSpellSortsLastWithoutALetter() {
        SelectAppListActivity.startWithSelectedList(caller, null, "", Arrays.asList(app("1002", "上海", "shanghai", "sh"),
                app("9002", "雄安", "xiongan", ""), app("1004", "保定", "baoding", "bd")));
        SelectAppListActivity screen = open();

        assertEquals(Arrays.asList("b|保定", "s|上海", "|雄安"), rows(screen));
        // The app with no first spell sorts last and gets no letter. The lowest touch therefore
        // lands on the s row at position 1, the last letter present.
        touch((WaveSideBar) screen.findViewById(R.id.side_bar), 0.9f);
        assertEquals(1, list(screen).getSelectedItemPosition());
    }
}
