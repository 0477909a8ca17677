/*
 * Shows the firmware upgrade progress of NVR devices as one text row per device. It passes the
 * three taps (failure help, setting help and the bottom button) to a BottomClickListener.
 * updateList() always stores the list in mInfos, but redraws only while the view exists; otherwise
 * onCreateView later draws what was stored. The bottom button's label and the flag given to
 * clickCancel both depend on whether any device still reports STATUS_UPDATING.
 */
package com.bravora.modulemain.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dalvafen.http.pojo.device.DeviceNvrUpdateInfo;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The NVR firmware upgrade's progress: each device with its state (waiting, upgrading, upgraded,
 * failed). While one still upgrades the button cancels watching; once none does it confirms. A
 * failed one brings the help link on failures.
 */
public class NVRUpdateDialog extends DialogFragment {

    /**
     * The dialog's own copy, so a view recreated after onDestroyView still shows the last list
     * given.
     */
    private final List<DeviceNvrUpdateInfo> mInfos = new ArrayList<>();
    private BottomClickListener mListener;
    private LinearLayout mListLl;
    private TextView mFailHelpTv;
    private Button mCancelBtn;

    public void setBottomClickListener(BottomClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the devices' current states.
     */
    public void updateList(List<DeviceNvrUpdateInfo> infos) {
        mInfos.clear();
        mInfos.addAll(infos);
        // mListLl is null before onCreateView and after onDestroyView, so an update in those
        // windows is only stored.
        if (mListLl != null) {
            showList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_dialog_nvr_update, container, false);
        ((TextView) view.findViewById(R.id.nvr_update_title_tv)).setText(SrcStringManager.SRC_devicelist_firmware_upgrade);
        mListLl = view.findViewById(R.id.nvr_update_list_ll);
        mFailHelpTv = view.findViewById(R.id.nvr_update_fail_help_tv);
        mCancelBtn = view.findViewById(R.id.nvr_update_cancel_btn);
        mFailHelpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickFailHelp();
                }
            }
        });
        view.findViewById(R.id.nvr_update_setting_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickSettingHelp();
                }
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before dismiss(). finished is true only when no device is STATUS_UPDATING;
                // for example, statuses waiting and failed give true, while updating and failed
                // give false.
                boolean finished = !isUpdating();
                dismiss();
                if (mListener != null) {
                    mListener.clickCancel(finished);
                }
            }
        });
        showList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this field is what stops updateList from drawing into a view that has been torn
        // down; the other view fields are used only from showList.
        mListLl = null;
    }

    /**
     * An empty list counts as not updating, so the button then reads confirm and clickCancel gets
     * true.
     */
    private boolean isUpdating() {
        for (DeviceNvrUpdateInfo info : mInfos) {
            if (info.getStatus() == DeviceNvrUpdateInfo.STATUS_UPDATING) {
                return true;
            }
        }
        return false;
    }

    private void showList() {
        // Rows are rebuilt from scratch on every call, so the row order always follows mInfos.
        mListLl.removeAllViews();
        boolean failed = false;
        for (DeviceNvrUpdateInfo info : mInfos) {
            int state;
            // state holds a string resource id. Any status other than the three listed, including
            // unknown values, shows the waiting text.
            switch (info.getStatus()) {
                case DeviceNvrUpdateInfo.STATUS_UPDATING:
                    state = R.string.main_nvr_update_updating;
                    break;
                case DeviceNvrUpdateInfo.STATUS_SUCCESS:
                    state = R.string.main_nvr_update_success;
                    break;
                case DeviceNvrUpdateInfo.STATUS_FAILED:
                    state = R.string.main_nvr_update_failed;
                    failed = true;
                    break;
                default:
                    state = R.string.main_nvr_update_waiting;
                    break;
            }
            TextView row = new TextView(getContext());
            // Falls back to the device id when the name is null. For example, a null name, id A1
            // and STATUS_SUCCESS give "A1" followed by two spaces and the success text.
            String name = info.getDeviceName() != null ? info.getDeviceName() : info.getDeviceId();
            row.setText(name + "  " + getString(state));
            mListLl.addView(row);
        }
        // The help link shows if at least one row failed and is hidden otherwise, including for an
        // empty list.
        mFailHelpTv.setVisibility(failed ? View.VISIBLE : View.GONE);
        mCancelBtn.setText(isUpdating() ? SrcStringManager.SRC_cancel : SrcStringManager.SRC_confirm);
    }

    /**
     * Receives the dialog's taps; every call is skipped while no listener is set.
     */
    public interface BottomClickListener {

        void clickFailHelp();

        /**
         * finished reflects the moment of the tap, and the dialog has already been dismissed when
         * this is called.
         */
        void clickCancel(boolean finished);

        void clickSettingHelp();
    }
}
