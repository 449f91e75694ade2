/*
 * Shows a search start page: a search box whose hint is the title passed in, plus tag groups for
 * search words, hot searches, local hot areas and search history. onCreate clears the shared
 * StaticValues word lists and starts a chain of requests: the words success handler sends the hot
 * request, and the hot success handler sends the area request. Each success fills one StaticValues
 * list and binds it to a TagFlowLayout. Tapping a tag or pressing the keyboard search key opens
 * TitleSearchDetailActivity with a "keyword" extra and then finishes this page. mHandler receives
 * the network results and also the internal messages 77 and 88, which rebind the history tags.
 */
package com.ralnolix.cn.ui.ms_reserve.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.cashflow.CashFlowDataResponse;
import com.ralnolix.cn.logic.response.cashflow.CashFlowResponse;
import com.ralnolix.cn.logic.response.ms_reserve.search.HotAreaData;
import com.ralnolix.cn.logic.response.ms_reserve.search.WordsData;
import com.ralnolix.cn.ui.ProgressActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 搜索首页
 *
 */
public class TitleSearchActivity extends ProgressActivity implements View.OnClickListener, TextView.OnEditorActionListener{


    /**
     * Only touched by the handler's case 13, which dismisses it before returning the cash-flow
     * result.
     */
    Dialog passwordDialog;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared by every tag adapter's getView, so it only ever refers to the most recently inflated
     * tag view.
     */
    private TextView tv;

    private TextView backTxt;//返回

    private EditText searchEdit;//搜索框

    /**
     * Used as the search box hint, and it becomes the keyword when the user searches with the box
     * left empty.
     */
    private String titleTxt = "";//搜索页面传过来标题，没有时为空

    ImageView historyImg;//清空历史
    ImageView hotImg;//热门搜索展开/收起
    ImageView areaImg;//本地热门区域展开/收起

    private TagFlowLayout hotFlowLayout,wordsFlowLayout,areaFlowLayout;//热门搜索，搜索词汇，本地热门区域
    private TagFlowLayout historySearchFlowLayout;
    private LinearLayout historyLlt,hotLlt,wordsLlt,areaLlt;
    CashFlowResponse cashFlow;

    /**
     * Set from the message object in case 13 and passed back to the caller through setResult.
     */
    CashFlowDataResponse cashFlowDataResponse;
    String cuttedStr = "";

    /**
     * These hold the raw response items; only their values are copied into the StaticValues string
     * lists that back the adapters.
     */
    List<HotAreaData> hotDataList,areaDataList;
    List<WordsData> wordsDataList;

    /**
     * explain：数据初始化
     *
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        mContext = this;
        mInflater = LayoutInflater.from(this);
        // Without extras titleTxt keeps its empty default, so the hint is blank.
        if(getIntent().getExtras()!= null )
        {
            titleTxt = getIntent().getExtras().getString("titleTxt", "");
        }
        // Must run before historyView and before any handler message arrives, because both use the
        // views looked up here.
        InitView();//界面初始化
        // The static lists outlive this activity, so they are emptied before refilling; otherwise
        // a second visit would append a second copy of every tag. historyStr is deliberately not
        // cleared, so history carries over between visits.
        StaticValues.hotStr.clear();
        StaticValues.wordsStr.clear();
        StaticValues.areaStr.clear();
        // Only the words request starts here; hot and area follow from the handler once the
        // previous request succeeds.
        InitWord();//词汇数据初始化
        initListener();
        historyView(); //搜索历史
    }

    /**
     * Each flag is true while its tag group is expanded, so the first arrow tap collapses it.
     */
    boolean area = true;
    boolean hot = true;
    public void InitWord()
    {
        // The words request passes an empty string, whereas the hot and area requests pass
        // StaticValues.cityName.
        String parameter = RequestEntityFactory.getInstance().HotAreaEntity("");
        StartNetRequest(parameter, ConnectionConstant.SUPPLEMENTWORDSREQUEST,mHandler,mContext);
    }
    /**
     * Called from the HOTSSUCCESS branch, making the area request the last in the chain.
     */
    public void InitArea()
    {
        String parameter = RequestEntityFactory.getInstance().HotAreaEntity(StaticValues.cityName);
        StartNetRequest(parameter, ConnectionConstant.SUPPLEMENTAREAREQUEST,mHandler,mContext);
    }
    /**
     * Called from the SUPPLEMENTWORDSSUCCESS branch, whether or not any words came back.
     */
    public void InitHot()
    {
        String parameter = RequestEntityFactory.getInstance().HotAreaEntity(StaticValues.cityName);
        StartNetRequest(parameter, ConnectionConstant.HOTREQUEST,mHandler,mContext);
    }
    public void InitData()
    {
    }

