// Stand-in for the camera QR-code scanner screen: no camera here, so it only opens and closes.
package com.mining.app.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Says that scanning is not available; a tap closes it without a result. */
public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("此处无法扫描二维码，点击关闭");
        message.setGravity(Gravity.CENTER);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(message);
        setResult(RESULT_CANCELED);
    }
}
