/*
 * Shows a dialog with two choices for getting an image: take a photo with the camera or pick one
 * from the gallery. The constructor first inflates the option layout into the base dialog and
 * hides the base title, dismiss button and bottom bar, then attaches click handling. Either choice
 * starts an activity from the host and closes the dialog, so the image comes back to the host
 * activity's onActivityResult, not to this dialog.
 */
package com.zenrevex.ipai.main.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.common.base.BaseAppDialog;
import com.braledex.base.common.utils.FileConstants;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.userapp.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class UploadDialog extends BaseAppDialog {


    private TextView takePhotoView;
    private TextView openPhotoView;

    public UploadDialog(Activity activity) {
        super(activity);
        // Must precede setupListeners, because it assigns the two TextViews that method uses.
        setupViews();
        setupListeners();
    }


    private void setupViews() {
        LinearLayout.LayoutParams paramsParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The dialog is inset horizontally by detail_padding_lr on each side.
        int padding = (int) (activity.getResources().getDimension(R.dimen.detail_padding_lr));

        paramsParent.setMargins(padding, 0, padding, 0);
        dialogLayout.setLayoutParams(paramsParent);


        View itemView = LayoutInflater.from(activity).inflate(R.layout.main_upload_header_dialog_layout, null, false);
        contentLayout.addView(itemView);

        // Hiding the base dismiss button, title and bottom bar leaves only the two options
        // visible.
        dismissView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        this.takePhotoView = ViewFinder.findView(itemView,R.id.tv_take_photo);
        this.openPhotoView = ViewFinder.findView(itemView,R.id.tv_open_photo);
    }


    private void setupListeners() {
        takePhotoView.setOnClickListener(this);
        openPhotoView.setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the two options are matched by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_open_photo:
                // Crop starts the image picker from the host activity, so the chosen image returns
                // there.
                Crop.pickImage(activity);
                dismissWithAnimation();
                break;
            case R.id.tv_take_photo:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to a fixed file name in the image directory, so each capture
                // replaces the previous one.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(FileConstants.getImageDirectory(),"zenrevex_image.png")));
                // The capture result reaches the host activity's onActivityResult with request
                // code 102.
                activity.startActivityForResult(intent,102);
                dismissWithAnimation();
                break;
        }
    }
}
