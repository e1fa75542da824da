/*
 * Builds the map's search panel: a keyword box, a city label, and a two-page pager holding the
 * suggestion list and a five-column grid of around categories. The suggestion adapter and the
 * callbacks share one suggestions list, filled from search history or replaced with SearchManager
 * results. The constructor installs the Alt search callbacks on the SearchManager, refresh()
 * replaces them with another set, and dismissProgress() clears all three. The loading dialog is
 * created on the first search and closed by whichever callback answers. currentDetailPoi holds the
 * origin for around searches; it may come from the launch bundle or from the city picker result.
 */
package com.qualelin.map;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.map.adapter.AroundRecommendAdapter;
import com.qualelin.map.adapter.ExpandableCategoryAdapter;
import com.qualelin.map.adapter.SearchHistoryAdapter;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBHistoryEntity;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.TrueVisionCityEntity;
import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.location.OnLifecycleListener;
import com.qualelin.map.location.OnPairListener;
import com.qualelin.map.location.OnStartListener;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.CirclePageIndicator;
import com.qualelin.map.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索面板
 *
 */
public class SearchPanelView extends ViewBase implements View.OnClickListener, View.OnFocusChangeListener {
    /** 按钮-返回 */
    private Button                       menuButton;
    /** 按钮-搜索 */
    Button         searchButton;
    /** 按钮-选择城市 */
    private Button                            cityButton;
    /** 搜索输入框 */
    AutoCompleteTextView               keywordInput;
    /** 选择城市 */
    TextView                     cityText;
    /** ViewPager */
    private ViewPager                         pager;
    /** ViewPager指示 */
    private CirclePageIndicator               pageIndicator;
    /** 主界面 */
    RelativeLayout                  rootView;
    /** 联想列表 */
    private ListView                          suggestList;
    /** 周边 */
    private GridView                          aroundGrid;
    /** 地图 */
   MapViewActivity               mapActivity;
    /** 搜索服务 */
    SearchManager                  mapController;
    /** 进度框 */
    LoadingDialog               loadingDialog;
    /** 联想数据 */
   ArrayList<AssociateData> suggestions  = new ArrayList<AssociateData>();
    /** 热门、周边适配 */
    AroundRecommendAdapter           aroundAdapter;
    /** 自定义页面集合 */
    private List<View>                  pageViews;
    /** Expandable适配(分类适配) */
    private ExpandableCategoryAdapter     searchHelper;
    /** 搜索列表适配 */
   SearchHistoryAdapter               suggestAdapter;
    /** 界面布局适配 */
    private LayoutInflater              inflater;
    /** 是否联想 */
   private boolean            suggestEnabled = true;
    /** 关键字 */
    private String                            keyWord;
    /** 所有城市信息 */
    private List<TrueVisionCityEntity>        cityEntities;
    /** 点击联想标志 */
   boolean               suggestClicked;
    /** poiPoint */
   PoiPoint                            currentPoi;
    /** poiPoint */
    PoiPoint                            currentDetailPoi;
    /** 选择城市 */
    private String                            selectCity;
    /** 是否长按 */
    private boolean                           fromLongPress;
    /** 是否从Poi点进入 */
    private boolean                           fromPoiDetail;

