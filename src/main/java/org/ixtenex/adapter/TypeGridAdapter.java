/*
 * Turns a list of CategoryItem entries into grid cells that show the category name, a rotating
 * background image and the icon of the category's ranked app. getView reuses cells through a view
 * holder and rebinds everything for each position. A tap fetches the category's apps from
 * DataManager and opens SubListActivity with them, or shows a toast when there are none.
 * DataManager supplies both the images and the app data.
 */
package org.ixtenex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.ixtenex.activity.SubListActivity;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.bean.CategoryItem;
import org.ixtenex.config.Constants.TabType;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;

public class TypeGridAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<CategoryItem> kinds = new ArrayList<CategoryItem>();

	public TypeGridAdapter(Activity activity,ArrayList<CategoryItem> kinds){
		this.kinds = kinds;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the grid shows nothing instead of throwing.
		return kinds == null ? 0 : kinds.size();
	}

	@Override
	public Object getItem(int position) {
		return kinds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TypeGridViewHolder listItemView;  
        if (convertView == null) {  
            convertView = LayoutInflater.from(activity).inflate(R.layout.type_list_item2, null);
            listItemView = new TypeGridViewHolder();
            listItemView.bgImage = (RoundedImageView) convertView.findViewById(R.id.type_bg_imageView); 
            listItemView.iconImage = (RoundedImageView) convertView.findViewById(R.id.type_icon_imageview); 
            listItemView.nameText = (TextView) convertView.findViewById(R.id.type_name_textView); 
            // The holder is stored as the tag so that recycled cells skip the findViewById
            // lookups.
            convertView.setTag(listItemView);
        }else {  
        	listItemView = (TypeGridViewHolder)convertView.getTag();  
         }
		final CategoryItem kind = kinds.get(position);
		if(kind!=null){
			listItemView.nameText.setTextScaleX(1.15f);
			listItemView.nameText.setText(kind.nameCn);
			
			// The background index cycles from 1 to 7. For example, position 9 gives 9%7+1 = 3.
			DataManager.getInstance(activity).loadImage(TabType.KIND, 
					position%7+1, 
					null, 
					listItemView.bgImage );
			
			// The listener is set on every bind because a recycled cell would otherwise open the
			// category it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap is logged with the category id, and taps on empty categories also
					// log a TYPE_NO_ event.
					MobclickAgent.onEvent(activity, "TYPE_"+kind.id);
					String content = DataManager.getInstance(activity).getAppsByKind(kind.id);
					if(!AndroidUtils.strIsEmpty(content)){
						Intent intent = new Intent(activity, SubListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", kind.nameCn);
						bundle.putString("content", content);
						intent.putExtras(bundle);
						// Started for a result, so the hosting activity's onActivityResult
						// receives it under request code 785.
						activity.startActivityForResult(intent, 785);
					}else{
						MobclickAgent.onEvent(activity, "TYPE_NO_"+kind.id);
						DataManager.showToast(activity,"no apps");
					}
				}
			});
			
			// The icon is set only when a ranked app exists. Otherwise the cell shows no icon.
			AppInfo app = DataManager.getInstance(activity).getAppByTypeRank(kind.id);
			if(app!=null){
				DataManager.getInstance(activity).loadImage(TabType.ICON, 
						app.id, 
						app.iconUrl, 
						listItemView.iconImage);
			}else{
				// Clearing matters for recycled cells, which would otherwise keep the icon of the
				// category bound last.
				listItemView.iconImage.setImageDrawable(null);
			}
		}
		return convertView;
	}
	
	class TypeGridViewHolder{
		RoundedImageView bgImage;
		RoundedImageView iconImage;
		TextView nameText;
	}
}
