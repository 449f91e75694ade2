/*
 * Holds the string event ids used for usage tracking as public static final constants, one per
 * user action. They are grouped by screen: shop search and lists, the main tab and pager, news,
 * coupons, sharing, the user centre, login and registration, reservations, shop detail and
 * settings. Only the string value ever leaves this class, so the value, not the field name, is
 * what any matching on event ids sees. Every field is a compile-time constant, so Java inlines it
 * into each class that reads it, and changing a value needs those classes rebuilt.
 */
package com.ralnolix.cn.common;

/**
 * Only static constants; there is no instance state to set up or share.
 */
public class UMEvents {

    /**
     * Values in the shop groups carry no Track prefix, unlike most values from the user-centre
     * group on, so code matching on values must not assume one common prefix.
     */
    public static final String TrackShopSearchShop="ShopSearchShop";
    public static final String TrackShopClickAllShop="ShopClickAllShop";
    public static final String TrackShopHistroyClear="ShopHistroyClear";
    public static final String TrackShopResultSwitchCity="ShopResultSwitchCity";
    public static final String TrackShopResultMapMode="ShopResultMapMode";
    public static final String TrackShopFavoriteListReserve="ShopFavoriteListReserve";
    /**
     * The field name reads Lsit and Reserce but the value is ShopHistroyListReserve; renaming the
     * field changes nothing recorded, while any change to the value makes new events distinct from
     * ones logged under the old string.
     */
    public static final String TrackShopHistroyLsitReserce="ShopHistroyListReserve";
    //店铺列表项选择相关跟踪.//
    public static final String TrackShopHistroyDetail="ShopHistroyDetail";
    public static final String TrackShopFavoriteDetail="ShopFavoriteDetail";
    //MainTab相关跟踪//
    public static final String TrackHomePageButtonClick="HomePageButtonClick";
    public static final String TrackNavListShow="NavListShow";
    public static final String TrackNavListCilck="NavListCilck";


    //Viewpager 显示与切换.//
    public static final String TrackTodayConponShow="TodayConponShow";
    /**
     * The value spells Shopbrand with a lower-case b, while the field name and ShopBrandHotClick
     * use an upper-case B; string comparison is case-sensitive, so these stay two separate ids as
     * written.
     */
    public static final String TrackShopBrandClick="ShopbrandClick";
    public static final String TrackOnSaleCouponShow="OnSaleCouponShow";
    public static final String TrackShopBrandHotClick="ShopBrandHotClick";
    public static final String TrackAllNews="AllNews";
    public static final String TrackAllNewsDetail="AllNewsDetail";
    public static final String TrackBrandNewsDetail="BrandNewsDetail";
    public static final String TrackAllNewsBrandNews="AllNewsBrandNews";
    public static final String TrackFavoriteNews="FavoriteNews";
    public static final String TrackFavoriteNewsDetail="FavoriteNewsDetail";
    public static final String TrackFavoriteBrandNews="FavoriteBrandNews";

    //点击查看店铺详情//
    public static final String TrackNewsDetailShopDetail="NewsDetailShopDetail";

    //当前店铺优惠券
    public static final String TrackCouponShopList="CouponShopList";
    public static final String TrackCouponBuyShow="CouponBuyShow";
    /**
     * The value is just BuyButtonClick, without the Coupon part of the field name.
     */
    public static final String TrackCouponBuyButtonClick="BuyButtonClick";
    public static final String TrackCouponPay="CouponPay";

    //优惠券分享类页面.//
    public static final String TrackShareFromCoupon = "ShareFromCoupon";
    public static final String TrackShareFromNews = "ShareFromNews";
    public static final String TrackShareFrom4SShop = "ShareFrom4SShop";

    public static final String TrackShareShopUseMail = "ShareShopUseMail";
    public static final String TrackShareShopUseSms = "ShareShopUseSms";
    public static final String TrackShareShopUseWeibo = "ShareShopUseWeibo";

    public static final String TrackShareCouponUseMail = "ShareCouponUseMail";
    public static final String TrackShareCouponUseSms = "ShareCouponUseSms";
    public static final String TrackShareCouponUseWeibo = "ShareCouponUseWeibo";

