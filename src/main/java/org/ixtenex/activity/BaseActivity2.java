/*
 * Fragment host that shows one child fragment at a time in a container, chosen by string tag.
 * Subclasses call switchTo, which opens a single pending transaction through getTransaction, hides
 * every added fragment, adds or shows the target from getFragment, and then commits through
 * commitTransaction. onCreate must run before switchTo, since it sets fragmentManager; onResume
 * and onPause forward to DataManager.
 */
package org.ixtenex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.light.studio.games.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import org.ixtenex.fragment.SubFragmentFactory;
import org.ixtenex.util.DataManager;

public class BaseActivity2 extends FragmentActivity {
    /**
     * Tag this instance last switched to. switchTo does nothing when the tag already equals it.
     */
    public String currentTag = "";
    /**
     * Static, so a value set through setContainerId applies to every instance of this class and
     * its subclasses, not only the caller.
     */
    private static int containerId = R.id.fragment_content;

    protected void setContainerId(int id) {
        this.containerId = id;
    }

    protected FragmentManager fragmentManager = null;
    /**
     * Pending transaction shared by the helpers below; null means none is open.
     */
    private FragmentTransaction transaction = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.hideTitleAndNavigation(this.getWindow());
        fragmentManager = getSupportFragmentManager();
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
     * Commits only a non-empty transaction and reports a commit exception instead of throwing it;
     * an empty transaction stays pending and the next getTransaction reuses it.
     */
    private void commitTransaction() {
        if (transaction != null && !transaction.isEmpty()) {
            try {
                transaction.commit();
            } catch (Exception e){
                CrashReport.postCatchedException(e);
            }
            transaction = null;
        }
    }

    /**
     * Returns the open transaction or begins a new one; the transition type is applied only when a
     * new one is created.
     */
    private FragmentTransaction getTransaction(int type) {
        if (transaction == null) {
            try {
                transaction = fragmentManager.beginTransaction();
            } catch (Exception e){
                CrashReport.postCatchedException(e);
            }
            transaction.setTransition(type);
        }
        return transaction;
    }

    /**
     * Uses the transaction field directly, so getTransaction must be called first. Show runs even
     * for an already added fragment, which undoes the hide that switchTo applied to it.
     */
    private void attachFragment(int layout, Fragment f, String tag) {
        if (f != null) {
            if (!f.isAdded()) {
                transaction.add(layout, f, tag);
            }
            transaction.show(f);
        }
    }

    /**
     * A fragment not yet in the manager is created by SubFragmentFactory and joins the manager
     * only when attachFragment adds it.
     */
    private Fragment getFragment(String tag) {
        Fragment f = fragmentManager.findFragmentByTag(tag);
        if (f == null) {
            Log.d("getFragment", "fragment = null tag = " + tag);
            f = SubFragmentFactory.create(getApplicationContext(), tag);
        }
        return f;
    }

    @SuppressLint("RestrictedApi")
    protected void switchTo(String tag) {
        // Example: going from "a" to "b", every added fragment including a is hidden, b is added
        // if new and then shown, and currentTag becomes "b" even if the commit threw.
        if (!TextUtils.equals(tag, currentTag)) {
            getTransaction(FragmentTransaction.TRANSIT_NONE);
            List<Fragment> fs = fragmentManager.getFragments();
            if (fs != null && fs.size() > 0) {
                for (Fragment f : fs) {
                    if (f != null && f.isAdded()) {
                        transaction.hide(f);
                    }
                }
            }
            attachFragment(containerId, getFragment(tag), tag);
            commitTransaction();
            currentTag = tag;
        }
    }

    @SuppressLint("RestrictedApi")
    protected void onFragmentSwitched() {

    }

}
