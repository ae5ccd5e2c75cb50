/*
 * Lists the file names returned by getAllMyFiles and lets the user open a stored file or start its
 * download through ForeGroundService. Each name becomes a UnitContent, and checkDownloadStatus
 * marks it downloaded when the file exists under "my_files". Download progress, finish and failure
 * arrive through the callback methods, which update the shared unitContents list and refresh the
 * single adapter. The static callback fields are pointed at this instance in initializeVariables.
 * A tap first checks storage permission, keeping the tapped item so the permission result can
 * replay it.
 */
package com.selriren.content.classic.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selriren.content.classic.Interfaces.DownloadCallBacks;
import com.selriren.content.classic.Interfaces.DownloadProgressCallBacks;
import com.selriren.content.classic.Interfaces.UnitDetailsCallBacks;
import com.selriren.content.classic.adapters.LatestContentAdapter;
import com.selriren.content.classic.helper.ContentViewer;
import com.selriren.content.classic.model.UnitContent;
import com.selriren.content.classic.services.ForeGroundService;

import in.selriren.base.R;
import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class MyFilesActivity extends SelrirenBaseActivity implements UnitDetailsCallBacks, DownloadCallBacks, DownloadProgressCallBacks {

    /**
     * Static so the download service reaches the newest screen; onDestroy clears them.
     */
    public static DownloadCallBacks downloadCallBacks;
    private Context context;
    /**
     * selectedUnitContent and selectedPosition hold the tapped item while the permission dialog is
     * open, so the tap can be replayed afterwards.
     */
    private UnitContent selectedUnitContent;
    private int selectedPosition;
    private String downloadingFile;
    /**
     * Last percentage reported, applied to every item flagged downloading.
     */
    private long progress;
    /**
     * Shared with the adapter; it is cleared and refilled in place so the adapter's reference
     * stays valid.
     */
    private ArrayList<UnitContent> unitContents;
    /**
     * Created once by showList; later calls only notify it.
     */
    private LatestContentAdapter latestContentAdapter;
    public static DownloadProgressCallBacks downloadProgressCallBacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Same status bar rule as the course list: accent colour when "ORG" contains "66",
        // otherwise primary dark, both darkened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Utils.getPreferenceData(this, "ORG").contains("66")){
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            }else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_files);

        // initializeVariables allocates unitContents and sets context, so it must run before
        // showFiles.
        initializeVariables();
        showFiles();
    }

    private void initializeVariables() {
        context = this;
        // Registering here means the newest instance replaces any earlier one as the callback
        // target.
        downloadProgressCallBacks = this;
        downloadCallBacks = this;
        unitContents = new ArrayList<>();
        TextView textViewToolBar = findViewById(R.id.textViewSubTitle);
        textViewToolBar.setText("My Files");
    }

    private void showFiles() {
        unitContents.clear();
        try {
            // Four empty strings and the name are passed; the first flag is true when the
            // lower-cased name contains "mp4", so "Intro.MP4" matches.
            for (String file : com.selriren.content.classic.utils.Utils.getAllMyFiles(this)) {
                UnitContent unitContent = new UnitContent("", "", "", "", file, file.toLowerCase().contains("mp4"),false,true);
                unitContents.add(unitContent);
            }
            // With no files only a toast appears and no adapter or RecyclerView setup happens.
            if (unitContents.size() <= 0) {
                Toast.makeText(context, "All clear", Toast.LENGTH_SHORT).show();
            } else {
                showList(true);
            }
        } catch (Exception e) {
            // A failure while listing is printed, and the partly filled list is not shown.
            e.printStackTrace();
        }
    }

    private void showList(boolean refreshDownloadList) {
        // true re-reads disk state; false keeps in-memory flags such as downloading, which
        // checkDownloadStatus would reset to false.
        if (refreshDownloadList) {
            checkDownloadStatus();
        }
        // The adapter already holds unitContents, so notifying is enough; rebuilding would also
        // add a second SpaceItems decoration.
        if (latestContentAdapter != null) {
            latestContentAdapter.notifyDataSetChanged();
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        latestContentAdapter = new LatestContentAdapter(unitContents,  context, this);
        recyclerView.addItemDecoration(new SpaceItems(10));
        recyclerView.setAdapter(latestContentAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void checkDownloadStatus() {
        for (UnitContent unitContent : unitContents) {
            try {
                // Checks a path such as "my_files/notes.pdf"; either way downloading is reset to
                // false.
                if (com.selriren.content.classic.utils.Utils.isFileExist(this, "my_files" + File.separator + unitContent.getFileName())) {
                    unitContent.setDownloaded(true);
                    unitContent.setDownloading(false);
                } else {
                    unitContent.setDownloaded(false);
                    unitContent.setDownloading(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateDownloadProgress() {
        for (UnitContent unitContent : unitContents) {
            try {
                // Only items already flagged downloading change, and every one of them gets the
                // same progress value.
                if (unitContent.isDownloading()) {
                    unitContent.setDownloading(true);
                    unitContent.setProgress(progress);
                    unitContent.setDownloaded(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnitContentSelected(UnitContent unitContent, int position) {
        // The permission request happens only when both read and write are ungranted; the item is
        // kept for the replay.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            selectedUnitContent = unitContent;
            selectedPosition = position;
            askPermission();
            return;
        }

        // Three cases: already downloading gives a toast, not on disk starts a download, on disk
        // opens the file.
        if (unitContent.isDownloading()){
            Toast.makeText(context, "Downloading in progress, please try again later", Toast.LENGTH_SHORT).show();
        } else if (!unitContent.isDownloaded()) {
            // Only one download at a time: a running ForeGroundService blocks a new one.
            if (ForeGroundService.isRunning){
                Toast.makeText(context, "Downloading in progress, please try again later", Toast.LENGTH_SHORT).show();
            } else {
                downloadData(unitContent.getUrl(), unitContent.getFileName(), unitContent.getUnitId(), unitContent.getSubjectId(), unitContent.getCourseId());
                // The flag is set through position, so position must index unitContents;
                // showList(false) then keeps it instead of re-checking disk.
                unitContents.get(position).setDownloading(true);
                showList(false);
            }
        } else {
            if (unitContent.isVideo()) { //play video
                new ContentViewer().viewVideo(unitContent, unitContent.getFileName(), context);
            } else { //pdf
                // Uses the same "my_files" relative path as the existence check.
                new ContentViewer().viewNonEncryptedPdf("my_files" + File.separator + unitContent.getFileName(), context);
            }
        }
    }

    private void askPermission() {
        // Request code 12560 must match the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12560);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 12560: {
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE given the order
                // requested; on grant the stored tap is replayed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onUnitContentSelected(selectedUnitContent, selectedPosition); // redirect
                } else {
                    Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onDownloadFinished() {
        // Re-checking disk marks the finished file downloaded and clears every downloading flag.
        showList(true);
    }

    @Override
    public void onDownloadFailed(Exception e) {
        // Failure also re-checks disk, so the item drops back to not downloaded.
        showList(true);
    }

    /* Recycler view item decoration - give custom spacing between items */
    class SpaceItems extends RecyclerView.ItemDecoration {
        private final int spacer;
        SpaceItems(int space){
            spacer = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, giving the 10-pixel gap below each item.
            outRect.bottom = spacer;
        }
    }

    /**
     * Only the displayed list is emptied and redrawn; this method deletes nothing from storage.
     */
    public void clearAll(View view){
        unitContents.clear();
        if (latestContentAdapter != null) {
            latestContentAdapter.notifyDataSetChanged();
        }
        if (unitContents.size() <= 0) {
            Toast.makeText(context, "All cleared successfully", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDownloadProgressUpdated(String fileName, long percentage) {
        downloadingFile = fileName;
        progress = percentage;
        // Progress is applied in memory and shown without a disk re-check, which would clear the
        // downloading flags.
        updateDownloadProgress();
        showList(false);
    }

    private void downloadData(String url, String fileName, String unitId, String subjectId, String courseId) {
        // The extras carry the URL, unit, subject and course ids and file name for the service.
        Intent in = new Intent(getApplicationContext(), ForeGroundService.class);
        in.putExtra("url", url);
        in.putExtra("unitId", unitId);
        in.putExtra("subjectId", subjectId);
        in.putExtra("courseId", courseId);
        in.putExtra("filename", fileName);

        if (!ForeGroundService.isRunning){
            // From Android O a service started this way must use startForegroundService, which
            // expects it to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(in);
            } else {
                startService(in);
            }
        } else {
            Toast.makeText(this, "Downloading in progress", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed(){
        // Back opens the course list screen and dismisses any progress dialog, without calling
        // super.
        Intent intent = new Intent(this, MyContentCourseListActivity.class);
        startActivity(intent);
        dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only when the fields still point here keeps an older instance being destroyed
        // from unregistering a newer one.
        if (downloadCallBacks == this) {
            downloadCallBacks = null;
            downloadProgressCallBacks = null;
        }
    }
}
