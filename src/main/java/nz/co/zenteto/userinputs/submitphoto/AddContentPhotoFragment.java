/*
 * Collects photos from the camera or gallery and shows them in a grid where each tap toggles
 * whether a photo will be submitted. On submit it persists the selected photos and deletes the
 * files of the rest. The userInputPhotos list is shared by the grid adapter, the toggle handler,
 * the picker callback and the submit handler, so each change is followed by notifyDataSetChanged
 * and a submit-button refresh. Picker results return through onActivityResult to the matching
 * picker, which calls onImagesChosen. The list and the camera path survive recreation through the
 * saved instance state.
 */
package nz.co.zenteto.userinputs.submitphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.userinputs.addcontent.AddContentBaseFragment;
import nz.co.zenteto.util.FileUtil;
import nz.co.zenteto.util.MultipickerConfig;

/**
 * Shows the photos that have been taken or picked from the gallery and lets the user submit the selected ones
 */

public class AddContentPhotoFragment extends AddContentBaseFragment implements ImagePickerCallback {
    /**
     * Must be the same list instance the adapter holds; the adapter is created after any restore
     * in onCreateView, so it binds to the restored list.
     */
    private List<UserInputPhoto> userInputPhotos = new ArrayList<>();
    private GridView gridview;
    private ImageListAdapter adapter;
    private Button submit;
    /**
     * Output path returned by the camera picker, kept so the picker can be rebuilt if the fragment
     * is recreated before the camera returns.
     */
    private String pickerPath;
    private ImagePicker imagePicker;
    private CameraImagePicker cameraPicker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_content_photo, container, false);
        // Restores before the adapter is built; on a first launch the list stays the empty
        // ArrayList from the field.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("picker_path");
            userInputPhotos = savedInstanceState.getParcelableArrayList("photos");
        }

        final FloatingActionsMenu fabMenu = (FloatingActionsMenu) v.findViewById(R.id.btDirection);

        v.findViewById(R.id.btAddPhotoCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.collapseImmediately();
                takePicture();
            }
        });

        v.findViewById(R.id.btAddPhotoGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.collapseImmediately();
                pickImages();
            }
        });

        gridview = (GridView) v.findViewById(R.id.gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Flips selection of the tapped photo, redraws its check icon and recomputes the
                // button, so deselecting the last selected photo disables submit.
                userInputPhotos.get(position).setSelected(!userInputPhotos.get(position).isSelected());
                adapter.notifyDataSetChanged();
                setSubmitButtonState();
            }
        });

        adapter = new ImageListAdapter(getActivity(), userInputPhotos);
        gridview.setAdapter(adapter);

        submit = (Button) v.findViewById(R.id.btSubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each photo is either persisted or has the file at its original path deleted,
                // then the screen closes.
                for(UserInputPhoto uip: userInputPhotos) {
                    if(uip.isSelected()) {
                        persistUserInput(uip);
                    } else {
                        FileUtil.deleteFromPath(uip.getChosenImage().getOriginalPath());
                    }
                }

                finish(false);
            }
        });

        setSubmitButtonState();

        return v;
    }

    /**
     * If no images are chosen, submit button cannot be used as it would be pointless
     */
    private void setSubmitButtonState() {
        // Example: three photos with one selected enables submit; deselecting that one, or an
        // empty list, disables it.
        if(userInputPhotos.size() > 0 && containsSelected(userInputPhotos)) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    /**
     * Runs through the list of images and checks if isSelected() is true
     */
    public static boolean containsSelected(List<UserInputPhoto> list) {
        for(UserInputPhoto object : list) {
            if(object.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Start a gallery image picker via intent
     */
    public void pickImages() {
        setupImagePicker();
        imagePicker.pickImage();
    }

    /**
     * Start a camera picker via intent
     */
    public void takePicture() {
        setupCameraPicker();
        // Stores the path the camera will write to, which onActivityResult needs if the picker has
        // to be rebuilt.
        pickerPath = cameraPicker.pickImage();
    }

    private void setupImagePicker() {
        imagePicker = new ImagePicker(this);
        // Gallery picking may return several images, all delivered through onImagesChosen.
        imagePicker.allowMultiple();
        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.setImagePickerCallback(this);
        // Both pickers use the same configured cache location.
        imagePicker.setCacheLocation(MultipickerConfig.STORAGE_LOCATION);
    }

    private void setupCameraPicker() {
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.shouldGenerateMetadata(true);
        cameraPicker.shouldGenerateThumbnails(false);
        cameraPicker.setImagePickerCallback(this);
        cameraPicker.setCacheLocation(MultipickerConfig.STORAGE_LOCATION);
    }

    /**
     * Gets an image from the camera or gallery
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the list unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                // The picker field is null when the fragment was recreated while the picker
                // activity was open, so it is rebuilt before it receives the result.
                if(imagePicker == null) {
                    setupImagePicker();
                }

                imagePicker.submit(data);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraPicker == null){
                    setupCameraPicker();
                    // A rebuilt camera picker does not know where the photo was written, so it is
                    // given the path saved in onSaveInstanceState.
                    cameraPicker.reinitialize(pickerPath);
                }
                cameraPicker.submit(data);
            }
        }
    }

    /**
     * Receives the list of picked images from the camera or gallery
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        for(ChosenImage ci : list) {
            UserInputPhoto inputPhoto = new UserInputPhoto();
            inputPhoto.setChosenImage(ci);
            // New images are appended already selected, so picking anything enables submit.
            inputPhoto.setSelected(true);
            userInputPhotos.add(inputPhoto);
        }

        adapter.notifyDataSetChanged();
        setSubmitButtonState();
    }

    /**
     * TODO: Handle errors when picking images
     */
    @Override
    public void onError(String message) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picker_path", pickerPath);
        // Copied into an ArrayList because putParcelableArrayList only takes that type; each
        // UserInputPhoto is written through its Parcelable methods.
        outState.putParcelableArrayList("photos", new ArrayList<>(userInputPhotos));
    }

}
