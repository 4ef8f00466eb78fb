/*
 * Carries one user's account state as plain int counters. These cover the cash balance and totals,
 * coin balance, recharges and spending, points, and orders paid in emotion coins. They also cover
 * pending and completed withdrawals, live-room owner commission, and invitation income from both
 * sides of an invite. Each field has a plain getter and setter with no validation or cross-field
 * checks, so balances and totals are never reconciled here. isRealAuth is the only derived value.
 */
package com.obsato.entity;

/**
 * Description: 用户账户信息
 */
public class AccountInfo {
    /**
     * 用户id
     */
    private int uid;

    /**
     * 账户余额（人民币）
     */
    private int money;

    /**
     * 累计充值（人民币）
     */
    private int money_total;

    /**
     * 金币余额
     */
    private int coin;

    /**
     * 累计充值金币
     */
    private int coin_total;

    /**
     * 消耗金币
     */
    private int coin_consume;

    /**
     * 余票
     */
    private int point;

    /**
     * 累计获得余票
     */
    private int point_total;

    /**
     * 累计消费情感币的订单数
     */
    private int order_count;

    /**
     * 累计消费情感币订单的总金额（人民币）
     */
    private int order_money;

    /**
     * 累计消费情感币订单的总情感币数量
     */
    private int order_coin;

    /**
     * 在申请中的提现总金额（人民币）
     */
    private int money_cashing;

    /**
     * 累计提现金额（人民币）
     */
    private int money_cashed;

    /**
     * 累计兑换金币
     */
    private int money_ex_coin;

    /**
     * 申请直播间房主获得佣金总额（余票）
     */
    private int live_room_owner_point;

    /**
     * 申请直播间房主获得佣金总额（现金）
     */
    private int live_room_owner_money;

    /**
     * 世界频道累计消耗情感币
     */
    private int emotion_coin_total;

    /**
     * 洗白卡剩余购买次数
     */
    private int resign_card_cnt;

    /**
     * 个人邀请到的人数
     */
    private int invite_count;

    /**
     * 我的邀请人是否有效 0 表示无效，1表示有效
     */
    private int is_invite;

    /**
     * 我作为一个邀请人，被邀请的下级人员激活时获得情感币
     */
    private int invite_income_coin;

    /**
     * 我作为一个邀请人，被邀请的下级人员激活时获积分
     */
    private int invite_income_point;

    /**
     * 我作为一个邀请人，被邀请的下级人员激活时获得金钱
     */
    private int invite_income_money_total;

    /**
     * 我的邀请人提现打折情况
     */
    private int invite_cash_rate;

    /**
     * 邀请人id
     */
    private int inviter_uid;

    /**
     * 邀请绑定时间
     */
    private Object inviter_bind_time;

    /**
     * 邀请人累计获取情感币总数
     */
    private int inviter_income_coin;

    /**
     * 邀请人累计获取积分总数
     */
    private int inviter_income_point;

    /**
     * 邀请人累计获取现金总额
     */
    private int inviter_income_money_total;

    /**
     * 邀请渠道
     */
    private Object inviter_channel;

    /**
     * 返现情感币数量
     */
    private int cash_back_coin_count;

    /**
     * Creation and update times are kept as strings, with no parsing or format check.
     */
    private String create_time;
    private String update_time;
    /**
     * user_type is a raw int; this class defines no named values for it.
     */
    private int user_type;

    /**
     * real_auth is read by isRealAuth; TYPE_AUTH below equals the 1 that method tests for, and
     * TYPE_NOT_AUTH equals the default 0.
     */
    private int real_auth;

    public final static int TYPE_NOT_AUTH = 0;
    public final static int TYPE_AUTH = 1;


    /**
     * 是否是代理商：0 不是， 1 是
     */
    private int is_agent;

    /**
     * is_invite is returned as the raw int; unlike real_auth, it has no boolean helper.
     */
    public int getIs_invite() {
        return is_invite;
    }

