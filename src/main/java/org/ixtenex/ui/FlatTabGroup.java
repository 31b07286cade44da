package org.ixtenex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose radio-button children are tabs. Besides the usual checked-id listener it
 * reports the checked tab by its position among the children.
 */
public class FlatTabGroup extends RadioGroup {

    public interface OnTabCheckedListener {
        void onTabChecked(FlatTabGroup group, int pos);
    }

    private OnTabCheckedListener onTabCheckedListener = null;
    private OnCheckedChangeListener onCheckedChangeListener = null;
    /** Id of the tab last reported. RadioGroup calls its listener twice for one check. */
    private int reportedId = View.NO_ID;

    /**
     * Registered on RadioGroup once; it passes each change on to both listeners set by callers.
     */
    private final OnCheckedChangeListener dispatcher = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(group, checkedId);
            }
            if (checkedId == reportedId) {
                return;
            }
            reportedId = checkedId;
            // No checked tab (-1) is not reported as a position.
            int pos = indexOfChild(findViewById(checkedId));
            if (pos >= 0 && onTabCheckedListener != null) {
                onTabCheckedListener.onTabChecked(FlatTabGroup.this, pos);
            }
        }
    };

    public FlatTabGroup(Context context) {
        super(context);
        super.setOnCheckedChangeListener(dispatcher);
    }

    public FlatTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(dispatcher);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public void setOnTabCheckedListener(OnTabCheckedListener listener) {
        onTabCheckedListener = listener;
    }

    /**
     * Checks the tab at pos. RadioGroup gives every radio-button child an id, so check can find it;
     * a position with no child changes nothing.
     */
    public void setSelection(int pos) {
        View tab = getChildAt(pos);
        if (tab != null) {
            check(tab.getId());
        }
    }
}
