/*
 * Collects the final details of a new point of interest, namely name, contact fields, description
 * and photos, then stores them. Fields are prefilled from the poi held by the base fragment, and a
 * shared TextWatcher re-runs validateInputs to enable or disable submit. Photos come from gallery
 * or camera pickers whose callback onImagesChosen adds them preselected to a grid, where taps
 * toggle them. On submit the poi gets its field values and a remote id and is persisted; each
 * selected photo is then persisted with that id, while each unselected photo's file is deleted.
 * The picker path and photo list are kept across recreation.
 */
package nz.co.zenteto.userinputs.createpoi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.userinputs.UserInputPoi;
import nz.co.zenteto.userinputs.addcontent.AddContentBaseFragment;
import nz.co.zenteto.userinputs.submitphoto.ImageListAdapter;
import nz.co.zenteto.userinputs.submitphoto.UserInputPhoto;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.FileUtil;
import nz.co.zenteto.util.JSONHelper;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.MultipickerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AddContentPoiDetailsFragment extends AddContentBaseFragment implements ImagePickerCallback{

    EditText name, email,phone;
    EditText details;
    Button submitButton;
    private View businessFieldsWrapper;
    private TextView businessInfo;

    TextView descriptionMinimumCharacter;

    private ImagePicker imagePicker;
    private CameraImagePicker cameraPicker;
    private String pickerPath;

    private GridView gridview;

    private ImageListAdapter adapter;

    /**
     * Replaced in onCreateView by the input held by the base fragment.
     */
    private UserInputPoi poi = new UserInputPoi();


    /**
     * 0 means no minimum; set from the main category's "details_minimum_length" custom value.
     */
    private int minimumCharLength = 0;

    private List<UserInputPhoto> userInputPhotos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.add_poi_details, container, false);

        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("picker_path");
            // Restored before the adapter is built so the grid shows the photos picked before
            // recreation.
            userInputPhotos = savedInstanceState.getParcelableArrayList("photos");
        }

        poi = (UserInputPoi) getUserInputable();
        name = (EditText)v.findViewById(R.id.editText_name);
        email = (EditText)v.findViewById(R.id.editText_contact_email);
        phone = (EditText)v.findViewById(R.id.editText_contact_phone);
        details = (EditText)v.findViewById(R.id.editText_details);
        businessInfo = (TextView)v.findViewById(R.id.tvBusinessInfo);
        submitButton = (Button)v.findViewById(R.id.buttonSubmit);

        // At first only a non-empty name is needed; the stricter rules in validateInputs apply
        // after the first edit.
        submitButton.setEnabled(poi.getName() != null && poi.getName().length() > 0);
        name.setText(poi.getName());
        email.setText(poi.getEmailAddress());
        phone.setText(poi.getPhoneNumber());
        details.setText(poi.getDetails());

        if(!AppSettings.canSubmitPhoto())
        {
            v.findViewById(R.id.lwrapperPhoto).setVisibility(View.GONE);
        }

        final FloatingActionsMenu fabMenu = (FloatingActionsMenu) v.findViewById(R.id.btAddPhotos);

        // The photo menu starts open; each action collapses it before launching a picker.
        fabMenu.expand();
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
                // Deselecting a photo here means its file is deleted on submit instead of being
                // uploaded.
                userInputPhotos.get(position).setSelected(!userInputPhotos.get(position).isSelected());
                adapter.notifyDataSetChanged();
            }
        });

        adapter = new ImageListAdapter(getActivity(), userInputPhotos);

        gridview.setAdapter(adapter);

        businessFieldsWrapper = v.findViewById(R.id.wrapperBusiness);

        // Business submissions show the contact fields and make them required.
        if(poi.getBusinessCategory() != null)
        {
            businessFieldsWrapper.setVisibility(View.VISIBLE);
            setupBusinessFileds(poi.getBusinessCategory());
        }
        else
            businessFieldsWrapper.setVisibility(View.GONE);

        descriptionMinimumCharacter = (TextView) v.findViewById(R.id.tvDetailsMinimumCharacters);
        descriptionMinimumCharacter.setVisibility(View.GONE);
        // Expects the earlier step to have set a main category, since its custom data is read
        // directly.
        Category mainCategroy = poi.getMainCategory();
        JSONObject custom = mainCategroy.getCustom();
        if (custom != null && custom.has("details_minimum_length")) {
            try {
                // If reading the value throws, the label stays hidden and the minimum keeps its
                // default of 0.
                minimumCharLength = JSONHelper.getIntSafe(custom, "details_minimum_length");
                descriptionMinimumCharacter.setVisibility(View.VISIBLE);
                descriptionMinimumCharacter.setText(String.format(getResources().getString(R.string.description_char_min), minimumCharLength));
            } catch (JSONException e) {
            }
        }

        name.addTextChangedListener(inputValidationTextWatcher);
        details.addTextChangedListener(inputValidationTextWatcher);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Field values reach the poi only here, at submit time.
                poi.setName(name.getText().toString());
                poi.setEmailAddress(email.getText().toString());
                poi.setPhoneNumber(phone.getText().toString());
                poi.setDetails(LanguageUtil.LanguageCode.en, details.getText().toString());

                // The remote id is generated before the photos are persisted so each selected
                // photo can carry it as its poi link.
                poi.generateRemoteID();
                persistUserInput(poi);

                for(UserInputPhoto uip : userInputPhotos)
                {

                    if(uip.isSelected()) {
                        uip.setRemotePoiId(poi.getRemoteID());
                        persistUserInput(uip);
                    }
                    else
                        FileUtil.deleteFromPath(uip.getChosenImage().getOriginalPath());
                }



                finish(false);
            }
        });

        return v;
    }

    TextWatcher inputValidationTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do Nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do Nothing
        }

        @Override
        public void afterTextChanged(Editable editable) {
            validateInputs();
        }
    };

    private void validateInputs() {
        // Shows how many characters are still needed: with a minimum of 20 and 15 typed it shows
        // 5, and with 25 typed it shows 0.
        if (minimumCharLength - details.getText().length() <= 0)
            descriptionMinimumCharacter.setText(String.format(getResources().getString(R.string.description_char_min), 0));
        else
            descriptionMinimumCharacter.setText(String.format(getResources().getString(R.string.description_char_min), (minimumCharLength - details.getText().length())));

        if(poi.getBusinessCategory() != null){
            // A name longer than 2 characters, so at least 3, plus the minimum description, is
            // always needed; business categories also need non-empty email and phone.
            if (name.getText().length() > 2 && isMinimumDetailsDescription() && email.getText().length() > 0 && phone.getText().length() > 0)
                submitButton.setEnabled(true);
             else
                submitButton.setEnabled(false);
        } else {
            if (name.getText().length() > 2 && isMinimumDetailsDescription())
                submitButton.setEnabled(true);
            else
                submitButton.setEnabled(false);
        }
    }

    /**
     * Email and phone get the watcher only in this case, so for other categories editing them does
     * not revalidate.
     */
    private void setupBusinessFileds(Category category)
    {
        businessFieldsWrapper.setVisibility(View.VISIBLE);
        businessInfo.setText("For "+category.getName()+" submissions, we require the phone number and email address of the owner.");
        email.setHint("Email*");
        phone.setHint("Phone*");
        email.addTextChangedListener(inputValidationTextWatcher);
        phone.addTextChangedListener(inputValidationTextWatcher);
    }

    public void pickImages() {
        setupImagePicker();
        imagePicker.pickImage();
    }

    public void takePicture() {
        setupCameraPicker();
        // The camera picker returns the output path, kept so it can be reinitialized if the
        // fragment is recreated before the result arrives.
        pickerPath = cameraPicker.pickImage();
    }

    private void setupImagePicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.allowMultiple();
        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.setImagePickerCallback(this);
        imagePicker.setCacheLocation(MultipickerConfig.STORAGE_LOCATION);
    }

    private void setupCameraPicker() {
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.shouldGenerateMetadata(true);
        cameraPicker.shouldGenerateThumbnails(false);
        cameraPicker.setImagePickerCallback(this);
        cameraPicker.setCacheLocation(MultipickerConfig.STORAGE_LOCATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; the matching picker is rebuilt if it was lost, and
        // the camera one is pointed back at the saved path.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                if (imagePicker == null) {
                    setupImagePicker();
                }
                imagePicker.submit(data);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraPicker == null) {
                    setupCameraPicker();
                    cameraPicker.reinitialize(pickerPath);
                }
                cameraPicker.submit(data);
            }
        }
    }

    private boolean isMinimumDetailsDescription() {
        if (minimumCharLength - details.getText().length() <= 0)
            return true;
        else
            return false;
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // New images join the list already selected, so they are uploaded unless the user taps
        // them off.
        for (ChosenImage ci : list) {
            UserInputPhoto inputPhoto = new UserInputPhoto();
            inputPhoto.setChosenImage(ci);
            inputPhoto.setSelected(true);
            userInputPhotos.add(inputPhoto);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String s) {
        Log.e("ProfileActivity", "error loadin image: " + s);
        // The toast is posted to the UI thread whichever thread calls onError.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getActivity(), R.string.image_source_error, Toast.LENGTH_LONG);
                toast.getView().setBackgroundColor(Color.RED);
                toast.show();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picker_path", pickerPath);
        // Copied into an ArrayList because putParcelableArrayList takes that type.
        outState.putParcelableArrayList("photos", new ArrayList<>(userInputPhotos));
    }
}