    /**
     * explain：初始化界面
     *
     */
    public void InitView()
    {
        //返回
        backTxt = (TextView)findViewById(R.id.txt_back);
        // All clicks on this page go through onClick, which tells the views apart by id.
        backTxt.setOnClickListener(this);
        //搜索框
        searchEdit = (EditText)findViewById(R.id.edt_search);
        //搜索框提示
        searchEdit.setHint(titleTxt);
        //热门搜索
        hotLlt = (LinearLayout) findViewById(R.id.llt_hot);
        //历史搜索
        historyLlt = (LinearLayout) findViewById(R.id.llt_history);

        //清除按钮
        historyImg = (ImageView)findViewById(R.id.img_history);
        historyImg.setOnClickListener(this);

        hotImg = (ImageView)findViewById(R.id.img_hot_arrow);
        hotImg.setOnClickListener(this);

        wordsLlt = (LinearLayout) findViewById(R.id.llt_words);
        //搜索词汇
        wordsFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout_words);
        // The tag position indexes StaticValues.wordsStr because the adapter for this layout is
        // built from that same list.
        wordsFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
                                              {
                                                  @Override
                                                  public boolean onTagClick(View view, int position, FlowLayout parent) {
                                                      // The chosen word is appended to history without a
                                                      // duplicate check, so tapping it twice stores it
                                                      // twice.
                                                      StaticValues.historyStr.add(StaticValues.wordsStr.get(position));
                                                      Intent i = new Intent(mContext,TitleSearchDetailActivity.class);
                                                      i.putExtra("keyword",StaticValues.wordsStr.get(position));
                                                      startActivity(i);
                                                      // Finishing after the launch removes this page from
                                                      // the back stack, so Back from the detail page skips
                                                      // it.
                                                      finish();
                                                      return true;
                                                  }
                                              }

        );

        areaLlt = (LinearLayout) findViewById(R.id.llt_area);

        areaImg = (ImageView)findViewById(R.id.img_area_arrow);
        areaImg.setOnClickListener(this);

        areaFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout_area);

        areaFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
        {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow as the words tags, indexing StaticValues.areaStr.
                StaticValues.historyStr.add(StaticValues.areaStr.get(position));

                Intent i = new Intent(mContext,TitleSearchDetailActivity.class);
                i.putExtra("keyword",StaticValues.areaStr.get(position));
                startActivity(i);
                finish();
                return true;
            }
        }
        );
//热门搜索
        hotFlowLayout = (TagFlowLayout)findViewById(R.id.flowlayout_hot);

        //点击事件
        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
                                            {
                                                @Override
                                                public boolean onTagClick(View view, int position, FlowLayout parent)
                                                {
                                                    // Same flow, indexing StaticValues.hotStr.
                                                    StaticValues.historyStr.add(StaticValues.hotStr.get(position));

                                                    Intent i = new Intent(mContext,TitleSearchDetailActivity.class);
                                                    i.putExtra("keyword",StaticValues.hotStr.get(position));
                                                    startActivity(i);
                                                    finish();
                                                    return true;
                                                }
                                            }

        );

