// Stand-in for the com.glong.reader library: a small paged text reader. It downloads chapters through its Adapter on a
// worker thread, pages the text by text size, line space and view size, draws the current page and turns pages through
// the PageChangedCallback on taps (left/right third) and horizontal swipes. Page-turn effects are not drawn.
package com.glong.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.glong.reader.TurnStatus;

import java.util.ArrayList;
import java.util.List;

public class ReaderView extends FrameLayout {

    public enum ChildInPage {LAST_PAGE}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> lastPageChildren = new ArrayList<>();
    private final int padding;
    private final int footer;
    private final int touchSlop;
    private int textSize = 48;
    private int lineSpace = 30;
    private int textBottom;
    private float downX;
    private ReaderManager readerManager;
    private Adapter adapter;
    private PageChangedCallback pageChangedCallback;

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        padding = (int) (16 * density);
        footer = (int) (24 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        paint.setTextSize(textSize);
        footPaint.setColor(Color.GRAY);
        footPaint.setTextSize(12 * density);
    }

    public void setReaderManager(ReaderManager readerManager) {
        this.readerManager = readerManager;
        readerManager.readerView = this;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.readerView = this;
    }

    public void setPageChangedCallback(PageChangedCallback pageChangedCallback) {
        this.pageChangedCallback = pageChangedCallback;
    }

