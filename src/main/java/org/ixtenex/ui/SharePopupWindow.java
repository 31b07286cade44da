/*
 * Shows a bottom-sheet share menu. It inflates the given layout, routes the three share buttons to
 * one listener supplied by the caller, and shows full width with the bottom animation on a
 * transparent background. A touch released above the content panel closes the popup.
 */
package org.ixtenex.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.light.studio.games.R;

public class SharePopupWindow extends PopupWindow {
	
	private View contentView; 
	private ImageButton sinaButton, wechatButton, qqButton;

	@SuppressWarnings("deprecation")
	public SharePopupWindow(Context context, int layout,
			View.OnClickListener itemsOnClick) {  
        super(context); 
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );  
        contentView = inflater.inflate(layout, null); 
        sinaButton = (ImageButton) contentView.findViewById(R.id.sina_button);
        wechatButton = (ImageButton) contentView.findViewById(R.id.weichat_button);
        qqButton = (ImageButton) contentView.findViewById(R.id.qq_button);
        
        // 设置按钮监听  
        sinaButton.setOnClickListener(itemsOnClick);
        wechatButton.setOnClickListener(itemsOnClick);
        qqButton.setOnClickListener(itemsOnClick);
        
        this.setContentView(contentView);  
        // 设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        // 设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
        // 设置弹出窗体可获得焦点  
        this.setFocusable(true);  
        // 设置弹出窗体动画效果  
        this.setAnimationStyle(R.style.AnimBottom);  
        // 实例化一个透明的ColorDrawable  
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
         // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener() { 
   
            public boolean onTouch(View v, MotionEvent event) { 
                 
            	// The panel's top offset is read at touch time, after layout, rather than in the
            	// constructor, where the view has not been laid out yet.
            	int contentTop = contentView.findViewById(R.id.content_layout).getTop();
                int y=(int) event.getY();  
                if(event.getAction()==MotionEvent.ACTION_UP){  
                    if(y<contentTop){  
                        dismiss();  
                    }  
                }                 
                // Returning true consumes every touch on the root view, including touches that do
                // not dismiss the popup.
                return true;  
            }  
        });
        
        this.setOnDismissListener(new OnDismissListener() {
			
			public void onDismiss() {
				
			}
		});
    }

}
