/*
 * Turns CategoryItem entries into list rows that show only a category background image. getView
 * reuses rows through a view holder, loads the row's image from DataManager and sets a click
 * listener. The listener opens SubListActivity with the category's app list, or shows a toast when
 * DataManager returns none.
 */
package org.ixtenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.ixtenex.activity.SubListActivity;
import org.ixtenex.bean.CategoryItem;
import org.ixtenex.config.Constants.TabType;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;

public class TypeListAdapter extends BaseAdapter{
	
	private Context context;
	private List<CategoryItem> kinds = new ArrayList<CategoryItem>();

	public TypeListAdapter(Context context,List<CategoryItem> kinds){
		this.kinds = kinds;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reads as empty instead of throwing.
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
		TypeListViewHolder listItemView;  
        if (convertView == null) {  
            convertView = LayoutInflater.from(context).inflate(R.layout.type_list_item, null);
            listItemView = new TypeListViewHolder();
            listItemView.image = (RoundedImageView) convertView.findViewById(R.id.type_imageView); 
            convertView.setTag(listItemView);
        }else {  
        	listItemView = (TypeListViewHolder)convertView.getTag();  
         }
		final CategoryItem kind = kinds.get(position);
		
		// The index is position+1 with no wrap, so row 0 loads image 1 and row 12 loads image 13.
		DataManager.getInstance(context).loadImage(TabType.KIND, 
				position+1, 
				null, 
				listItemView.image );
		
		// Set again on every bind so that a recycled row opens its current category.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = DataManager.getInstance(context).getAppsByKind(kind.id);
				if(!AndroidUtils.strIsEmpty(content)){
					Intent intent = new Intent(context, SubListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", kind.nameCn);
					bundle.putString("content", content);
					intent.putExtras(bundle);
					// Started from the constructor's context without asking for a result.
					context.startActivity(intent);
				}else{
					DataManager.showToast(context,"no apps");
				}
			}
		});
		
		return convertView;
	}
	
	class TypeListViewHolder{
		RoundedImageView image;
	}
}
