/*
 * Shows a report form and, when its button is pressed, either posts an article report to the
 * server or, for other report types, checks that a reason is chosen and closes after a short
 * loading pause. The report type and article id come from the launching intent in onCreate and
 * decide which path the single click handler takes. ReportActivity_ViewBinding injects the views
 * and routes button taps to onViewClicked, with repeat taps debounced.
 */
package com.obsato.tonight.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.faceunity.nama.ui.ToastUtil;
import com.obsato.entity.CanelData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.xgr.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.tvDialogTitle)
    TextView tvDialogTitle;
    @BindView(R.id.rgReason)
    RadioGroup rgReason;
    @BindView(R.id.etReportContent)
    EditText etReportContent;
    @BindView(R.id.btnReport)
    Button btnReport;

    /**
     * Read from the intent extra "type". A value of 2 selects the server-side article report. Any
     * other value takes the local reason-check path, including the default 0 used when the extra
     * is absent.
     */
    private int type;
    private int article_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the translucent status bar is in place ahead of the
        // layout. The padding below then moves content down by the status bar height so nothing is
        // drawn under it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        type = getIntent().getIntExtra("type", 0);
        article_id = getIntent().getIntExtra("article_id", 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @OnClick({R.id.btnReport})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnReport) {
            if (type == 2) {
                RetrofitApi.getInstance().getService().articles_report(article_id, UserManager.ins().getUid(), UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
                    @Override
                    public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                        // A response with no parsed body is dropped without a toast. Otherwise the
                        // server message is shown whether or not code 0 closed the screen.
                        if (response.body() == null) return;
                        if (response.body().getCode() == 0) {
                            finish();
                        }
                        ToastUtil.showToast(getActivity(), response.body().getMsg());
                    }

                    @Override
                    public void onFailure(Call<CanelData> call, Throwable t) {
                        ToastUtil.showToast(getActivity(), "网络连接失败，请检查网络");
                    }
                });
            } else {
                // RadioGroup returns -1 when no button is checked, so a reason must be picked
                // before the 500 ms loading pause and the success toast run.
                if (rgReason.getCheckedRadioButtonId() == -1) {
                    ToastUtils.showShortToast(this, "请选择原因");
                } else {
                    showLoadingDialog();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            ToastUtil.showToast(getActivity(), "举报成功");
                            finish();
                        }
                    }, 500);
                }
            }
        }
    }
}
