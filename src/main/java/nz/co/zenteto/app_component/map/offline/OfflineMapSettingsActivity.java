/*
 * Drives the offline map settings screen: a sectioned list of downloaded maps and maps available
 * to download, with buttons to download the checked maps or delete all tile maps. Checking rows
 * fills selectedMaps, whose summed sizes feed the download button and confirmation dialog.
 * Confirming checks connectivity and storage before starting FileDownloaderService. A
 * DownloadMonitor, started in onCreate and stopped in onDestroy, reports progress into a progress
 * dialog and reloads the lists on completion. Package-private fields (downloadedMaps, listAdapter,
 * mapStore, moveProgressDialog) are shared with the row renderer and its move/delete listeners,
 * which call back into deleteMap and getMoveProgressDialog.
 */
package nz.co.zenteto.app_component.map.offline;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.Analytics;
import base.BaseActivity;
import dialogs.DialogBuilder;
import downloader.DownloadDetails;
import downloader.DownloadMonitor;
import mapdownload.DownloadProgressHandler;
import mapdownload.DownloadStore;
import mapdownload.DownloadableMap;
import mapdownload.TileMapChecker;
import network.NetworkUtils;
import nz.co.zenteto.R;
import nz.co.zenteto.app_component.map.offline.filedownloader.FileDownloaderService;
import nz.co.zenteto.app_component.map.offline.storage.StorageOption;
import prefs.LocationPrefs;
import sectionlist.HeaderRenderer;
import sectionlist.ItemRenderer;
import sectionlist.Section;
import sectionlist.SectionedListAdapter;
import storageutil.StorageUtils;
import tasks.TaskCallback;
import tasks.TaskResult;
import tilemap.TileMapFiles;
import tilemap.TileMapInstaller;

public class OfflineMapSettingsActivity extends BaseActivity {

    /**
     * Maps the user has ticked for download. Checkbox listeners add and remove entries, and a
     * completed download clears the list.
     */
    private List<DownloadableMap> selectedMaps = new ArrayList<>();
    /**
     * Only ever cleared, after each single-map delete result.
     */
    private final List<DownloadableMap> pendingMaps = new ArrayList<>();
    /**
     * Storage picked in the storage-location dialog. It is a field, so a value from an earlier
     * opening of the dialog stays here.
     */
    private StorageOption selectedStorage;
    private DownloadMonitor downloader;
    private DownloadStore downloadStore;
    /**
     * Read by position by InstalledMapAdapter and replaced by MoveCompleteCallback.
     * createDownloadedSection rebuilds it from mapStore.
     */
    List<OfflineMapStore.LocalMap> downloadedMaps;
    private List<DownloadableMap> availableMaps;
    /**
     * Holds the downloaded section first and, once loading succeeds, the available section second.
     */
    private List<Section<?>> listSections = new ArrayList<>();
    /**
     * Replaced with a new adapter each time the available maps load, so anything holding the old
     * reference sees the old one.
     */
    SectionedListAdapter listAdapter;
    OfflineMapStore mapStore;
    // UI
    private Button downloadButton;
    private Button deleteButton;
    /**
     * Created lazily by getMoveProgressDialog and reused for every later move.
     */
    ProgressDialog moveProgressDialog;
    /**
     * Download and unzip progress dialog, created on the first monitor callback that needs it.
     */
    private ProgressDialog progressDialog;
    private TileMapChecker tileMapState;

    /**
     * Draws each section heading from the section's title.
     */
    private HeaderRenderer headingRenderer = new HeaderRenderer() {

        @Override
        public View getHeaderView(Section section, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(nz.co.zenteto.R.layout.category_list_group_heading, parent, false);
            TextView tvGroupHeading = view.findViewById(nz.co.zenteto.R.id.tvCategoryListGroupHeading);
            tvGroupHeading.setText(section.getTitle());
            return view;
        }
    };

    private ItemRenderer<OfflineMapStore.LocalMap> downloadedRenderer = new InstalledMapAdapter(this);