    public static final String TrackShareNewsUseMail = "ShareNewsUseMail";
    /**
     * This value and the next read ShareNewsUser rather than ShareNewsUse, so the news SMS and
     * Weibo ids do not share a prefix with the news mail id.
     */
    public static final String TrackShareNewsUseSms = "ShareNewsUserSms";
    public static final String TrackShareNewsUseWeibo = "ShareNewsUserWeibo";

    //用户中心跟踪.//
    public static final String TrackUserDetail="TrackUserDetail";
    public static final String TrackUserEditInfo="TrackUserEditInfo";
    public static final String TrackUserEditInfoComplete="TrackUserEditInfoComplete";

    public static final String TrackUserVip="TrackUserVip";
    public static final String TrackUserGetVip="TrackUserGetVip";
    public static final String TrackUserGetVipCompelet="TrackUserGetVipCompelet";
    public static final String TrackUserBundleWeibo = "TrackUserBundleWeibo";
    public static final String TrackUserRecord="TrackUserRecord";
    public static final String TrackUserMsg="TrackUserMsg";

    /**
     * Of these four, only TrackMyCouponDetail keeps the Track prefix in its value.
     */
    public static final String TrackMyCouponLogin="MyCouponLogin";
    public static final String TrackMyCouponShow="MyCouponShow";
    public static final String TrackMyCouponDetail="TrackMyCouponDetail";
    public static final String TrackMyCouponUse="MyCouponUse";

    //登录跟踪//
    public static final String TrackLogInShow="TrackLogInShow";
    public static final String TrackLoginClick="TrackLoginClick";
    public static final String TrackForgotPassword="TrackForgotPassword";
    //注册跟踪//
    public static final String TrackRegisterClick="TrackRegisterClick";
    public static final String TrackRegisterCompelet="TrackRegisterCompelet";
    public static final String TrackWeiboRegisterClick="TrackWeiboRegisterClick";
    public static final String TrackWeiboRegisterCompelet="TrackWeiboRegisterCompelet";
    public static final String TrackOldUserRegister="TrackOldUserRegister";
    public static final String TrackOldUserRegisterCompelet="TrackOldUserRegisterCompelet";
    //预约跟踪//
    public static final String TrackShopDetailReserve="TrackShopDetailReserve";
    /**
     * The value TrackShopReserveOnline leaves out the Sign in the field name, and
     * TrackShopReserveSignOnlineSubmit's value drops it the same way.
     */
    public static final String TrackShopReserveSignOnline="TrackShopReserveOnline";
    public static final String TrackShopReserveSignCall="TrackShopReserveSignCall";
    public static final String TrackShopReserveCall="TrackShopReserveCall";
    public static final String TrackShopReserveSignOnlineSubmit="TrackShopReserveOnlineSubmit";
    public static final String TrackShopDetailCancelFavorite="TrackShopDetailCancelFavorite";
    //店铺详情//
    public static final String TrackShopDetailShow="TrackShopDetailShow";
    public static final String TrackShopDetailCall="TrackShopDetailCall";
    public static final String TrackShopDetailFavorite="TrackShopDetailFavorite";
    public static final String TrackShopDetailMapShow="TrackShopDetailMapShow";
    public static final String TrackShopDetailHomeWeb="TrackShopDetailHomeWeb";

    public static final String TrackShopDetailCouponShow="TrackShopDetailCouponShow";
    public static final String TrackShopDetailNewsShow="TrackShopDetailNewsShow";
    public static final String TrackShopDetailWeiboShow="TrackShopDetailWeiboShow";

    //设置相关跟踪//
    public static final String TrackSettingsSelectCity="TrackSettingsSelectCity";//完成设置首次打开后选择城市
    public static final String TrackSettingsCitySwitch="TrackSettingsCitySwitch";
    public static final String TrackSettingsRecommendApp="TrackSettingsRecommendApp";
    public static final String TrackSettingsSuggestion="TrackSettingsSuggestion";
    public static final String TrackSettingsSuggestionSubmit="TrackSettingsSuggestionSubmit";
    public static final String TrackSettingsReviewApp="TrackSettingsReviewApp";
    public static final String TrackSettingsAPP="TrackSettingsAPP";
    public static final String TrackSettingsAPPSubmit="TrackSettingsAPPSubmit";
    public static final String TrackSettingsUserProtocol="TrackSettingsUserProtocol";
    public static final String TrackHowTo="TrackHowTo";
}
