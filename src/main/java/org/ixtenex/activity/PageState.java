/*
 * Fragment host built on the framework android.app fragments that keeps one detail fragment
 * attached in the container at a time. switchTo detaches the fragment for currentTag and attaches
 * or adds the one for the new tag. commitTransaction then commits with a fade and records the new
 * tag. Fragments are detached rather than removed, so findFragmentByTag finds them again on a
 * later switch.
 */
package org.ixtenex.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.light.studio.games.R;

import org.ixtenex.fragment.BaseDetailFragment;
import org.ixtenex.util.DataManager;

public class PageState  extends BaseActivity{
    /**
     * Tag this instance last switched to. onCreate resets it to "".
     */
    public String currentTag = "";
    /** Tag of the detail page last resumed; each detail fragment sets it in onResume. */
    public static String currentPage = "";
    /**
     * Static, so setContainerId changes the container for every instance.
     */
    private static int containerId = R.id.fragment_content;
    protected void setContainerId(int id) {
        this.containerId = id;
    }
    protected FragmentManager fragmentManager = null;
    private FragmentTransaction transaction = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentTag = "";
        fragmentManager = getFragmentManager();
    }
    @Override
    protected void onResume() {
        super.onResume();
        DataManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataManager.onPause(this);
    }
    /**
     * currentTag changes only when something was committed; with an empty transaction it keeps the
     * old tag, and a later switch to the same tag tries again.
     */
    private void commitTransaction(String tag){
        if(transaction != null && !transaction.isEmpty()){
            transaction.commit();
            currentTag = tag;
            transaction = null;
        }
    }
    private FragmentTransaction getTransaction(){
        if(transaction == null){
            transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        return transaction;
    }

    private void attachFragment(int layout, Fragment f, String tag){
        if (f != null) {
            // A detached fragment is still in the manager and gets re-attached; a fragment never
            // added is added under its tag, so getFragment can find it next time.
            if (f.isDetached()) {
                getTransaction().attach(f);
            } else if (!f.isAdded()) {
                getTransaction().add(layout, f, tag);
            }
        }
    }
    private Fragment getFragment(String tag){
        Fragment f = fragmentManager.findFragmentByTag(tag);
        if (f == null){
            Log.d("getFragment", "fragment = null tag = " + tag);
            // New fragments come from BaseDetailFragment and are not in the manager until
            // attachFragment adds them.
            f = BaseDetailFragment.getDetailFragment(getApplicationContext(), tag);
        }
        return f;
    }

    private void detachFragment(Fragment f){
        if (f != null && !f.isDetached()) {
            getTransaction().detach(f);
        }
    }

    private void removeFragment(Fragment f){
        if (f != null && f.isAdded()) {
            getTransaction().remove(f);
        }
    }

    protected void switchTo(String tag) {
        if (!TextUtils.equals(tag, currentTag)) {
            // On the first call currentTag is "", so nothing is detached and only the new fragment
            // is added.
            if(currentTag!=null&&!currentTag.equals("")) {
                this.detachFragment(getFragment(currentTag));
            }
            attachFragment(containerId, getFragment(tag), tag);
            commitTransaction(tag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
