/*
 * Shows an about screen with the app version and two underlined text links. Tapping a link opens a
 * terms page through IntentUtils with index 0 or 1, and the back image closes the screen.
 */
package com.tordalio.live;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalio.live.common.App;
import com.tordalio.live.util.IntentUtils;

public class AboutUsActivity extends OperateActivity implements View.OnClickListener {
    private ImageView about_us_back_img;
    private TextView versionName;
    private TextView guanyuwomenlianjie;
    private TextView guanyuwomenlianjie2;

    @Override
    protected int getLayoutResID() {
        return R.layout.about_us;
    }

    @Override
    protected void initView() {
        super.initView();
        about_us_back_img = getView(R.id.about_us_back_img);
        versionName = getView(R.id.versonName);
        // The label is built from a fixed prefix and the version name App reports at run time, so
        // the text needs no layout change when the version changes.
        versionName.setText("版本:" + App.getApp().getVerName());
        guanyuwomenlianjie = getView(R.id.guanyuwomenlianjie);
        guanyuwomenlianjie2 = getView(R.id.guanyuwomenlianjie2);
        // Html.fromHtml turns the u tags into an underline span, so a plain TextView looks like a
        // link.
        guanyuwomenlianjie.setText(Html.fromHtml("<u>《用户使用条款》</u>"));
        guanyuwomenlianjie2.setText(Html.fromHtml("<u>《隐私协议》</u>"));
    }

    @Override
    protected void setListener() {
        super.setListener();
        about_us_back_img.setOnClickListener(this);
        guanyuwomenlianjie.setOnClickListener(this);
        guanyuwomenlianjie2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through, and nothing happens.
        switch (view.getId()) {
            case R.id.about_us_back_img:
                finish();
                break;
            case R.id.guanyuwomenlianjie:
                // Both links call the same helper: guanyuwomenlianjie passes 0 and
                // guanyuwomenlianjie2 passes 1.
                IntentUtils.toUserUseTerms(0, this);
                break;
            case R.id.guanyuwomenlianjie2:
                IntentUtils.toUserUseTerms(1, this);
                break;
        }
    }


}
