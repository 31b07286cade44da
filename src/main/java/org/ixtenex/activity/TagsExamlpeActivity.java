/*
 * Pop-up screen that shows the tags layout with title and navigation hidden and closes on a tap on
 * either its block layout or its content layout. It extends the plain Activity, so unlike the
 * BaseActivity2 screens it makes no DataManager or analytics lifecycle calls. attachBaseContext
 * wraps the context with Calligraphy for fonts.
 */
package org.ixtenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.light.studio.games.R;

import org.ixtenex.util.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TagsExamlpeActivity extends Activity {
    private LinearLayout blockLayout;
    private LinearLayout contentLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tags_pop_layout);
        DataManager.hideTitleAndNavigation(this.getWindow());
        blockLayout = (LinearLayout) this.findViewById(R.id.block_layout);
        blockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagsExamlpeActivity.this.finish();
            }
        });
        contentLayout = (LinearLayout) this.findViewById(R.id.content_layout);
        // The content layout also closes on tap, so a tap on either layout ends the pop-up.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagsExamlpeActivity.this.finish();
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
