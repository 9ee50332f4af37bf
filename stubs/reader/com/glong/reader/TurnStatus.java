// Stand-in for the com.glong.reader library: the result of a page or chapter turn.
package com.glong.reader;

public enum TurnStatus {
    LOAD_SUCCESS, LOAD_FAILURE, DOWNLOADING, NO_NEXT_CHAPTER, NO_PREV_CHAPTER
}
