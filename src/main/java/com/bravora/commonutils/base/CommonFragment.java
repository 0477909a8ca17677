/*
 * Base fragment whose onCreate parses the theme color string from the shared JAODMManager instance
 * into mThemeColorId, which subclasses can use once that call has run.
 */
package com.bravora.commonutils.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bravora.commonutils.odm.JAODMManager;

public class CommonFragment extends Fragment {

    protected JAODMManager mODMManager;
    protected int mThemeColorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mODMManager = JAODMManager.mJAODMManager;
        mThemeColorId = Color.parseColor(mODMManager.getJaodmConfigInfo().getThemeColor());
    }

    protected String getSourceString(int id) {
        return getResources().getString(id);
    }
}
