/*
 * Binds news items into a RecyclerView, one inflated card per item showing a thumbnail, title and
 * category label. The framework callbacks forward to createHolder and bindHolder, which do the
 * work; tapping a card opens the item's URL in the web view as an OTHER kind. Each bind also
 * updates the public atBottom flag, which callers can read to tell whether the last item was just
 * bound.
 */
package org.ixtenex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.light.studio.games.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.ixtenex.bean.NewsItem;
import org.ixtenex.config.Constants;
import org.ixtenex.config.Constants.TabType;
import org.ixtenex.util.DataManager;

public class InterestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewsItem> interests = new ArrayList<>();
    private Activity activity;
    // set once the last item has been bound
    public boolean atBottom = false;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((InterestViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public InterestAdapter(List<NewsItem> list, Activity activity) {
        this.interests = list;
        this.activity = activity;
    }

    public InterestViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the card the RecyclerView's
        // layout params without adding it, since the RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.interest_item_layout, viewGroup, false);
        return new InterestViewHolder(view);
    }

    public void bindHolder(InterestViewHolder holder, int position) {
        final NewsItem newsItem = interests.get(position);
        DataManager.getInstance(activity).loadImage(TabType.INTEREST, newsItem.getUniqueKey(), newsItem.getThumbnailSmall(), holder.image);
        holder.title.setText(newsItem.getTitle());
        holder.tag.setText(newsItem.getCategoryLabel());
        holder.setItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DataManager.toWebView(activity, newsItem.getUrl(), Constants.AppKind.OTHER);
            }
        });
        // The flag follows the latest bind, not the scroll position: with 10 items, binding
        // position 9 sets it, and binding position 3 afterwards clears it again.
        if(position >= getItemCount() - 1) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public int getItemCount() {
        return interests.size();
    }
    public static class InterestViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept as its own field so setItemClickListener can attach the handler to the whole card.
         */
        View itemView;
        RoundedImageView image;
        TextView title;
        TextView tag;
        public InterestViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (RoundedImageView) itemView.findViewById(R.id.item_img);
            title = (TextView) itemView.findViewById(R.id.item_title);
            tag = (TextView) itemView.findViewById(R.id.item_tag);
        }

        public void setItemClickListener(OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }
}
