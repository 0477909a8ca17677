package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Fragmentation's SupportFragment (the library is not served by a registry): a fragment
 * that a {@link SupportActivity} loads, starts and shows.
 */
public class SupportFragment extends Fragment {
}
