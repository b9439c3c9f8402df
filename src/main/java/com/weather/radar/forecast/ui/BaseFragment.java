/*
 * Fragment version of the same single progress dialog: showing a dialog first hides any open one.
 */
package com.weather.radar.forecast.ui;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    public void showProgressNewDialog(int type) {
        hideProgressNewDialog();
        // A detached fragment has no activity, so nothing is shown, and the field keeps its
        // earlier dialog.
        if (getActivity() != null) {
            progressDialog = ProgressDialog.show(getActivity(), null, null, true, false);
        }
    }

    public void hideProgressNewDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