//历史搜索
        historySearchFlowLayout = (TagFlowLayout)findViewById(R.id.flowlayout_historical_search);

        //点击事件
        historySearchFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
                                                      {
                                                          @Override
                                                          public boolean onTagClick(View view, int position, FlowLayout parent)
                                                          {
                                                              // History tags launch the search without adding the
                                                              // keyword to history again.
                                                              Intent i = new Intent(mContext,TitleSearchDetailActivity.class);
                                                              i.putExtra("keyword",StaticValues.historyStr.get(position));
                                                              startActivity(i);
                                                              finish();
                                                              return true;
                                                          }
                                                      }

        );

    }


    /**
     * explain：历史搜索
     *
     */
    public void historyView()
    {
        // Message 77 is handled on a later pass of the main looper, after onCreate returns; there
        // the history adapter is bound.
        if(!StaticValues.historyStr.isEmpty()){
            mHandler.sendEmptyMessageDelayed(77,0);
            }else{
            // With no history the whole history section is hidden, including its clear button.
            historyLlt.setVisibility(View.GONE);
        }

    }



    /**
     * explain：初始化搜索控件事件
     *
     */

    private void initListener()
    {
        // Only the keyboard action key triggers a search; no separate search button is wired here.
        searchEdit.setOnEditorActionListener(this);
    }


    /**
     * explain：键盘事件
     *
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH returns true; any other action returns false and keeps the
        // default editor behaviour.
        boolean isHandled = false;
        String keyword;
        if(actionId == EditorInfo.IME_ACTION_SEARCH)
        {

            InputMethodManager imm= (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before this page closes.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // An empty box searches with the hint, i.e. titleTxt. A box holding only spaces is not
            // equal to "", so it takes the else branch and is stored in history trimmed to an
            // empty string.
            if(searchEdit.getText().toString().equals(""))
            {
                 keyword = searchEdit.getHint().toString();
                StaticValues.historyStr.add(keyword);
                isHandled = true;
                // The launch happens in the handler's case 88, which runs after finish() has been
                // requested; the queued message is still delivered, and searchEdit is still
                // readable there.
                mHandler.sendEmptyMessageDelayed(88,0);

                finish();
            }else
            {
                // History gets the trimmed text, but case 88 reads the box again untrimmed, so "
                // abc " is stored as "abc" while the extra carries " abc ".
                keyword = searchEdit.getText().toString().trim();
                StaticValues.historyStr.add(keyword);
                isHandled = true;
                mHandler.sendEmptyMessageDelayed(88,0);

                finish();
            }

        }
            return isHandled;
    }


    /**
     * explain：点击事件
     *
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.txt_back://返回

                finish();
                break;

            case R.id.img_history://清除历史
                // Clearing the shared list and rebinding an adapter over it removes every history
                // tag at once; the section is then hidden.
                StaticValues.historyStr.clear();
                historySearchFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.historyStr)
                {
                    @Override
                    public View getView(FlowLayout parent, int position, String s)
                    {
                        tv = (TextView) mInflater.inflate(R.layout.search_txt1,
                                historySearchFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                }
                );
                historyLlt.setVisibility(View.GONE);

                break;
            // hot true means the hot tags are visible: the tap hides them and shows the up arrow;
            // the next tap reverses this.
            case R.id.img_hot_arrow:
                if(hot){
                    hotImg.setImageResource(R.drawable.up_arrow);
                    hotFlowLayout.setVisibility(View.GONE);
                    hot = false;
                }else {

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
                }else {
                    areaImg.setImageResource(R.drawable.dw_arrow);
                    areaFlowLayout.setVisibility(View.VISIBLE);
                    area = true;

                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs on the main thread that created it, so the branches can touch views directly.
     */
    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called for every message, including the internal 77 and 88, so any progress dialog
            // is closed whatever arrives.
            DismissDialog();
            switch (msg.what)
            {
                // None of the error branches sends the next request, so a failure at the words
                // step also leaves the hot and area groups unloaded.
                case HandlerValues.NETWORK_TIMEOUT_ERROR://超时
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR://网络未连接
                    ToastManager.NetWorkErrorToast(mContext);
                    break;
                case HandlerValues.UNKNOWNERROR://返回码非正确
                case HandlerValues.HTTPERROR://异常
                case HandlerValues.DATAFORMATEERROR://服务器返回wrong状态
                    ToastManager.ErrorRequestToast(mContext);
                    break;
                //取现成功
                case 13:
                    // Returns the response to the caller with result code 999 under the extra
                    // "cashFlowDataResponse", then closes.
                    cashFlowDataResponse = (CashFlowDataResponse) msg.obj;
                    passwordDialog.dismiss();
                    setResult(999,new Intent().putExtra("cashFlowDataResponse",cashFlowDataResponse));
                    finish();
                    break;

                //搜索词汇
                case HandlerValues.SUPPLEMENTWORDSSUCCESS:
                    // The unchecked cast relies on the request layer posting a List of WordsData
                    // for this what code.
                    wordsDataList = (List<WordsData>) msg.obj;
                    if (!wordsDataList.isEmpty())
                    {
                        for(int i=0; i<wordsDataList.size();i++)
                        {
                            StaticValues.wordsStr.add(wordsDataList.get(i).getValue());
                        }
                    }
                    // The section is only shown when the list has entries; with an empty response
                    // it keeps its layout visibility.
                    if (!StaticValues.wordsStr.isEmpty())
                    {
                        wordsLlt.setVisibility(View.VISIBLE);
                        wordsFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.wordsStr)
                        {
                            @Override
                            public View getView(FlowLayout parent, int position, String s)
                            {
                                tv = (TextView) mInflater.inflate(R.layout.search_txt3,
                                        hotFlowLayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        }
                        );
                    }
                    // Chains the next request even when no words came back.
                    InitHot();
                    break;
                //热门搜索
                case HandlerValues.HOTSSUCCESS:
                    // Same handling as the words branch, filling StaticValues.hotStr.
                    hotDataList = (List<HotAreaData>) msg.obj;
                    if (!hotDataList.isEmpty())
                    {
                        for(int i=0; i<hotDataList.size();i++)
                        {
                            StaticValues.hotStr.add(hotDataList.get(i).getValue());
                        }
                    }
                    if (!StaticValues.hotStr.isEmpty())
                    {
                        hotLlt.setVisibility(View.VISIBLE);
                        hotFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.hotStr)
                        {
                            @Override
                            public View getView(FlowLayout parent, int position, String s)
                            {
                                tv = (TextView) mInflater.inflate(R.layout.search_txt3,
                                        hotFlowLayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        }
                        );
                    }

                    //本地区域数据列表显示
                    InitArea();

                    break;

                //本地热门区域
                case HandlerValues.SUPPLEMENTAREASSUCCESS:
                    // Fills StaticValues.areaStr; no further request follows this branch.
                    areaDataList = (List<HotAreaData>) msg.obj;
                    if (!areaDataList.isEmpty())
                    {
                        for(int i=0; i<areaDataList.size();i++)
                        {
                            StaticValues.areaStr.add(areaDataList.get(i).getValue());
                        }
                    }
                    if (!StaticValues.areaStr.isEmpty())
                    {
                        areaLlt.setVisibility(View.VISIBLE);
                        areaFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.areaStr)
                        {
                            @Override
                            public View getView(FlowLayout parent, int position, String s)
                            {
                                tv = (TextView) mInflater.inflate(R.layout.search_txt3,
                                        areaFlowLayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        }
                        );
                    }

                    break;
                //显示历史搜索
                case 77:
                    // Binds the history tags posted from historyView; the adapter reads
                    // StaticValues.historyStr directly, so the tag positions match the click
                    // handler's indexes.
                    historySearchFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.historyStr)
                    {
                        @Override
                        public View getView(FlowLayout parent, int position, String s)
                        {
                            tv = (TextView) mInflater.inflate(R.layout.search_txt1,
                                    historySearchFlowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    }
                    );

                    break;
                //搜索
                case 88:

                    // Rebinds history so it includes the keyword just added in onEditorAction,
                    // then launches the detail search.
                    historySearchFlowLayout.setAdapter(new TagAdapter<String>(StaticValues.historyStr)
                    {
                        @Override
                        public View getView(FlowLayout parent, int position, String s)
                        {
                            tv = (TextView) mInflater.inflate(R.layout.search_txt1,
                                    historySearchFlowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    }
                    );


                    Intent i = new Intent(mContext, TitleSearchDetailActivity.class);
                    // Picks the keyword again from the box, using the same empty check as
                    // onEditorAction: an empty box gives the hint, otherwise the raw text.
                    if (searchEdit.getText().toString().equals(""))
                    {
                        i.putExtra("keyword",searchEdit.getHint().toString());

                    }else {
                        i.putExtra("keyword",searchEdit.getText().toString());
                    }
                    startActivity(i);

                    // finish() was already requested in onEditorAction; calling it again here has
                    // no further visible effect.
                    finish();
                    break;
                default:
                    break;
            }

        }
    };


}
