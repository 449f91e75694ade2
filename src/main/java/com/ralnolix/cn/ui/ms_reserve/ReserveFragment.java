/*
 * Runs the home tab. When the view is created it sets a today-to-tomorrow stay, builds the list
 * with the banner and search card as its header, and starts the carousel and recommendation
 * requests, each on its own request object. Every reply lands in mHandler, which fills the banner,
 * the shared recommendation list or the city dialog. The keyword, price and date pickers report
 * back through onActivityResult into the fields that the search button and a tapped house pass on
 * in their intents. Choosing a city rewrites StaticValues.cityName and requests the
 * recommendations again.
 */
package com.ralnolix.cn.ui.ms_reserve;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.log.ToastManager;
import com.ralnolix.cn.logic.request.RequestEntityFactory;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.ms_reserve.city.CityData;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchData;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;
import com.ralnolix.cn.ui.ProgressActivity;
import com.ralnolix.cn.ui.ms_reserve.city.CityAdapter;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.activity.PeroidSelectedActivity;
import com.ralnolix.cn.ui.ms_reserve.hotelcalendar.bean.HotelDayBean;
import com.ralnolix.cn.ui.ms_reserve.search.SearchActivity;
import com.ralnolix.cn.ui.ms_reserve.search.TitleSearchActivity;
import com.ralnolix.cn.util.E_Event;
import com.ralnolix.cn.util.E_Listener;
import com.ralnolix.cn.util.commonutil.StringUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Home tab: carousel, the search card (keyword, dates, price), recommended houses and the city
 * choice in the title bar.
 */
public class ReserveFragment extends Fragment implements View.OnClickListener {

    /**
     * InitView looks up the title bar views through this, and the search card views through
     * headView instead.
     */
    private View rootView;
    /**
     * The hosting activity, taken in onCreateView and used for intents, toasts, adapters and
     * requests.
     */
    private Context mContext;

    /**
     * One request object per request: a ProgressActivity hands the reply to its latest request
     * only, so requests that may overlap must not share one.
     */
    private ProgressActivity carouselPa, recommendPa, cityPa;

    private TextView cityTxt, titleSearchTxt, keywordTxt, dateTxt, priceTxt;
    private Button searchBtn;
    private Banner banner;
    private ListView listView;
    private ReserveAdapter reserveAdapter;
    /**
     * The same list object is handed to reserveAdapter, so it is only ever cleared and refilled,
     * never replaced; a new list would leave the adapter showing the old one.
     */
    private List<HouseSearchData> list = new ArrayList<>();
    private AlertDialog cityDialog;

