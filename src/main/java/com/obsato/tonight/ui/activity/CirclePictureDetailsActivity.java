/*
 * Shows one post, chosen by the "id" intent extra, with its author, text, counters, location,
 * photo grid and comment list, and lets the user like the post, comment on it or reply to a
 * comment. From a popup menu the user can also delete or report the post, chat with the author or
 * follow them. onCreate wires the input box and then starts setData and setList, two independent
 * Retrofit calls whose callbacks fill the views whenever each one returns. The comment list's
 * click handlers and the publish button share MSG_MODE, cite_id and article_id: a row click
 * switches to reply mode and records its target, and endReply switches back to top-level comments.
 * otherUid and is_follow are written only by the post response, so until it arrives the popup menu
 * and follow calls see otherUid as 0 and is_follow as false.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.CanelData;
import com.obsato.entity.CircleDetailsListData;
import com.obsato.entity.CirclePictureDetailsData;
import com.obsato.entity.response.FollowData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.adapter.CircleAdapter;
import com.obsato.tonight.ui.adapter.EvaluateAdapter;
import com.obsato.tonight.ui.adapter.FeedPhotoAdapter;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.photo.photo.PhotoBrowser;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.xgr.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for a single post. Most views are injected by ButterKnife, while the popup views below
 * are found by hand each time the menu is built.
 */
