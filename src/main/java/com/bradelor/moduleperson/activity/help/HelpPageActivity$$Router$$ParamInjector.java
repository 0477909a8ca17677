/*
 * Fills the help page activity's info field from the serializable intent extra stored under
 * "INTENT_HELP_INFO", through the router's parameter injection.
 */
package com.bradelor.moduleperson.activity.help;

import com.chenenyu.router.template.ParamInjector;
import com.bravora.commonutils.odm.JAHelp;

public class HelpPageActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object obj) {
        HelpPageActivity activity = (HelpPageActivity) obj;
        activity.info = (JAHelp.HelpsBean) activity.getIntent().getExtras().getSerializable("INTENT_HELP_INFO");
    }
}
