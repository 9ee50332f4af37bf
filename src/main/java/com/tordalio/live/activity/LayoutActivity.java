/*
 * Hosts one fragment, chosen by the fullflag intent extra, and sets the title to match. Values 1
 * and 2 add a SortFragment built with that flag and set a fixed title. Value 3 adds a HomePage
 * built from the url extra and uses the title extra. Any other value adds no fragment and leaves
 * the title unchanged.
 */
package com.tordalio.live.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tordalio.live.R;
import com.tordalio.live.fragment.HomePage;
import com.tordalio.live.sort.SortFragment;
import com.umeng.analytics.MobclickAgent;

//界面布局，Layout
public class LayoutActivity extends AppCompatActivity {

    private TextView title_name,tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxvc);
        title_name = findViewById(R.id.title_name);
        tv_back = findViewById(R.id.tv_back);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A missing extra defaults to 2.
        int fullflag = getIntent().getIntExtra("fullflag",2);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The checks are separate, but the values are exclusive, so at most one fragment is added.
        if(fullflag==1){
            title_name.setText("完结");
            transaction.add(R.id.my_fragment, SortFragment.newInstance(fullflag));
        }
        if(fullflag==2){
            title_name.setText("橙子阅读");
            transaction.add(R.id.my_fragment, SortFragment.newInstance(fullflag));
        }
        if(fullflag==3){
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            title_name.setText(title);
            transaction.add(R.id.my_fragment, HomePage.newInstance(url));

        }
        // The transaction is committed in every case, including the empty case when no flag
        // matched.
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session start, paired with the pause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
