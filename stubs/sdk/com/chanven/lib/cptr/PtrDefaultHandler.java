// Stand-in for the pull-to-refresh library's PtrDefaultHandler: a pull may refresh when the content
// cannot scroll up any more (or there is no content).
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