    /**
     * 构造
     *
     * @param context
     * @param state
     */
    public SearchPanelView(Context context, Bundle state) {
        super(context);
        cityEntities = new ArrayList<TrueVisionCityEntity>();
        pageViews = new ArrayList<View>();
        // The context must be a MapViewActivity, or the cast throws.
        mapActivity = (MapViewActivity) context;// 地图
        mapController = SearchManager.getInstance(mapActivity);
        aroundAdapter = new AroundRecommendAdapter(mapActivity);// 热门和周边适配
        inflater = LayoutInflater.from(mapActivity);// 获取界面
        // 搜索界面
        rootView = (RelativeLayout) inflater.inflate(R.layout.search, null);
        // 搜索联想
        suggestList = (ListView) inflater
                .inflate(R.layout.search_associate_listview, null);
        // 热门和周边
        aroundGrid = (GridView) inflater.inflate(
                R.layout.search_around_gridview, null);
        // Title above the around grid; it is replaced below when the panel is opened from a poi
        // detail.
        aroundTitle = (TextView) rootView.findViewById(R.id.tv_search);
        aroundGrid.setNumColumns(5);
        // initViews must run before the bundle is read, since it assigns keywordInput, cityText,
        // pager and suggestAdapter, which are used below.
        initViews();// 初始化界面
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Once rootView is added, its children can be found from this view, which the indicator
        // lookup below relies on.
        addView(rootView, p);
        // 接受传递过来的值
        if (state != null) {
            // Bundle keys read here are poiPoint, keyWord, selectCity, fromLongPress and
            // isFromPoiDetail; missing booleans default to false.
            currentDetailPoi = (PoiPoint) state.getSerializable("poiPoint");// poiPoint
            keyWord = state.getString("keyWord");// 关键字
            selectCity = state.getString("selectCity");
            fromLongPress = state.getBoolean("fromLongPress", false);
            fromPoiDetail = state.getBoolean("isFromPoiDetail", false);
            if (fromPoiDetail) {
                aroundTitle.setText("周边");
            }
            // Example: keyWord "x" with selectCity "S" and no poi shows S; with no selectCity it
            // shows the default city.
            if (keyWord != null) {
                keywordInput.setText(keyWord);// 关键字
                if (selectCity != null) {
                    cityText.setText(selectCity);
                } else {
                    cityText.setText(AppState.defaultCityName);
                }
            }
            // This runs last, so the city shown is the poi's city, or the default city when neither
            // a poi nor a keyword was passed.
            if (currentDetailPoi != null) {
                cityText.setText(currentDetailPoi.getCity());// 城市
            } else if (keyWord == null) {
                cityText.setText(AppState.defaultCityName);
            }
        } else {
            // Without a bundle the label shows the default city.
            cityText.setText(AppState.defaultCityName);
        }

        // 搜索的监听，实例化回调
        mapController.setSuggestListener(new SearchCallbackImpl(this));
        mapController.setRouteListener(new BusLineAltCallback(this));
        mapController.setErrorListener(new SearchResultAltCallback(this));

        // suggestAdapter was built in initViews, so it is set by this point.
        suggestList.setAdapter(suggestAdapter);// 搜索联想
        aroundGrid.setAdapter(aroundAdapter);
        suggestList.setOnItemClickListener(new SuggestItemClickListener2(this));// 联想点击监听
        aroundGrid.setOnItemClickListener(new AroundItemClickListener(this));// 热点周边搜索

        // Page order: index 0 is the suggestion list and index 1 is the around grid.
        pageViews.add(suggestList);// 添加列表集合，为viewPager做准备
        pageViews.add(aroundGrid);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(this, pageViews);
        pager.setAdapter(pagerAdapter);
        // The indicator is looked up again from this view and bound to the pager; its page
        // listener does nothing.
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(pager);
        pageIndicator.setOnPageChangeListener(new SearchPanelPageChangeListener(this));

        keywordInput.setOnEditorActionListener(new SearchPanelEditorActionListener(this));
    }


    /** 热门和周边 */
    private TextView aroundTitle;

    /**
     * 替换联想数据
     *
     * @param data
     */
    void replaceSuggestions(List<AssociateData> data) {
        // Clears and refills the same list instead of replacing it, because suggestAdapter holds
        // that instance. Callers must call notifyDataSetChanged themselves.
        suggestions.clear();
        suggestions.addAll(data);
    }


    /**
     * 初始化界面
     */
    private void initViews() {
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) rootView
                .findViewById(R.id.indicator);
        searchButton = (Button) rootView.findViewById(R.id.bn_search);
        cityButton = (Button) rootView.findViewById(R.id.bn_select_ctiy);
        menuButton = (Button) rootView.findViewById(R.id.bn_main_menu);
        cityText = (TextView) rootView.findViewById(R.id.tv_city);
        searchHelper = new ExpandableCategoryAdapter(mapActivity);
        searchButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        keywordInput = (AutoCompleteTextView) rootView
                .findViewById(R.id.act_search);
        keywordInput.setOnClickListener(this);// 关键字搜索
        keywordInput.setOnFocusChangeListener(this);// 焦点事件
        keywordInput.clearFocus();
        // History is loaded before the adapter is built, so the first list already shows it.
        loadHistorySuggestions();
        // The adapter wraps the suggestions list itself, which replaceSuggestions and
        // loadHistorySuggestions keep as the same object.
        suggestAdapter = new SearchHistoryAdapter(mapActivity, suggestions);
        suggestAdapter.setListener(new SearchHistoryListener(this));
        keywordInput.addTextChangedListener(new SearchTextWatcher(this));// 文本变化监听

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mapActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (mapActivity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(mapActivity.getCurrentFocus()
                    .getWindowToken(), 0);
    }


