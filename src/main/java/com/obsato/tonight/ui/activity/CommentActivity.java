/*
 * Reads the call's room, the other party and who hung up from the intent into fields, which
 * updateUI and submit read later. updateUI fills the header, order and reason rows and starts the
 * tag request. The rating taps set score and rebuild the tag chips for it. submit turns the
 * checked chips and the text into request parameters. tagChips and tagTexts are kept in step by
 * showTags, and submitting blocks a second request while one is running.
 */
package com.obsato.tonight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RoomInfo;
import com.obsato.entity.Tag;
import com.obsato.entity.response.CommentData;
import com.obsato.entity.response.TagData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.xgr.utils.DateUtils;
import com.xgr.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Rating after a call, shown to the caller when a connected call ends (VideoRoomActivity). It
 * shows the other party, the order (number, duration, spend) and, when the call was not ended by
 * the caller, why it ended (with a recharge link when the balance ran out). The caller picks
 * 满意/不满意, optionally tags from /user/comment/starTagList (good or bad list to match) and text,
 * and submits them to /user/comment/add.
 */
public class CommentActivity extends BaseActivity {

    /**
     * start writes these extras and setContentView reads them back; the room and anchor are read
     * with getSerializableExtra and cast, so an intent built elsewhere must use the same keys and
     * types.
     */
    public static final String KEY_ROOM_INFO = "room_info";
    public static final String KEY_ANCHOR = "anchor";
    public static final String KEY_IS_ME_HANGUP = "is_me_hangup";

    /** Room states (see the room status machine): ended because the balance ran out / timed out. */
    private static final int ROOM_STATUS_NO_BALANCE = 5;
    private static final int ROOM_STATUS_TIMEOUT = 6;

    /**
     * Sent as the "score" parameter; score stays 0 until one of these is picked, and submit
     * refuses to send while it is 0.
     */
    private static final int SCORE_GOOD = 5;
    private static final int SCORE_BAD = 1;

