package com.ixromex.zendeskmodel.view;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the help screens that stack fragments (Fragmentation's SupportActivity).
 */
public class BaseSupportActivity extends SupportActivity {
}
