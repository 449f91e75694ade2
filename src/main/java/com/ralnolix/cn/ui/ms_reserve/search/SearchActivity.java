/*
 * Runs a search screen that returns the chosen keyword to its caller. At startup it fills hot,
 * word and area tag sections from the network one after another: each reply, handled in mHandler,
 * sends the next request. Typing sends a suggestion request, and the reply fills a dropdown list.
 * Tapping a tag or suggestion, or pressing the keyboard search key, returns the keyword with
 * result code 995 under the "keyword" extra, usually adding it to the history first. Tag text
 * lives in the static lists of StaticValues, and suggestMode tells mHandler which way to read a
 * word-list reply.
 */
package com.ralnolix.cn.ui.ms_reserve.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ms_reserve.search.HotAreaData;
import com.ralnolix.cn.logic.response.ms_reserve.search.WordsData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.uicomponent.CustomPopupWindow;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ProgressActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private static final String TAG = "SearchActivity";

    String cuttedStr = "";
    private TextView backTxt, tv;
    private LinearLayout hotLlt, wordLlt, historyLlt, areaLlt;
    private ArrayAdapter mAdapter;
    private TagFlowLayout hotFlowLayout, wordFlowLayout, historySearchFlowLayout, areaFlowLayout;
    private ListView searchLv;
    ImageView historyImg,areaImg,hotImg;
    private EditText searchEdit;
    private CustomPopupWindow mPop;
    private CustomPopupWindow waitPop;
    private View titleView;
    /**
     * Last hot reply; its values are copied into StaticValues.hotStr, which is what the hot tags
     * display and what their click positions index.
     */
    private List<HotAreaData> hotAreaDataList;
    /**
     * Backing list of mAdapter, held by reference. Replies clear and refill this same object
     * rather than replacing it; a new list would leave the dropdown showing stale items.
     */
    private List<String> mSearchList = new ArrayList<>();
    private CompositeDisposable mCompositeDisposable;
    private PublishSubject<String> mPublishSubject;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Read only in the word-list branch of mHandler: 0 fills the word tags and starts the area
     * request, any other value fills the suggestion dropdown.
     */
    private int suggestMode = 0;
    List<HotAreaData> areaDataList;
    List<WordsData> wordsDataList;
    Dialog passwordDialog;
    /**
     * Receives every network reply and the local history-refresh message 88. Each branch reads
     * msg.obj as the list type its request produces.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so every message closes the waiting popup, including the
            // startup replies and message 88.
            waitPop.dismiss();
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:// 超时
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR:// 网络异常

                    ToastManager.NetWorkErrorToast(mContext);

                    break;

                // These three error codes fall through to one shared error toast.
                case HandlerValues.UNKNOWNERROR:

                case HandlerValues.HTTPERROR:

                case HandlerValues.DATAFORMATEERROR:

                    ToastManager.ErrorRequestToast(mContext);

                    break;

                case HandlerValues.SUPPLEMENTWORDSSUCCESS:
                    wordsDataList = (List<WordsData>) msg.obj;
                    // InitWord's and InitData's 1013 requests both come back as what 22, so suggestMode
                    // tells the cases apart: 0 means the startup word list, which wordHandler
                    // hands on, 1 means suggestions for typed text requested by InitData.
                    if (suggestMode == 0) {
                        // Appends to the static list rather than replacing it; onCreate clears the
                        // list first, so a new screen does not repeat earlier tags.
                        if (!wordsDataList.isEmpty()) {
                            for (int i = 0; i < wordsDataList.size(); i++) {
                                StaticValues.wordsStr.add(wordsDataList.get(i).getValue());
                            }
                        }
                        // Before this point the word section keeps its layout visibility and shows
                        // only once some word exists.
                        if (!StaticValues.wordsStr.isEmpty()) {
                            wordLlt.setVisibility(View.VISIBLE);
                            wordFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.wordsStr) {
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    tv = (TextView) mInflater.inflate(R.layout.search_txt3, hotFlowLayout, false);
                                    tv.setText(s);
                                    return tv;
                                }
                            });
                        }
                        // Startup requests run as a chain: hot (39) starts words, and words with
                        // suggestMode 0 start area (40), so each section loads only after the previous
                        // reply arrives.
                        InitArea();
                    } else {
                        // For a suggestion reply, an empty list closes the dropdown. Otherwise a
                        // reply of three values shows exactly those three rows below titleView.
                        mSearchList.clear();
                        if (wordsDataList.size() == 0) {
                            mPop.dismiss();
                        } else {
                            for (int i = 0; i < wordsDataList.size(); i++) {
                                mSearchList.add(wordsDataList.get(i).getValue());
                            }
                            mAdapter.notifyDataSetChanged();
                            mPop.showAsDropDown(titleView, 0, 0);
                        }
                    }

                    break;
                case HandlerValues.HOTSSUCCESS:
                    // Hot reply: its values are appended to StaticValues.hotStr and shown as tags.
                    // The section becomes visible only when that list is non-empty.
                    hotAreaDataList = (List<HotAreaData>) msg.obj;
                    if (!hotAreaDataList.isEmpty()) {
                        for (int i = 0; i < hotAreaDataList.size(); i++) {
                            StaticValues.hotStr.add(hotAreaDataList.get(i).getValue());
                        }
                    }
                    if (!StaticValues.hotStr.isEmpty()) {
                        hotLlt.setVisibility(View.VISIBLE);
                        hotFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.hotStr) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                tv = (TextView) mInflater.inflate(R.layout.search_txt3, hotFlowLayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        });
                    }

                    // The word request is sent only after the hot reply, never in parallel; its
                    // reply comes through wordHandler, so typed text cannot change how it is read.
                    InitWord();
                    break;
                case HandlerValues.SUPPLEMENTAREASSUCCESS:


                    // Area reply: the last step of the startup chain, so nothing further is
                    // requested here.
                    areaDataList = (List<HotAreaData>) msg.obj;
                    if (!areaDataList.isEmpty()) {
                        for (int i = 0; i < areaDataList.size(); i++) {
                            StaticValues.areaStr.add(areaDataList.get(i).getValue());
                        }
                    }
                    if (!StaticValues.areaStr.isEmpty()) {
                        areaLlt.setVisibility(View.VISIBLE);
                        areaFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.areaStr) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                tv = (TextView) mInflater.inflate(R.layout.search_txt3, areaFlowLayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        });
                    }

                    break;
                // Rebuilds the history tags from StaticValues.historyStr with their own item
                // layout. It is posted with zero delay, so it runs after the code that posted it
                // has returned.
                case 88:
                    historySearchFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.historyStr) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            tv = (TextView) mInflater.inflate(R.layout.search_txt1, historySearchFlowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    });
            }
        }
    };

    /** Reads the startup word list with suggestMode 0, whatever suggestion request is pending. */
    public Handler wordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Calls mHandler directly rather than posting, so suggestMode is 0 for the whole of
            // that handling. Afterwards it is left at 1 whatever it was before.
            suggestMode = 0;
            mHandler.handleMessage(msg);
            suggestMode = 1;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before the static lists are filled and before historyView reads
        // historyLlt, and mPop must be built before any text change or reply uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        mContext = this;
        mInflater = LayoutInflater.from(this);

        InitView();

        // These lists are static and keep values from earlier screens. Clearing them before
        // InitHot makes the appending reply branches start from empty. History is not cleared, so
        // it persists.
        StaticValues.hotStr.clear();
        StaticValues.areaStr.clear();
        StaticValues.wordsStr.clear();

        InitHot();

        initPop();
        initListener();
        historyView();

    }

    public void InitArea() {
        // Last link of the startup chain, sent for the current StaticValues.cityName; the reply is
        // handled as the area list.
        String fromRequest = RequestEntityFactory.getInstance().HotAreaEntity(StaticValues.cityName);
        StartNetRequest(fromRequest, ConnectionConstant.SUPPLEMENTAREAREQUEST, mHandler, mContext);
    }
    /**
     * True while the matching tag section is expanded; onClick flips each one together with its
     * arrow image.
     */
    boolean area = true;
    boolean hot = true;
    /**
     * Sends 1013 with wordHandler, so a reply from this request is treated as the startup word
     * list and not as typed suggestions.
     */
    public void InitWord() {
        // Builds the request with an empty string instead of a city name, unlike InitHot and
        // InitArea.
        String fromRequest = RequestEntityFactory.getInstance().HotAreaEntity("");
        StartNetRequest(fromRequest, ConnectionConstant.SUPPLEMENTWORDSREQUEST, wordHandler, mContext);
    }

    public void InitHot() {
        // First link of the startup chain: its reply in mHandler fills the hot tags and then calls
        // InitWord.
        String fromRequest = RequestEntityFactory.getInstance().HotAreaEntity(StaticValues.cityName);
        StartNetRequest(fromRequest, ConnectionConstant.HOTREQUEST, mHandler, mContext);
    }

    /**
     * Sets suggestMode to 1 so the 1013 reply fills the dropdown; a pending startup word request's reply
     * is still read as the word list, since it comes through wordHandler.
     */
    public void InitData(String str) {
        suggestMode = 1;
        // The text goes out as typed, untrimmed; only the blank check in afterTextChanged trims.
        String fromRequest = RequestEntityFactory.getInstance().SupplementWordsEntity(str);
        StartNetRequest(fromRequest, ConnectionConstant.SUPPLEMENTWORDSREQUEST, mHandler, mContext);
    }

    //初始化加载View
    public void InitView() {

        backTxt = (TextView) findViewById(R.id.txt_back);
        backTxt.setOnClickListener(this);
        titleView = findViewById(R.id.view);
        hotLlt = findViewById(R.id.llt_hot);
        wordLlt = findViewById(R.id.llt_words);
        historyLlt = findViewById(R.id.llt_history);
        historyImg = findViewById(R.id.img_history);
        historyImg.setOnClickListener(this);
        areaImg = findViewById(R.id.img_area_arrow);
        areaImg.setOnClickListener(this);
        hotImg = findViewById(R.id.img_hot_arrow);
        hotImg.setOnClickListener(this);
        areaLlt = findViewById(R.id.llt_area);
        areaFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout_area);
        // Each tag listener indexes the same static list its adapter displays, so a tap returns
        // exactly the text shown. It adds that text to history, returns it with code 995 and
        // finishes the screen.
        areaFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                StaticValues.historyStr.add(StaticValues.areaStr.get(position));
                setResult(995, new Intent().putExtra("keyword", StaticValues.areaStr.get(position)));
                finish();
                return true;
            }
        });
        hotFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout_hot);
        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                StaticValues.historyStr.add(StaticValues.hotStr.get(position));
                setResult(995, new Intent().putExtra("keyword", StaticValues.hotStr.get(position)));
                finish();
                return true;
            }
        });
        wordFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout_words);
        wordFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                StaticValues.historyStr.add(StaticValues.wordsStr.get(position));
                setResult(995, new Intent().putExtra("keyword", StaticValues.wordsStr.get(position)));
                finish();
                return true;
            }
        });
        historySearchFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout_historical_search);
        historySearchFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Unlike the other tag sections, a history tap returns the keyword without adding
                // it to history again.
                setResult(995, new Intent().putExtra("keyword", StaticValues.historyStr.get(position)));
                finish();
                return true;
            }
        });

        searchEdit = (EditText) findViewById(R.id.edt_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of only spaces closes the dropdown and sends nothing. Any other change
                // shows the waiting popup and sends one suggestion request, so each keystroke
                // produces its own request.
                if (s.toString().trim().isEmpty()) {
                    Log.d(TAG, "关闭POP");
                    mPop.dismiss();
                } else {
                    waitPop.showAsDropDown(titleView, 0, 0);
                    InitData(s.toString());
                }
            }
        });

    }

    private void startSearch(String query) {
        mPublishSubject.onNext(query);
    }

    public void historyView() {
        // Posts message 88 instead of building the tags here, so the history adapter is set by
        // mHandler. With no history the whole section is hidden.
        if (!StaticValues.historyStr.isEmpty()) {
            mHandler.sendEmptyMessageDelayed(88, 0);
        } else {
            historyLlt.setVisibility(View.GONE);
        }
    }

    private void initListener() {

        // Only the keyboard action is wired here; the text watcher is attached in InitView.
        searchEdit.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed, returning true; any other action returns false so
        // the field handles it normally.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The emptiness test uses the raw text, while the stored keyword is trimmed; typing "
            // ab " stores and returns "ab".
            if (!searchEdit.getText().toString().equals("")) {
                String str = searchEdit.getText().toString().trim();
                StaticValues.historyStr.add(str);
                mHandler.sendEmptyMessageDelayed(88, 0);
                setResult(995, new Intent().putExtra("keyword", str));
                finish();
            } else {
                // Empty input still finishes with code 995, sending an empty keyword.
                setResult(995, new Intent().putExtra("keyword",""));
                finish();
            }
            return true;
        }
        return false;
    }

    private void initPop() {
        // mPop holds the suggestion list and fills the width and height; waitPop shares the width
        // but wraps its height.
        mPop = new CustomPopupWindow.Builder(this)
                .setContentView(R.layout.pop_search)
                .setwidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setheight(LinearLayout.LayoutParams.MATCH_PARENT)
                .setBackgroundAlpha(1f)
                .build();
        waitPop = new CustomPopupWindow.Builder(this)
                .setContentView(R.layout.pop_wait_search)
                .setwidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setheight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setBackgroundAlpha(1f)
                .build();
        // The list view is looked up inside mPop's content, so it exists only after mPop is built.
        searchLv = (ListView) mPop.getItemView(R.id.search_list_lv);
        // Binding mSearchList here is what lets the suggestion branch refresh rows with
        // notifyDataSetChanged alone.
        mAdapter = new ArrayAdapter(this, R.layout.search_item, mSearchList);
        searchLv.setAdapter(mAdapter);
        searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected row is read from mSearchList, the same list the adapter shows, so
                // the position matches the tapped text.
                StaticValues.historyStr.add(mSearchList.get(position));
                mHandler.sendEmptyMessageDelayed(88, 0);
                setResult(995, new Intent().putExtra("keyword", mSearchList.get(position)));
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.img_history:
                // Clears the shared history list itself, so later screens start with no history
                // too. The adapter is then rebuilt on the empty list and the section hidden.
                StaticValues.historyStr.clear();
                historySearchFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.historyStr) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        tv = (TextView) mInflater.inflate(R.layout.search_txt1, historySearchFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
                historyLlt.setVisibility(View.GONE);
                break;
            case R.id.img_hot_arrow:
                // Collapsing hides only the tag layout and swaps the arrow; the section header
                // stays visible so it can be expanded again.
                if(hot){
                    hotImg.setImageResource(R.drawable.up_arrow);
                    hotFlowLayout.setVisibility(View.GONE);
                    hot = false;
                }else{
                    hotImg.setImageResource(R.drawable.dw_arrow);
                    hotFlowLayout.setVisibility(View.VISIBLE);
                    hot = true;
                }

                break;
            case R.id.img_area_arrow:
                // Same toggle as the hot section, driven by the area flag.
                if(area){
                    areaImg.setImageResource(R.drawable.up_arrow);
                    areaFlowLayout.setVisibility(View.GONE);
                    area = false;
                }else{
                    areaImg.setImageResource(R.drawable.dw_arrow);
                    areaFlowLayout.setVisibility(View.VISIBLE);
                    area = true;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both popups are closed when the screen ends, whichever of them is showing.
        mPop.dismiss();
        waitPop.dismiss();
    }
}
