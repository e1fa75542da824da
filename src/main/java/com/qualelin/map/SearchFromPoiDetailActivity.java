/*
 * Search screen opened with an optional POI, keyword and city in its extras. onCreate reads these
 * to fill the input and pick the city label, then builds a two-page ViewPager: a suggestion list
 * on page 0 and a five-column grid from AroundRecommendAdapter on page 1, opening on the grid.
 * Saved keywords are read into associateList, which backs the suggestion adapter. The search
 * button sends the input and the city label to SearchManager.searchRouteAndKeyword and shows a
 * LoadingDialog. SearchManager listeners are set in onCreate, replaced in onResume and set to null
 * in onPause, while a city picked in ChangeCityActivity returns through onActivityResult.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.map.adapter.AroundRecommendAdapter;
import com.qualelin.map.adapter.ExpandableCategoryAdapter;
import com.qualelin.map.adapter.SearchHistoryAdapter;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBHistoryEntity;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.location.OnLifecycleListener;
import com.qualelin.map.location.OnPairListener;
import com.qualelin.map.location.OnStartListener;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.CirclePageIndicator;
import com.qualelin.map.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchFromPoiDetailActivity extends ActivityBase implements View.OnClickListener,
        View.OnFocusChangeListener {
    SearchManager searchService;
    AutoCompleteTextView searchInput;
    Button searchButton;
    ProgressDialog progressDialog;
    private Button cityButton;
    SearchHistoryAdapter suggestAdapter;

    AroundRecommendAdapter poiAroundAdapter;
    /**
     * Backs suggestAdapter; loadHistory and replaceAssociates clear and refill it in place.
     */
    ArrayList<AssociateData> associateList = new ArrayList<AssociateData>();
    private boolean initialized = true;
    private LayoutInflater inflater;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private List<View> pageViews = new ArrayList<View>();
    private Button backButton;
    private ExpandableCategoryAdapter historyAdapter;

    private ListView associateListView;
    private GridView aroundGridView;
    TextView cityView;
    boolean unused;
    private String keyWord;
    private String selectCity;
    /**
     * Taken from the extras, and replaced in onActivityResult by a point built from the chosen
     * city's coordinates.
     */
    PoiPoint poiPoint;
    /**
     * Last point built in onActivityResult; poiPoint is set to the same object.
     */
    PoiPoint selectedPoint;
    private TextView searchLabel;
    private boolean fromLongPress;
    private boolean fromPoiDetail;

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        searchButton = (Button) findViewById(R.id.bn_search);
        cityButton = (Button) findViewById(R.id.bn_select_ctiy);

        backButton = (Button) findViewById(R.id.bn_back);

        cityView = (TextView) findViewById(R.id.tv_city);

        historyAdapter = new ExpandableCategoryAdapter(this);
        searchButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        searchInput = (AutoCompleteTextView) findViewById(R.id.act_search);
        searchInput.setOnClickListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.clearFocus();

        loadHistory();

        // suggestAdapter must exist before onCreate attaches it to associateListView, which is why
        // initView runs ahead of that step; it is built on associateList after loadHistory has
        // filled it.
        suggestAdapter = new SearchHistoryAdapter(this, associateList);
        suggestAdapter.setListener(new SearchHistoryCallback(this));
        searchInput.addTextChangedListener(new PoiDetailTextWatcher(this));
    }

    /**
     * Refills the list in place; the list view redraws only after notifyDataSetChanged is called,
     * as onClick and onResume do.
     */
    final void replaceAssociates(List<AssociateData> associates) {
        associateList.clear();
        associateList.addAll(associates);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so nothing is hidden.
        if (this.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_from_detail);
        searchService = SearchManager.getInstance(this);
        poiAroundAdapter = new AroundRecommendAdapter(this);
        inflater = LayoutInflater.from(this);
        // Both pages are inflated without a parent; they reach the screen only as entries of
        // pageViews handed to the pager adapter.
        associateListView = (ListView) inflater.inflate(R.layout.search_associate_listview, null);
        aroundGridView = (GridView) inflater.inflate(R.layout.search_around_gridview, null);
        initView();
        // Looked up before the extras are read, because the fromPoiDetail branch may change its
        // text.
        searchLabel = (TextView) findViewById(R.id.tv_search);
        aroundGridView.setNumColumns(5);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            poiPoint = (PoiPoint) b.getSerializable("poiPoint");
            keyWord = b.getString("keyWord");
            selectCity = b.getString("selectCity");
            fromLongPress = b.getBoolean("fromLongPress", false);
            fromPoiDetail = b.getBoolean("isFromPoiDetail", false);
            if (fromPoiDetail) {
                searchLabel.setText("周边");
            }
            // The label is chosen in order: a keyword sets selectCity or, failing that,
            // AppState.defaultCityName, and a non-null poiPoint then overrides either. For
            // example, keyWord "cafe", selectCity "A" and a POI in city "B" end with "B"; no
            // keyword and no POI gives the default city.
            if (keyWord != null) {
                searchInput.setText(keyWord);
                if (selectCity != null) {
                    cityView.setText(selectCity);
                } else {
                    cityView.setText(AppState.defaultCityName);
                }
            }
            if (poiPoint != null)
                cityView.setText(poiPoint.getCity());
            else if (keyWord == null)
                cityView.setText(AppState.defaultCityName);

        } else {
            // With no extras at all, the label falls back to the default city.
            cityView.setText(AppState.defaultCityName);
        }
        // onResume, which always follows onCreate, replaces all three of these with other listener
        // objects.
        searchService.setSuggestListener(new PoiDetailSearchCallback(this));
        searchService.setRouteListener(new PoiDetailBusLineCallback(this));
        searchService.setErrorListener(new PoiDetailStatusCallback(this));

        associateListView.setAdapter(suggestAdapter);
        aroundGridView.setAdapter(poiAroundAdapter);

        associateListView.setOnItemClickListener(new PoiDetailSuggestClickListener(this));
        aroundGridView.setOnItemClickListener(new PoiDetailItemClickListener2(this));

        // Insertion order fixes the page indexes: 0 is the suggestion list and 1 is the grid, so
        // setCurrentItem(1) below opens on the grid.
        pageViews.add(associateListView);
        pageViews.add(aroundGridView);
        PoiDetailPagerAdapter pagerAdapter = new PoiDetailPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
        // The indicator is also set to 1 so its dot matches the page the pager opens on.
        pageIndicator.setCurrentItem(1);
        pageIndicator.setOnPageChangeListener(new PoiDetailPageChangeListener(this));
        searchInput.setOnEditorActionListener(new PoiDetailEditorActionListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String city = null;
        if (data != null) {
            Bundle b = data.getExtras();
            // Only a result carrying "key" = "keyWord", the tag this class puts on its
            // ChangeCityActivity request, updates the city.
            if (b != null && b.getString("key").equals("keyWord")) {
                city = b.getString("city");
                cityView.setText(city);
                // Writes the chosen city to the shared AppState.defaultCityName, so it becomes the
                // fallback label wherever that field is read later.
                AppState.defaultCityName = city;
                // Bundle.getDouble returns 0.0 when a coordinate is absent, so such a result
                // yields a point at 0.0, 0.0.
                double long1 = b.getDouble("longitude");
                double lat = b.getDouble("latitude");
                selectedPoint = new PoiPoint();
                selectedPoint.setCity(city);
                selectedPoint.setLongitude(long1);
                selectedPoint.setLatitude(lat);
                // poiPoint and selectedPoint now refer to the same object, so the chosen city
                // replaces any POI passed in the extras.
                poiPoint = selectedPoint;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_search:
                hideKeyboard();
                String keyword = searchInput.getText().toString();
                if (keyword.length() == 0) {
                    Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The city comes from the cityView label set in onCreate or onActivityResult, not
                // from cityButton's text.
                searchService.searchRouteAndKeyword(cityView.getText().toString(), keyword, 1);
                if (progressDialog == null)
                    progressDialog = new LoadingDialog(this);
                progressDialog.show();
                break;
            case R.id.act_search:
                // Empty input reloads history and notifies the adapter, so the suggestion page
                // shows saved keywords.
                if (searchInput.getText().toString().length() == 0) {
                    loadHistory();
                    suggestAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.bn_select_ctiy:
                hideKeyboard();
                Intent intent = new Intent();
                intent.putExtra("key", "keyWord");
                intent.setClass(this, ChangeCityActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.bn_back:
                // After finish the case falls through into default, which only breaks.
                this.finish();
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key is still passed on to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed when the screen pauses, and the three listeners are set to null
        // so none of this screen's listener objects stay registered while it is paused.
        if (progressDialog != null)
            progressDialog.dismiss();
        searchService.setSuggestListener((OnPairListener) null);
        searchService.setRouteListener((OnStartListener) null);
        searchService.setErrorListener((OnLifecycleListener) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (suggestAdapter != null)
            suggestAdapter.notifyDataSetChanged();
        // These replace the listeners each time the screen resumes, including the first resume
        // right after onCreate.
        searchService.setSuggestListener(new PoiDetailKeywordCallback(this));
        searchService.setRouteListener(new PoiDetailBusLineNavCallback(this));
        searchService.setErrorListener(new PoiDetailStatusListener(this));
    }

    /**
     * Package-private and final. A failed read is only printed and leaves associateList cleared
     * and empty; each row contributes just its keyword as the name.
     */
    final void loadHistory() {
        List<DBHistoryEntity> history = null;
        try {
            history = PrefKeys.storage.queryHistory("");
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        associateList.clear();
        for (int i = 0; history != null && i < history.size(); i++) {
            AssociateData associate = new AssociateData();
            associate.setName(history.get(i).getKey_word());
            associateList.add(associate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true after the superclass runs, marking every touch event that reaches the
        // activity as consumed.
        super.onTouchEvent(event);
        return true;
    }
}