    @BindView(R.id.ivRecordAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvRecordNick)
    TextView tvCommentNick;
    @BindView(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tvOrderDuration)
    TextView tvOrderDuration;
    @BindView(R.id.tvOrderAmount)
    TextView tvOrderAmount;
    @BindView(R.id.rlOrderInfo)
    RelativeLayout rlOrderInfo;
    @BindView(R.id.tvTotalComment)
    TextView tvTotalComment;
    @BindView(R.id.ivCommentGood)
    ImageView ivCommentGood;
    @BindView(R.id.tvCommentGood)
    TextView tvCommentGood;
    @BindView(R.id.llCommentGood)
    LinearLayout llCommentGood;
    @BindView(R.id.ivCommentBad)
    ImageView ivCommentBad;
    @BindView(R.id.tvCommentBad)
    TextView tvCommentBad;
    @BindView(R.id.llCommentBad)
    LinearLayout llCommentBad;
    @BindView(R.id.llCommentTotal)
    LinearLayout llCommentTotal;
    @BindView(R.id.flTagLayout)
    ChipGroup flTagLayout;
    @BindView(R.id.etCommentContent)
    EditText etCommentContent;
    @BindView(R.id.btnSubmitComment)
    Button btnSubmitComment;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.llReason)
    LinearLayout llReason;
    @BindView(R.id.tvRecharge)
    TextView tvRecharge;
    @BindView(R.id.tvReason)
    TextView tvReason;

    /**
     * Null when the extra is absent; showOrder then hides the order block and submit leaves out
     * room_id.
     */
    private RoomInfo roomInfo;
    private AnchorEntity anchor;
    /**
     * Defaults to false when the extra is absent, so showReason then shows "对方已挂断" unless the
     * status is 5 or 6.
     */
    private boolean isMeHangup;

    /**
     * Null until getTagList answers, so no tags show before the response even if a rating was
     * already picked.
     */
    private TagData tagData;
    /** 0 until the caller picks; then SCORE_GOOD or SCORE_BAD. */
    private int score;
    /**
     * tagChips and tagTexts are parallel: index i of each is the same tag. showTags clears and
     * refills both together, and submit reads tagTexts at the index of each checked chip.
     */
    private final List<Chip> tagChips = new ArrayList<>();
    private final List<String> tagTexts = new ArrayList<>();
    /**
     * Set before the request and cleared only on error; on success the screen finishes, so it
     * never needs clearing there.
     */
    private boolean submitting;

    public static void start(Activity activity, RoomInfo roomInfo, AnchorEntity anchorEntity, boolean isMeHangup) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(KEY_ROOM_INFO, roomInfo);
        intent.putExtra(KEY_ANCHOR, anchorEntity);
        intent.putExtra(KEY_IS_ME_HANGUP, isMeHangup);
        activity.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        roomInfo = (RoomInfo) getIntent().getSerializableExtra(KEY_ROOM_INFO);
        anchor = (AnchorEntity) getIntent().getSerializableExtra(KEY_ANCHOR);
        isMeHangup = getIntent().getBooleanExtra(KEY_IS_ME_HANGUP, false);
        setContentView(R.layout.activity_comment);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {
        // A null anchor leaves the nick and avatar as the layout has them, and the avatar tap does
        // nothing.
        if (anchor != null) {
            tvCommentNick.setText(anchor.getNick());
            GlideImageLoader.loadImage(anchor.getPortrait(), R.drawable.default_head, ivAvatar);
        }
        showOrder();
        showReason();
        showScore();
        getTagList();
    }

    private void showOrder() {
        if (roomInfo == null) {
            rlOrderInfo.setVisibility(View.GONE);
            return;
        }
        tvOrderNumber.setText("订单号：" + roomInfo.getRoom_id());
        String duration = "未接通";
        // A call that never connected has end_time 0 or an end not after its start, so it keeps
        // "未接通"; e.g. start 1000 and end 1090 gives 90 seconds, formatted by DateUtils.
        if (roomInfo.getEnd_time() > 0 && roomInfo.getEnd_time() - roomInfo.getStart_time() > 0) {
            duration = DateUtils.getDurationOfChat(roomInfo.getEnd_time(), roomInfo.getStart_time(), TimeUnit.SECONDS);
        }
        tvOrderDuration.setText("时长：" + duration);
        // The voucher suffix appears only for a positive count, e.g. 2 gives "+2张券"; 0 gives no
        // suffix.
        String voucher = roomInfo.getVoucher_count() > 0 ? "+" + roomInfo.getVoucher_count() + "张券" : "";
        tvOrderAmount.setText("消费：" + (roomInfo.getAmount() + roomInfo.getGift_coin_count()) + "钻" + voucher);
    }

    private void showReason() {
        // A missing room counts as status 0, so only the hang-up check can give a reason.
        int status = roomInfo == null ? 0 : roomInfo.getStatus();
        String reason = null;
        boolean recharge = false;
        // Status is checked before isMeHangup, so a call ended for lack of balance shows the
        // recharge reason even when the caller hung up.
        if (status == ROOM_STATUS_NO_BALANCE) {
            reason = "余额不足，通话已结束";
            recharge = true;
        } else if (status == ROOM_STATUS_TIMEOUT) {
            reason = "连接中断，通话已结束";
        } else if (!isMeHangup) {
            reason = "对方已挂断";
        }
        // The caller hung up and the status is neither 5 nor 6: the reason row is hidden.
        if (reason == null) {
            llReason.setVisibility(View.GONE);
            return;
        }
        llReason.setVisibility(View.VISIBLE);
        tvReason.setText(reason);
        tvRecharge.setVisibility(recharge ? View.VISIBLE : View.GONE);
    }

    private void showScore() {
        int selected = Color.parseColor("#A167FC");
        int normal = Color.parseColor("#999999");
        // Only the good icon swaps its star drawable; the bad icon only changes alpha. With score
        // 0 both icons sit at half alpha and both texts are grey.
        ivCommentGood.setImageResource(score == SCORE_GOOD ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        ivCommentGood.setAlpha(score == SCORE_GOOD ? 1f : 0.5f);
        tvCommentGood.setTextColor(score == SCORE_GOOD ? selected : normal);
        ivCommentBad.setAlpha(score == SCORE_BAD ? 1f : 0.5f);
        tvCommentBad.setTextColor(score == SCORE_BAD ? selected : normal);
        // Rebuilding the chips on every rating change drops any tags checked under the previous
        // rating.
        showTags();
    }

    /** Shows the tag list that matches the chosen rating; nothing before a rating is chosen. */
    private void showTags() {
        // All three are cleared together so chip i and text i stay aligned.
        flTagLayout.removeAllViews();
        tagChips.clear();
        tagTexts.clear();
        List<Tag> tags = null;
        if (tagData != null && score == SCORE_GOOD) {
            tags = tagData.getGood_tag_list();
        } else if (tagData != null && score == SCORE_BAD) {
            tags = tagData.getBad_tag_list();
        }
        if (tags == null || tags.isEmpty()) {
            flTagLayout.setVisibility(View.GONE);
            return;
        }
        flTagLayout.setVisibility(View.VISIBLE);
        // Material Chip needs a MaterialComponents theme; the wrapper gives it one whatever the
        // activity's own theme is.
        ContextThemeWrapper chipContext = new ContextThemeWrapper(this, R.style.Theme_MaterialComponents_Light);
        for (Tag tag : tags) {
            // A skipped tag goes into neither list, so the two lists stay aligned.
            if (tag == null || TextUtils.isEmpty(tag.getTag())) {
                continue;
            }
            Chip chip = new Chip(chipContext);
            chip.setText(tag.getTag());
            chip.setCheckable(true);
            chip.setCheckedIconVisible(false);
            flTagLayout.addView(chip);
            tagChips.add(chip);
            tagTexts.add(tag.getTag());
        }
    }

    /**
     * The response may come before or after a rating is picked; onNext calls showTags, so the list
     * matches the current score either way. The request is bound to this screen's lifecycle.
     */
    private void getTagList() {
        Api.sDefaultService.getStarTagList()
                .compose(Transformer.<TagData>serverTransformer())
                .compose(Transformer.<TagData>switchSchedulers())
                .compose(this.<TagData>bindToLifecycle())
                .subscribe(new RxSubscriber<TagData>() {
                    @Override
                    public void onNext(TagData data) {
                        super.onNext(data);
                        tagData = data;
                        showTags();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The good and bad choices answer both the icon and its row, so a tap on either selects
        // the rating.
        switch (view.getId()) {
            case R.id.ivRecordAvatar:
                if (anchor != null) {
                    UserDetailActivity.start(this, anchor);
                }
                break;
            case R.id.ivCommentGood:
            case R.id.llCommentGood:
                score = SCORE_GOOD;
                showScore();
                break;
            case R.id.ivCommentBad:
            case R.id.llCommentBad:
                score = SCORE_BAD;
                showScore();
                break;
            case R.id.btnSubmitComment:
                submit();
                break;
            case R.id.tvRecharge:
                RechargeActivity.start(this);
                break;
        }
    }

    @Override
    protected void onViewClick(View view) {

    }

    private void submit() {
        if (submitting) {
            return;
        }
        // 0 means neither 满意 nor 不满意 has been picked.
        if (score == 0) {
            ToastUtils.showLongToast(getActivity(), "请选择满意或不满意");
            return;
        }
        List<String> chosen = new ArrayList<>();
        // Checked tags are collected in chip order.
        for (int i = 0; i < tagChips.size(); i++) {
            if (tagChips.get(i).isChecked()) {
                chosen.add(tagTexts.get(i));
            }
        }
        Map<String, Object> params = new HashMap<>();
        if (roomInfo != null) {
            params.put("room_id", roomInfo.getRoom_id());
        }
        if (anchor != null) {
            params.put("star_uid", anchor.getUid());
        }
        params.put("score", score);
        // Checked tags are joined with commas, e.g. "A" and "B" give "A,B"; none checked sends an
        // empty string.
        params.put("tags", TextUtils.join(",", chosen));
        // The text is trimmed and may be empty.
        params.put("content", etCommentContent.getText().toString().trim());
        // Set before subscribing so a tap while the request runs returns at the guard above.
        submitting = true;
        Api.sDefaultService.addComment(params)
                .compose(Transformer.<CommentData>serverTransformer())
                .compose(Transformer.<CommentData>switchSchedulers())
                .compose(this.<CommentData>bindToLifecycle())
                .subscribe(new RxSubscriber<CommentData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Cleared so the user can submit again after a failed request.
                        submitting = false;
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(CommentData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), "评价成功");
                        // submitting stays true; the screen closes here.
                        finish();
                    }
                });
    }
}