    /**
     * Renders rows of the available section. Each row shows both sizes and a checkbox bound to
     * selectedMaps.
     */
    private ItemRenderer<DownloadableMap> availableRenderer = new ItemRenderer<DownloadableMap>() {

        @Override
        public View getItemView(Section<DownloadableMap> section, int position, View convertView, ViewGroup parent) {
            final View view = getLayoutInflater().inflate(nz.co.zenteto.R.layout.row_offline_map_resource, parent, false);
            // Unlike the downloaded renderer, this one reads its map from the section's own items.
            final DownloadableMap map = section.getItems().get(position);
            TextView tvName = (TextView) view.findViewById(nz.co.zenteto.R.id.tvName);
            tvName.setText(map.getName());
            TextView tvStatus = (TextView) view.findViewById(nz.co.zenteto.R.id.tvDownloadStatus);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("Download Size: " + StorageUtils.formatSize(map.getDownloadSize())
                    + " | File Size: " + StorageUtils.formatSize(map.getFileSize()));
            final CheckBox checkBox = (CheckBox) view.findViewById(nz.co.zenteto.R.id.cbDownload);
            // The checked state is restored before the listener is attached, so restoring it does
            // not fire an add or remove.
            checkBox.setChecked(selectedMaps.contains(map));
            // Every check change recomputes the download button's count and size.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedMaps.add(map);
                    } else {
                        selectedMaps.remove(map);
                    }
                    updateDownloadButton();
                }
            });
            // Tapping anywhere on the row toggles the checkbox, which then runs the listener
            // above.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            return view;
        }

        @Override
        public View getEmptyView(Section<DownloadableMap> section, View convertView, ViewGroup parent) {
            final View view = getLayoutInflater().inflate(nz.co.zenteto.R.layout.row_simple_text, parent, false);
            TextView tvText = (TextView) view.findViewById(nz.co.zenteto.R.id.tvText);
            tvText.setText(nz.co.zenteto.R.string.offline_map_empty);
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(nz.co.zenteto.R.layout.activity_offline_map_settings);
        Toolbar toolbar = (Toolbar) findViewById(nz.co.zenteto.R.id.tbToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // tileMapState must exist before setupDownloadButton and setupDeleteButton, because both
        // read hasTileMaps.
        tileMapState = new TileMapChecker(this);
        if (tileMapState.hasTileMaps()) {
            findViewById(nz.co.zenteto.R.id.mapsUpdateInfoTv).setVisibility(View.VISIBLE);
        } else {
            findViewById(nz.co.zenteto.R.id.mapsUpdateInfoTv).setVisibility(View.GONE);
        }
        downloadStore = new DownloadStore(this);
        mapStore = new OfflineMapStore();
        // The monitor is started here and only stopped in onDestroy or when the progress dialog is
        // cancelled.
        initDownloader();
        // If no storage location is saved yet, the default storage path is saved, so the settings
        // dialog and the rest of the flow see a value.
        if (LocationPrefs.getMapStorageLocation(this) == null || LocationPrefs.getMapStorageLocation(this).isEmpty()) {
            LocationPrefs.setMapStorageLocation(this, StorageUtils.getDefaultStorage(this).getPath());
        }
        // Until the available maps load, the list shows only the downloaded section.
        listSections.add(createDownloadedSection());
        ListView listView = (ListView) findViewById(nz.co.zenteto.R.id.lvTileSources);
        listAdapter = new SectionedListAdapter(this, listSections);
        listView.setAdapter(listAdapter);
        // Loading runs asynchronously. Its callback rebuilds both sections and swaps in a new
        // adapter.
        loadAvailableMaps();
        setupDownloadButton();
        setupDeleteButton();
    }

    /**
     * Reads downloaded maps from mapStore into a new mutable list. The same list backs both the
     * downloadedMaps field and the section.
     */
    private Section<OfflineMapStore.LocalMap> createDownloadedSection() {
        downloadedMaps = new ArrayList<>(Arrays.asList(mapStore.getDownloadedMaps(this, true)));
        return new Section<>(getResources().getString(nz.co.zenteto.R.string.maps_downloaded), headingRenderer, downloadedMaps, downloadedRenderer);
    }

    private void setupDeleteButton() {
        deleteButton = (Button) findViewById(nz.co.zenteto.R.id.btDeleteMaps);
        // Visibility is decided once, at creation, from whether tile maps exist then.
        if (tileMapState.hasTileMaps()) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogBuilder builder = createAlertBuilder(getString(nz.co.zenteto.R.string.delete) + " " + getString(nz.co.zenteto.R.string.map),
                            getString(nz.co.zenteto.R.string.offline_maps_delete_confirmation), nz.co.zenteto.R.drawable.menu_icon_20005);
                    AlertDialog alertdialog = builder.create();
                    alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(nz.co.zenteto.R.string.yes),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deleteTileMapFiles();
                                }
                            });
                    alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(nz.co.zenteto.R.string.no),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertdialog.show();
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the whole tile map directory in a background task, but only when tile maps exist.
     * Success resets the installer and reloads the lists, and every outcome shows a toast.
     */
    private void deleteTileMapFiles() {
        if (tileMapState.hasTileMaps()) {
            try {
                File mapFileLocation = new File(TileMapFiles.getTileMapPath(this));
                MapFileOperations.MapFileTask task = new MapFileOperations.MapFileTask(new TaskCallback() {
                    @Override
                    public <E> void onResult(TaskResult<E> result) {
                        String message = getString(nz.co.zenteto.R.string.maps_deleted_fail);
                        if (result.isSuccess()) {
                            TileMapInstaller installer = new TileMapInstaller(OfflineMapSettingsActivity.this);
                            installer.reset();
                            message = getString(nz.co.zenteto.R.string.maps_deleted);
                            loadAvailableMaps();
                        }
                        Toast.makeText(OfflineMapSettingsActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
                // Exceptions thrown while building or starting the task, such as from the path
                // lookup, are caught below and reported with the failure toast.
                task.setFileToDelete(mapFileLocation);
                task.execute();
            } catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(this, getString(nz.co.zenteto.R.string.maps_deleted_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setupDownloadButton() {
        downloadButton = (Button) findViewById(nz.co.zenteto.R.id.btDownload);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String connectionInfo = "";
                // On a mobile connection, a data warning is placed before the confirmation text.
                if (NetworkUtils.getConnectionType(OfflineMapSettingsActivity.this, false).equals(NetworkUtils.TYPE_MOBILE)) {
                    connectionInfo = getResources().getString(nz.co.zenteto.R.string.download_connection_info);
                }
                // The message reads: optional warning, the confirmation with the total download
                // size, the storage size in parentheses, a newline, then the are-you-sure line.
                String confirmation = String.format(getResources().getString(nz.co.zenteto.R.string.download_confirmation), formatDownloadSize());
                String storageAvailable = String.format(getResources().getString(nz.co.zenteto.R.string.download_storage_size), formatStorageSize());
                StringBuilder confirmationBuilder = new StringBuilder(connectionInfo);
                confirmationBuilder.append(confirmation);
                confirmationBuilder.append(" (");
                confirmationBuilder.append(storageAvailable);
                confirmationBuilder.append(")\n");
                confirmationBuilder.append(getResources().getString(nz.co.zenteto.R.string.are_you_sure));

                // When tile maps exist, the message adds a note, and confirming deletes them
                // before the download.
                if (tileMapState.hasTileMaps()) {
                    confirmationBuilder.append("\n");
                    confirmationBuilder.append(getResources().getString(nz.co.zenteto.R.string.offline_map_delete_tile_map));
                }

                DialogBuilder builder = createAlertBuilder(null, confirmationBuilder.toString(), nz.co.zenteto.R.drawable.menu_icon_20005);
                AlertDialog alertDialog = builder.create();
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(nz.co.zenteto.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Connectivity is checked again when OK is pressed, because it may
                                // have changed while the dialog was open. When offline, nothing is
                                // deleted or downloaded.
                                if (!NetworkUtils.isConnected(OfflineMapSettingsActivity.this)) {
                                    Toast.makeText(getApplicationContext(), nz.co.zenteto.R.string.dowload_failed, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // The tile map deletion runs as a background task.
                                // checkStorageAndDownload runs straight after it without waiting
                                // for the result.
                                deleteTileMapFiles();
                                checkStorageAndDownload();
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(nz.co.zenteto.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });
    }

    /**
     * A null message is skipped. The title is set even when null, as it is for the download
     * confirmation.
     */
    private DialogBuilder createAlertBuilder(String title, String message, int icon) {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(title);
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setIcon(icon);
        return builder;
    }

    /**
     * Three outcomes. An inaccessible map directory shows an error and stops. Too little free
     * space shows a warning whose OK still downloads. Otherwise the download starts at once.
     */
    private void checkStorageAndDownload() {
        if (!StorageUtils.isAccessible(OfflineMapStore.getMapDirectory(this))) {
            createAlertBuilder(getResources().getString(nz.co.zenteto.R.string.info),
                    getResources().getString(nz.co.zenteto.R.string.download_inaccessible_storage),
                    R.drawable.ic_error).create().show();
        } else if (StorageUtils.getAvailableBytes(OfflineMapStore.getMapDirectory(this)) < getDownloadSize()) {
            // Example: 200 MB selected with 150 MB free falls here. The comparison uses the summed
            // download size, not the extracted file size.
            AlertDialog alertDialog =
                    createAlertBuilder(getResources().getString(nz.co.zenteto.R.string.info), getResources()
                            .getString(nz.co.zenteto.R.string.download_storage), nz.co.zenteto.R.drawable.menu_icon_20005).create();
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(nz.co.zenteto.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload();
                        }
                    });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(nz.co.zenteto.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        try {
            // Builds one DownloadDetails per selected map. Each is downloaded to the map directory
            // and extracted in place.
            ArrayList<DownloadDetails> sets = new ArrayList<>();
            for (DownloadableMap set : selectedMaps) {
                DownloadDetails details = new DownloadDetails<>(set, set.getName(), set.getUrl());
                details.setDownloadDirectory(OfflineMapStore.getMapDirectory(this));
                details.setExtractDirectory(OfflineMapStore.getMapDirectory(this));
                // The Handler is created on the calling thread, which is the UI thread when this
                // runs from a dialog button.
                details.setProgressHandler(new DownloadProgressHandler(new Handler()));
                sets.add(details);
            }
            // When there is no connection, no service is started and no message is shown.
            if (NetworkUtils.isConnected(this)) {
                Intent intent = new Intent(this, FileDownloaderService.class);
                intent.putExtra("download_details", sets);
                startService(intent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Total extracted file size of the selection, formatted for display in the confirmation
     * dialog.
     */
    private String formatStorageSize() {
        return Formatter.formatFileSize(this, getStorageSize());
    }

    /**
     * Sums getFileSize over selectedMaps. It is 0 when nothing is selected.
     */
    private long getStorageSize() {
        long storageSize = 0;
        for (DownloadableMap set : selectedMaps) {
            storageSize = (long) (storageSize + set.getFileSize());
        }
        return storageSize;
    }

    /**
     * The button is disabled with an empty suffix at zero selections. Example: two maps of 100 MB
     * and 50 MB give the format argument " 2 - 150 MB", in the form Formatter produces.
     */
    private void updateDownloadButton() {
        downloadButton.setEnabled(selectedMaps.size() > 0);
        if (selectedMaps.size() == 0) {
            downloadButton.setText(String.format(getResources().getString(nz.co.zenteto.R.string.download_button), ""));
        } else {
            downloadButton.setText(String.format(getResources().getString(nz.co.zenteto.R.string.download_button),
                    " " + selectedMaps.size() + " - " + formatDownloadSize()));
        }
    }

    /**
     * Total download size of the selection, used by the button label and the confirmation text.
     */
    private String formatDownloadSize() {
        return Formatter.formatFileSize(this, getDownloadSize());
    }

    /**
     * Sums getDownloadSize over selectedMaps. It is the figure compared against free space in
     * checkStorageAndDownload.
     */
    private long getDownloadSize() {
        long downloadSize = 0;
        for (DownloadableMap set : selectedMaps) {
            downloadSize = (long) (downloadSize + set.getDownloadSize());
        }
        return downloadSize;
    }

    // Load maps

    private void loadAvailableMaps() {
        // Loads the downloadable maps asynchronously. The loading bar is hidden whether or not the
        // load succeeds.
        new MapListLoader(this, new MapListLoader.MapListLoadCallback() {
            @Override
            public void onMapsLoaded(TaskResult<List<DownloadableMap>> result) {
                findViewById(nz.co.zenteto.R.id.pbLoading).setVisibility(View.GONE);
                if (result.isSuccess()) {
                    // Both sections are rebuilt from scratch, so downloaded maps are also re-read
                    // from the store on every reload.
                    listSections.clear();
                    listSections.add(createDownloadedSection());
                    availableMaps = result.getData();
                    Section availableSection = new Section<>(getString(nz.co.zenteto.R.string.maps_download_available),
                            headingRenderer, availableMaps, availableRenderer);
                    listSections.add(availableSection);
                    // An empty result still adds the section, whose empty view shows the same
                    // message as the error text view.
                    if (availableMaps.size() == 0) {
                        findViewById(nz.co.zenteto.R.id.tverror).setVisibility(View.VISIBLE);
                        TextView emptyItem = (TextView) findViewById(nz.co.zenteto.R.id.tverror);
                        emptyItem.setText(nz.co.zenteto.R.string.offline_map_empty);
                    }
                    ListView listView = (ListView) findViewById(nz.co.zenteto.R.id.lvTileSources);
                    // A new adapter replaces the old one, and the listAdapter field is updated to
                    // match.
                    listAdapter = new SectionedListAdapter(OfflineMapSettingsActivity.this, listSections);
                    listView.setAdapter(listAdapter);
                } else {
                    // On failure the error view is shown and the existing sections stay as they
                    // were.
                    findViewById(nz.co.zenteto.R.id.tverror).setVisibility(View.VISIBLE);
                }
            }
        }).execute();
    }

    /**
     * Called from DeleteConfirmListener. It deletes one map's file in a background task, and on
     * success also removes its stored download record, reloads the lists and logs analytics
     * events.
     */
    final void deleteMap(final OfflineMapStore.LocalMap localMap) {
        try {
            File file = localMap.getFile();
            MapFileOperations.MapFileTask deletedTask = new MapFileOperations.MapFileTask(new TaskCallback() {
                @Override
                public <E> void onResult(TaskResult<E> result) {
                    String message = getString(nz.co.zenteto.R.string.maps_deleted_fail);
                    if (result.isSuccess()) {
                        // The record is keyed by the map's id and removed only after the file
                        // deletion succeeds.
                        downloadStore.remove(localMap.getId());
                        message = getString(nz.co.zenteto.R.string.maps_deleted);
                        loadAvailableMaps();
                        Analytics.trackEvent(OfflineMapSettingsActivity.this, "offline_map_deleted",
                                localMap.getName());
                        Bundle bundle = new Bundle();
                        bundle.putString("category", "map");
                        bundle.putString("map_name", localMap.getName());
                        FirebaseAnalytics.getInstance(OfflineMapSettingsActivity.this).logEvent("map_offline_deleted", bundle);
                    }
                    // The toast is shown for both outcomes, with the map name added to the
                    // message.
                    Toast.makeText(OfflineMapSettingsActivity.this, message + " " + localMap.getName(), Toast.LENGTH_LONG).show();
                    pendingMaps.clear();
                }
            });
            deletedTask.setFileToDelete(file);
            deletedTask.execute();
        } catch (FileNotFoundException notfound) {
            // If the file cannot be found, only the stored record is removed. No toast is shown
            // and the list is not reloaded.
            downloadStore.remove(localMap.getId());
        }
    }

    /**
     * Returns the same non-cancellable spinner dialog on every call, creating it the first time.
     * Only the message changes between calls.
     */
    final ProgressDialog getMoveProgressDialog(String message) {
        if (moveProgressDialog == null) {
            moveProgressDialog = new ProgressDialog(this);
            moveProgressDialog.setCancelable(false);
            moveProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            moveProgressDialog.setProgress(0);
            moveProgressDialog.setMax(100);
        }
        moveProgressDialog.setMessage(message);
        return moveProgressDialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The options menu is only inflated on API 19 or later.
        if (Build.VERSION.SDK_INT >= 19) {
            getMenuInflater().inflate(nz.co.zenteto.R.menu.offline_maps, menu);
        }
        MenuItem item = menu.findItem(nz.co.zenteto.R.id.menu_settings);
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate gives this icon its own drawable state, so the colour filter does not change
            // other users of the same drawable.
            icon.mutate();
            icon.setColorFilter(getResources().getColor(nz.co.zenteto.R.color.secondaryColor), PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    /**
     * Wires the monitor's callbacks to the shared progress dialog, which is created on first use
     * by start, progress or unzip, and then starts the monitor.
     */
    private void initDownloader() {
        downloader = new DownloadMonitor(this,
                new DownloadMonitor.Listener() {
                    @Override
                    public void onComplete(DownloadDetails settings) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Completion reloads the lists, clears the selection, and resets the
                        // download button to its disabled state.
                        loadAvailableMaps();
                        selectedMaps.clear();
                        updateDownloadButton();
                    }

                    @Override
                    public void onUnzipProgress(DownloadDetails details) {
                        if (progressDialog == null) {
                            createProgressDialog();
                        }

                        progressDialog.setMessage(getString(nz.co.zenteto.R.string.unzip) + ": " + details.getTitle() + " " + details.getDescription());
                        progressDialog.show();
                        progressDialog.setProgress(details.getProgress());
                    }

                    @Override
                    public void onFailed(DownloadDetails details) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), nz.co.zenteto.R.string.dowload_failed, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onStarted(DownloadDetails details) {
                        if (progressDialog == null) {
                            createProgressDialog();
                        }
                        progressDialog.setMessage(String.format(getResources().getString(nz.co.zenteto.R.string.map_download_message),
                                details.getTitle() + " " + details.getDescription()));
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(DownloadDetails details) {
                        // The message is only set when the dialog is created here. Otherwise the
                        // start or unzip message is kept.
                        if (progressDialog == null) {
                            createProgressDialog();
                            progressDialog.setMessage(String.format(getResources().getString(nz.co.zenteto.R.string.map_download_message),
                                    details.getTitle() + " " + details.getDescription()));
                        }
                        progressDialog.show();
                        progressDialog.setProgress(details.getProgress());
                    }
                });
        downloader.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the monitor that was started in initDownloader.
        downloader.stop();
    }

    /**
     * Horizontal style shows the progress values from the monitor. Cancelling the dialog stops the
     * monitor.
     */
    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (downloader != null) {
                    downloader.stop();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int menuItemId = item.getItemId();
        if (menuItemId == nz.co.zenteto.R.id.menu_settings) {
            DialogBuilder builder = new DialogBuilder(this);
            builder.setTitle(getResources().getString(nz.co.zenteto.R.string.storage_choose_location));
            final List<StorageOption> storages = StorageUtils.getStorageOptions(this);

            // Matching uses a case-insensitive comparison with the saved location. A match also
            // sets selectedStorage, so OK without a tap keeps that option.
            String[] storageStrings = new String[storages.size()];
            int locationIndex = -1; // 'sentinel'
            for (int i = 0; i < storages.size(); i++) {
                storageStrings[i] = storages.get(i).getDisplayName(this);
                if (storages.get(i).getPath().equalsIgnoreCase(LocationPrefs.getMapStorageLocation(this))) {
                    selectedStorage = storages.get(i);
                    locationIndex = i;
                }
            }

            // Tapping an option only records it. It is saved when OK is pressed.
            builder.setSingleChoiceItems(storageStrings, locationIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    selectedStorage = storages.get(which);
                }
            });
            builder.setPositiveButton(nz.co.zenteto.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // If no option matched and none was tapped, selectedStorage is null and the
                    // saved location is kept.
                    if (selectedStorage != null) {
                        LocationPrefs.setMapStorageLocation(OfflineMapSettingsActivity.this, selectedStorage.getPath());
                    }
                }
            });
            AlertDialog settingsDialog = builder.create();
            settingsDialog.show();
        }
        return true;
    }

    /**
     * Returns null, not a Bundle.
     */
    public static Bundle createEmptyBundle() {
        return null;
    }

}