    /**
     * 历史联系搜索
     */
    final void loadHistorySuggestions() {
        // Stays null when the query throws one of the caught exceptions.
        List<DBHistoryEntity> entities = null;
        try {
            entities = PrefKeys.storage.queryHistory("");// 获取存在数据库的信息
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // The list is cleared after the query, so a failed query leaves it empty rather than
        // stale.
        suggestions.clear();
        for (int i = 0; entities != null && i < entities.size(); i++) {
            // Each history row becomes a suggestion with only its name set.
            AssociateData data = new AssociateData();
            data.setName(entities.get(i).getKey_word());
            suggestions.add(data);
        }
    }

    @Override
    public void refresh() {
        // Swaps in the second set of search callbacks. The route and failure ones behave like the
        // constructor's; the suggestion one saves the result's keyword instead of the typed text.
        mapController.setSuggestListener(new SearchKeywordCallback(this));
        mapController.setRouteListener(new BusLineCallback(this));
        mapController.setErrorListener(new SearchResultCallback(this));
    }

    @Override
    public void restoreState(Bundle state) {
        // Acts only for bundles whose "key" is "keyWord", the same marker this panel puts on its
        // city-picker intent.
        if (state != null && state.getString("key").equals("keyWord")) {
            String city = state.getString("city");
            cityText.setText(city);
            // Also changes AppState.defaultCityName, which the around and bus line listeners read.
            AppState.defaultCityName = city;

            double longitude = state.getDouble("longitude");
            double latitude = state.getDouble("latitude");
            currentPoi = new PoiPoint();
            currentPoi.setCity(city);
            currentPoi.setLongitude(longitude);
            currentPoi.setLatitude(latitude);
            // With currentDetailPoi set, the next around tap uses this point directly and skips
            // the fallback chain.
            currentDetailPoi = currentPoi;
        }
    }

    @Override
    public void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // With all three listeners cleared, later search answers no longer reach this panel's
        // callbacks.
        mapController.setSuggestListener((OnPairListener) null);
        mapController.setRouteListener((OnStartListener) null);
        mapController.setErrorListener((OnLifecycleListener) null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_search: {// 搜索
                hideKeyboard();// 隐藏软键盘
                String keyWord = keywordInput.getText().toString();// 输入的字
                // Empty input only shows a toast; no request is made and no dialog opens.
                if (keyWord.length() == 0) {
                    Toast.makeText(mapActivity, "关键字不能为空", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                // Searches in the city shown on the label. The dialog shown next is closed by one
                // of the registered callbacks.
                mapController.searchRouteAndKeyword(cityText.getText().toString(),
                        keyWord, 1);
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(mapActivity);
                }
                loadingDialog.show();
            }
            break;
            case R.id.bn_select_ctiy: {// 选择城市
                hideKeyboard();
                Intent intent = new Intent();
                intent.putExtra("key", "keyWord");
                intent.setClass(mapActivity, ChangeCityActivity.class);
                // Request code 1 tells the city picker's result apart from the result list's 0.
                mapActivity.startActivityForResult(intent, 1);
            }

            break;
            case R.id.bn_main_menu:
                // Focus moves from the input to the panel before the menu toggles, then the
                // keyboard is hidden.
                keywordInput.clearFocus();
                requestFocus();
                mapActivity.toggleMenu();
                hideKeyboard();
                break;
            case R.id.act_search: {// 搜索文本框
                // Tapping an empty box reloads history so the list shows past keywords.
                if (keywordInput.getText().toString().length() == 0) {
                    loadHistorySuggestions();
                    suggestAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning true marks every touch as handled, so it stays with this panel.
        return true;
    }

} // end class SearchPanelView