    /**
     * keyword, priceBegin and priceEnd start empty and change only in onActivityResult; the search
     * button sends them as they stand.
     */
    private String keyword = "";
    private String priceBegin = "";
    private String priceEnd = "";
    /**
     * The chosen stay; months are 0-based, so every piece of display text or date string adds 1
     * before printing.
     */
    private HotelDayBean start, end;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reserve, container, false);
        // Keeps the keyboard hidden while the tab is shown; the keyword field is a TextView that
        // opens a picker, not a text input.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext = getActivity();
        // onCreateView can run again for the same fragment, so the three request objects are made
        // once and then reused across view rebuilds.
        if (carouselPa == null) {
            carouselPa = new ProgressActivity();
            recommendPa = new ProgressActivity();
            cityPa = new ProgressActivity();
        }
        // InitDate must run before InitView, whose showDate reads start and end; InitView in turn
        // creates banner and reserveAdapter before the requests whose replies fill them are
        // started.
        InitDate();
        InitView(inflater);
        InitCarousel();
        InitRecommend();
        return rootView;
    }

    /**
     * Default stay: check in today, check out tomorrow (months 0-based like Calendar).
     */
    private void InitDate() {
        Calendar calendar = Calendar.getInstance();
        start = new HotelDayBean();
        start.setData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // add rolls over month and year, so on the last day of a month end becomes day 1 of the
        // next month, and on the last day of the year it also moves to the next year.
        calendar.add(Calendar.DATE, 1);
        end = new HotelDayBean();
        end.setData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void InitView(LayoutInflater inflater) {
        cityTxt = (TextView) rootView.findViewById(R.id.txt_city);
        cityTxt.setText(StaticValues.cityName);
        cityTxt.setOnClickListener(this);
        titleSearchTxt = (TextView) rootView.findViewById(R.id.txt_title_search);
        titleSearchTxt.setOnClickListener(this);

        // The banner and the search card scroll with the list as its header.
        listView = (ListView) rootView.findViewById(R.id.list_recommend);
        View headView = inflater.inflate(R.layout.fragment_reserve_head, listView, false);
        // false makes the header unselectable; it takes list position 0, above the houses.
        listView.addHeaderView(headView, null, false);

        banner = (Banner) headView.findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        keywordTxt = (TextView) headView.findViewById(R.id.txt_keyword);
        keywordTxt.setOnClickListener(this);
        dateTxt = (TextView) headView.findViewById(R.id.txt_date);
        dateTxt.setOnClickListener(this);
        priceTxt = (TextView) headView.findViewById(R.id.txt_price);
        priceTxt.setOnClickListener(this);
        searchBtn = (Button) headView.findViewById(R.id.btn_search);
        searchBtn.setOnClickListener(this);
        showDate();

        reserveAdapter = new ReserveAdapter(mContext, list);
        // Taps on houses arrive through this listener rather than through the ListView's item
        // clicks.
        reserveAdapter.addEListener(rls);
        listView.setAdapter(reserveAdapter);
    }

    /** 轮播图 (1018) */
    private void InitCarousel() {
        String parameter = RequestEntityFactory.getInstance().carouselEntity();
        carouselPa.StartNetRequest(parameter, ConnectionConstant.CAROUSELREQUEST, mHandler, mContext);
    }

    /** 推荐房源 (1019) for the chosen city. */
    private void InitRecommend() {
        // Reads cityName at call time, so a new city choice must be stored before this runs.
        String parameter = RequestEntityFactory.getInstance().HotAreaEntity(StaticValues.cityName);
        recommendPa.StartNetRequest(parameter, ConnectionConstant.RECOMMENDREQUEST, mHandler, mContext);
    }

    /** 城市列表 (1009); the list is shown when the reply arrives. */
    private void InitCity() {
        String parameter = RequestEntityFactory.getInstance().carouselEntity();
        cityPa.StartNetRequest(parameter, ConnectionConstant.CITYREQUEST, mHandler, mContext);
    }

    /**
     * 0 timeout, 1 network error, 2 to 4 request errors, 9 server message, 18 the city list,
     * 25 the carousel photos, 26 the recommended houses.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after the fragment has left its activity are dropped before any
            // view or context is touched.
            if (!isAdded()) {
                return;
            }
            // Each kind of error gets its own toast; success cases carry their payload in msg.obj
            // and cast it to the type the request returns.
            switch (msg.what) {
                case HandlerValues.NETWORK_TIMEOUT_ERROR:
                    ToastManager.TimeutToast(mContext);
                    break;
                case HandlerValues.NETWORK_ERROR:
                    ToastManager.NetWorkErrorToast(mContext);
                    break;
                case HandlerValues.UNKNOWNERROR:
                case HandlerValues.HTTPERROR:
                case HandlerValues.DATAFORMATEERROR:
                    ToastManager.ErrorRequestToast(mContext);
                    break;
                case HandlerValues.FAIL: {
                    // A failure that has no description shows nothing.
                    ExcuteResult result = (ExcuteResult) msg.obj;
                    if (result != null && result.getDescription() != null) {
                        ToastManager.ShowToast(mContext, result.getDescription());
                    }
                }
                break;
                case HandlerValues.CITYSUCCESS:
                    showCityDialog((List<CityData>) msg.obj);
                    break;
                case HandlerValues.CAROUSELSSUCCESS: {
                    // Photos without a picture would break the loader, so they are left out.
                    List<Photos> photos = new ArrayList<>();
                    List<Photos> result = (List<Photos>) msg.obj;
                    if (result != null) {
                        for (Photos p : result) {
                            if (p != null && p.getPicture() != null) {
                                photos.add(p);
                            }
                        }
                    }
                    // Runs even when every photo was dropped or the reply was null, so the banner
                    // is then started with an empty list.
                    banner.setImages(photos).start();
                }
                break;
                case HandlerValues.RECOMMENDSSUCCESS: {
                    List<HouseSearchData> result = (List<HouseSearchData>) msg.obj;
                    // Clearing first means the reply for a new city replaces the old houses, and a
                    // null reply leaves the list empty.
                    list.clear();
                    if (result != null) {
                        list.addAll(result);
                    }
                    reserveAdapter.notifyDataSetChanged();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Choosing a city sets StaticValues.cityName, which the searches read, and reloads the
     * recommendations.
     */
    private void showCityDialog(List<CityData> cities) {
        // A null or empty reply ends here with a toast, and no dialog is shown.
        if (cities == null || cities.isEmpty()) {
            ToastManager.ShowToast(mContext, "暂无城市");
            return;
        }
        ListView cityList = new ListView(mContext);
        CityAdapter cityAdapter = new CityAdapter(mContext, cities);
        cityAdapter.addEListener(new E_Listener() {
            @Override
            public void demoEvent(E_Event e) {
                CityData cityData = (CityData) e.getObject();
                StaticValues.cityName = cityData.getName();
                cityTxt.setText(StaticValues.cityName);
                if (cityDialog != null) {
                    cityDialog.dismiss();
                }
                InitRecommend();
            }
        });
        cityList.setAdapter(cityAdapter);
        // Kept in a field so the row listener above can dismiss it; each call builds a fresh list
        // and dialog.
        cityDialog = new AlertDialog.Builder(mContext)
                .setTitle("选择城市")
                .setView(cityList)
                .create();
        cityDialog.show();
    }

    /** A tapped recommended house opens its detail page with the chosen dates. */
    E_Listener rls = new E_Listener() {
        @Override
        public void demoEvent(E_Event e) {
            HouseSearchData houseSearchData = (HouseSearchData) e.getObject();
            Intent i = new Intent(mContext, ReserveDetailActivity.class);
            // The dates sent are the ones held in start and end at the moment of the tap.
            i.putExtra("houseSearchData", houseSearchData);
            i.putExtra("start", start);
            i.putExtra("end", end);
            startActivity(i);
        }
    };

    private void showDate() {
        // Builds unpadded year-month-day strings with the month made 1-based and prints
        // getDateStr's result as the night count; for example, a month index of 0 is shown as 1月.
        String nights = StringUtil.getDateStr(
                start.getYear() + "-" + (start.getMonth() + 1) + "-" + start.getDay(),
                end.getYear() + "-" + (end.getMonth() + 1) + "-" + end.getDay());
        dateTxt.setText("入住：" + (start.getMonth() + 1) + "月" + start.getDay() + "日 | 离店："
                + (end.getMonth() + 1) + "月" + end.getDay() + "日  共" + nights + "晚");
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.txt_city:
                // The city list is fetched again on every tap; nothing is cached between taps.
                InitCity();
                break;
            case R.id.txt_title_search:
                i = new Intent(mContext, TitleSearchActivity.class);
                i.putExtra("titleTxt", "搜索民宿、地点");
                startActivity(i);
                break;
            case R.id.txt_keyword:
                startActivityForResult(new Intent(mContext, SearchActivity.class), 995);
                break;
            case R.id.txt_date:
                i = new Intent(mContext, PeroidSelectedActivity.class);
                i.putExtra("start", start);
                i.putExtra("end", end);
                startActivityForResult(i, 888);
                break;
            case R.id.txt_price:
                startActivityForResult(new Intent(mContext, SelectPriceActivity.class), 997);
                break;
            case R.id.btn_search:
                // Everything gathered so far goes out at once with no checks, so an untouched
                // keyword or price range is sent as empty strings.
                i = new Intent(mContext, QueryResultActivity.class);
                i.putExtra("keyword", keyword);
                i.putExtra("priceBegin", priceBegin);
                i.putExtra("priceEnd", priceEnd);
                i.putExtra("start", start);
                i.putExtra("end", end);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * The pickers answer with their own result codes: 995 keyword, 997 price, 888 dates.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without setting a result gives null data, so the current choices stay as
        // they were.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 995:
                keyword = data.getStringExtra("keyword");
                // A missing extra becomes empty text, which keeps keyword non-null for the search
                // intent.
                if (keyword == null) {
                    keyword = "";
                }
                keywordTxt.setText(keyword);
                break;
            case 997: {
                String priceStr = data.getStringExtra("priceStr");
                // The label is shown exactly as returned, and priceBegin takes minStr as it is, so
                // it is null when that extra is absent.
                priceTxt.setText(priceStr);
                priceBegin = data.getStringExtra("minStr");
                // "以上" has no upper bound, whatever maxStr still holds.
                priceEnd = priceStr != null && priceStr.endsWith("以上") ? "" : data.getStringExtra("maxStr");
            }
            break;
            case 888:
                // Both ends of the stay are replaced together from the picker's reply, and the
                // date text is then rebuilt from them.
                start = (HotelDayBean) data.getSerializableExtra("start");
                end = (HotelDayBean) data.getSerializableExtra("end");
                showDate();
                break;
            default:
                break;
        }
    }
}
