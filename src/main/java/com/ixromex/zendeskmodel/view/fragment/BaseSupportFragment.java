package com.ixromex.zendeskmodel.view.fragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the help centre's pages (Fragmentation's SupportFragment).
 */
public class BaseSupportFragment extends SupportFragment {
}