    public void setIs_invite(int is_invite) {
        this.is_invite = is_invite;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * coin, coin_total and coin_consume are separate fields, so setting one never adjusts the
     * others.
     */
    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCoin_total() {
        return coin_total;
    }

    public void setCoin_total(int coin_total) {
        this.coin_total = coin_total;
    }

    public int getCoin_consume() {
        return coin_consume;
    }

    public void setCoin_consume(int coin_consume) {
        this.coin_consume = coin_consume;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getOrder_money() {
        return order_money;
    }

    public void setOrder_money(int order_money) {
        this.order_money = order_money;
    }

    public int getOrder_coin() {
        return order_coin;
    }

    public void setOrder_coin(int order_coin) {
        this.order_coin = order_coin;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getPoint_total() {
        return point_total;
    }

    public void setPoint_total(int point_total) {
        this.point_total = point_total;
    }

    public int getLive_room_owner_point() {
        return live_room_owner_point;
    }

    public void setLive_room_owner_point(int live_room_owner_point) {
        this.live_room_owner_point = live_room_owner_point;
    }

    public int getLive_room_owner_money() {
        return live_room_owner_money;
    }

    public void setLive_room_owner_money(int live_room_owner_money) {
        this.live_room_owner_money = live_room_owner_money;
    }

    /**
     * Money amounts are ints, so they hold no fractional part.
     */
    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMoney_total() {
        return money_total;
    }

    public void setMoney_total(int money_total) {
        this.money_total = money_total;
    }

    /**
     * money_cashing and money_cashed are independent counters; setting one does not change the
     * other.
     */
    public int getMoney_cashing() {
        return money_cashing;
    }

    public void setMoney_cashing(int money_cashing) {
        this.money_cashing = money_cashing;
    }

    public int getMoney_cashed() {
        return money_cashed;
    }

    public void setMoney_cashed(int money_cashed) {
        this.money_cashed = money_cashed;
    }

    public int getMoney_ex_coin() {
        return money_ex_coin;
    }

    public void setMoney_ex_coin(int money_ex_coin) {
        this.money_ex_coin = money_ex_coin;
    }

    /**
     * Stored and returned as given, with no scaling or range check.
     */
    public int getInvite_cash_rate() {
        return invite_cash_rate;
    }

    public void setInvite_cash_rate(int invite_cash_rate) {
        this.invite_cash_rate = invite_cash_rate;
    }

    /**
     * inviter_channel and inviter_bind_time are typed Object, so callers must check the runtime
     * type before casting either one.
     */
    public Object getInviter_channel() {
        return inviter_channel;
    }

    public void setInviter_channel(Object inviter_channel) {
        this.inviter_channel = inviter_channel;
    }

    public int getInviter_uid() {
        return inviter_uid;
    }

    public void setInviter_uid(int inviter_uid) {
        this.inviter_uid = inviter_uid;
    }

    public Object getInviter_bind_time() {
        return inviter_bind_time;
    }

    public void setInviter_bind_time(Object inviter_bind_time) {
        this.inviter_bind_time = inviter_bind_time;
    }

    public int getInviter_income_coin() {
        return inviter_income_coin;
    }

    public void setInviter_income_coin(int inviter_income_coin) {
        this.inviter_income_coin = inviter_income_coin;
    }

    public int getInviter_income_point() {
        return inviter_income_point;
    }

    public void setInviter_income_point(int inviter_income_point) {
        this.inviter_income_point = inviter_income_point;
    }

    public int getInviter_income_money_total() {
        return inviter_income_money_total;
    }

    public void setInviter_income_money_total(int inviter_income_money_total) {
        this.inviter_income_money_total = inviter_income_money_total;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public int getInvite_income_coin() {
        return invite_income_coin;
    }

    public void setInvite_income_coin(int invite_income_coin) {
        this.invite_income_coin = invite_income_coin;
    }

    public int getInvite_income_point() {
        return invite_income_point;
    }

    public void setInvite_income_point(int invite_income_point) {
        this.invite_income_point = invite_income_point;
    }

    public int getInvite_income_money_total() {
        return invite_income_money_total;
    }

    public void setInvite_income_money_total(int invite_income_money_total) {
        this.invite_income_money_total = invite_income_money_total;
    }

    public int getCash_back_coin_count() {
        return cash_back_coin_count;
    }

    public void setCash_back_coin_count(int cash_back_coin_count) {
        this.cash_back_coin_count = cash_back_coin_count;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    /**
     * is_agent is a raw int like is_invite; a value other than 0 or 1 passes through unchanged.
     */
    public int getIs_agent() {
        return is_agent;
    }

    public void setIs_agent(int is_agent) {
        this.is_agent = is_agent;
    }

    public int getResign_card_cnt() {
        return resign_card_cnt;
    }

    public void setResign_card_cnt(int resign_card_cnt) {
        this.resign_card_cnt = resign_card_cnt;
    }

    public int getEmotion_coin_total() {
        return emotion_coin_total;
    }

    public void setEmotion_coin_total(int emotion_coin_total) {
        this.emotion_coin_total = emotion_coin_total;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getReal_auth() {
        return real_auth;
    }

    public void setReal_auth(int real_auth) {
        this.real_auth = real_auth;
    }

    /**
     * Only exactly 1 counts as authenticated; 0, an unset field or any other value gives false.
     */
    public boolean isRealAuth() {
        return real_auth == 1;
    }
}
