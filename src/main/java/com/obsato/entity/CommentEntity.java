/*
 * Holds one comment as public fields: its id, the commenting user's AnchorEntity, the text, tag
 * strings and an int score, with no checks.
 */
package com.obsato.entity;

import com.obsato.entity.base.ProguardKeep;

public class CommentEntity implements ProguardKeep {
    public int comment_id;
    public AnchorEntity user_info;
    public String content;
    public String[] tags;
    public int score;
}
