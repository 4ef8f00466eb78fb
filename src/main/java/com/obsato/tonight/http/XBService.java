/*
 * Declares the server's REST endpoints as a Retrofit interface. Each method returns an RxJava
 * Observable emitting an XBResponse wrapper around a typed payload. GET methods take their
 * parameters as a @QueryMap that becomes the URL query string. POST methods marked @FormUrlEncoded
 * send a @FieldMap as a form body. Every path begins with "/", so Retrofit resolves it against the
 * root of the base URL's host and drops any path segment the base URL carries.
 */
package com.obsato.tonight.http;

import com.obsato.entity.AnchorEntity;
import com.obsato.entity.BannerData;
import com.obsato.entity.CanelData;
import com.obsato.entity.CircleListData;
import com.obsato.entity.CommonListInfoModel;
import com.obsato.entity.ConfigData;
import com.obsato.entity.CouponData;
import com.obsato.entity.DomainData;
import com.obsato.entity.GiftData;
import com.obsato.entity.InviteData;
import com.obsato.entity.RankData;
import com.obsato.entity.RelationData;
import com.obsato.entity.SearchData;
import com.obsato.entity.SendGiftData;
import com.obsato.entity.UserInfosData;
import com.obsato.entity.base.XBResponse;
import com.obsato.entity.response.AccountData;
import com.obsato.entity.response.AlipayData;
import com.obsato.entity.response.CommentData;
import com.obsato.entity.response.FollowData;
import com.obsato.entity.response.GiftRankResponse;
import com.obsato.entity.response.LoginData;
import com.obsato.entity.response.RealAuthData;
import com.obsato.entity.response.RechargeItemData;
import com.obsato.entity.response.RecommandData;
import com.obsato.entity.response.RecordData;
import com.obsato.entity.response.RoomData;
import com.obsato.entity.response.RoomListData;
import com.obsato.entity.response.SendCodeData;
import com.obsato.entity.response.StatusInfoData;
import com.obsato.entity.response.TagData;
import com.obsato.entity.response.UploadData;
import com.obsato.entity.response.UserInfoData;
import com.obsato.entity.response.UserLevelInfo;
import com.obsato.entity.response.WithDrawalData;
import com.obsato.entity.response.WithDrawalListData;
import com.obsato.entity.response.WxPayData;
import com.obsato.tonight.ui.adapter.TaskData;
import com.obsato.tonight.ui.floatview.bean.FloatViewData;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface XBService {

    /**
     * Takes no parameters, so the request has no query string.
     */
    @GET("/config/app/global")
    Observable<XBResponse<ConfigData>> getGlobalConfig();


    /**
     * 获取域名
     */
    @GET
    Observable<XBResponse<DomainData>> getDomain(@Url String requestCode, @QueryMap Map<String, Object> body);

    /**
     * Takes no parameters; what the returned UploadData holds is defined by the entity.
     */
    @GET("/cos/get_upload_url")
    Observable<XBResponse<UploadData>> getUploadInfo();


    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/user/login/phone")
    Observable<XBResponse<LoginData>> login(@FieldMap Map<String, Object> body);

      /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("/user/login/weixin")
    Observable<XBResponse<LoginData>> loginWechat(@FieldMap Map<String, Object> body);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/phoneCode/send")
    Observable<XBResponse<SendCodeData>> sendCode(@FieldMap Map<String, Object> body);

    /**
     * 获取自己详细信息
     */
    @GET("/user/get_info")
    Observable<XBResponse<UserInfoData>> getUserInfo();
      /**
     * 获取自己等级信息
     */
    @GET("/user/info/level")
    Observable<XBResponse<UserLevelInfo>> getUserLevelInfo();

    @FormUrlEncoded
    @POST("/user/update_with_info")
    Observable<XBResponse<AnchorEntity>> updateUserInfo(@FieldMap Map<String, Object> body);

    /**
     * Uses the same path as getUserInfo. The two differ only in the query parameters this overload
     * sends.
     */
    @GET("/user/get_info")
    Observable<XBResponse<UserInfoData>> getOtherUserInfo(@QueryMap Map<String, Object> body);

    /**
     * Posts to /room/channel and returns the room state as RoomData.
     */
    @FormUrlEncoded
    @POST("/room/channel")
    Observable<XBResponse<RoomData>> cancelVideoChatRoom(@FieldMap Map<String, Object> body);

    /**
     * Reads the room list endpoint with caller-supplied query parameters and maps the reply to
     * RecordData.
     */
    @GET("/room/get_list")
    Observable<XBResponse<RecordData>> getRecordData(@QueryMap Map<String, Object> body);

    /**
     * A GET with query parameters, presumably called repeatedly while a room is open; the interval
     * is up to the caller.
     */
    @GET("/room/heartbeat")
    Observable<XBResponse<RoomData>> heartbeatVideoChatRoom(@QueryMap Map<String, Object> body);

    /**
     * The create, refuse, accept and close calls below all share the RoomData response type and
     * form-encoded bodies.
     */
    @FormUrlEncoded
    @POST("/room/close")
    Observable<XBResponse<RoomData>> closeVideoChatRoom(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/room/create")
    Observable<XBResponse<RoomData>> createVideoChatRoom(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/room/refuse")
    Observable<XBResponse<RoomData>> refuseVideoChatRoom(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("/room/accept")
    Observable<XBResponse<RoomData>> acceptVideoChatRoom(@FieldMap Map<String, Object> body);

    /**
     * 获取房间列表
     */
    @GET("/room/invideoList")
    Observable<XBResponse<RoomListData>> getRoomList();

    /**
     * 获取推荐列表
     */
    @GET("/user/list")
    Observable<XBResponse<RecommandData>> recommandList(@QueryMap Map<String, Object> body);

    /**
     * Shares RecommandData with recommandList and followList, so one parser handles all three
     * lists.
     */
    @GET("/user/newList")
    Observable<XBResponse<RecommandData>> newList(@QueryMap Map<String, Object> body);

    /**
     * 获取关注列表
     */
    @GET("/user/followList")
    Observable<XBResponse<RecommandData>> followList(@QueryMap Map<String, Object> body);

    /**
     * 关注
     */
    @FormUrlEncoded
    @POST("/user/follow/add")
    Observable<XBResponse<FollowData>> follow(@FieldMap Map<String, Object> body);

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("/user/follow/cancel")
    Observable<XBResponse<FollowData>> unFollow(@FieldMap Map<String, Object> body);


    /**
     * Both switch setters post form fields and get StatusInfoData back.
     */
    @FormUrlEncoded
    @POST("/user/status/updateLocationSwitch")
    Observable<XBResponse<StatusInfoData>> setLocationtatus(@FieldMap Map<String, Object> body);
    @FormUrlEncoded
    @POST("/user/status/dontDisturbSwitch")
    Observable<XBResponse<StatusInfoData>> setWorkStatus(@FieldMap Map<String, Object> body);

    /**
     * Parameterless GET returning BannerData.
     */
    @GET("/config/banner/list")
    Observable<XBResponse<BannerData>> getBanner();

    /**
     * 文章列表
     */
    @GET("/article/list")
    Observable<XBResponse<CircleListData>> article_list(@QueryMap Map<String, Object> body);

    /**
     * 发布文章
     */
    @POST("/article/add")
    Observable<XBResponse<CanelData>> article_add(@QueryMap Map<String, Object> body);

    /**
     * 获取微信支付订单信息
     */
    @GET("/pay/wechatApp/pay")
    Observable<XBResponse<WxPayData>> getOrderInfo(@QueryMap Map<String, Object> body);


    /**
     * 获取支付宝订单信息
     */
    @GET("/pay/alipay/app")
    Observable<XBResponse<AlipayData>> getAlipayOrderInfo(@QueryMap Map<String, Object> body);

    /**
     * Parameterless GET; the items it returns feed the payment order calls above.
     */
    @GET("/pay/recharge/get_item")
    Observable<XBResponse<RechargeItemData>> getRechargeItems();

    /**
     * The trailing comment names the endpoint's purpose; the map carries the query parameters.
     */
    @GET("/gift/list")//礼物信息
    Observable<XBResponse<GiftData>> getGiftList(@QueryMap Map<String, Object> body);

    /**
     * Reuses GiftData as the response type, like getGiftList.
     */
    @GET("/gift/Wealthlist")//贡献榜
    Observable<XBResponse<GiftData>> getWealthlist(@QueryMap Map<String, Object> body);

    /**
     * Returns GiftRankResponse rather than GiftData.
     */
    @GET("/gift/amountRank")//打赏排行榜
    Observable<XBResponse<GiftRankResponse>> getGiftRank(@QueryMap Map<String, Object> body);

    /**
     * Form-encoded POST; the result is parsed as SendGiftData.
     */
    @FormUrlEncoded
    @POST("/gift/giving")//送礼接口
    Observable<XBResponse<SendGiftData>> sendGift(@FieldMap Map<String, Object> body);

    /**
     * TaskData comes from a UI adapter package, not the entity packages.
     */
    @GET("/user/task/list")
    Observable<XBResponse<TaskData>> getTaskList();

    /**
     * No parameters are sent.
     */
    @GET("/voucher/list")//优惠券列表
    Observable<XBResponse<CouponData>> getCouponList();

    /**
     * Parsed as RecommandData, the same type as the user list calls.
     */
    @GET("/user/voucherList")//查询领取优惠券
    Observable<XBResponse<RecommandData>> getVoucherList(@QueryMap Map<String, Object> body);

    /**
     * GET with query parameters, returning FloatViewData.
     */
    @GET("/system/notice/floatingScreen")//飘屏通知
    Observable<XBResponse<FloatViewData>> getFloatViewList(@QueryMap Map<String, Object> body);

    /**
     * Query parameters come from the caller's map.
     */
    @GET("/user/search")//搜索
    Observable<XBResponse<SearchData>> searchUser(@QueryMap Map<String, Object> body);
    /**
     * Several users are fetched in one request; the map carries their identifiers.
     */
    @GET("/user/infos")//批量获取用户信息
    Observable<XBResponse<UserInfosData>> getMultiUserInfo(@QueryMap Map<String, Object> body);
    /**
     * Parameterless account lookup.
     */
    @GET("/user/get_account")
    Observable<XBResponse<AccountData>> getAccount();



    /**
     * Fetches configuration for the withdrawal calls that follow.
     */
    @GET("/user/cash/conf")
    Observable<XBResponse<WithDrawalData>> getCashConfig();

    /**
     * Paged or filtered by whatever the query map holds.
     */
    @GET("/user/cash/list")
    Observable<XBResponse<WithDrawalListData>> getWithDrawalList(@QueryMap Map<String, Object> body);
    
    /**
     * The result is parsed as RealAuthData, the type shared by the other apply and reward posts.
     */
    @FormUrlEncoded
    @POST("/user/cash/apply")
    Observable<XBResponse<RealAuthData>> withDrawal(@FieldMap Map<String, Object> body);


    /**
     * The three ranking calls share RankData and differ only in path.
     */
    @GET("/user/top/intimacy")
    Observable<XBResponse<RankData>> getIntimacy(@QueryMap Map<String, Object> body);

    /**
     * Same shape as getIntimacy.
     */
    @GET("/user/top/consume")
    Observable<XBResponse<RankData>> getTopConsume(@QueryMap Map<String, Object> body);

    /**
     * Same shape as getIntimacy.
     */
    @GET("/user/top/point")
    Observable<XBResponse<RankData>> getTopPoint(@QueryMap Map<String, Object> body);

    /**
     * Form-encoded apply request, returning RealAuthData.
     */
    @FormUrlEncoded
    @POST("/user/realAuth/apply")
    Observable<XBResponse<RealAuthData>> realAuth(@FieldMap Map<String, Object> body);
    /**
     * Same body style and response type as realAuth.
     */
    @FormUrlEncoded
    @POST("/user/star/apply")
    Observable<XBResponse<RealAuthData>> applyStar(@FieldMap Map<String, Object> body);

    /**
     * Returns InviteData, the same type as getInviteList.
     */
    @GET("/user/top/invite")
    Observable<XBResponse<InviteData>> getInvite(@QueryMap Map<String, Object> body);

    /**
     * Query parameters are passed through unchanged.
     */
    @GET("/user/invite/list")
    Observable<XBResponse<InviteData>> getInviteList(@QueryMap Map<String, Object> body);

    /**
     * Posts form fields and reuses RealAuthData for the reply.
     */
    @FormUrlEncoded
    @POST("/user/task/getReward")
    Observable<XBResponse<RealAuthData>> performTask(@FieldMap Map<String, Object> body);

    /**
     * Same request style as performTask.
     */
    @FormUrlEncoded
    @POST("/user/account/pointExCoin")
    Observable<XBResponse<RealAuthData>> exchangeCoin(@FieldMap Map<String, Object> body);

    /**
     * Uses GET with a query map and returns CanelData.
     */
    @GET("/user/delete")
    Observable<XBResponse<CanelData>> userdelete(@QueryMap Map<String, Object> body);
    /**
     * Shares the CanelData response type with userdelete.
     */
    @GET("/room/cut_off")
    Observable<XBResponse<CanelData>> cut_off(@QueryMap Map<String, Object> body);

    /**
     * The fan and follow lists share RelationData.
     */
    @GET("/user/follow/follower_list")//我的粉丝查询
    Observable<XBResponse<RelationData>> getFansList(@QueryMap Map<String, Object> body);

    /**
     * Same shape as getFansList.
     */
    @GET("/user/follow/list")//我的关注查询
    Observable<XBResponse<RelationData>> getFollowList(@QueryMap Map<String, Object> body);


    /**
     * Form-encoded POST; the reply is CommentData.
     */
    @FormUrlEncoded
    @POST("/user/comment/add")//添加评论
    Observable<XBResponse<CommentData>> addComment(@FieldMap Map<String, Object> body);

    /**
     * Returns the generic CommonListInfoModel rather than a comment-specific type.
     */
    @GET("/user/comment/starCommentList") //获取评论列表
    Observable<XBResponse<CommonListInfoModel>> getCommentList(@QueryMap Map<String, Object> body);
    /**
     * Parameterless GET returning TagData.
     */
    @GET("/user/comment/starTagList") //获取评论标签列表
    Observable<XBResponse<TagData>> getStarTagList();

}
