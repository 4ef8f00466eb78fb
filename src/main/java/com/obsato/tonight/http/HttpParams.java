package com.obsato.tonight.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of the parameter maps XBService sends (@QueryMap on GET, @FieldMap on POST).
 * Each call returns a new map. A null value is left out (Retrofit refuses null values), so an
 * optional parameter the caller has no value for is simply not sent.
 * On GET requests HttpCommonInterceptor overwrites "uid" and "login_token" with the caller's own,
 * so another user is always sent under a different key (target_uid, star_uid, user_uid).
 */
public class HttpParams {

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    /** Paged lists: page starts at 1. */
    public static Map<String, Object> getBasicPageParams(int page) {
        return params("page", page);
    }

    /** Recommended users of one gender (0 all, 1 male, 2 female). */
    public static Map<String, Object> getRecommandParams(int page, int gender) {
        return params("page", page, "gender", gender);
    }

    public static Map<String, Object> getSearchParams(int page, String keyword) {
        return params("page", page, "keyword", keyword);
    }

    /** SMS code request; type 2 login / register / bind, 3 real-name check. */
    public static Map<String, Object> getSendPhoneParams(String phone, int type) {
        return params("phone", phone, "type", type);
    }

    /**
     * Phone login with the request_id of the SMS code sent before. The last three values are
     * passed as null, 0, null by the only caller.
     */
    public static Map<String, Object> getLoginParams(String phone, String requestId, String code, String deviceId,
                                                     String oaid, int loginType, String inviteCode) {
        return params("phone", phone, "request_id", requestId, "code", code, "device_id", deviceId,
                "oaid", oaid, "login_type", loginType, "invite_code", inviteCode);
    }

    public static Map<String, Object> getWechatLoginParams(String unionid, String accessToken, String openid,
                                                           String refreshToken, String deviceId) {
        return params("unionid", unionid, "access_token", accessToken, "openid", openid,
                "refresh_token", refreshToken, "device_id", deviceId);
    }

    /** First profile after signing up; phone / request_id / code bind a phone when given. */
    public static Map<String, Object> getRegisterParams(String portrait, String nick, int gender, int uid, String birthday,
                                                        String constellation, String phone, String requestId, String code) {
        return params("portrait", portrait, "nick", nick, "gender", gender, "uid", uid, "birthday", birthday,
                "constellation", constellation, "phone", phone, "request_id", requestId, "code", code);
    }

    /** Profile edit. images is a JSON array of URLs in a string; cover is the first image. */
    public static Map<String, Object> getUserInfoParams(String nick, String birthday, String constellation, String signature,
                                                        String videoCover, String video, String portrait, String cover,
                                                        String images, String phone, String wechat, String authentication,
                                                        String uid) {
        return params("nick", nick, "birthday", birthday, "constellation", constellation, "signature", signature,
                "video_cover", videoCover, "video", video, "portrait", portrait, "cover_img", cover,
                "images", images, "phone", phone, "wechat", wechat, "authentication", authentication, "uid", uid);
    }

    /** Another user's profile, as seen by uid. */
    public static Map<String, Object> getUserInfoParams(int uid, int targetUid) {
        return params("uid", uid, "target_uid", targetUid);
    }

    public static Map<String, Object> getFollowParams(int uid, int targetUid) {
        return params("uid", uid, "target_uid", targetUid);
    }

    /** Call request; type 1 video, 2 voice; ifopen 1 when started from matching. */
    public static Map<String, Object> getCreatRoomParams(int uid, int targetUid, int type, int ifopen) {
        return params("uid", uid, "target_uid", targetUid, "type", type, "ifopen", ifopen);
    }

    /** Heartbeat, refuse, cancel and close of a call room. */
    public static Map<String, Object> getRoomParams(int uid, long roomId) {
        return params("uid", uid, "room_id", roomId);
    }

    /** Switch value 0 / 1 (do-not-disturb or location). */
    public static Map<String, Object> getWorkStatusParams(int uid, int status) {
        return params("uid", uid, "status", status);
    }

    /** Recharge order; type is the scene (0 default, 1 profile / gift, 2 in a call). */
    public static Map<String, Object> getOrderParams(int itemId, int type, int starUid) {
        return params("item_id", itemId, "type", type, "star_uid", starUid);
    }

    public static Map<String, Object> getGiftParams(int type) {
        return params("type", type);
    }

    /** Gifts received by a user (gift ranking on the profile). */
    public static Map<String, Object> getInfoDetailParams(int targetUid) {
        return params("target_uid", targetUid);
    }

    /** type 0 normal gift, 1 WeChat unlock; roomId 0 outside a call. */
    public static Map<String, Object> getSendGiftParams(int uid, int targetUid, long roomId, int giftId, int count,
                                                        String remark, int type) {
        return params("uid", uid, "target_uid", targetUid, "room_id", roomId, "gift_id", giftId, "count", count,
                "remark", remark, "type", type);
    }

    /** Floating notices newer than lastId. */
    public static Map<String, Object> getFloatViewParams(int lastId) {
        return params("last_id", lastId);
    }

    /** uids as given (comma separated). */
    public static Map<String, Object> getMultiUserParams(String uids) {
        return params("uids", uids);
    }

    /** Withdrawal of money (fen). */
    public static Map<String, Object> getWithDrawalParams(int uid, int money) {
        return params("uid", uid, "money", money);
    }

    /** Intimacy ranking of a star; type "w" week / "m" month. */
    public static Map<String, Object> getIntimacyParams(int starUid, String type) {
        return params("target_uid", starUid, "type", type);
    }

    public static Map<String, Object> getRankParams(int page, String type) {
        return params("page", page, "type", type);
    }

    public static Map<String, Object> getRealAuthParams(int uid, String realName, String idNumber, String phone,
                                                        String alipayAccount, String requestId, String code,
                                                        String bankName, String bankNo, String bankOpening) {
        return params("uid", uid, "real_name", realName, "id_number", idNumber, "phone", phone,
                "alipay_account", alipayAccount, "request_id", requestId, "code", code,
                "bank_name", bankName, "bank_no", bankNo, "bank_opening", bankOpening);
    }

    public static Map<String, Object> getApplyStarParams(int uid, String wechat, String phone) {
        return params("uid", uid, "wechat", wechat, "phone", phone);
    }

    /** Task reward; type 1 new-user task, 2 daily task; name is the task key. */
    public static Map<String, Object> getTaskParams(int type, String name) {
        return params("type", type, "name", name);
    }

    /** Income exchanged for coins. */
    public static Map<String, Object> getExchangeCoinParams(int uid, int coin) {
        return params("uid", uid, "coin", coin);
    }

    /** Users offering free-minute vouchers; the only caller passes (2, 9). */
    public static Map<String, Object> getVoucherParams(int gender, int count) {
        return params("gender", gender, "count", count);
    }

    /** Comments on a star. */
    public static Map<String, Object> getCommentListParams(int page, int starUid) {
        return params("page", page, "target_uid", starUid);
    }

    /** Ends the call between a star and a user (admin). */
    public static Map<String, Object> getCutoff(int starUid, int userUid) {
        return params("star_uid", starUid, "user_uid", userUid);
    }

    /**
     * New post; types 1 text + images, 2 video; pictures is a JSON array of URLs in a string.
     */
    public static Map<String, Object> article_add(int uid, int types, String content, String pictures,
                                                  String coverPicture, String location, String tag) {
        return params("uid", uid, "types", types, "content", content, "pictures", pictures,
                "cover_picture", coverPicture, "location", location, "tag", tag);
    }
}
