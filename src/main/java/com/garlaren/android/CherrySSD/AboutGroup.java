/*
 * Hosts the about-tab screens in one window and keeps a stack of local activity ids. The static
 * group field lets embedded activities push screens through replaceView and go back through
 * back(). Going back pops the top id and restarts the previous id with its stored intent. The
 * group finishes when no id is left.
 */
package com.garlaren.android.CherrySSD;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class AboutGroup extends ActivityGroup {
	public static AboutGroup group;
    private ArrayList<String> history;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        history = new ArrayList<String>();
        // group is set before the first child starts, so the child's handlers can reach this
        // instance.
        group = this;
        View v = getLocalActivityManager().startActivity("AboutActivity", new Intent(this,AboutActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        replaceView(v, "AboutActivity");
    }

    public void replaceView(View v, String ID) {
        history.add(ID);
        setContentView(v);
    }

    /**
     * For example, history ["AboutActivity","CalloutActivity"] becomes ["AboutActivity"] and
     * AboutActivity is shown again, while ["AboutActivity"] empties and the group finishes.
     */
    public void back() {
        if(history.size() > 0) {
            history.remove(history.size()-1);
            if(history.size() > 0){
	            LocalActivityManager mgr = getLocalActivityManager();
	            String lastActID = history.get(history.size()-1);
		        Window w = mgr.startActivity(lastActID, mgr.getActivity(lastActID).getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		        setContentView(w.getDecorView()); 
            }
            else
            	finish();
        }else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // This goes through the static field, which points at the most recently created group.
        group.back();
    }
}
