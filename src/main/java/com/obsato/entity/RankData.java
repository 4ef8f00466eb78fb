/*
 * Maps one ranking page. top_page holds a list of entries, each with a uid, a score, the user's
 * info and whether the viewer follows that user.
 */
package com.obsato.entity;

import java.util.List;

/**
 * A ranking (/user/top/*): {top_page:{data:[{uid, score, user_info, follow_info}]}}.
 */
public class RankData {
    private RankPageData top_page;

    public RankPageData getTop_page() {
        return top_page;
    }

    public static class RankPageData {
        private List<RankListData> data;

        public List<RankListData> getData() {
            return data;
        }

        public static class RankListData {
            private int uid;
            private int score;
            private SimpleUser user_info;
            /**
             * Null when the key is absent, so guard it before calling getIs_followed.
             */
            private FollowInfo follow_info;

            public int getUid() {
                return uid;
            }

            public int getScore() {
                return score;
            }

            public SimpleUser getUser_info() {
                return user_info;
            }

            public FollowInfo getFollow_info() {
                return follow_info;
            }

            public static class FollowInfo {
                /** 1 = I follow this user */
                private int is_followed;

                public int getIs_followed() {
                    return is_followed;
                }

                /**
                 * Flips the flag on this local entry only, for example from 0 to 1 after a follow,
                 * so the list can redraw without a reload.
                 */
                public void setIs_followed(int is_followed) {
                    this.is_followed = is_followed;
                }
            }
        }
    }
}
