/*
 * Hosts the bottom tabs of the main screen and swaps their fragments in one container. checkedItem
 * opens a fresh FragmentTransaction, hides the visible tab fragment, lazily adds and shows the
 * chosen one, restyles the tab bar and commits. The transaction field is shared with hideFragment
 * and setListener. Task and Mine get start and stop calls as they are shown or hidden and as the
 * activity starts or stops. selector routes new intents and activity results to whichever of those
 * two is current. Back must be pressed twice within two seconds to exit.
 */
package com.tordalio.live;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalio.live.common.App;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.fragment.HomeFragment;
import com.tordalio.live.fragment.Mine;
import com.tordalio.live.fragment.Task;
import com.tordalio.live.sort.SortFragment;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.UMeng;

/**
 * 主页Activity
 */

public class MainActivity extends AppCompatOperateActivity implements View.OnClickListener {
    /**
     * Values stored in selector to mark the current tab, in the same order as the rb1 to rb4
     * views.
     */
    public static int HomePage = 0, Sort = 1, Task = 2, Mine = 3;
    private TextView shouText, sortText, taskText, mineText;
    private ImageView shouyeImage, sortImage, taskImage, mineImage;
    private HomeFragment homePageFragment;
    private SortFragment sortFragment;
    private Task taskFragment;
    private Mine mineFragment;
    private FragmentTransaction transaction;
    private LinearLayout shouye, sort, task, mine;
    private int TAG;
    private int selector = HomePage;
    /**
     * startTime is stamped in initData. exitTime holds when the exit prompt was last shown and
     * starts at 0, so the first back press always prompts.
     */
    private long startTime = 0, exitTime = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        //设置切换动画
        getWindow().setWindowAnimations(R.style.activityAnimation);
    }

    @Override
    protected void initView() {
        super.initView();
        UMeng.initConfig(this);//友盟
        shouye = getView(R.id.rb1);
        sort = getView(R.id.rb2);
        task = getView(R.id.rb3);
        mine = getView(R.id.rb4);
        shouyeImage = getView(R.id.shouye_img);
        sortImage = getView(R.id.sort_img);
        taskImage = getView(R.id.task_img);
        mineImage = getView(R.id.mine_img);
        shouText = getView(R.id.shouye_text);
        sortText = getView(R.id.sort_text);
        taskText = getView(R.id.task_text);
        mineText = getView(R.id.mine_text);
        // The task tab view is hidden, but setTab and onNewIntent can still select rb3 in code.
        task.setVisibility(View.GONE);//隐藏任务页面
        // Selecting the home tab here also sets the transaction field that setListener adds to.
        checkedItem(R.id.rb1);//默认进入首页
    }

    @Override
    protected void initData() {
        super.initData();
        startTime = System.currentTimeMillis();
        //检查版本更新
        checkVersionUpdate();
        getCurrentTime();
        requestPermission();
    }

    /**
     * 动态权限申请: asks for each storage permission not granted yet, unless the user has
     * declined it before.
     */
    private void requestPermission() {
        // Each storage permission is checked on its own. A permission the user has declined
        // before, for which the system says to show a rationale, is not requested again here. Both
        // requests use code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }

    }


    @Override
    protected void setListener() {
        super.setListener();
        shouye.setOnClickListener(this);
        sort.setOnClickListener(this);
        task.setOnClickListener(this);
        mine.setOnClickListener(this);
        // sortFragment is added hidden, so a later rb2 selection finds it non-null and only shows
        // it instead of creating another.
        sortFragment = new SortFragment();
        transaction.add(R.id.fragment_container, sortFragment, "sortFragment");
        transaction.hide(sortFragment);
    }

    /**
     * @param id Item选中
     *           先增加，再隐藏，再显示
     */
    private void checkedItem(int id) {
        //判断登陆状态
        if (id == R.id.rb3 && !UserManager.getUserManager().isLogin()) {
            //未登陆
            IntentUtils.loginActivity(MainActivity.this);//登陆
            UMeng.onUserEvent(MainActivity.this, "login_btn");
        } else {
            // A new transaction is made for each selection; all the hides and shows below are
            // committed together at the end.
            transaction = getSupportFragmentManager().beginTransaction();
            hideFragment();
            switch (id) {
                case R.id.rb1:
                    TAG = R.id.rb1;
                    //首页
                    if (homePageFragment == null) {
                        homePageFragment = new HomeFragment();
                        transaction.add(R.id.fragment_container, homePageFragment, "homePageFragment");
                    }
                    transaction.show(homePageFragment);
                    // The chosen tab's label turns orange (0xFFFFAE00) and the others grey
                    // (0xFF8A8A8A); only the chosen tab's icon is marked selected.
                    shouText.setTextColor(0xFFFFAE00);
                    sortText.setTextColor(0xFF8A8A8A);
                    taskText.setTextColor(0xFF8A8A8A);
                    mineText.setTextColor(0xFF8A8A8A);
                    shouyeImage.setSelected(true);
                    sortImage.setSelected(false);
                    taskImage.setSelected(false);
                    mineImage.setSelected(false);
                    selector = HomePage;
                    UMeng.onUserEvent(this, "shouye_tab");
                    break;
                case R.id.rb2:
                    //分类
                    TAG = R.id.rb2;
                    if (sortFragment == null) {
                        sortFragment = new SortFragment();
                        transaction.add(R.id.fragment_container, sortFragment, "sortFragment");
                    }
                    transaction.show(sortFragment);
                    shouText.setTextColor(0xFF8A8A8A);
                    sortText.setTextColor(0xFFFFAE00);
                    taskText.setTextColor(0xFF8A8A8A);
                    mineText.setTextColor(0xFF8A8A8A);
                    shouyeImage.setSelected(false);
                    sortImage.setSelected(true);
                    taskImage.setSelected(false);
                    mineImage.setSelected(false);
                    selector = Sort;
                    UMeng.onUserEvent(this, "fenlei_tab");
                    break;
                case R.id.rb3:
                    //任务
                    if (taskFragment == null) {
                        taskFragment = new Task();
                        transaction.add(R.id.fragment_container, taskFragment, "taskFragment");
                    }
                    transaction.show(taskFragment);
                    shouText.setTextColor(0xFF8A8A8A);
                    sortText.setTextColor(0xFF8A8A8A);
                    taskText.setTextColor(0xFFFFAE00);
                    mineText.setTextColor(0xFF8A8A8A);
                    shouyeImage.setSelected(false);
                    sortImage.setSelected(false);
                    taskImage.setSelected(true);
                    mineImage.setSelected(false);
                    selector = Task;
                    // start is called as the fragment is shown, paired with the stop in
                    // hideFragment when it is hidden.
                    taskFragment.start();
                    UMeng.onUserEvent(this, "renwu_tab");
                    break;
                case R.id.rb4:
                    //我的
                    if (mineFragment == null) {
                        mineFragment = new Mine();
                        transaction.add(R.id.fragment_container, mineFragment, "mineFragment");
                    }
                    transaction.show(mineFragment);
                    shouText.setTextColor(0xFF8A8A8A);
                    sortText.setTextColor(0xFF8A8A8A);
                    taskText.setTextColor(0xFF8A8A8A);
                    mineText.setTextColor(0xFFFFAE00);
                    shouyeImage.setSelected(false);
                    sortImage.setSelected(false);
                    taskImage.setSelected(false);
                    mineImage.setSelected(true);
                    selector = Mine;
                    mineFragment.start();
                    UMeng.onUserEvent(this, "wode_tab");
                    break;
            }
            // commitAllowingStateLoss lets a tab switch go through even after the activity state
            // was saved; the change is then lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * 隐藏Fragment
     */
    private void hideFragment() {
        // Only visible fragments are hidden. Task and Mine are also stopped so their work pauses
        // while off screen.
        if (homePageFragment != null && homePageFragment.isVisible()) {
            transaction.hide(homePageFragment);
        }
        if (sortFragment != null && sortFragment.isVisible()) {
            transaction.hide(sortFragment);
        }
        if (taskFragment != null && taskFragment.isVisible()) {
            transaction.hide(taskFragment);
            taskFragment.stop();
        }
        if (mineFragment != null && mineFragment.isVisible()) {
            transaction.hide(mineFragment);
            mineFragment.stop();
        }
    }

    /**
     * On activity start, restarts whichever of Task or Mine is visible; stopFragment does the
     * reverse on stop.
     */
    private void startFragment() {
        if (homePageFragment != null && homePageFragment.isVisible()) {
        }
        if (sortFragment != null && sortFragment.isVisible()) {
        }
        if (taskFragment != null && taskFragment.isVisible()) {
            taskFragment.start();
        }
        if (mineFragment != null && mineFragment.isVisible()) {
            mineFragment.start();
        }
    }

    private void stopFragment() {
        if (homePageFragment != null && homePageFragment.isVisible()) {
        }
        if (sortFragment != null && sortFragment.isVisible()) {
        }
        if (taskFragment != null && taskFragment.isVisible()) {
            taskFragment.stop();
        }
        if (mineFragment != null && mineFragment.isVisible()) {
            mineFragment.stop();
        }
    }


    //点击Item
    @Override
    public void onClick(View v) {
        checkedItem(v.getId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, with exitTime 0 a press at 10000 ms prompts and sets exitTime to 10000.
            // A second press at 11500 ms is 1500 ms later, so the app finishes and the process
            // exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setTab(int id) {
        checkedItem(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startFragment();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A start_type extra that passes the endsWith test switches to the task tab through
        // setTab, which still sends a logged-out user to login. Otherwise the intent goes to Mine
        // when Mine is the current tab.
        if (intent != null && intent.getStringExtra("start_type") != null
                && "withdraw_deposit".endsWith(intent.getStringExtra("start_type"))) {
            setTab(R.id.rb3);
            return;
        }
        if (selector == Mine) {
            mineFragment.onNewIntent(intent);
        } else if (selector == Task) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach only the current tab's fragment, Task or Mine. With any other tab current
        // they are dropped.
        if (selector == Task) {
            taskFragment.onActivityResult(requestCode, resultCode, data);
        } else if (selector == Mine) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the profile held by App as the main screen is destroyed.
        App.getApp().savePersonalInfo();
        hideWaiting();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Removing the saved fragment state stops the framework from recreating old tab fragments.
        // The fields are null after recreation, so checkedItem would otherwise add a second copy
        // on top of them.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
    }
}
