/*
 * Holds a user's coin total, agent flag and optional level details as Serializable beans. The
 * nested LevelInfo carries the level number and two cost thresholds. None of these values is
 * derived or checked here; accessors store and return them unchanged.
 */
package com.obsato.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to the fields changes the derived one and breaks
 * reading back older data.
 */
public class UserAccount implements Serializable {

    /**
     * 优币总额
     */
    private int coin_total;
    /**
     * 代理商标志，1：代理商 0：非代理商
     */
    private int is_agent;
    /**
     * Null until set, so callers must check it before reading any level values.
     */
    private LevelInfo level_info;

    public int getCoin_total() {
        return coin_total;
    }

    public void setCoin_total(int coin_total) {
        this.coin_total = coin_total;
    }

    public int getIs_agent() {
        return is_agent;
    }

    public void setIs_agent(int is_agent) {
        this.is_agent = is_agent;
    }

    public LevelInfo getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfo level_info) {
        this.level_info = level_info;
    }

    /**
     * Static, so it holds no reference to an outer UserAccount, and it is Serializable, so a
     * UserAccount containing one can be serialized.
     */
    public static class LevelInfo implements Serializable {
        /**
         * 优币等级
         */
        private int level;
        /**
         * 达到当前等级的消费优币总数
         */
        private int current_level_cost;
        /**
         * 达到下一个等级的消耗优币总数
         */
        private int next_level_cost;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCurrent_level_cost() {
            return current_level_cost;
        }

        public void setCurrent_level_cost(int current_level_cost) {
            this.current_level_cost = current_level_cost;
        }

        public int getNext_level_cost() {
            return next_level_cost;
        }

        public void setNext_level_cost(int next_level_cost) {
            this.next_level_cost = next_level_cost;
        }
    }
}
