/*
 * Connects a view's clicks to the paging loader, so that each tap requests one more page.
 */
package app.facebook.login;

import android.view.View;

/**
 * Each click asks the loader for the next page.
 */
public class RetryClickListener implements View.OnClickListener {

    public final PhotoListLoader loader;

    public RetryClickListener(PhotoListLoader loader) {
        this.loader = loader;
    }

    @Override public void onClick(View view) {
        loader.loadNextPage();
    }
}
