/*
 * Gives each activity a single progress dialog. Showing one first hides any open dialog. The
 * dialog is indeterminate, and the user cannot cancel it.
 */
package com.weather.radar.forecast.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    public void showProgressNewDialog(int type) {
        hideProgressNewDialog();
        progressDialog = ProgressDialog.show(this, null, null, true, false);
    }

    public void hideProgressNewDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
