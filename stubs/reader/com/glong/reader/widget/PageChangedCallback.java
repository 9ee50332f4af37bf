// Stand-in for the com.glong.reader library: called by ReaderView when the reader taps or swipes to turn a page.
package com.glong.reader.widget;

import com.glong.reader.TurnStatus;

public interface PageChangedCallback {
    TurnStatus toPrevPage();

    TurnStatus toNextPage();
}
