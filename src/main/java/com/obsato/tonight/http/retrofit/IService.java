/*
 * Declares the app's Retrofit HTTP endpoints. Each returns a Call that does nothing until execute
 * or enqueue runs, and the JSON reply is converted into the named entity type. Every parameter is
 * a URL query parameter, even on POST methods, so no request carries a body. Most endpoints take
 * the user id and login token explicitly. Paths start with a slash, so Retrofit resolves them
 * against the root of the base URL's host and drops any path the base URL has.
 */
package com.obsato.tonight.http.retrofit;

import com.obsato.entity.CanelData;
import com.obsato.entity.CircleDetailsListData;
import com.obsato.entity.CircleDetailsListTwoData;
import com.obsato.entity.CircleListData;
import com.obsato.entity.CirclePictureDetailsData;
import com.obsato.entity.CompleteEntity;
import com.obsato.entity.ImageBean;
import com.obsato.entity.MatchingData;
import com.obsato.entity.response.SetMoneyData;
import com.obsato.entity.response.StatusInfoData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IService {
        /**
         * Query parameters follow declaration order, so complete(5, "abc") sends GET
         * /user/complete?uid=5&login_token=abc.
         */
        @GET("/user/complete")
        Call<CompleteEntity> complete(@Query("uid") int uid,
                                      @Query("login_token") String login_token);

    //检查聊天通话信息
    @POST("/room/check_status")
    Call<CanelData> check_status(@Query("room_id") long room_id,
                                 @Query("uid") int uid,
                                 @Query("login_token") String loginToken);

    //切换定位开关
    @POST("/user/status/updateLocationSwitch")
    Call<StatusInfoData> updateLocationSwitch(@Query("room_id") long room_id,
                                              @Query("uid") int uid,
                                              @Query("login_token") String loginToken);

    //获取计时数据
    @GET("/room/calc_price")
    Call<CanelData> calc_price(@Query("uid") int uid,
                               @Query("login_token") String login_token,
                               @Query("room_id") long room_id);

    //获取首页匹配数据
    @GET("/user/matching")
    Call<MatchingData> matching(@Query("uid") int login_uid,
                                @Query("login_token") String login_token);

//获取各类钱列表
    @GET("/user/price/list")
    Call<SetMoneyData> price_list(@Query("uid") int login_uid,
                                      @Query("login_token") String login_token);

//设置钱
    @POST("/user/price/update")
    Call<CanelData> price_update(@Query("uid") int login_uid,
                                  @Query("login_token") String login_token,
                                  @Query("price") int price,
                                  @Query("audio_price") int audio_price);

    //获取剩余拍摄次数
    @POST("/user/account/advertNum")
    Call<CanelData> advertNum(
            @Query("uid") int uid,
            @Query("login_token") String login_token
    );

    //广告视频赠送接口
    @POST("/user/account/advertGift")
    Call<CanelData> advertGift(
            @Query("uid") int uid,
            @Query("login_token") String login_token
    );

    //判断是否是回访还是正常流程
    @POST("/user/account/isEnough")
    Call<CanelData> isEnough(
            @Query("uid") int uid,
            @Query("target_uid") int target_uid,
            @Query("login_token") String login_token,
            @Query("type") int type
    );

    //判断是否已经送礼物
    @POST("/gift/isGive")
    Call<CanelData> isGive(
            @Query("uid") int uid,
            @Query("target_uid") int target_uid,
            @Query("login_token") String login_token
    );


    /**
     * The caller chooses both page and count; nothing here limits or defaults them.
     */
    @GET("/article/list")
    Call<CircleListData> seekInformation(@Query("uid") int login_uid , @Query("page") int page ,
                                         @Query("count") int count , @Query("login_token") String login_token);

    /**
     * Sent as POST with only query parameters and an empty body.
     */
    @POST("/article/like")
    Call<CanelData> add_circle_like(@Query("uid") int login_uid , @Query("article_id") int article_id ,
                                    @Query("login_token") String login_token);

    /**
     * Retrofit percent-encodes the comment text in the query, and a null comment leaves the
     * parameter out. cite_id is a primitive int, so it is always sent.
     */
    @POST("/article/add_comment")
    Call<CanelData> add_comment(@Query("uid") int login_uid , @Query("article_id") int article_id ,
                                @Query("comment" ) String comment , @Query("cite_id" ) int cite_id ,
                                @Query("login_token") String login_token);

    /**
     * Same path and query keys as articles_comment below, but the reply is mapped to
     * CircleDetailsListData. The caller picks whichever shape it needs.
     */
    @GET("/article/comment")
    Call<CircleDetailsListData> article_comment(@Query("uid") int login_uid , @Query("article_id") int article_id  , @Query("comment_id" ) int comment_id ,
                                                @Query("login_token") String login_token);

    /**
     * The article is selected by the query key id, not article_id as in the other article calls.
     */
    @GET("/article/single")
    Call<CirclePictureDetailsData> article_single(@Query("uid") int login_uid , @Query("id") int id ,
                                                  @Query("login_token") String login_token);

    /**
     * Query order follows parameter order here, so article_id comes before uid.
     */
    @POST("/article/report")
    Call<CanelData> articles_report(@Query("article_id") int article_id ,  @Query("uid") int login_uid ,
                                    @Query("login_token") String login_token);

    /**
     * Deletion is a GET, and its id is a long while the other article ids are int.
     */
    @GET("/article/del_article")
    Call<CanelData> del_article(@Query("uid") int login_uid ,  @Query("login_token") String login_token,
                                @Query("id" ) long id);

    @POST("/article/add_comment_like")
    Call<CanelData> add_comment_like(@Query("uid") int uid , @Query("comment_id") int comment_id ,
                                     @Query("login_token") String login_token);

    /**
     * Same request as article_comment, but the JSON is read into CircleDetailsListTwoData.
     */
    @GET("/article/comment")
    Call<CircleDetailsListTwoData> articles_comment(@Query("uid") int uid , @Query("article_id") int article_id ,
                                                 @Query("comment_id" ) int comment_id , @Query("login_token" ) String login_token);

    /**
     * type is passed to the server as a plain integer with no checking.
     */
    @GET("/user/get_images")
    Call<ImageBean>  get_images( @Query("uid") int uid ,  @Query("login_token" ) String login_token,
                                @Query("type"  ) int type);


    /**
     * Takes only the identity pair.
     */
    @POST("/user/cash/has_apply")
    Call<CanelData> has_apply(@Query("uid") int uid ,  @Query("login_token" ) String login_token);
    /**
     * A GET that takes only the identity pair, like has_apply, and returns CanelData.
     */
    @GET("/advert/button")
    Call<CanelData> advertbutton(@Query("uid") int uid ,  @Query("login_token" ) String login_token);

    /**
     * The only endpoint with no uid or login_token; version is sent exactly as given.
     */
    @GET("/config/app/hot_update")
    Call<CanelData> hot_update(@Query("version") String version);
}
