/*
 * Screen for managing offline Mapsforge maps. It shows a grouped list with the map files already
 * on storage and the maps offered remotely, and lets the user tick maps to download, delete or
 * move a downloaded file, wipe the tile-map folder, and pick the default storage location.
 * onCreate shows the local group first, then requestRemoteMapResources fetches the remote list
 * asynchronously and rebuilds both groups. Ticked rows fill selectedPackages, which drives the
 * button text, size checks and the batch handed to FileDownloaderService. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, feeds service progress into a dialog and
 * refreshes the list when a download completes.
 */
package nz.co.zenteto.map.offline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.R;
import nz.co.zenteto.map.offline.tilemaps.OfflineMapDAO;
import nz.co.zenteto.map.offline.tilemaps.OfflineTileProvider;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.ConnectivityUtil;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.FileUtil;
import nz.co.zenteto.util.filedownloader.DownloadDetails;
import nz.co.zenteto.util.filedownloader.FileDownloadNotificationReceiver;
import nz.co.zenteto.util.filedownloader.FileDownloaderService;
import nz.co.zenteto.util.storage.StorageInfo;
import nz.co.zenteto.util.storage.StorageUtil;
import nz.co.telvelix.arrayadapter.Group;
import nz.co.telvelix.arrayadapter.GroupChildBuilder;
import nz.co.telvelix.arrayadapter.GroupHeadingBuilder;
import nz.co.telvelix.arrayadapter.GroupedArrayAdapter;

public class OfflineMapSettingsActivity extends BaseActivity {
    /**
     * Maps ticked for download. The checkbox listener adds and removes entries, the size helpers
     * sum them, doDownload turns each into a download, and a completed download clears the list.
     * Lookups use contains and remove, so whether a re-fetched source shows as ticked depends on
     * MapsforgeMapSource equality.
     */
    private List<MapsforgeMapSource> selectedPackages = new ArrayList<MapsforgeMapSource>();
    private final List<MapsforgeMapSource> selectedMapsForDelete = new ArrayList<MapsforgeMapSource>();
    private Button downloadBt;
    private Button deleteMapsBt;
    /**
     * Replaced on each successful remote request and used as the children of the "available"
     * group.
     */
    private List<MapsforgeMapSource> availableMaps;
    /**
     * Map files found on storage. The downloaded-row builder indexes this list directly by
     * position, so reassigning it changes what those rows show.
     */
    private List<MapFilesProvider.MapFile> mapsDownloaded;
    /**
     * Progress dialog for service downloads, created lazily by the receiver callbacks. It is
     * separate from progressDialog, which is used for moves.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Registered in initBroadcastReceiver. It is unregistered in onDestroy and also when the
     * download progress dialog is cancelled.
     */
    private FileDownloadNotificationReceiver receiver;
    private MapsforgeOfflineMapDAO offlineMapDAO;
    private MapFilesProvider mapFilesProvider;
    /**
     * Holds the storage picked in the settings dialog until OK is pressed. It is preset by the
     * matching loop and overwritten by each tap.
     */
    private StorageInfo selectedStorageLocation;

    /**
     * Sections shown by the list: index 0 is downloaded maps, and index 1, the available maps,
     * appears only after a successful remote request. The whole list is cleared and rebuilt on
     * each success.
     */
    private List<Group<?>> mapsGroup = new ArrayList<Group<?>>();
    private GroupedArrayAdapter adapter;

    /**
     * Shared by both groups. It inflates a new heading view on every call and never reuses
     * convertView.
     */
    private GroupHeadingBuilder headingBuilder = new GroupHeadingBuilder() {
        @Override
        public View buildGroupHeading(Group group, View convertView,
                                      ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.category_list_group_heading, parent, false);
            TextView tvHeading = (TextView)v.findViewById(R.id.tvCategoryListGroupHeading);
            tvHeading.setText(group.getHeading());
            return v;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The update hint shows only while tile maps exist. The download confirmation text and the
        // delete button use the same check.
        if(OfflineMapManager.hasDownloadedTileMaps())
            findViewById(R.id.mapsUpdateInfoTv).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.mapsUpdateInfoTv).setVisibility(View.GONE);

        offlineMapDAO = new MapsforgeOfflineMapDAO(this);
        mapFilesProvider = new MapFilesProvider();
        // Registered before any download can start, so progress broadcasts from the service reach
        // the dialog.
        initBroadcastReceiver();