    public void setEffect(Effect effect) {
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        relayout();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
        relayout();
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public void addView(View view, ChildInPage childInPage) {
        lastPageChildren.add(view);
        addView(view);
        invalidateBothPage();
    }

    /** Pages the chapter again if needed, shows the children that belong on this page and redraws. */
    public void invalidateBothPage() {
        if (readerManager == null) return;
        ReaderResolve r = readerManager.resolve;
        if (r.dirty) paginate(r);
        int lines = r.content == null ? 1 : r.pageEndLine(r.pageIndex) - r.pageStarts.get(r.pageIndex);
        textBottom = padding + (lines + (r.pageIndex == 0 ? 2 : 0)) * (textSize + lineSpace);
        boolean lastPage = r.content != null && r.pageIndex == r.getPageSum() - 1;
        for (View child : lastPageChildren) child.setVisibility(lastPage ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    private void relayout() {
        if (readerManager == null) return;
        readerManager.resolve.dirty = true;
        invalidateBothPage();
    }

    // Under tests the view may not be laid out yet; the screen size stands in for it.
    private int width() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    private void paginate(ReaderResolve r) {
        int lineHeight = textSize + lineSpace;
        int perPage = Math.max(1, (height() - 2 * padding - footer + lineSpace) / lineHeight);
        // the first page of a chapter starts with its title and a blank line
        r.paginate(paint, width() - 2 * padding, Math.max(1, perPage - 2), perPage);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (readerManager != null) readerManager.resolve.dirty = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (readerManager != null && readerManager.resolve.dirty) invalidateBothPage();
        // LAST_PAGE children sit in the free space below the text of the chapter's last page
        for (View child : lastPageChildren) {
            if (child.getVisibility() == VISIBLE) {
                child.layout(0, textBottom, right - left, Math.min(bottom - top, textBottom + child.getMeasuredHeight()));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (readerManager == null) return;
        ReaderResolve r = readerManager.resolve;
        if (r.dirty) paginate(r);
        int lineHeight = textSize + lineSpace;
        int y = padding + textSize;
        if (r.pageIndex == 0 && r.title != null) {
            paint.setFakeBoldText(true);
            canvas.drawText(r.title, padding, y, paint);
            paint.setFakeBoldText(false);
            y += 2 * lineHeight;
        }
        if (r.content == null) {
            if (r.message != null) canvas.drawText(r.message, padding, y, paint);
        } else {
            for (int i = r.pageStarts.get(r.pageIndex); i < r.pageEndLine(r.pageIndex); i++) {
                int[] line = r.lines.get(i);
                canvas.drawText(r.content, line[0], line[1], padding, y, paint);
                y += lineHeight;
            }
            String page = (r.pageIndex + 1) + "/" + r.getPageSum();
            canvas.drawText(page, width() - padding - footPaint.measureText(page), height() - padding, footPaint);
        }
        if (r.title != null) canvas.drawText(r.title, padding, height() - padding, footPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    turn(dx < 0);
                } else if (event.getX() < width() / 3f) {
                    turn(false);
                } else if (event.getX() > width() * 2 / 3f) {
                    turn(true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void turn(boolean next) {
        if (next) pageChangedCallback.toNextPage();
        else pageChangedCallback.toPrevPage();
        invalidateBothPage();
    }

    /** Supplies the chapter list and downloads chapters; K is a chapter entry, T a downloaded chapter. */
    public abstract static class Adapter<K, T> {
        private List<K> chapterList = new ArrayList<>();
        ReaderView readerView;

        public void setChapterList(List<K> chapterList) {
            this.chapterList = chapterList;
        }

        public List<K> getChapterList() {
            return chapterList;
        }

        /** Loads the chapter and char offset the ReaderManager remembers (see startFromCache). */
        public void notifyDataSetChanged() {
            if (readerView != null && readerView.readerManager != null) readerView.readerManager.reload();
        }

        public abstract String obtainCacheKey(K k);

        public abstract String obtainChapterName(K k);

        public abstract String obtainChapterContent(T t);

        /** Called on a worker thread. */
        public abstract T downLoad(K k);

        int count() {
            return chapterList == null ? 0 : chapterList.size();
        }

        String keyAt(int index) {
            return obtainCacheKey(chapterList.get(index));
        }

        String nameAt(int index) {
            return obtainChapterName(chapterList.get(index));
        }

        String loadAt(K k) {
            try {
                T t = downLoad(k);
                return t == null ? null : obtainChapterContent(t);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /** Moves through pages and chapters; the chapters it has loaded stay cached in memory under the adapter's cache key. */
    public static class ReaderManager {
        private final LruCache<String, String> cache = new LruCache<>(50);
        private final Handler main = new Handler(Looper.getMainLooper());
        final ReaderResolve resolve = new ReaderResolve();
        ReaderView readerView;
        private int loadSeq;

        public ReaderResolve getReaderResolve() {
            return resolve;
        }

        /** Remembers where to start; the chapter is loaded when the adapter's chapter list arrives. */
        public void startFromCache(String cacheKey, int chapterIndex, int charIndex, String chapterName) {
            resolve.set(chapterIndex, charIndex, chapterName, null, null);
            refresh();
        }

        public TurnStatus toPrevPage() {
            if (count() == 0) return TurnStatus.LOAD_FAILURE;
            if (resolve.pageIndex > 0) {
                resolve.setPage(resolve.pageIndex - 1);
                refresh();
                return TurnStatus.LOAD_SUCCESS;
            }
            // past the end of the text means the last page of the previous chapter
            return toPrevChapter(Integer.MAX_VALUE);
        }

        public TurnStatus toNextPage() {
            if (count() == 0) return TurnStatus.LOAD_FAILURE;
            if (resolve.content != null && resolve.pageIndex < resolve.getPageSum() - 1) {
                resolve.setPage(resolve.pageIndex + 1);
                refresh();
                return TurnStatus.LOAD_SUCCESS;
            }
            return toNextChapter();
        }

        public TurnStatus toPrevChapter(int charIndex) {
            if (count() == 0) return TurnStatus.LOAD_FAILURE;
            if (resolve.chapterIndex <= 0) return TurnStatus.NO_PREV_CHAPTER;
            return load(resolve.chapterIndex - 1, charIndex);
        }

        public TurnStatus toNextChapter() {
            if (count() == 0) return TurnStatus.LOAD_FAILURE;
            if (resolve.chapterIndex >= count() - 1) return TurnStatus.NO_NEXT_CHAPTER;
            return load(resolve.chapterIndex + 1, 0);
        }

        public TurnStatus toSpecifiedChapter(int chapterIndex, int charIndex) {
            if (chapterIndex < 0 || chapterIndex >= count()) return TurnStatus.LOAD_FAILURE;
            return load(chapterIndex, charIndex);
        }

        void reload() {
            if (count() == 0) return;
            int index = Math.max(0, Math.min(resolve.chapterIndex, count() - 1));
            load(index, index == resolve.chapterIndex ? resolve.charIndex : 0);
        }

        private int count() {
            return readerView == null || readerView.adapter == null ? 0 : readerView.adapter.count();
        }

        private void refresh() {
            if (readerView != null) readerView.invalidateBothPage();
        }

        @SuppressWarnings("unchecked")
        private TurnStatus load(final int index, int charIndex) {
            final Adapter adapter = readerView.adapter;
            final String key = adapter.keyAt(index);
            String content = cache.get(key);
            final int seq = ++loadSeq;
            resolve.set(index, charIndex, adapter.nameAt(index), content, "加载中…");
            refresh();
            if (content != null) return TurnStatus.LOAD_SUCCESS;
            final Object chapter = adapter.getChapterList().get(index);
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    final String text = adapter.loadAt(chapter);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (text != null) cache.put(key, text);
                            if (seq != loadSeq) return;   // the reader has moved on meanwhile
                            resolve.set(index, resolve.charIndex, resolve.title, text, "加载失败");
                            refresh();
                        }
                    });
                }
            });
            worker.setDaemon(true);
            worker.start();
            return TurnStatus.DOWNLOADING;
        }
    }
}