public class CirclePictureDetailsActivity extends BaseActivity {
    @BindView(R.id.feed_time)
    TextView mFeedTime;
    @BindView(R.id.feed_view_num)
    TextView mFeedSeeNum;
    @BindView(R.id.feed_comment_num)
    TextView mFeedCommentNum;
    @BindView(R.id.feed_like_num)
    TextView mFeedLikeNum;
    @BindView(R.id.photo_recycler_view)
    RecyclerView mPhotoRecyclerView;
    @BindView(R.id.feed_like_layout)
    LinearLayout mFeedLikeLayout;
    @BindView(R.id.feed_body)
    LinearLayout mFeedBody;
    @BindView(R.id.feed_action_layout)
    LinearLayout mFeedActionLayout;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_img)
    ImageView mUserImg;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.edit_tu_cao)
    AppCompatEditText mEditTuCao;
    @BindView(R.id.btn_publish)
    Button mBtnPublish;
    @BindView(R.id.edit_mask)
    View mEditMask;
    @BindView(R.id.feed_info)
    AppCompatTextView mFeedInfo;
    @BindView(R.id.circle_more_img)
    ImageView circle_more_img;
    @BindView(R.id.function_specialist_checkbox)
    CheckBox function_specialist_checkbox;
    @BindView(R.id.location_tv)
    TextView location_tv;
    /**
     * Follow toggle inside the popup menu. It is reassigned by every setMorePop call, and the
     * follow callbacks update whichever instance was built last.
     */
    private CheckBox pop_sms;
    private TextView pop_chat;
    private TextView pop_email;
    private TextView pop_tv_attion;
    /**
     * Rebuilt on each tap of the "more" image. The delete callback dismisses it, and its dismiss
     * listener restores the window's dimmed alpha.
     */
    private PopupWindow phonePopWindow;
    /**
     * Set only from the post response, where is_follow == 1 means true. Follow and unfollow
     * successes flip it, and it chooses which of the two requests the popup toggle sends.
     */
    private boolean is_follow;

    /**
     * Two publish modes: MSG_EVALUATE posts a top-level comment on the post, and MSG_REPLY replies
     * to the comment saved in cite_id and article_id.
     */
    private final int MSG_EVALUATE = 0;
    private final int MSG_REPLY = 1;
    private int MSG_MODE;

    private InputMethodManager imm;

    private EvaluateAdapter evaluateAdapter;
    /**
     * Post id from the intent, 0 if the extra is absent. It is used by the detail, comment-list,
     * like, delete, report and top-level comment requests.
     */
    private int id;
    /**
     * Holds the post's like count from the response, not a liked flag. It is only written once, in
     * setData.
     */
    private int isLike;
    /**
     * Comment being replied to. It is set by a list click and read only when publishing in
     * MSG_REPLY mode.
     */
    private int cite_id;
    private int article_id;
    /**
     * Author's uid from the post response. Comparing it with the logged-in uid decides whether
     * delete is shown and whether chat and follow are refused.
     */
    private int otherUid;
    /**
     * Hint from the layout, kept so endReply can put it back after a "回复：nick" hint has replaced
     * it.
     */
    private CharSequence defaultHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pads the content view down by the status-bar height so the layout doesn't sit under the
        // translucent status bar set just above.
        findViewById(android.R.id.content)
                .setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        id = getIntent().getIntExtra("id", 0);
        MSG_MODE = MSG_EVALUATE;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditTuCao.addTextChangedListener(new EditTextWatcher());
        // Captured before any list click can overwrite the hint.
        defaultHint = mEditTuCao.getHint();
        // A tap on the mask drops the reply target, so the next post is a top-level comment.
        mEditMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endReply();
                hideSoftInput(mEditTuCao);
            }
        });
        // Publishing starts off disabled. EditTextWatcher turns it on once non-blank text is
        // typed.
        mBtnPublish.setClickable(false);
        mBtnPublish.setSelected(false);
        // Both calls are asynchronous, so the post details and the comment list may arrive in
        // either order.
        setData();
        setList();
    }

    /**
     * Each call builds a new layout manager and a fresh EvaluateAdapter. After every posted
     * comment or reply it is called again, so the list is rebuilt from the server instead of
     * patched locally.
     */
    private void setList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        evaluateAdapter = new EvaluateAdapter(this);
        mRecyclerView.setAdapter(evaluateAdapter);
        evaluateAdapter.setOnItemListener(new EvaluateAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position, CircleDetailsListData listData) {
                // MSG_MODE goes back to MSG_EVALUATE once a reply is accepted or the mask is
                // tapped; until then every publish is a reply to the last chosen cite_id and
                // article_id.
                MSG_MODE = MSG_REPLY;

                // position indexes the list's data array, so the row clicked picks both the reply
                // target and the nick shown in the hint.
                CircleDetailsListData.DataBean data = listData.getData()
                                                              .get(position);
                cite_id = data.getId();
                article_id = data.getArticle_id();
                // openSofInput then clears the box, so any text typed before picking a reply
                // target is discarded.
                mEditTuCao.setHint("回复：" + data.getNick());
                openSofInput(mEditTuCao);
                // The visible mask is what lets a tap outside the input end reply mode.
                mEditMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemChildClick(View view, int id, CircleDetailsListData listData, int position) {
                MSG_MODE = MSG_REPLY;

                cite_id = id;
                CircleDetailsListData.DataBean data = listData.getData()
                                                              .get(position);
                article_id = data.getArticle_id();

                mEditTuCao.setHint("回复：" + data.getNick());
                openSofInput(mEditTuCao);
                mEditMask.setVisibility(View.VISIBLE);
            }
        });
        //获取评论数据
        RetrofitApi.getInstance()
                   .getService()
                   .article_comment(UserManager.ins()
                                               .getUid(), id, 0, UserManager.ins()
                                                                            .getLoginToken())
                   .enqueue(new Callback<CircleDetailsListData>() {
                       @Override
                       public void onResponse(Call<CircleDetailsListData> call, Response<CircleDetailsListData> response) {
                           // A missing body, from a non-2xx reply or an empty one, leaves whatever
                           // the adapter showed before. Transport failures below are ignored
                           // without any message.
                           if (response.body() == null) {
                               return;
                           }
                           evaluateAdapter.setDate(response.body());
                       }

                       @Override
                       public void onFailure(Call<CircleDetailsListData> call, Throwable t) {

                       }
                   });
    }

    /**
     * Loads the post and fills the header. It also installs the like handler and the photo grid,
     * and stores otherUid and is_follow for the popup menu.
     */
    private void setData() {
        RetrofitApi.getInstance()
                   .getService()
                   .article_single(UserManager.ins()
                                               .getUid(), id, UserManager.ins()
                                                                            .getLoginToken())
                   .enqueue(new Callback<CirclePictureDetailsData>() {
                       @Override
                       public void onResponse(Call<CirclePictureDetailsData> call, Response<CirclePictureDetailsData> response) {
                           // Both a missing body and a body without data are treated as a deleted
                           // post. The toast is shown but the screen stays open with its empty
                           // views.
                           if (response.body() == null) {
                               ToastUtil.showToast(getActivity(), "该动态已删除");
                               return;
                           }
                           if (response.body()
                                       .getData() == null) {
                               ToastUtil.showToast(getActivity(), "该动态已删除");
                               return;
                           }

                           CirclePictureDetailsData.DataBean data = response.body()
                                                                            .getData();
                           mUserName.setText(data.getNick());
                           mFeedTime.setText(data.getCreated_at());
                           mFeedSeeNum.setText(data.getWatch_num() + "阅读");
                           isLike = data.getLike_num();
                           // Appending "" makes a String. Passing the int directly would pick
                           // setText(int), which treats the number as a string resource id.
                           mFeedCommentNum.setText(data.getComment_num() + "");
                           mFeedLikeNum.setText(isLike + "");
                           mFeedInfo.setText(data.getContent() + "");
                           // Whitespace-only text counts as no location, for example "  " hides
                           // the label while "Paris" shows it.
                           if (data.getLocation()
                                   .trim()
                                   .length() != 0) {
                               location_tv.setText(data.getLocation());
                               location_tv.setVisibility(View.VISIBLE);
                           } else {
                               location_tv.setVisibility(View.GONE);
                           }
                           if (data.getIs_follow() == 1) {
                               is_follow = true;
                           } else {
                               is_follow = false;
                           }
                           otherUid = data.getUid();
                           GlideImageLoader.loadRoundRectImage(data.getPortrait(),
                                   550,
                                   R.drawable.default_head,
                                   mUserImg);
                           // Only is_like == 0 leaves the box unchecked, and any other value
                           // checks it.
                           if (data.getIs_like() == 0) {
                               function_specialist_checkbox.setChecked(false);
                           } else {
                               function_specialist_checkbox.setChecked(true);
                           }
                           // A CheckBox flips its own checked state before this listener runs.
                           // Each failure path therefore calls toggle() to undo the flip: a null
                           // body, a non-zero code, or a transport failure.
                           function_specialist_checkbox.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {

                                   // The same request is sent whether the box was just checked or
                                   // unchecked, and on code 0 the shown count is taken from the
                                   // server's like_num.
                                   RetrofitApi.getInstance()
                                              .getService()
                                              .add_circle_like(UserManager.ins()
                                                                          .getUid(), id, UserManager.ins()
                                                                                                       .getLoginToken())
                                              .enqueue(new Callback<CanelData>() {
                                                  @Override
                                                  public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                                                      if (response.body() == null) {
                                                          function_specialist_checkbox.toggle();
                                                          return;
                                                      }
                                                      if (response.body()
                                                                  .getCode() == 0) {
                                                          mFeedLikeNum.setText(response.body()
                                                                                       .getData()
                                                                                       .getLike_num() + "");
                                                      } else {
                                                          function_specialist_checkbox.toggle();
                                                      }
                                                      // Any non-null body shows the server's message,
                                                      // whether it succeeded or not.
                                                      ToastUtil.showToast(getActivity(), response.body()
                                                                                                 .getMsg());
                                                  }

                                                  @Override
                                                  public void onFailure(Call<CanelData> call, Throwable t) {
                                                      function_specialist_checkbox.toggle();
                                                  }
                                              });
                               }
                           });
                           List<String> photos = data.getPictures();
                           if (photos != null && photos.size() > 0) {
                               mPhotoRecyclerView.setVisibility(View.VISIBLE);
                               int numberOfSpan;
                               int numberOfPhoto = photos.size();
                               // One or four photos use two columns, so four form a 2x2 grid. Any
                               // other count uses three, for example five photos lay out as a row
                               // of 3 and a row of 2.
                               if (numberOfPhoto == 1 || numberOfPhoto == 4) {
                                   numberOfSpan = 2;
                               } else {
                                   numberOfSpan = 3;
                               }

                               GridLayoutManager gridLayoutManager = new GridLayoutManager(mPhotoRecyclerView
                                       .getContext(), numberOfSpan);
                               mPhotoRecyclerView.setLayoutManager(gridLayoutManager);

                               // Only onPhotoClick acts, opening the full-screen browser at the
                               // tapped photo. The other callbacks are left empty.
                               setFeedPhotoAdapter(mPhotoRecyclerView, photos, new CircleAdapter.ShareAdapterCallback() {
                                   @Override
                                   public void onMoreClick(int layoutPosition, View view, int moreNum, int albumMoreNumMaxCount) {

                                   }

                                   @Override
                                   public void onVideoPlayClick(int position) {

                                   }

                                   @Override
                                   public void onPhotoClick(ArrayList<String> previewPhotoData, int position) {
                                       PhotoBrowser
                                               .builder()
                                               .setPhotos(previewPhotoData)
                                               .setCurrentItem(position)
                                               .start(CirclePictureDetailsActivity.this);
                                   }

                                   @Override
                                   public void onPictureClick(int position) {

                                   }
                               });
                           } else {
                               mPhotoRecyclerView.setVisibility(View.GONE);
                           }
                       }

                       @Override
                       public void onFailure(Call<CirclePictureDetailsData> call, Throwable t) {
                           // Only transport failures land here. A null body is handled in
                           // onResponse.
                           ToastUtil.showToast(getActivity(), "网络连接失败，请检查网络");
                       }
                   });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_circle_picture_details);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void updateUI() {
    }

    /**
     * Installs a FeedPhotoAdapter over photos. Each tap passes the callback a fresh ArrayList copy
     * of the list, so the receiver gets its own list, and a null callback means taps do nothing.
     */
    public static void setFeedPhotoAdapter(RecyclerView recyclerView, final List<String> photos, final CircleAdapter.ShareAdapterCallback shareCallback) {
        FeedPhotoAdapter recyclerViewAdapter = new FeedPhotoAdapter(photos);
        recyclerViewAdapter.setOnItemClickListener(new FeedPhotoAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int position) {
                ArrayList<String> picUrls = new ArrayList<>(photos);
                int size = picUrls.size();
                for (int i = 0; i < size; i++) {
                    picUrls.set(i, picUrls.get(i));
                }
                if (shareCallback != null) {
                    shareCallback.onPhotoClick(picUrls, position);
                }
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Builds a new menu each time the "more" image is tapped and dims the window at once, before
     * onClick shows the popup. Only the popup's dismiss listener restores full alpha.
     */
    private void setMorePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.cire_more_popwindow, null);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, which are set again by name
        // further down.
        phonePopWindow = new PopupWindow(-1, -2);
        phonePopWindow.setContentView(view);
        pop_chat = (TextView) view.findViewById(R.id.pop_tv_phone);
        pop_email = (TextView) view.findViewById(R.id.pop_tv_email);
        pop_tv_attion = (TextView) view.findViewById(R.id.pop_tv_attion);
        TextView pop_tv_delect = (TextView) view.findViewById(R.id.pop_tv_delect);
        // The delete entry is made visible only when the logged-in user wrote the post. Otherwise
        // it keeps the visibility from the layout.
        if (UserManager.ins()
                       .getUid() == otherUid) {
            pop_tv_delect.setVisibility(View.VISIBLE);
        }
        pop_tv_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrofitApi.getInstance()
                           .getService()
                           .del_article(UserManager.ins()
                                                       .getUid(), UserManager.ins()
                                                                                .getLoginToken(), id)
                           .enqueue(new Callback<CanelData>() {
                               @Override
                               public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                                   if (response.body() == null) {
                                       return;
                                   }
                                   // On code 0 the popup is dismissed and the
                                   // "com.obsato.tonight.pull" broadcast is sent before finish(),
                                   // so any receivers can react as this screen closes. A null body
                                   // or a transport failure does nothing at all.
                                   if (response.body()
                                               .getCode() == 0) {
                                       ToastUtil.showToast(getActivity(), response.body()
                                                                                  .getMsg());
                                       phonePopWindow.dismiss();
                                       Intent intent = new Intent("com.obsato.tonight.pull");
                                       sendBroadcast(intent);
                                       finish();
                                   } else {
                                       ToastUtil.showToast(getActivity(), response.body()
                                                                                  .getMsg());
                                   }
                               }

                               @Override
                               public void onFailure(Call<CanelData> call, Throwable t) {
                               }
                           });
            }
        });
        pop_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CirclePictureDetailsActivity.this, ReportActivity.class);
                // Report screen gets the post id with a fixed type of 2.
                intent.putExtra("article_id", id);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        pop_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat with oneself is refused with a toast. Any other uid opens a one-to-one chat
                // keyed by the uid as a string.
                if (UserManager.ins()
                               .getUid() == otherUid) {
                    ToastUtil.showToast(getActivity(), "无法与自己通话");
                } else {
                    Log.i("dev", "onClick: 123");
                    ChatActivity.startC2CChat(getActivity(), otherUid + "");

                }
            }
        });
        pop_sms = (CheckBox) view.findViewById(R.id.pop_tv_sms);
        // The toggle and its label start from is_follow as the post response left it, or as the
        // last follow call changed it.
        if (is_follow) {
            pop_sms.setChecked(true);
            pop_tv_attion.setText("已关注");
        } else {

            pop_sms.setChecked(false);
            pop_tv_attion.setText("关注");

        }
        pop_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.ins()
                               .getUid() == otherUid) {
                    ToastUtil.showToast(getActivity(), "对不起自己无法关注自己");
                } else {
                    // Sends unfollow when already following and follow otherwise. The boolean
                    // argument is the checked state applied once the server accepts.
                    if (is_follow) {
                        unFollowUser(false);
                    } else {
                        followUser(true);
                    }
                }
            }
        });

        phonePopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        phonePopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable means a tap outside closes the popup, which runs the
        // dismiss listener and removes the dimming.
        phonePopWindow.setFocusable(true);
        phonePopWindow.setOutsideTouchable(true);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getActivity().getWindow()
                                                     .getAttributes();
        // Dims the whole activity window to 65% alpha while the menu is open.
        lp.alpha = 0.65f;
        getActivity().getWindow()
                     .setAttributes(lp);
        phonePopWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        phonePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow()
                                                             .getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow()
                             .setAttributes(lp);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * ButterKnife routes clicks on the publish button, the "more" image and the avatar here.
     */
    @OnClick({
            R.id.btn_publish, R.id.circle_more_img, R.id.user_img
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.user_img:
                // Opens the author's profile using otherUid and closes this screen. Before the
                // post loads, otherUid is still 0.
                AnchorEntity anchorEntity = new AnchorEntity();
                anchorEntity.setUid(otherUid);
                UserDetailActivity.start(getActivity(), anchorEntity);
                finish();
                break;
            case R.id.btn_publish:
                // The publish button is enabled only when the text is not blank after trimming.
                String content = mEditTuCao.getText()
                                           .toString()
                                           .trim();
                // Top-level comments are sent against the post id with cite 0. Replies use the
                // article_id and cite_id saved by the last list click.
                switch (MSG_MODE) {
                    default:
                        break;
                    case MSG_EVALUATE:
                        addEvaluate(UserManager.ins()
                                               .getUid(), id, 0, content, UserManager.ins()
                                                                                    .getLoginToken());
                        // The box is cleared only when the server accepts the comment, so a failed
                        // send keeps the text.
                        hideSoftInput(mEditTuCao);
                        break;
                    case MSG_REPLY:
                        addReply(UserManager.ins()
                                            .getUid(), article_id, cite_id, content, UserManager.ins()
                                                                                                .getLoginToken());
                        // The keyboard hides right away, but reply mode and the text stay until
                        // addReply's response accepts the reply.
                        hideSoftInput(mEditTuCao);
                        break;
                }
                break;
            case R.id.circle_more_img:
                setMorePop();
                // The popup is anchored to the bottom of the window with a 10-pixel x offset, and
                // setMorePop has just rebuilt it.
                phonePopWindow.showAtLocation(circle_more_img, Gravity.BOTTOM, 10, 0);
                break;
        }
    }

    //Evaluate:评论
    private void addReply(int uid, int articleId, int cite_id, String content, String token) {
        // Any non-null body reloads the whole list, whatever code it carries. Code 0 also clears
        // the box and returns to top-level comments; other outcomes keep the text and show a message.
        RetrofitApi.getInstance()
                   .getService()
                   .add_comment(uid, articleId, content, cite_id, token)
                   .enqueue(new Callback<CanelData>() {
                       @Override
                       public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                           // The toast includes the HTTP status, for example a 500 reply shows
                           // "网络错误(500)".
                           if (response.body() == null) {
                               ToastUtil.showToast(getActivity(), "网络错误(" + response.code() + ")");
                               return;
                           }
                           if (response.body()
                                       .getCode() == 0) {
                               mEditTuCao.setText(null);
                               endReply();
                           } else {
                               ToastUtil.showToast(getActivity(), response.body()
                                                                          .getMsg());
                           }
                           // Reloading runs even when the server rejected the reply.
                           setList();
                       }

                       @Override
                       public void onFailure(Call<CanelData> call, Throwable t) {
                           ToastUtil.showToast(getActivity(), "网络连接失败，请检查网络");
                       }
                   });
    }

    /**
     * This sends the same add_comment request as addReply; addReply also returns to top-level
     * comments once a reply is accepted.
     */
    public void addEvaluate(int uid, int articleId, int cite_id, String content, String token) {
        RetrofitApi.getInstance()
                   .getService()
                   .add_comment(uid, articleId, content, cite_id, token)
                   .enqueue(new Callback<CanelData>() {
                       @Override
                       public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                           if (response.body() == null) {
                               ToastUtil.showToast(getActivity(), "网络错误(" + response.code() + ")");
                               return;
                           }
                           if (response.body()
                                       .getCode() == 0) {
                               // Unlike addReply, the mode is not touched, since this path is only
                               // taken in MSG_EVALUATE mode.
                               mEditTuCao.setText(null);
                           } else {
                               ToastUtil.showToast(getActivity(), response.body()
                                                                          .getMsg());
                           }
                           // The list is reloaded for any non-null body, so a rejected comment
                           // also triggers a refresh.
                           setList();
                       }

                       @Override
                       public void onFailure(Call<CanelData> call, Throwable t) {
                           ToastUtil.showToast(getActivity(), "网络连接失败，请检查网络");
                       }
                   });
    }

    /**
     * Reverses what a list click set up: mode, hint and mask. The saved cite_id and article_id
     * stay as they were but go unused until the next click.
     */
    private void endReply() {
        MSG_MODE = MSG_EVALUATE;
        mEditTuCao.setHint(defaultHint);
        mEditMask.setVisibility(View.GONE);
    }

    /**
     * Keeps the publish button in step with the input box after every edit.
     */
    private class EditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-blank text enables publishing, and an empty or blank box disables it.
            boolean flag = false;
            // Reads the box itself rather than s, and both hold the same text at this point.
            if (mEditTuCao.getText()
                          .toString()
                          .trim()
                          .length() > 0) {
                flag = true;
            }
            // Clickable and selected always change together, so the enabled state and the selected
            // look match.
            mBtnPublish.setClickable(flag);
            mBtnPublish.setSelected(flag);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public void hideSoftInput(EditText editText) {
        //用输入框的窗口token隐藏软键盘
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void openSofInput(EditText editText) {
        // Clears the box first, so entering reply mode always starts from empty text.
        editText.setText(null);
        editText.requestFocus();
        // toggleSoftInput flips the keyboard's current state rather than forcing it to show.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends an unfollow for otherUid. A loading dialog shows from start until completion or error,
     * and the chain is composed with the activity's lifecycle binding.
     */
    private void unFollowUser(final boolean isFollow) {
        Api.sDefaultService
           .unFollow(HttpParams.getFollowParams(UserManager.ins()
                                                          .getUid(), otherUid))
           .compose(Transformer.serverTransformer())
           .compose(Transformer.switchSchedulers())
           .compose(bindToLifecycle())
           .subscribe(new RxSubscriber<FollowData>() {
               @Override
               public void onStart() {
                   super.onStart();
                   showLoadingDialog();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
                   dismissLoadingDialog();
               }

               @Override
               protected void onError(ApiException e) {
                   super.onError(e);
                   dismissLoadingDialog();
               }

               @Override
               public void onNext(FollowData followData) {
                   super.onNext(followData);
                   ToastUtils.showLongToast(getActivity(), "取消关注成功");
                   is_follow = false;
                   pop_sms.setChecked(isFollow);
                   pop_tv_attion.setText("关注");
               }
           });
    }

    /**
     * Mirror of unFollowUser that sends a follow request for otherUid with the same loading-dialog
     * handling.
     */
    private void followUser(final boolean isFollow) {
        Api.sDefaultService
           .follow(HttpParams.getFollowParams(UserManager.ins()
                                                        .getUid(), otherUid))
           .compose(Transformer.serverTransformer())
           .compose(Transformer.switchSchedulers())
           .compose(bindToLifecycle())
           .subscribe(new RxSubscriber<FollowData>() {
               @Override
               public void onStart() {
                   super.onStart();
                   showLoadingDialog();
               }

               @Override
               public void onCompleted() {
                   super.onCompleted();
                   dismissLoadingDialog();
               }

               @Override
               protected void onError(ApiException e) {
                   super.onError(e);
                   dismissLoadingDialog();
               }

               @Override
               public void onNext(FollowData followData) {
                   super.onNext(followData);
                   ToastUtils.showLongToast(getActivity(), "关注成功");
                   is_follow = true;
                   pop_sms.setChecked(isFollow);
                   pop_tv_attion.setText("已关注");
               }
           });
    }

}
