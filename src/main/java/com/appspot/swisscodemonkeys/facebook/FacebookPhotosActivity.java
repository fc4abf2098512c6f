/*
 * Shows the photos at the Graph path passed in the intent extra id in a three-column grid, and
 * returns one chosen photo as a local file. PhotoListLoader serves as both the grid's adapter and
 * its scroll listener. Tapping a photo hands a download of its sourceUrl into cacheFile to the
 * static pendingResult. The listener attached in onResume and removed in onPause checks the
 * outcome and either finishes with the file's Uri or shows an error. The loading overlay is
 * visible whenever pendingResult.get() is true, and updateLoadingVisibility re-reads that after
 * each step that can change it.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import app.R;
import app.facebook.login.FacebookLoginActivity;
import app.facebook.login.PhotoListLoader;

import app.paging.PageBuffer;
import app.paging.PagedAdapter;

import util.BackgroundTask;
import common.IoUtils;
import util.PendingResult;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class FacebookPhotosActivity extends FacebookLoginActivity {
    public static final String TAG = FacebookPhotosActivity.class.getSimpleName();

    static public class Photo {
        public String pictureUrl;
        public String sourceUrl;
    }

    public View loadingView;
    public File cacheFile;
    /**
     * Static, so one pending download is shared by every instance of this activity and outlives a
     * recreated one; the only request code used with it here is 0.
     */
    public static final PendingResult<Boolean> pendingResult = new PendingResult<Boolean>();

    @Override
    public void onAlreadyLoggedIn() {
        setContentView(R.layout.scm_photos);

        int gridId = R.id.gridView;
        View gridCandidate = findViewById(gridId);
        // Fails fast with the missing resource id if the layout has no grid.
        if (gridCandidate == null) {
            throw new NullPointerException("View not found: " + gridId);
        }
        final GridView grid = (GridView) gridCandidate;
        View emptyView = findViewById(R.id.emptyView);
        this.loadingView = findViewById(R.id.loadingView);

        // Color the loading view background based on the activity's window background.
        TypedArray typedArray = this.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int backgroundColor = 0x66000000;
        try {
            // Keeps the window background's RGB and forces alpha to 0x66, so white 0xFFFFFFFF
            // becomes the translucent 0x66FFFFFF. If the color cannot be read, the dark default
            // above stays.
            backgroundColor = 0x66000000 | (typedArray.getColor(0, 0) & 0x00FFFFFF);
        } catch (Exception e) {
        }
        typedArray.recycle();
        this.loadingView.setBackgroundColor(backgroundColor);

        // Set up loader
        final String albumPath = getIntent().getStringExtra("id");
        final PhotoListLoader loader = new PhotoListLoader(this, albumPath);

        grid.setEmptyView(emptyView);
        grid.setNumColumns(3);
        grid.setAdapter(loader);
        grid.setOnScrollListener(loader.scrollListener);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The loader's items are Photo objects; sourceUrl, not pictureUrl, is what gets
                // downloaded.
                Photo photo = (Photo) loader.getItem(index);
                final String sourceUrl = photo.sourceUrl;

                // The Callable throws IOException when the download fails and returns TRUE once
                // the file is written; the listener set in onResume tests for that value.
                pendingResult.complete(0, new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws IOException {
                        IoUtils.downloadToFile(sourceUrl, cacheFile);
                        return Boolean.TRUE;
                    }
                });

                // Shows the overlay as soon as the download has been handed off.
                updateLoadingVisibility();
            }
        });

        // Cancel any running page load and start over from the first page.
        BackgroundTask<String, Void, PagedAdapter.PageResult<Photo>> loadTask = loader.loadTask;
        if (loadTask != null && !loadTask.isCancelled()) {
            BackgroundTask runningTask = loader.loadTask;
            runningTask.cancelled.set(true);
            runningTask.future.cancel(true);
            loader.loadTask = null;
        }
        PageBuffer buffer = loader.source;
        buffer.nextToken = null;
        buffer.items.clear();
        loader.notifyDataSetChanged();
        loader.loadNextPage();

        updateLoadingVisibility();
    }

    public static void refreshLoadingView(FacebookPhotosActivity that) {
        that.updateLoadingVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set album title.
        final String title = getIntent().getStringExtra("title");
        this.setTitle(title);

        // Acquire cache file.
        this.cacheFile = new File(this.getExternalCacheDir(), "facebook_photo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Detached here and reattached in onResume, the listener is in place only while the
        // activity is resumed.
        pendingResult.setListener(null);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        pendingResult.setListener(new PendingResult.Listener() {
            @Override
            public void onResult(Object result, int requestCode) {
                Boolean success = (Boolean) result;
                // Boolean.TRUE.equals treats null or false as failure, which refreshes the overlay
                // and shows a toast instead of finishing.
                if (Boolean.TRUE.equals(success)) {
                    Intent intent = new Intent();
                    // The caller receives the cached file's Uri as the result intent's data.
                    intent.setData(Uri.fromFile(cacheFile));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    refreshLoadingView(FacebookPhotosActivity.this);
                    Toast.makeText(FacebookPhotosActivity.this, R.string.loading_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Resyncs the overlay, since the pending download may have started or ended while the
        // activity was paused.
        updateLoadingVisibility();
    }

    public final void updateLoadingVisibility() {
        View view = this.loadingView;
        if (view != null) {
            // A null loadingView, before onAlreadyLoggedIn has set up the layout, is skipped.
            view.setVisibility(pendingResult.get() ? View.VISIBLE : View.GONE);
        }
    }

}
