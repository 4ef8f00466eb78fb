/*
 * Holds one entry of an invite list as a mutable bean: a flat set of int counters and balances, a
 * few Strings and untyped Objects, and an optional nested AnchorEntity profile. Every field is
 * private and reached only through a getter and setter pair that stores or returns the value
 * unchanged, with no validation, conversion or derived values. Whatever a caller or mapper sets is
 * exactly what later reads return. Fields never set keep Java defaults: 0 for int, and null for
 * String, Object and AnchorEntity.
 */
package com.obsato.entity;

/**
 * 邀请列表对象
 */

public class InviteDataItem {
    /**
     * String identifier kept apart from the int uid below; nothing here links or checks the two,
     * so setting one leaves the other unchanged.
     */
    private String s_uid;
    private String nick;
    /**
     * Numeric user id; it reads 0 when never set, since no initializer or constructor assigns it.
     */
    private int uid;
    /**
     * Any int is accepted, with no range enforced; its getter and setter sit near the end of the
     * class rather than beside this declaration.
     */
    private int real_auth;
    /**
     * The coin, order, point and money fields from here down are plain int, so each holds at most
     * 2,147,483,647. The class never adds them up, so a caller summing two large values, such as
     * coin_total and order_coin, wraps negative unless it widens to long first.
     */
    private int coin;
    private int coin_total;
    private int coin_consume;
    private int order_count;
    /**
     * order_money and the money_* fields are ints like the coin counters; no unit or scale is
     * applied here, so a value comes back exactly as it was set.
     */
    private int order_money;
    private int order_coin;
    private int point;
    private int point_total;
    private int live_room_owner_point;
    private int live_room_owner_money;
    private int money;
    private int money_total;
    private int money_cashing;
    private int money_cashed;
    private int money_ex_coin;
    /**
     * A rate held as an int with no division or scaling here; a stored 15 is returned as 15, and
     * any turning of it into a fraction is left to callers.
     */
    private int invite_cash_rate;
    /**
     * Typed as Object, so it accepts any value including null. Readers must test its runtime type
     * before casting; a wrong cast fails with ClassCastException in the caller, not in this class.
     */
    private Object inviter_channel;
    private int inviter_uid;
    /**
     * Also Object rather than String like create_time, so code reading a time from it cannot
     * assume text and has to check the type first.
     */
    private Object inviter_bind_time;
    /**
     * The inviter_* fields and the invite_* fields below differ by one letter and are separate
     * values. Swapping them inside a getter or setter would still compile without error, so match
     * each pair carefully when editing.
     */
    private int inviter_income_coin;
    private int inviter_income_point;
    private int inviter_income_money_total;
    /**
     * Only stored here; nothing compares invite_count with the size of any list or keeps the two
     * in step.
     */
    private int invite_count;
    private int invite_income_coin;
    private int invite_income_point;
    private int invite_income_money_total;
    private int cash_back_coin_count;
    private int user_type;
    private int is_agent;
    private int resign_card_cnt;
    private int emotion_coin_total;
    private int chat_count;
    private int chat_count_consume;
    /**
     * Both timestamps are Strings that are never parsed, so their format is whatever was set.
     * Sorting them as text gives time order only when the format is fixed-width and starts with
     * the largest unit.
     */
    private String create_time;
    private String update_time;
    
    /**
     * Nested profile held by reference and null until setUser_info is called, so readers must
     * null-check it. The setter keeps the very object passed in, so later changes to that object
     * show through this field.
     */
    private AnchorEntity user_info;
    /**
     * 邀请后注册用户，充值的优币总额
     */
    private int inviter_income_recharge;
    /**
     * 邀请后注册用户，消费的优币总额
     */
    private int inviter_income_consume;


    public String getS_uid() {
        return s_uid;
    }

    public void setS_uid(String s_uid) {
        this.s_uid = s_uid;
    }

    public String getNick() {
        return nick;
    }


    public void setNick(String nick) {
        this.nick = nick;
    }


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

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

    public int getInvite_cash_rate() {
        return invite_cash_rate;
    }

    public void setInvite_cash_rate(int invite_cash_rate) {
        this.invite_cash_rate = invite_cash_rate;
    }

    /**
     * Returns the stored Object unchanged, which is null if nothing was set.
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

    /**
     * Returns whatever object was stored, unchanged; callers need an instanceof check before
     * treating it as a String or a number.
     */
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

    public int getChat_count() {
        return chat_count;
    }

    public void setChat_count(int chat_count) {
        this.chat_count = chat_count;
    }

    public int getChat_count_consume() {
        return chat_count_consume;
    }

    public void setChat_count_consume(int chat_count_consume) {
        this.chat_count_consume = chat_count_consume;
    }

    public int getReal_auth() {
        return real_auth;
    }

    public void setReal_auth(int real_auth) {
        this.real_auth = real_auth;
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

    /**
     * Returns the same AnchorEntity instance that was set, not a copy, so edits made through the
     * returned object change what this item holds.
     */
    public AnchorEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(AnchorEntity user_info) {
        this.user_info = user_info;
    }

    /**
     * A total separate from inviter_income_coin and the other inviter_* values; setting it never
     * updates them.
     */
    public int getInviter_income_recharge() {
        return inviter_income_recharge;
    }

    public void setInviter_income_recharge(int inviter_income_recharge) {
        this.inviter_income_recharge = inviter_income_recharge;
    }

    /**
     * Independent of inviter_income_recharge; the class keeps no rule relating recharge and
     * consume totals.
     */
    public int getInviter_income_consume() {
        return inviter_income_consume;
    }

    public void setInviter_income_consume(int inviter_income_consume) {
        this.inviter_income_consume = inviter_income_consume;
    }
}
