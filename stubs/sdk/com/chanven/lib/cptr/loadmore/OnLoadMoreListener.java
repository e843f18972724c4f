// Stand-in for the pull-to-refresh library's OnLoadMoreListener: called when the list reaches its
// end and more items should be loaded.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
