/*
 * Shows one book in a paged reader, restores and saves the reading position, and runs a rotating
 * banner ad plus a timed reward request. onCreate wires things in a fixed order: initReader loads
 * or creates the book's ReadInfo record and configures the reader, initView binds the controls to
 * that record and reader, and initData fetches the chapter list into the adapter. Every page turn
 * and chapter button writes the current position back into the one shared ReadInfo instance
 * through its DAO. One Handler drives both a 30-second banner refresh loop and, for logged-in
 * users, a one-second countdown that ends in a lookcontent post; onDestroy clears both.
 */
package com.tordalio.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ixtario.sdk.union.callback.BannerADListener;
import com.ixtario.sdk.union.widget.BannerUnionADView;
import com.tordalio.live.R;
import com.tordalio.live.common.App;
import com.tordalio.live.common.LauncherApplication;
import com.tordalio.live.common.UserManager;
import com.tordalio.live.greendao.DaoSession;
import com.tordalio.live.greendao.ReadInfoDao;
import com.tordalio.live.model.ChapterContentBean;
import com.tordalio.live.model.ChapterItemBean;
import com.tordalio.live.model.ReadInfo;
import com.tordalio.live.model.UserInfo;
import com.tordalio.live.request.LocalServer;
import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.IntentUtils;
import com.tordalio.live.util.ScreenUtils;
import com.tordalio.live.util.SharedPreferencesUtils;
import com.tordalio.live.util.UMeng;
import com.tordalio.live.widget.AdPopView2;
import com.tordalio.live.widget.MenuView;
import com.tordalio.live.widget.SettingView;
import com.tordalio.live.widget.SimpleOnSeekBarChangeListener;
import com.glong.reader.TurnStatus;
import com.glong.reader.widget.EffectOfCover;
import com.glong.reader.widget.EffectOfNon;
import com.glong.reader.widget.EffectOfRealBothWay;
import com.glong.reader.widget.EffectOfRealOneWay;
import com.glong.reader.widget.EffectOfSlide;
import com.glong.reader.widget.PageChangedCallback;
import com.glong.reader.widget.ReaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class ReadActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ReadActivity";
    /**
     * Seconds left on the reward countdown. Each handler tick decrements it and nothing resets it,
     * so the countdown runs once per activity instance.
     */
    private int count = 60;
    private String book_id;
    private int chapter_sort;
    private ReaderView readerView;
    private ReaderView.ReaderManager readerManager;
    private MenuView mMenuView;
    private SettingView mSettingView;
    private SeekBar mChapterSeekBar;
    private FrameLayout frame_layout;
    private ReaderView.Adapter<ChapterItemBean, ChapterContentBean> mAdapter;
    /**
     * Chapter index after the most recent page turn, written at the end of each page callback.
     */
    private int currentChapterIndex;
    /**
     * False while the reader sits on the last page of a chapter, which stops dispatchTouchEvent
     * from opening the menu on a center tap. It starts true, so a tap before any turn can open the
     * menu.
     */
    private boolean isShow = true;
    private FrameLayout adFrame;
    private AdPopView2 adPopView;
    private ImageView close;



    DaoSession daoSession;
    /**
     * The book's saved position, loaded or created in initReader. The page callbacks and chapter
     * buttons change this one instance and pass it to readInfoDao.update.
     */
    ReadInfo readInfo ;
    ReadInfoDao readInfoDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        // The DAO must exist before initReader loads the record. adPopView must also exist before
        // initReader, because initReader attaches its view to the reader.
        daoSession = LauncherApplication.getDaoSession();
        readInfoDao = daoSession.getReadInfoDao();
        adPopView = new AdPopView2(this);
        // initReader sets readInfo, readerView and chapter_sort, which initView then reads, and
        // creates mAdapter, which initData fills. Changing this order leaves those fields null or
        // zero when they are used.
        initReader();
        initView();
        initToolbar();
        initData();

        // The close button is built after initView because it goes into frame_layout, which
        // initView finds. It must also come before createBannerAd, which toggles its visibility.
        close = new ImageView(this);
        close.setImageResource(R.drawable.xpand_ic_close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity= Gravity.END;
        close.setLayoutParams(layoutParams);
        frame_layout.addView(close);
        // Hides the banner and its button until the next refresh in createBannerAd shows them
        // again on a ready ad.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.setVisibility(View.GONE);
                adFrame.setVisibility(View.GONE);
            }
        });


        createBannerAd();
        // The countdown starts only if the user is logged in when the screen opens; the first tick
        // comes one second later.
        if (UserManager.getUserManager().isLogin()) {
            mHandler.sendEmptyMessageDelayed(100, 1000);
        }
    }

    /**
     * createBannerAd posts this runnable itself, so the banner reloads every 30 seconds for as
     * long as the callback stays queued.
     */
    private Runnable fetchBanner = new Runnable() {
        @Override
        public void run() {
            createBannerAd();
        }
    };

    private void createBannerAd(){

        // The next run is scheduled before loading, so the loop continues even if the load below
        // never reports back.
        mHandler.postDelayed(fetchBanner, 30000);

        // Old banner views are cleared, and the slot and close button stay hidden until onADReady
        // fires for the new ad. An error or an empty load therefore leaves nothing visible.
        adFrame.removeAllViews();
        close.setVisibility(View.GONE);
        adFrame.setVisibility(View.GONE);
        BannerUnionADView bannerAD = new BannerUnionADView(adFrame);
        bannerAD.setListener(new BannerADListener() {
            @Override
            public void onADReady() {
                close.setVisibility(View.VISIBLE);
                adFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADError(String s) {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onNoAD() {
            }
        });

        bannerAD.loadAD("YOUR_BANNER_AD_ID");
    }

    private void initView() {
        mMenuView = findViewById(R.id.menu_view);
        mSettingView = findViewById(R.id.setting_view);

        frame_layout = findViewById(R.id.frame_layout);
        adFrame = findViewById(R.id.adFrame);
        frame_layout.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
        mChapterSeekBar = findViewById(R.id.chapter_seek_bar);
        SeekBar lightSeekBar = findViewById(R.id.light_seek_bar);
        SeekBar textSizeSeekBar = findViewById(R.id.text_size_seek_bar);
        SeekBar textSpaceSeekBar = findViewById(R.id.text_space_seek_bar);

        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.text_prev_chapter).setOnClickListener(this);
        findViewById(R.id.text_next_chapter).setOnClickListener(this);
        findViewById(R.id.reader_catalogue).setOnClickListener(this);
        findViewById(R.id.reader_bg_0).setOnClickListener(this);
        findViewById(R.id.reader_bg_1).setOnClickListener(this);
        findViewById(R.id.reader_bg_2).setOnClickListener(this);
        findViewById(R.id.reader_bg_3).setOnClickListener(this);
        findViewById(R.id.effect_real_one_way).setOnClickListener(this);
        findViewById(R.id.effect_real_both_way).setOnClickListener(this);
        findViewById(R.id.effect_cover).setOnClickListener(this);
        findViewById(R.id.effect_slide).setOnClickListener(this);
        findViewById(R.id.effect_non).setOnClickListener(this);

        // Only releasing the thumb jumps chapters, so the setProgress calls here and in onClick
        // move the bar without loading content. A jump redraws both pages only on LOAD_SUCCESS;
        // any other status leaves the current pages shown.
        mChapterSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (readerManager.toSpecifiedChapter(seekBar.getProgress(), 0) == TurnStatus.LOAD_SUCCESS)
                    readerView.invalidateBothPage();
            }
        });

        // The maximum comes from the intent's chapter_sort, so the saved chapter index set below
        // is clamped to it.
        mChapterSeekBar.setMax(chapter_sort);
        lightSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                ScreenUtils.changeAppBrightness(ReadActivity.this, progress);
            }
        });
        // Progress 0..100 maps to text sizes 20..120; for example, progress 23 gives 43, the
        // default size. Each change is stored so that initReader restores it on the next launch.
        textSizeSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                readerView.setTextSize(progress + 20);
                SharedPreferencesUtils.setParam(ReadActivity.this, "text_size", progress + 20);
            }
        });
        textSpaceSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                readerView.setLineSpace(progress);
            }
        });

        // Maximums are set before the progress values below because SeekBar clamps progress to its
        // current max.
        lightSeekBar.setMax(255);
        textSizeSeekBar.setMax(100);
        textSpaceSeekBar.setMax(200);
        try {
            // If anything here throws, every setting after it in the block is skipped.
            mChapterSeekBar.setProgress(readInfo.getChapterIndex());
            currentChapterIndex = readInfo.getChapterIndex();


            // setProgress fires onProgressChanged, so these lines also apply the system brightness
            // to the window and pass the current text size and line spacing back through the
            // listeners above.
            lightSeekBar.setProgress(ScreenUtils.getSystemBrightness(this));
            textSizeSeekBar.setProgress(readerView.getTextSize() - 20);
            textSpaceSeekBar.setProgress(readerView.getLineSpace());
            // Line spacing is then fixed at 35 directly, without moving the spacing seek bar.
            readerView.setLineSpace(35);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initReader() {
        // chapter_sort falls back to 0 when the intent lacks it, which gives the chapter seek bar
        // a maximum of 0.
        book_id = getIntent().getStringExtra("book_id");
        chapter_sort = getIntent().getIntExtra("chapter_sort", 0);


        readInfo = readInfoDao.load(book_id);
        // A book opened with no stored record gets one at chapter 0, as BookDetailsActivity makes
        // it, so page turns and chapter taps have a record to save to.
        if(readInfo==null){
            readInfo = new ReadInfo(book_id, 0, 0, "", "", false);
            readInfoDao.insert(readInfo);
        }

        if(readInfo!=null){
            // The flag is set in memory only. It reaches the database with the next
            // readInfoDao.update, from a page turn or a chapter button.
            readInfo.setIsRead(true);
        }

        readerView = findViewById(R.id.reader_view);
        readerManager = new ReaderView.ReaderManager();
        readerView.setReaderManager(readerManager);
        mAdapter = new ReaderView.Adapter<ChapterItemBean, ChapterContentBean>() {
            @Override
            public String obtainCacheKey(ChapterItemBean chapterItemBean) {
                // The cache key is the chapter id with a fixed suffix appended, so each chapter id
                // maps to one stable key.
                return chapterItemBean.getChapterId() + "123";
            }

            @Override
            public String obtainChapterName(ChapterItemBean chapterItemBean) {
                return chapterItemBean.getChapterName();
            }

            @Override
            public String obtainChapterContent(ChapterContentBean chapterContentBean) {
                return chapterContentBean.getChapterContent();
            }

            @Override
            public ChapterContentBean downLoad(ChapterItemBean chapterItemBean) {
                // Content comes from LocalServer.syncDownloadContent, which returns it directly
                // rather than through a callback.
                return LocalServer.syncDownloadContent(chapterItemBean);
            }
        };
        readerView.setAdapter(mAdapter);

        // Uses the size saved by the text size seek bar, or 43 when none is stored.
        int fontSize = (Integer) SharedPreferencesUtils.getParam(this, "text_size", 43);
        readerView.setTextSize(fontSize);
        readerView.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
        readerView.setPageChangedCallback(new PageChangedCallback() {
            @Override
            public TurnStatus toPrevPage() {
                // The position is saved after every turn whatever the status, so a refused turn
                // just rewrites the unchanged position.
                TurnStatus turnStatus = readerManager.toPrevPage();
                if (turnStatus == TurnStatus.NO_PREV_CHAPTER) {
                    Toast.makeText(ReadActivity.this, "没有上一页啦", Toast.LENGTH_SHORT).show();
                }


                readInfo.setChapterIndex(readerManager.getReaderResolve().getChapterIndex());
                readInfo.setCharIndex(readerManager.getReaderResolve().getCharIndex());
                readInfo.setChapterName(readerManager.getReaderResolve().getTitle());
                readInfoDao.update(readInfo);

                int idx = readerManager.getReaderResolve().getChapterIndex();//当前阅读到的章节下标
                idx = currentChapterIndex;
                int pageIdx = readerManager.getReaderResolve().getPageIndex();//当前章节内的页码
                int pageSum = readerManager.getReaderResolve().getPageSum();//当前章节的总页数

                // 章节最后一页不弹出菜单
                isShow = !(pageIdx + 1 == pageSum);

                currentChapterIndex = readerManager.getReaderResolve().getChapterIndex();


                return turnStatus;
            }

            @Override
            public TurnStatus toNextPage() {
                TurnStatus turnStatus = readerManager.toNextPage();
                if (turnStatus == TurnStatus.NO_NEXT_CHAPTER) {
                    Toast.makeText(ReadActivity.this, "没有下一页啦", Toast.LENGTH_SHORT).show();
                }
                readInfo.setChapterIndex(readerManager.getReaderResolve().getChapterIndex());
                readInfo.setCharIndex(readerManager.getReaderResolve().getCharIndex());
                readInfo.setChapterName(readerManager.getReaderResolve().getTitle());
                readInfoDao.update(readInfo);
                int pageIdx = readerManager.getReaderResolve().getPageIndex();//当前章节内的页码

                // Only forward turns refresh the ad; the backward callback never does.
                if (pageIdx == 0) {

                    // 进入新章节时刷新末页广告
                    Log.e("========","loadAD");

                    adPopView.refreshAd(ReadActivity.this);
                }

                // With pageSum 5, landing on pageIdx 4 sets isShow to false. That is the last
                // page, where initReader attached the ad view.
                int pageSum = readerManager.getReaderResolve().getPageSum();//当前章节的总页数

                // 章节最后一页不弹出菜单
                isShow = !(pageIdx + 1 == pageSum);

                currentChapterIndex = readerManager.getReaderResolve().getChapterIndex();
                return turnStatus;

            }
        });
        // The reader starts at the stored position once the chapter list from initData arrives.
        if(readInfo!=null)
            readerManager.startFromCache("",readInfo.getChapterIndex(),readInfo.getCharIndex(),readInfo.getChapterName());
        // The ad view is attached to the reader as its last-page child, and toNextPage refreshes
        // its content at each new chapter.
        View adView = adPopView.showAd();
        readerView.addView(adView, ReaderView.ChildInPage.LAST_PAGE);
    }

    private void initData() {
        // Errors are ignored, which leaves the adapter without a chapter list.
        LocalServer.getChapterList(book_id, new LocalServer.OnResponseCallback() {
            @Override
            public void onSuccess(List<ChapterItemBean> chapterList) {
                mAdapter.setChapterList(chapterList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_prev_chapter:
                // LOAD_SUCCESS redraws and moves the seek bar back by one. DOWNLOADING moves only
                // the bar, because the content is still loading. NO_PREV_CHAPTER leaves the bar
                // alone and shows a toast, and any other status falls straight through to the
                // save.
                TurnStatus prevStatus = readerManager.toPrevChapter(0);
                if (prevStatus == TurnStatus.LOAD_SUCCESS) {
                    readerView.invalidateBothPage();
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() - 1);
                } else if (prevStatus == TurnStatus.DOWNLOADING) {
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() - 1);
                } else if (prevStatus == TurnStatus.NO_PREV_CHAPTER) {
                    Toast.makeText(ReadActivity.this, "没有上一章啦", Toast.LENGTH_SHORT).show();
                }
                // Only the chapter index is saved here, not the character offset or the chapter
                // name.
                readInfo.setChapterIndex(readerManager.getReaderResolve().getChapterIndex());
                readInfoDao.update(readInfo);
                break;
            case R.id.text_next_chapter:
                // Mirrors the previous-chapter case, moving the seek bar forward by one on
                // LOAD_SUCCESS or DOWNLOADING.
                TurnStatus nextStatus = readerManager.toNextChapter();
                if (nextStatus == TurnStatus.LOAD_SUCCESS) {
                    readerView.invalidateBothPage();
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() + 1);
                } else if (nextStatus == TurnStatus.DOWNLOADING) {
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() + 1);
                } else if (nextStatus == TurnStatus.NO_NEXT_CHAPTER) {
                    Toast.makeText(ReadActivity.this, "没有下一章啦", Toast.LENGTH_SHORT).show();
                }
                readInfo.setChapterIndex(readerManager.getReaderResolve().getChapterIndex());
                readInfoDao.update(readInfo);
                break;
            case R.id.setting:
                // The menu is dismissed before the setting view opens so the two don't overlap.
                mMenuView.dismiss();

                mSettingView.show();
                break;
            case R.id.reader_catalogue:
                mMenuView.dismiss();
                break;
            case R.id.reader_bg_0:
                // The reader and the surrounding frame get the same color so the area outside the
                // page matches. The choice is not stored, so the next launch starts again at
                // reader_bg_2.
                readerView.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
                frame_layout.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));

                break;
            case R.id.reader_bg_1:
                readerView.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                frame_layout.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                break;
            case R.id.reader_bg_2:

                readerView.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                frame_layout.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                break;
            case R.id.reader_bg_3:
                readerView.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                frame_layout.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                break;
            case R.id.effect_cover:
                // Page-turn effects are not stored either; each launch uses the reader's own
                // default effect.
                readerView.setEffect(new EffectOfCover(this));
                break;
            case R.id.effect_real_both_way:
                readerView.setEffect(new EffectOfRealBothWay(this));
                break;
            case R.id.effect_real_one_way:
                readerView.setEffect(new EffectOfRealOneWay(this));
                break;
            case R.id.effect_slide:
                readerView.setEffect(new EffectOfSlide(this));
                break;
            case R.id.effect_non:
                readerView.setEffect(new EffectOfNon(this));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes the setting view first, then the menu, and only leaves the screen when
        // neither is showing.
        if (mSettingView.isShowing()) {
            mSettingView.dismiss();
        } else if (mMenuView.isShowing()) {
            mMenuView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Time and X position of the last ACTION_DOWN. mDownTime is 0 when the press began outside the
     * middle third of the screen.
     */
    private long mDownTime;
    private float mDownX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
        int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        int pagingTouchSlop = ViewConfiguration.get(this).getScaledPagingTouchSlop();


        int currentWidth = ScreenUtils.getScreenWidth(this);
        int currentHeight = ScreenUtils.getScreenHeight(this);

        // The middle third of the screen width: on a 1080 px wide screen this is 360 to 720, with
        // both bounds excluded.
        int currentCenterXstart = currentWidth / 3;
        int currentCenterXend = currentWidth * 2 / 3;


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //约束点击范围
                if (ev.getX() > currentCenterXstart && ev.getX() < currentCenterXend) {
                    mDownTime = System.currentTimeMillis();
                } else {
                    // With a zero start time, the elapsed check on ACTION_UP yields the whole
                    // clock value, far above the long-press timeout. Side taps therefore never
                    // open the menu and pass through to the reader.
                    mDownTime = 0;
                }
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts when it is released before the long-press timeout and has moved
                // horizontally less than the paging slop; vertical movement is not checked.
                if (System.currentTimeMillis() - mDownTime < longPressTimeout && Math.abs(ev.getX() - mDownX) < pagingTouchSlop) {

                    Log.e("isShow==", isShow + "");
                    // The tap must also land above the banner strip at the bottom, and the reader
                    // must not be on a chapter's last page. Returning true consumes the ACTION_UP,
                    // so the views below never see the release.
                    if (!mMenuView.isShowing() && !mSettingView.isShowing() && ev.getY() < currentHeight - adFrame.getHeight() && isShow) {
                        mMenuView.show();
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The countdown message and the banner loop both re-post themselves, so both are removed
        // here to stop them running after the activity is gone.
        mHandler.removeMessages(100);
        mHandler.removeCallbacks(fetchBanner);

    }

    // 倒计时
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 100 is the only message handled: the countdown tick posted by onCreate and by
            // this handler.
            switch (msg.what) {
                case 100:
                    // Starting at 60, the 60th tick brings count to 0, about a minute after
                    // onCreate. lookcontent then runs once, and no further tick is queued.
                    count--;
                    if (count > 0) {
                        mHandler.sendEmptyMessageDelayed(100, 1000);
                    } else {
                        lookcontent();
                    }
                    break;
            }
        }
    };

    /****
     * 倒计时结束后调用，根据响应码做出相应的提示
     */
    protected void lookcontent() {

        // The session id and user id are read when the countdown ends. A failing put is only
        // logged, and whatever was added is still sent.
        UserInfo userInfo = UserManager.getUserManager().getUserInfo();

        String sessionid = userInfo.getSessionid();
        long useriid = userInfo.getUseriid();

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("sessionid", sessionid);
            jObject.put("useriid", useriid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = jObject.toString();

        // The reply handler is created on this thread's looper, so the toasts and view refreshes
        // below run there.
        HttpManager.getInstance().postString("lookcontent", json, new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // A parse failure or a missing msg.obj throws into the catch and is only
                    // logged, with no toast shown.
                    String json = msg.obj.toString();
                    com.tordalio.live.util.Log.i(json);
                    JSONObject jObject = new JSONObject(json);
                    // Code c 0 is success: show des, announce the gold earned, and copy nonzero
                    // gold and taskmask values before refreshing every view. Code c 6 logs the
                    // user out and opens login. Any other code only shows des if it is present.
                    if (jObject.has("c") && jObject.getInt("c") == 0) {

                        if (jObject.has("des")) {
                            toast(jObject.getString("des"));
                        }

                        // Zero values of goldget, gold and taskmask are skipped, so a server value
                        // of 0 never overwrites the stored gold or mask.
                        if (jObject.has("goldget") && jObject.getInt("goldget") != 0) {
                            toast("获取了" + jObject.getString("goldget") + "金币");
                        }

                        if (jObject.has("gold") && jObject.getInt("gold") != 0) {
                            App.getApp().getPersonalInfo().setGold(jObject.getInt("gold"));
                        }

                        if (jObject.has("taskmask") && jObject.getInt("taskmask") != 0) {
                            App.getApp().getPersonalInfo().setTaskmask(jObject.getInt("taskmask"));
                        }


                        UserManager.getUserManager().refreshView("all_view");

                    } else if (jObject.has("c") && jObject.getInt("c") == 6) {
                        toast("该账号在其它设备号登陆，请重新登陆");
                        UserManager.getUserManager().setLoginStatus(false);
                        IntentUtils.loginActivity(ReadActivity.this);
                        UMeng.onUserEvent(ReadActivity.this, "login_btn");
                    } else {
                        if (jObject.has("des")) {
                            toast(jObject.getString("des"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void toast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }


}
