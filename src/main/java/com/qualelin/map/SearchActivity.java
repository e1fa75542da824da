/*
 * Keyword search screen. onCreate works out a search position from the launching intent and
 * registers three listener objects on the SearchManager; initView then wires the buttons, the
 * category list and the AutoCompleteTextView. Saved search keywords are read from PrefKeys.storage
 * into associateList, the list handed to SearchHistoryAdapter, and replaceAssociates swaps other
 * suggestions into it. The search button sends the input text and the city shown on cityButton to
 * searchRouteAndKeyword. The city button opens ChangeCityActivity, and onActivityResult relabels
 * cityButton with the city that comes back.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.qualelin.map.adapter.ExpandableCategoryAdapter;
import com.qualelin.map.adapter.SearchHistoryAdapter;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBHistoryEntity;
import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.location.SearchManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ActivityBase implements View.OnClickListener, View.OnFocusChangeListener {
    SearchManager searchService;
    ExpandableListView resultList;
    private ExpandableCategoryAdapter expandAdapter;
    /**
     * Filled in onCreate from the intent extras, or from the current location when the intent has
     * none.
     */
    double longitude, latitude;
    String city;
    AutoCompleteTextView searchInput;
    private Button backButton;
    private Button searchButton;
    private Button nearbyButton;
    private Button clearButton;
    ProgressDialog progressDialog;
    Button cityButton;
    SearchHistoryAdapter suggestAdapter;
    /**
     * Backs the suggestion adapter; loadHistory and replaceAssociates clear and refill it in
     * place, and the field itself is never reassigned.
     */
    ArrayList<AssociateData> associateList = new ArrayList<AssociateData>();
    private boolean initialized = true;

    private void initView() {
        backButton = (Button) findViewById(R.id.bn_back);
        searchButton = (Button) findViewById(R.id.bn_search);
        cityButton = (Button) findViewById(R.id.bn_select_ctiy);
        // The same divider drawable is used between groups and between children, at a height of
        // one pixel.
        expandAdapter = new ExpandableCategoryAdapter(this);
        resultList.setAdapter(expandAdapter);
        resultList.setGroupIndicator(null);
        resultList.setDivider(getResources().getDrawable(R.drawable.divider_2));
        resultList.setChildDivider(getResources().getDrawable(R.drawable.divider_2));
        resultList.setDividerHeight(1);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        nearbyButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        resultList.setOnGroupClickListener(new GroupExpandClickListener(this));
        resultList.setOnChildClickListener(new ChildCategoryClickListener(this));

        searchInput = (AutoCompleteTextView) findViewById(R.id.act_search);
        searchInput.setOnClickListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.clearFocus();

        // History is loaded before the adapter below is built on associateList, so the adapter
        // starts out holding the saved keywords.
        loadHistory();

        suggestAdapter = new SearchHistoryAdapter(this, associateList);

        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        searchInput.setOnItemClickListener(new SuggestItemClickListener(this));
    }

    /**
     * Clearing and then calling addAll keeps the same list instance that the adapter received,
     * rather than swapping in a new list.
     */
    final void replaceAssociates(List<AssociateData> associates) {
        associateList.clear();
        associateList.addAll(associates);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (this.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search);
        searchService = SearchManager.getInstance(this);

        Intent intent = getIntent();
        longitude = intent.getDoubleExtra("longitude", 404.0);
        latitude = intent.getDoubleExtra("latitude", 404.0);
        city = intent.getStringExtra("city");

        // 404 marks a missing coordinate; fall back to the current location
        if (longitude > 403.0) {
            // Real longitudes stay within ±180, so only the 404.0 default passes the test above;
            // both coordinates are then taken together from AppState.currentLocation.
            longitude = AppState.currentLocation.getLongitude();
            latitude = AppState.currentLocation.getLatitude();
        }
        // The listeners are set before initView wires the buttons, so they are in place before any
        // search can be started.
        searchService.setSuggestListener(new SearchActivityCallback(this));
        searchService.setRouteListener(new SearchBusLineCallback(this));
        searchService.setErrorListener(new SearchStatusCallback(this));
        initView();
    }

    private void loadHistory() {
        List<DBHistoryEntity> history = null;
        try {
            // Each of the three caught exceptions is only printed, so a failed read leaves history
            // null.
            history = PrefKeys.storage.queryHistory("");
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // The list is cleared even when the read failed, so old suggestions never survive a
        // reload. Each history row becomes an AssociateData that carries only its keyword as the
        // name.
        associateList.clear();
        for (int i = 0; history != null && i < history.size(); i++) {
            AssociateData associate = new AssociateData();
            associate.setName(history.get(i).getKey_word());
            associateList.add(associate);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying the same "key" value this class puts on its ChangeCityActivity
        // request relabels the button; requestCode and resultCode are not checked.
        if (data != null && data.getStringExtra("key").equals("keyWord")) {
            String city = data.getStringExtra("city");
            cityButton.setText(city);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_search:
                hideKeyboard();
                String keyword = searchInput.getText().toString();
                // An empty keyword shows a short toast and stops before any request is sent or any
                // progress dialog appears.
                if (keyword.length() == 0) {
                    Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The city is read from cityButton's label, so whatever onActivityResult last set
                // there scopes the search; the last argument is passed as 1.
                searchService.searchRouteAndKeyword(cityButton.getText().toString(), keyword, 1);
                // The dialog is created on the first search and reused after that.
                if (progressDialog == null)
                    progressDialog = new ProgressDialog(this);
                progressDialog.show();
                break;
            case R.id.act_search:
                // An empty field reloads history so the drop-down shows saved keywords; when text
                // is present the current suggestions are shown as they are.
                if (searchInput.getText().toString().length() == 0) {
                    loadHistory();
                }
                ((AutoCompleteTextView) view).showDropDown();
                break;
            case R.id.bn_select_ctiy:
                hideKeyboard();
                Intent intent = new Intent();
                intent.putExtra("key", "keyWord");
                intent.setClass(this, ChangeCityActivity.class);
                // Request code 1 is passed, but onActivityResult matches on the "key" extra
                // instead.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
}
