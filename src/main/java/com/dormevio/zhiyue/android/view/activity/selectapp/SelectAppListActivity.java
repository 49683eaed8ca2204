/*
 * Lets the user choose an app from a letter-indexed list. The list comes from the launch Intent if
 * it carries one; otherwise SelectAppListLoader loads it, after trying to locate the device first
 * when location permission exists. ListCallback feeds loaded items back through sortAndBuildIndex
 * into the adapter. The search box filters the held appItems in memory, and the side bar jumps to
 * the positions recorded in letterPositions by the same indexing pass. The static start methods
 * and the parse methods share one set of Intent extra keys, so they must change together.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ApplicationSession;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppInfoItemMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.region.LocationHelper;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.WaveSideBar;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@NBSInstrumented
public class SelectAppListActivity extends ZhiyueActivity {

    /**
     * Reused across searches: filterAppList clears and refills this same list and gives it to the
     * adapter each time.
     */
    List<SelectAppItemMeta> searchResults;
    /**
     * The full item list, sorted in place by sortAndBuildIndex. It is null when the Intent carried
     * no list and no load has finished.
     */
    List<SelectAppItemMeta> appItems;
    SelectAppListAdapter adapter;
    SelectAppListLoader appListLoader;
    ZhiyueModel zhiyueModel;
    String appId;
    LocationHelper locationHelper;
    /**
     * The location string passed to the loader. It is saved in onSaveInstanceState and restored in
     * initViews, so it survives recreation.
     */
    String lbs;

    WaveSideBar sideBar;
    private String[] indexItems = new String[]{};
    /**
     * Maps each letter to its list row. It is rebuilt on each indexing pass and read by
     * IndexSelectListener.
     */
    HashMap<String, Integer> letterPositions = new HashMap<>();

    LinearLayout searchContainer;
    EditText searchEditText;
    TextView searchBackButton;
    ImageView searchDeleteIcon;

    /**
     * Returns null when the extra is missing or blank or when parsing fails. Errors are logged,
     * not thrown.
     */
    public static GridMenuParams parseMainMeta(Intent intent) {
        GridMenuParams mainMeta = null;
        try {
            String json = intent.getStringExtra("MAIN_META");
            if (StringUtils.isNotBlank(json)) {
                mainMeta = JsonParser.parseObject(json, GridMenuParams.class);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("SelectAppListActivity", "getMainMeta error : ", e);
        }
        return mainMeta;
    }

    /**
     * Follows the same rules as parseMainMeta: blank or invalid JSON gives null, and initViews
     * then loads the list instead.
     */
    public static List<SelectAppItemMeta> parseSelectAppList(Intent intent) {
        List<SelectAppItemMeta> selectAppList = null;
        try {
            String json = intent.getStringExtra("SELECTAPP_LIST");
            if (StringUtils.isNotBlank(json)) {
                selectAppList = JsonParser.parseList(json, SelectAppItemMeta.class);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("SelectAppListActivity", "getSelectAppList error : ", e);

        }
        return selectAppList;
    }

    public static String parseCurrentAppId(Intent intent) {
        return intent.getStringExtra("CURR_APP_ID");
    }

    public static int parseSource(Intent intent) {
        // A missing extra reads as 0, which is also what every start method except startWithSource
        // writes.
        return intent.getIntExtra("source", 0);
    }

    /**
     * Passes an empty app id, so initViews shows the startup title and hides the back icon.
     */
    public static void start(Context context, GridMenuParams gridMenuParams) {
        Intent intent = buildIntent(context, gridMenuParams, "", null, 0);
        context.startActivity(intent);
    }

    public static void startWithAppId(Context context, GridMenuParams gridMenuParams, String currentAppId) {
        Intent intent = buildIntent(context, gridMenuParams, currentAppId, null, 0);
        context.startActivity(intent);
    }

    public static void startWithSource(Context context, GridMenuParams gridMenuParams, String currentAppId, int source) {
        Intent intent = buildIntent(context, gridMenuParams, currentAppId, null, source);
        context.startActivity(intent);
    }

    public static void startWithSelectedList(Context context, GridMenuParams gridMenuParams, String currentAppId, List<SelectAppItemMeta> selectedList) {
        Intent intent = buildIntent(context, gridMenuParams, currentAppId, selectedList, 0);
        context.startActivity(intent);
    }

    /**
     * All four start methods go through here, so every launch carries all four extras.
     */
    private static Intent buildIntent(Context context, GridMenuParams gridMenuParams, String currentAppId, List<SelectAppItemMeta> selectedList,
                                      int source) {
        Intent intent = new Intent(context, SelectAppListActivity.class);
        String gridMetaJson = "";
        String selectedListJson = "";
        try {
            if (gridMenuParams != null) {
                gridMetaJson = JsonWriter.toJson(gridMenuParams);
            }

            if (selectedList != null) {
                selectedListJson = JsonWriter.toJson(selectedList);
            }

        } catch (ApiSerializeException e) {
            // A serialization failure is only logged. The affected extra stays an empty string,
            // which the parse methods read back as null.
            e.printStackTrace();
            LogUtils.logErrorWithTrace("SelectAppListActivity", "buildIntent error : ", e);
        }
        intent.putExtra("MAIN_META", gridMetaJson);
        intent.putExtra("SELECTAPP_LIST", selectedListJson);
        intent.putExtra("CURR_APP_ID", currentAppId);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.select_app_list);
        String currentAppId = parseCurrentAppId(getIntent());
        findViewById(R.id.tv_hnw_title_right).setVisibility(View.GONE);
        // A blank id means a first-time selection. A non-blank id means the app is being changed
        // from settings, where going back is allowed.
        if (StringUtils.isBlank(currentAppId)) {
            ((TextView) findViewById(R.id.tv_amw_title)).setText(getString(R.string.startup_select_app_title));
            findViewById(R.id.iv_amw_back).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_amw_title)).setText(getString(R.string.setting_select_app_title));
            findViewById(R.id.iv_amw_back).setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the icon is hidden, so it only has an effect in the
        // settings case.
        findViewById(R.id.iv_amw_back).setOnClickListener(new BackClickListener(this));
        int source = parseSource(getIntent());
        adapter = new SelectAppListAdapter(new ArrayList<>(), getLayoutInflater(), (ZhiyueApplication) getApplication(), getActivity(),
                parseMainMeta(getIntent()), currentAppId, source);
        LoadMoreListView selectAppListView = (LoadMoreListView) findViewById(R.id.list_select_app);
        selectAppListView.setAdapter(adapter);

        ZhiyueApplication myapp = (ZhiyueApplication) getApplication();
        zhiyueModel = myapp.getZhiyueModel();
        appId = myapp.getAppId();
        // The session can be missing. The application's own model is then kept, while appId still
        // switches to the selected app.
        if (myapp.getRunContext().getContextType() == 5) {// 该运行上下文下且允许选择时，改用当前选择的应用及其数据模型
            if (myapp.isSelectAllowed()) {
                ApplicationSession session = myapp.getSessionManager().getCurrentSession();
                zhiyueModel = session == null ? myapp.getZhiyueModel() : session.getZhiyueModel();
                appId = myapp.getSelectedAppId();
            }
        }
        // Only the location string survives recreation; the list itself is rebuilt from the Intent
        // or loaded again.
        if (savedInstanceState != null) {
            lbs = savedInstanceState.getString("VIP_LBS");
        }

        sideBar = (WaveSideBar) findViewById(R.id.side_bar);
        // The side bar starts with an empty index, which sortAndBuildIndex replaces once items are
        // available.
        sideBar.setIndexItems(indexItems);
        sideBar.setOnSelectIndexItemListener(new IndexSelectListener(this));
        appItems = parseSelectAppList(getIntent());
        // A list passed in the Intent is shown as it is: no loading, no locating and no
        // recommended app.
        if (appItems != null) {
            LogUtils.logDebug("SelectAppListActivity", " getSelectAppList != null ");
            sortAndBuildIndex(appItems, null);
            adapter.setList(appItems, null);
        } else {
            // Either permission is enough to try locating first. This only checks permission and
            // never requests it.
            if (com.hjq.permissions.XXPermissions.isHasPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    || com.hjq.permissions.XXPermissions.isHasPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                load(true);
            } else {
                load(false);
            }
        }
        // Search views are bound last, so searchEditText is still null while the code above runs.
        bindSearchViews();
    }

    private void bindSearchViews() {
        searchContainer = (LinearLayout) findViewById(R.id.select_app_search_container);
        searchEditText = (EditText) findViewById(R.id.edit_search_key_word);
        searchBackButton = (TextView) findViewById(R.id.btn_search_back);
        searchDeleteIcon = (ImageView) findViewById(R.id.iv_search_key_delete);
        searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
        searchBackButton.setOnClickListener(new SearchBackClickListener(this));
        searchDeleteIcon.setOnClickListener(new ClearTextClickListener(this));
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Synchronized on the activity, so two filter runs cannot interleave their clearing and
     * refilling of searchResults.
     */
    synchronized final void filterAppList() {
        try {
            String keyword = searchEditText.getText().toString().trim();
            // A blank keyword or an empty or missing item list shows the whole list with the side
            // bar.
            if (StringUtils.isNotBlank(keyword) && appItems != null && appItems.size() > 0) {
                if (searchResults == null) {
                    searchResults = new ArrayList<>();
                } else {
                    searchResults.clear();
                }
                for (SelectAppItemMeta item : appItems) {
                    // City names match case-sensitively, while first spell and pinyin are compared
                    // after lower-casing both sides. The else-if chain adds each item at most
                    // once, even when several fields match. Example: the keyword "Bei" matches the
                    // pinyin "beijing" after lower-casing.
                    if (item.getCityName().contains(keyword)) {
                        searchResults.add(item);
                    } else if (item.getFirstSpell().toLowerCase().contains(keyword.toLowerCase())) {
                        searchResults.add(item);
                    } else if (item.getPinyin().toLowerCase().contains(keyword.toLowerCase())) {
                        searchResults.add(item);
                    }
                }
                // The side bar is hidden during a search because its stored positions refer to the
                // full list, not to the results.
                sideBar.setVisibility(View.INVISIBLE);
                adapter.setList(searchResults, null);
            } else {
                sideBar.setVisibility(View.VISIBLE);
                adapter.setList(appItems, null);
            }
        } catch (Exception e) {
            // Any exception during matching falls back to the full list with the side bar, instead
            // of leaving partial results on screen.
            LogUtils.logErrorWithTrace("SelectAppListActivity", "onSearchKeyChanged error ", e);
            sideBar.setVisibility(View.VISIBLE);
            adapter.setList(appItems, null);
        }
    }

    private void load(boolean isAllow) {
        if (isAllow) {
            // The Handler is created on the calling thread, which is the UI thread when called
            // from initViews. The Handler and the runnable are handed to
            // SelectAppLocationCallback.
            Handler handler = new Handler();
            LocationRunnable runnable = new LocationRunnable(this);
            if (locationHelper == null) {
                locationHelper = new LocationHelper(this);
            }
            locationHelper.startLocation();
            locationHelper.setCallback(new SelectAppLocationCallback(this, handler, runnable));
        } else {
            // Without permission, the list loads right away using lbs as restored, which is null
            // on a fresh start.
            loadListWithLbs(lbs);
        }
    }

    public void loadListWithLbs(String lbs) {
        // Each call replaces appListLoader, and the loaded data comes back through a new
        // ListCallback.
        appListLoader = new SelectAppListLoader(getActivity(), (LoadMoreListView) findViewById(R.id.list_select_app), appId, lbs, new ListCallback(this));
    }

    /**
     * 按首字母排序并建立侧边栏索引
     */
    void sortAndBuildIndex(List<SelectAppItemMeta> list, SelectAppInfoItemMeta meta) {
        // Null or empty input leaves the previous order and index untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        // Only the first item is checked: if it has no first spell, the list is neither sorted nor
        // indexed.
        if (TextUtils.isEmpty(list.get(0).getFirstSpell())) {
            return;
        }
        Collections.sort(list, new FirstSpellComparator(this));
        // The TreeSet keeps the side-bar letters sorted and free of duplicates.
        Set<String> indexKeyArray = new TreeSet<>();
        letterPositions.clear();
        for (int index = 0; index < list.size(); index++) {
            SelectAppItemMeta item = list.get(index);
            String firstSpell = item.getFirstSpell();
            if (TextUtils.isEmpty(firstSpell))
                continue;
            String letter = firstSpell.substring(0, 1);
            // A letter is recorded only at the first row of each run of equal letters. Example:
            // sorted spells starting "b", "b", "c" store b at 0 and c at 2. With info meta
            // present, the positions become 1 and 3.
            if (index == 0) {
                item.setFirstLetter(letter);
                letterPositions.put(letter, index + (meta == null ? 0 : 1));
                indexKeyArray.add(letter);
            } else if (index > 0 && !StringUtils.equals(letter, list.get(index - 1).getFirstSpell().substring(0, 1))) {
                item.setFirstLetter(letter);
                letterPositions.put(letter, index + (meta == null ? 0 : 1));
                indexKeyArray.add(letter);
            }
        }
        indexItems = indexKeyArray.toArray(new String[indexKeyArray.size()]);
        // The side bar is refreshed on each full pass, so letters from an earlier list that no
        // longer occur disappear.
        sideBar.setIndexItems(indexItems);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the VIP_LBS read in initViews.
        outState.putString("VIP_LBS", lbs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The location helper exists only if locating was started, so it is released only in that
        // case. This happens whenever the activity finishes, including through BackClickListener.
        if (locationHelper != null) {
            locationHelper.destory();
        }
        super.finish();
    }

    @Override
    public void initStatusBar() {
        // When dark status-bar text is not supported, the status bar is left unstyled.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.bg_white).statusBarDarkFont(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
                    .init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below only add instrumentation hooks around the
        // superclass calls and do not change the screen's behavior.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
