package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Stand-in for Fragmentation's SupportActivity (the library is not served by a registry): one
 * container of fragments; start puts a fragment over the one shown (on the back stack),
 * showHideFragment shows one and hides the others, and back returns to the fragment below, or
 * closes the screen at the root.
 */
public class SupportActivity extends AppCompatActivity {

    private int containerId;

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        this.containerId = containerId;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commit();
    }

    public void start(SupportFragment toFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        String tag = toFragment.getClass().getName();
        transaction.add(containerId, toFragment, tag).addToBackStack(tag).commit();
    }

    public void showHideFragment(SupportFragment showFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != showFragment && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.show(showFragment).commit();
    }

    public void onBackPressedSupport() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }
}
