/*
 * Shows three horizontal strips of fixed images that scroll continuously, plus a number that is
 * refreshed periodically, and opens the matching screen when the button is tapped. findViews
 * copies the three drawable arrays into lists, and initViews hands those lists to one adapter per
 * strip through initRecy. Two Handler loops run while the fragment is visible: one nudges every
 * strip sideways and one shows a new random number. onResume starts both loops and onStop cancels
 * them, so they run only between those two calls.
 */
package com.obsato.tonight.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prinetix.lib.fragment.BaseFragment;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.activity.MatchingActivity;
import com.obsato.tonight.ui.adapter.DatingOneRecyAdapter;
import com.obsato.tonight.ui.adapter.DatingThreeRecyAdapter;
import com.obsato.tonight.ui.adapter.DatingTwoRecyAdapter;

import java.util.ArrayList;
import java.util.List;

public class DatingFragment extends BaseFragment {
    private Context context;
    private DatingFragment datingFragment;
    /**
     * View fields are filled in by DatingFragment_ViewBinding and set back to null by its unbind,
     * so they are only valid while the binding is in place.
     */
    @BindView(R.id.dating_bt)
    ImageView dating_bt;
    @BindView(R.id.dating_ry_one)
    RecyclerView dating_ry_one;
    @BindView(R.id.dating_ry_two)
    RecyclerView dating_ry_two;
    @BindView(R.id.dating_ry_three)
    RecyclerView dating_ry_three;
    @BindView(R.id.dating_numb)
    TextView dating_numb;
    private DatingOneRecyAdapter datingOneRecyAdapter;
    private DatingTwoRecyAdapter datingTwoRecyAdapter;
    private DatingThreeRecyAdapter datingThreeRecyAdapter;
    private LinearLayoutManager layoutManagerOne;
    private LinearLayoutManager layoutManagerTwo;
    private LinearLayoutManager layoutManagerThree;
    /**
     * The lists given to the adapters. Each holds the twelve drawable ids of its matching array,
     * in the same order.
     */
    private List<Integer> datasOne;
    private List<Integer> datasTwo;
    private List<Integer> datasThree;

    /**
     * Image ids for the first strip. findViews copies them into datasOne one by one, in array
     * order.
     */
    private Integer[] mImgIdsOne = {R.drawable.date_a, R.drawable.date_b, R.drawable.date_c, R.drawable.date_d, R.drawable.date_e
            , R.drawable.date_f, R.drawable.date_g, R.drawable.date_h, R.drawable.date_i, R.drawable.date_j, R.drawable.date_k,
            R.drawable.date_l};
    private Integer[] mImgIdsTwo = {R.drawable.date_m, R.drawable.date_n, R.drawable.date_o, R.drawable.date_p, R.drawable.date_q
            , R.drawable.date_r, R.drawable.date_s, R.drawable.date_t, R.drawable.date_u, R.drawable.date_v, R.drawable.date_w,
            R.drawable.date_x};
    private Integer[] mImgIdsThree = {R.drawable.date_y, R.drawable.date_z, R.drawable.date_aa, R.drawable.date_ab, R.drawable.date_ac
            , R.drawable.date_ad, R.drawable.date_ae, R.drawable.date_af, R.drawable.date_aj, R.drawable.date_ah, R.drawable.date_ai,
            R.drawable.date_ag};

    /**
     * Each loop has its own Handler, so removeCallbacks on one can never cancel the other.
     */
    private Handler mHandler = new Handler();
    private Handler mHandlers = new Handler();

    private int oldItem = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dating;
    }

    @Override
    protected void findViews(View v) {
        // The lists are built here and initRecy reads them, so this must run before initRecy, or
        // the adapters get null lists.
        datasOne = new ArrayList<>();
        datasTwo = new ArrayList<>();
        datasThree = new ArrayList<>();
        for (int i = 0; i < mImgIdsOne.length; i++) {
            datasOne.add(mImgIdsOne[i]);
        }
        for (int i = 0; i < mImgIdsTwo.length; i++) {
            datasTwo.add(mImgIdsTwo[i]);
        }
        for (int i = 0; i < mImgIdsThree.length; i++) {
            datasThree.add(mImgIdsThree[i]);
        }

    }

    /**
     * Gives each RecyclerView its own adapter and its own horizontal LinearLayoutManager. A layout
     * manager can serve only one RecyclerView, which is why three separate ones are created.
     */
    private void initRecy() {
        datingOneRecyAdapter = new DatingOneRecyAdapter(getActivity(), datasOne);
        datingTwoRecyAdapter = new DatingTwoRecyAdapter(getActivity(), datasTwo);
        datingThreeRecyAdapter = new DatingThreeRecyAdapter(getActivity(), datasThree);
        layoutManagerOne = new LinearLayoutManager(getActivity());
        layoutManagerOne.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerTwo = new LinearLayoutManager(getActivity());
        layoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerThree = new LinearLayoutManager(getActivity());
        layoutManagerThree.setOrientation(LinearLayoutManager.HORIZONTAL);
        dating_ry_one.setLayoutManager(layoutManagerOne);
        dating_ry_one.setAdapter(datingOneRecyAdapter);
        dating_ry_two.setLayoutManager(layoutManagerTwo);
        dating_ry_two.setAdapter(datingTwoRecyAdapter);
        dating_ry_three.setLayoutManager(layoutManagerThree);
        dating_ry_three.setAdapter(datingThreeRecyAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Drop any pending runs so a resume without a prior stop does not start a second loop
        mHandler.removeCallbacks(scrollRunnable);
        mHandlers.removeCallbacks(getScrollRunnable);
        // Both loops start after a 10 ms delay. Each one then re-posts itself.
        mHandler.postDelayed(scrollRunnable, 10);
        mHandlers.postDelayed(getScrollRunnable, 10);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the pending callbacks ends both loops, because neither runnable posts itself
        // again unless it is run.
        mHandler.removeCallbacks(scrollRunnable);
        mHandlers.removeCallbacks(getScrollRunnable);

    }

    /**
     * Inclusive bounds of the random number shown in dating_numb.
     */
    int end = 5000;  //随机数结束
    int start = 4000;   //随机数开始

    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick moves every strip 3 px to the right. At one tick per 40 ms that is about
            // 75 px per second.
            dating_ry_one.scrollBy(3, 0);
            dating_ry_two.scrollBy(3, 0);
            dating_ry_three.scrollBy(3, 0);
            mHandler.postDelayed(scrollRunnable, 40);    //  定时递归  40毫秒调用一次
        }
    };
    Runnable getScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The result runs from start to end, inclusive. Math.random() is in [0,1), so with the
            // bounds 4000 and 5000 the value lies in [4000, 5001) before the cast. For example,
            // 0.5 gives 0.5 × 1001 + 4000 = 4500.5, which truncates to 4500.
            int number = (int) (Math.random() * (end - start + 1) + start);  //随机数生成器
            dating_numb.setText(String.valueOf(number));
            mHandlers.postDelayed(getScrollRunnable, 3000);    //  定时递归  3秒调用一次
        }
    };


    @Override
    protected void setListenter() {

    }

    @Override
    protected void initViews() {
        // initRecy comes before the click listener is set. It needs the bound RecyclerViews and
        // the lists built in findViews.
        context = getActivity();
        initRecy();

        dating_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MatchingActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void getData() {

    }

}