        // Falls back to the primary storage path when nothing is stored, so the settings dialog
        // always has a path to match against.
        if(AppSettings.getCurrentMapsStorageLocation() == null || AppSettings.getCurrentMapsStorageLocation().isEmpty())
            AppSettings.setCurrentMapsStorageLocation(StorageUtil.getPrimaryStorage().getPath());

        // Local maps appear at once. The available group is added only when the remote request
        // returns.
        mapsGroup.add(getDownloadedMapsGroup());

        ListView lv = (ListView)findViewById(R.id.lvTileSources);
        adapter = new GroupedArrayAdapter(this, mapsGroup);
        lv.setAdapter(adapter);
        // Asynchronous: its callback rebuilds mapsGroup and installs a new adapter.
        requestRemoteMapResources();
        setupDownloadButton();
        setupDeleteButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        receiver.unregister();
    }

    /**
     * Add additional items to the actionBar.
     * These items are only added on KitKat and later.
     *
     * @param menu reference to the toolbar menu
     * @return always true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The same version check gates the per-map move button in mapsDownloadedGroupChildBuilder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getMenuInflater().inflate(R.menu.offline_maps, menu);
        }

        return true;
    }

    /**
     * Handle toolbar item selection.
     *
     * @param item item selected
     * @return always true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored and every item reports as handled.
        super.onOptionsItemSelected(item);

        //handle map storage location
        if(item.getItemId() == R.id.menu_settings){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.storage_choose_location));
            List<StorageInfo> storageInfos = StorageUtil.getStorageList();
            String[] storageInfoStr = new String[storageInfos.size()];

            // -1 leaves no row checked when no storage path matches the stored setting.
            int selectedStorage = -1;
            for (int i = 0; i < storageInfos.size(); i++) {
                storageInfoStr[i] = storageInfos.get(i).getDisplayName();
                // Paths are matched ignoring case. If the second of two storages matches, row 1
                // starts checked and selectedStorageLocation is preset, so OK without tapping
                // keeps that location.
                if(storageInfos.get(i).getPath().equalsIgnoreCase(AppSettings.getCurrentMapsStorageLocation())){
                    selectedStorage = i;
                    selectedStorageLocation = storageInfos.get(i);
                }
            }

            builder.setSingleChoiceItems(storageInfoStr, selectedStorage,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // A tap only updates the field. Closing the dialog without OK leaves
                            // the field at the last tap, but the setting does not change.
                            selectedStorageLocation = storageInfos.get(i);
                        }
                    });

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // This only records the choice. Maps already downloaded stay where they are;
                    // new downloads use the location read from settings at download time. With no
                    // storage matched or picked there is nothing to record.
                    if (selectedStorageLocation != null)
                        AppSettings.setCurrentMapsStorageLocation(selectedStorageLocation.getPath());

                }
            });

            builder.create().show();
        }
        return true;
    }

    private void setupDownloadButton() {
        downloadBt = (Button)findViewById(R.id.btDownload);
        downloadBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a cellular connection an extra notice goes in front of the message; otherwise
                // the prefix is empty.
                String connectionInfo = "";
                if(ConnectivityUtil.getConnectionType(false).equals(ConnectivityUtil.NETWORK_CELLULAR))
                    connectionInfo = getResources().getString(R.string.download_connection_info);

                String msg = String.format(getResources().getString(R.string.download_confirmation), downloadSizeFormatted());
                String usedStorageSize = String.format(getResources().getString(R.string.download_storage_size), storageSizeFormatted());
                // The message reads: optional cellular notice, the confirmation with the summed
                // download size, the storage size in parentheses, a line break, then the "are you
                // sure" text. The two sizes differ: one sums getDownloadSize and the other sums
                // getFileSize.
                StringBuilder sb = new StringBuilder(connectionInfo).append(msg).append(" (").append(usedStorageSize).append(")\n").append(getResources().getString(R.string.are_you_sure));
                // Warns that existing tile maps will go, because the OK handler calls
                // deleteTileMaps before downloading.
                if(OfflineMapManager.hasDownloadedTileMaps())
                    sb.append("\n").append(getResources().getString(R.string.offline_map_delete_tile_map));

                AlertDialog alertDialog = OfflineMapSettingsActivity.this.infoAlert(null, sb.toString(), R.drawable.menu_icon_20005)
                        .create();

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Connectivity is checked again when OK is pressed. Without it only a
                        // toast appears, and no tile maps are deleted.
                        if(!ConnectivityUtil.hasConnectivity()) {
                            Toast.makeText(getApplicationContext(), R.string.dowload_failed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // deleteTileMaps only schedules its deletion task, so startDownload runs
                        // without waiting for the deletion to finish.
                        OfflineMapSettingsActivity.this.deleteTileMaps();
                        startDownload();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    private void setupDeleteButton() {
        deleteMapsBt = (Button)findViewById(R.id.btDeleteMaps);
        // The button is wired only while tile maps exist. It removes the whole tile-map data
        // folder, not individual Mapsforge files.
        if(OfflineMapManager.hasDownloadedTileMaps()){
            deleteMapsBt.setVisibility(View.VISIBLE);
            deleteMapsBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog alertDialog = OfflineMapSettingsActivity.this.infoAlert(getString(R.string.delete) + " " + getString(R.string.map), getString(R.string.offline_maps_delete_confirmation), R.drawable.menu_icon_20005
                    ).create();
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            OfflineMapSettingsActivity.this.deleteTileMaps();
                        }
                    });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alertDialog.show();
                }
            });
        }else{
            deleteMapsBt.setVisibility(View.GONE);
        }
    }

    /**
     * Get Group of downloaded maps.
     * @return Group of downloaded maps.
     */
    private Group<MapFilesProvider.MapFile> getDownloadedMapsGroup() {
        // Copies the provider's array into a new mutable ArrayList each time, so later
        // reassignments of mapsDownloaded do not alter a group built earlier.
        mapsDownloaded = new ArrayList<MapFilesProvider.MapFile>(Arrays.asList(mapFilesProvider.getMapFiles(true)));
        return new Group<>(getResources().getString(R.string.maps_downloaded), headingBuilder, mapsDownloaded,
                mapsDownloadedGroupChildBuilder);
    }

    private void startDownload() {
        // There are three outcomes: unwritable storage shows an error and stops; free space below
        // the summed download size shows a warning whose OK still downloads; otherwise the
        // download starts directly. For example, 500 MB free against selected downloads of 300 MB
        // and 400 MB (700 MB) gives the warning.
        if(!StorageUtil.isExternalStorageWritable(MapFilesProvider.getStoragePathToMapsFolder())) {
            AlertDialog alertDialog = infoAlert(getResources().getString(R.string.info),
                    getResources().getString(R.string.download_inaccessible_storage), R.drawable.ic_error).create();
            alertDialog.show();
        } else if(StorageUtil.getAvailableMemorySize(MapFilesProvider.getStoragePathToMapsFolder()) < downloadSize()) {
            AlertDialog alertDialog = infoAlert( getResources().getString(R.string.info),
                    getResources().getString(R.string.download_storage), R.drawable.menu_icon_20005).create();
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    doDownload();
                }
            });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            doDownload();
        }
    }

    private void doDownload(){
        try {
            ArrayList<DownloadDetails> downloads = new ArrayList<DownloadDetails>();
            // Each ticked package becomes one DownloadDetails. The archive and its unpacked output
            // both go to the maps folder read at this moment, and each download gets its own
            // result receiver bound to a Handler on this thread.
            for(MapsforgeMapSource tp : selectedPackages){
                DownloadDetails<MapsforgeMapSource, MapDownloadResultReceiver> download = new DownloadDetails<MapsforgeMapSource, MapDownloadResultReceiver>(tp, tp.getMapName(), tp.getUrl());
                download.setUnarchiveDestination(MapFilesProvider.getStoragePathToMapsFolder());
                download.setDownloadDestination(MapFilesProvider.getStoragePathToMapsFolder());
                download.setResultReceiver(new MapDownloadResultReceiver(new Handler()));
                downloads.add(download);
            }

            // Without connectivity the built list is dropped and nothing tells the user.
            if(ConnectivityUtil.hasConnectivity()) {

                Intent intent = new Intent(this, FileDownloaderService.class);
                // A single intent carries the whole batch.
                intent.putExtra("download_details", downloads);
                startService(intent);
            }
        } catch (Exception e) {
            // Failures are only printed to the log; no dialog or toast follows.
            e.printStackTrace();
        }
    }

    private void deleteTileMaps(){
        // Does nothing when no tile maps exist, so callers need not check first.
        if (OfflineMapManager.hasDownloadedTileMaps()) {
            try {
                // The target is the tile provider's whole data directory.
                File mapsFolder = new File(OfflineTileProvider.getDataDir(this));
                FileUtil.FileActionAsyncTask task = new FileUtil.FileActionAsyncTask(new TaskCallback() {
                    @Override
                    public <E> void taskComplete(TaskResult<E> result) {
                        String msg = OfflineMapSettingsActivity.this.getString(R.string.maps_deleted_fail);
                        // Database rows are cleared only after the files are gone. The refresh
                        // reloads both groups; on failure the database is left as it was.
                        if(result.isSuccess()){
                            new OfflineMapDAO(OfflineMapSettingsActivity.this).deleteAll();
                            msg = OfflineMapSettingsActivity.this.getString(R.string.maps_deleted);
                            requestRemoteMapResources();
                        }
                        Toast.makeText(OfflineMapSettingsActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
                task.actionDelete(mapsFolder);
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
                // This toast covers failures while setting up the task. Failures during the
                // deletion itself are reported by the callback above.
                Toast.makeText(this, getString(R.string.maps_deleted_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Deletes one downloaded map file on a background task, then updates the database, the list
     * and analytics on success.
     */
    private void deleteMap(final MapFilesProvider.MapFile map){
        try {
            File file = map.getFile();
            FileUtil.FileActionAsyncTask task = new FileUtil.FileActionAsyncTask(new TaskCallback() {
                @Override
                public <E> void taskComplete(TaskResult<E> result) {
                    String msg = OfflineMapSettingsActivity.this.getString(R.string.maps_deleted_fail);
                    if (result.isSuccess()){
                        // The row is removed by file name only after a successful delete, so a
                        // failed delete keeps the map listed.
                        offlineMapDAO.deleteByFileName(map.getFileName());
                        msg = OfflineMapSettingsActivity.this.getString(R.string.maps_deleted);
                        requestRemoteMapResources();
                        EventTracker.trackMapDownloadEvent("offline_map_deleted", map.getMapName());
                    }
                    // The toast names the map in both outcomes.
                    Toast.makeText(OfflineMapSettingsActivity.this, msg + " " + map.getMapName(), Toast.LENGTH_LONG).show();
                    selectedMapsForDelete.clear();
                }
            });
            task.actionDelete(file);
            task.execute();
        } catch (FileNotFoundException e) {
            // When the file is already missing, the database row is dropped directly, without a
            // toast or a list refresh.
            offlineMapDAO.deleteByFileName(map.getFileName());
        }
    }

    private void requestRemoteMapResources() {
        OfflineMapRequestTask task = new OfflineMapRequestTask(new OfflineMapRequestTask.OfflineMapRequestTaskCallback() {
            @Override
            public void taskComplete(TaskResult<List<MapsforgeMapSource>> result) {
                // The loading spinner is hidden on both outcomes.
                findViewById(R.id.pbLoading).setVisibility(View.GONE);
                if (result.isSuccess()) {
                    // Local files are re-read here as well, so this request doubles as the refresh
                    // after deletes and completed downloads.
                    mapsGroup.clear();
                    mapsGroup.add(getDownloadedMapsGroup());
                    availableMaps = result.getResult();

                    Group<MapsforgeMapSource> resources = new Group<>(getString(R.string.maps_download_available), headingBuilder, availableMaps, mapsForDownloadGroupChildBuilder);
                    mapsGroup.add(resources);
                    // For an empty remote list the error view shows the empty message, and the
                    // group's no-items row appears too.
                    if (availableMaps.size() == 0) {
                        findViewById(R.id.tverror).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tverror)).setText(R.string.offline_map_empty);
                    }

                    ListView lv = (ListView) findViewById(R.id.lvTileSources);
                    // The field is updated along with the list so later notifyDataSetChanged calls
                    // reach the adapter now shown.
                    adapter = new GroupedArrayAdapter(OfflineMapSettingsActivity.this, mapsGroup);
                    lv.setAdapter(adapter);
                } else {
                    // On failure the existing groups stay, and the error view shows whatever text
                    // its layout or an earlier empty result left there.
                    findViewById(R.id.tverror).setVisibility(View.VISIBLE);
                }
            }
        });
        task.execute();
    }

    /**
     * Builds rows for downloaded maps. It shows a storage name in place of a checkbox, and offers
     * move and delete actions.
     */
    private GroupChildBuilder<MapFilesProvider.MapFile> mapsDownloadedGroupChildBuilder = new GroupChildBuilder<MapFilesProvider.MapFile>() {
        @Override
        public View buildChild(Group<MapFilesProvider.MapFile> group, final int childPosition, View convertView,
                               ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.row_offline_map_resource, parent, false);
            final MapFilesProvider.MapFile mapFile;
            try {
                // Reads from the mapsDownloaded field rather than the group's children. A position
                // outside that list returns the freshly inflated row unfilled.
                mapFile = mapsDownloaded.get(childPosition);
            } catch (IndexOutOfBoundsException e){
                return v;
            }

            TextView region = (TextView) v.findViewById(R.id.tvName);
            region.setText(mapFile.getMapName());

            CheckBox cb = (CheckBox) v.findViewById(R.id.cbDownload);
            // Downloaded rows cannot be ticked. The status line shows which storage holds the
            // file.
            cb.setVisibility(View.GONE);

            TextView status = (TextView) v.findViewById(R.id.tvDownloadStatus);
            status.setVisibility(View.VISIBLE);
            status.setText(mapFile.getStorageInfo().getDisplayName());

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ImageView moveButton = (ImageView) v.findViewById(R.id.ivMove);
                // Tints the move icon with the dark icon colour before showing it.
                moveButton.getDrawable().setColorFilter(ContextCompat.getColor(OfflineMapSettingsActivity.this, R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
                moveButton.setVisibility(View.VISIBLE);
                moveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder storageCangeBuilder = new AlertDialog.Builder(OfflineMapSettingsActivity.this);
                        storageCangeBuilder.setTitle(String.format(getString(R.string.map_move), mapFile.getMapName()));
                        final List<StorageInfo> storageInfos = StorageUtil.getStorageList();
                        String[] storageInfoStr = new String[storageInfos.size()];

                        int selectedStorage = -1;
                        for (int i = 0; i < storageInfos.size(); i++) {
                            storageInfoStr[i] = storageInfos.get(i).getDisplayName();
                            // Preselects the storage whose path is a prefix of the map's storage
                            // path, and the last match wins. For example, a map under
                            // "/storage/x/maps" preselects the entry whose path is "/storage/x".
                            if(mapFile.getStorageInfo().getPath().startsWith(storageInfos.get(i).getPath())){
                                selectedStorage = i;
                            }
                        }

                        // A one-element array lets the anonymous listener store the choice while
                        // the variable itself stays final.
                        final StorageInfo[] movToStorage = new StorageInfo[]{null};
                        storageCangeBuilder.setSingleChoiceItems(storageInfoStr, selectedStorage,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        movToStorage[0] = storageInfos.get(i);
                                    }
                                });

                        storageCangeBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Moves only when a storage was actually tapped and it is not the
                                // one the map already sits on, by the same prefix test. OK without
                                // tapping does nothing.
                                if(movToStorage[0] != null && !mapFile.getStorageInfo().getPath().startsWith(movToStorage[0].getPath())){
                                    FileUtil.FileActionAsyncTask task = new FileUtil.FileActionAsyncTask(new TaskCallback() {
                                        @Override
                                        public <E> void taskComplete(TaskResult<E> result) {
                                            if(result.isSuccess()) {
                                                Toast.makeText(OfflineMapSettingsActivity.this, getString(R.string.map_move_success), Toast.LENGTH_LONG).show();
                                            }else {
                                                Toast.makeText(OfflineMapSettingsActivity.this, getString(R.string.map_move_fail), Toast.LENGTH_LONG).show();
                                            }

                                            // After a move attempt, success or not, the file list
                                            // is re-read and the adapter is told to redraw before
                                            // the spinner is dismissed.
                                            mapsDownloaded = new ArrayList<>(Arrays.asList(mapFilesProvider.getMapFiles(true)));
                                            adapter.notifyDataSetChanged();
                                            progressDialog.dismiss();
                                        }
                                    });
                                    try {
                                        // The move target is the chosen storage's path itself.
                                        task.actionMove(mapFile.getFile(), movToStorage[0].getPath());
                                        task.execute();
                                        // Reuses the single move spinner with a new message. It
                                        // cannot be cancelled, so it stays up until the task
                                        // callback dismisses it.
                                        setupProgressDialog(getString(R.string.map_move_progress)).show();
                                    } catch (FileNotFoundException e) {
                                        Toast.makeText(OfflineMapSettingsActivity.this, "Can't find map file", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                        storageCangeBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        storageCangeBuilder.create().show();
                    }
                });
            }

            // On this row the check icon acts as the delete button.
            ImageView deleteBt = (ImageView) v.findViewById(R.id.ivCheck);
            deleteBt.getDrawable().setColorFilter(ContextCompat.getColor(OfflineMapSettingsActivity.this, R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
            deleteBt.setVisibility(View.VISIBLE);
            deleteBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OfflineMapSettingsActivity.this);
                    builder.setTitle(getString(R.string.delete) + " " + getString(R.string.map));
                    // The confirmation text is formatted with this map's name.
                    builder.setMessage(String.format(getResources().getString(R.string.offline_map_delete_confirmation), mapFile.getMapName()));
                    builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // deleteMap runs the removal on a background task and reports the
                            // result with a toast.
                            deleteMap(mapFile);
                        }
                    });

                    builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            });

            return v;
        }

        @Override
        public View buildNoItemsRow( Group<MapFilesProvider.MapFile> group, View convertView,
                                     ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.row_simple_text, parent, false);
            TextView no = (TextView)v.findViewById(R.id.tvText);
            View icon = v.findViewById(R.id.icInfoIcon);
            icon.setVisibility(View.GONE);
            no.setText(R.string.no_maps_downloaded);
            return v;
        }
    };

    /**
     * Builds rows for maps offered for download, each with a tickable checkbox bound to
     * selectedPackages.
     */
    private GroupChildBuilder<MapsforgeMapSource> mapsForDownloadGroupChildBuilder = new GroupChildBuilder<MapsforgeMapSource>() {
        @Override
        public View buildChild(Group<MapsforgeMapSource> group, int childPosition, View convertView,
                               ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.row_offline_map_resource, parent, false);
            // Unlike the downloaded builder, this one reads from the group's own children.
            final MapsforgeMapSource tp = group.getChildren().get(childPosition);

            TextView region = (TextView) v.findViewById(R.id.tvName);
            region.setText(tp.getMapName());

            TextView status = (TextView)v.findViewById(R.id.tvDownloadStatus);
            status.setVisibility(View.VISIBLE);
            status.setText("Download Size: " + StorageUtil.getBytesFormated(tp.getDownloadSize()) + " | File Size: " + StorageUtil.getBytesFormated(tp.getFileSize()));

            final CheckBox cb = (CheckBox) v.findViewById(R.id.cbDownload);
            // Every row is newly inflated, so the ticked state is restored from selectedPackages.
            // It is set before the listener is attached, so restoring does not add the package a
            // second time.
            cb.setChecked(selectedPackages.contains(tp));
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                    if(isChecked){
                        OfflineMapSettingsActivity.this.selectedPackages.add(tp);
                    } else {
                        OfflineMapSettingsActivity.this.selectedPackages.remove(tp);
                    }
                    // Keeps the button's count, size and enabled state in step with the selection.
                    updateDownloadButtonText();
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row flips the checkbox, which runs the listener
                    // above.
                    cb.setChecked(!cb.isChecked());
                }
            });

            return v;
        }

        @Override
        public View buildNoItemsRow(Group<MapsforgeMapSource> group, View convertView,
                                    ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.row_simple_text, parent, false);
            TextView no = (TextView)v.findViewById(R.id.tvText);
            // Shown by the grouped adapter when the available list has no children.
            no.setText(R.string.offline_map_empty);
            return v;
        }
    };

    private void updateDownloadButtonText() {
        // Enabled only with at least one package. With packages of 100 MB and 50 MB the format
        // argument becomes " 2 - " followed by the formatted 150 MB total, and with none it is
        // empty.
        downloadBt.setEnabled(selectedPackages.size() > 0);
        if(selectedPackages.size() == 0) {
            downloadBt.setText(String.format(getResources().getString(R.string.download_button), ""));
        }  else {
            downloadBt.setText(String.format(getResources().getString(R.string.download_button), " " + selectedPackages.size() + " - " + downloadSizeFormatted()));
        }
    }


    private void initProgressBar() {
        // Horizontal style shows the numeric progress the receiver feeds in.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog stops the receiver, so later progress broadcasts no longer
                // reach this screen.
                if(receiver != null){
                    receiver.unregister();
                }
            }
        });
    }

    /**
     * Registers a broadcast receiver which gets updates on the progress of map downloads and unpacking from the FileDownloaderService.
     * The progress is shown in a progress dialog, which is created when needed.
     */
    private void initBroadcastReceiver() {
        receiver = new FileDownloadNotificationReceiver(this, new FileDownloadNotificationReceiver.FileDownloadStatusListener() {
            @Override
            public void onDownloadStarted(DownloadDetails downloadDetails) {
                // The first event of a session creates the dialog, and later events reuse it.
                if(mProgressDialog == null){
                    initProgressBar();
                }
                // The message joins the download name and its position in the batch.
                mProgressDialog.setMessage(String.format(getResources().getString(R.string.map_download_message), downloadDetails.getDownloadName() + " " + downloadDetails.getDownloadsOfTotal()));
                mProgressDialog.show();
            }

            @Override
            public void onDownloadCompleted(DownloadDetails downloadDetails) {
                // On completion the dialog closes, the list is refreshed and the selection and
                // button text are reset.
                if(mProgressDialog != null) mProgressDialog.dismiss();

                requestRemoteMapResources();
                selectedPackages.clear();
                updateDownloadButtonText();
            }

            @Override
            public void onDownloadFailed(DownloadDetails downloadDetails) {
                // A failure keeps the current selection and does not refresh the list.
                if(mProgressDialog != null) mProgressDialog.dismiss();

                Toast.makeText(getApplicationContext(), R.string.dowload_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDownloadProgress(DownloadDetails downloadDetails) {
                // The message is set only when the dialog is created here; otherwise it keeps the
                // text from the last start or unpack event.
                if(mProgressDialog == null){
                    initProgressBar();
                    mProgressDialog.setMessage(String.format(getResources().getString(R.string.map_download_message), downloadDetails.getDownloadName() + " " + downloadDetails.getDownloadsOfTotal()));
                }
                mProgressDialog.show();
                mProgressDialog.setProgress(downloadDetails.getDownloadProgress());
            }

            @Override
            public void onDownloadUnpack(DownloadDetails downloadDetails) {
                if(mProgressDialog == null){
                    initProgressBar();
                }
                // During unpacking the message changes, and the same progress field is reused for
                // the unpack step.
                mProgressDialog.setMessage(getString(R.string.unzip) + ": " + downloadDetails.getDownloadName() + " " + downloadDetails.getDownloadsOfTotal());
                mProgressDialog.show();
                mProgressDialog.setProgress(downloadDetails.getDownloadProgress());
            }
        });

        receiver.register();
    }


    /**
     * Spinner shown while a map file moves between storages. It is created once by
     * setupProgressDialog and reused with a new message each time.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog setupProgressDialog(String text){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
        }
        progressDialog.setMessage(text);
        return progressDialog;
    }

    private String downloadSizeFormatted() {
        // Formats the summed download size for the confirmation text and the button label.
        return Formatter.formatFileSize(this, downloadSize());
    }

    /**
     * A long holds totals of several gigabytes. Packages of 300 MB and 400 MB give 700 MB, the
     * figure startDownload compares with free space.
     */
    private long downloadSize() {
        long totalSize = 0;
        for(MapsforgeMapSource p : selectedPackages){
            totalSize += p.getDownloadSize();
        }
        return totalSize;
    }

    private String storageSizeFormatted() {
        // Formats the summed file sizes for the confirmation text.
        return Formatter.formatFileSize(this, realFileSize());
    }

    /**
     * Sums getFileSize, the value the available-map rows label "File Size", as opposed to the
     * download size.
     */
    private long realFileSize() {
        long totalSize = 0;
        for(MapsforgeMapSource p : selectedPackages){
            totalSize += p.getFileSize();
        }
        return totalSize;
    }

    /**
     * Shared base for the confirmation dialogs; callers add buttons themselves. A null message is
     * skipped, and the download confirmation passes a null title.
     */
    private AlertDialog.Builder infoAlert(String title, String message, int icon) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        if(message != null) alertDialog.setMessage(message);
        alertDialog.setIcon(icon);
        return alertDialog;
    }
}
