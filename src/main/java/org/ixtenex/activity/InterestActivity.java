/*
 * Shows a two-column staggered grid of news items collected from ten categories of a news web
 * service. onCreate binds the adapter to the shared items list and calls loadCategories, which
 * starts one cached HTTP GET per category. Each response is parsed into that category's list in
 * itemsByCategory. Each successful parse raises loadedCount and calls mergeItems, which
 * interleaves the lists into items only once every category has reported, then refreshes the
 * adapter.
 */
package org.ixtenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.ViewGroup;

import cn.trinea.android.common.entity.HttpRequest;
import cn.trinea.android.common.entity.HttpResponse;
import cn.trinea.android.common.service.HttpCache;

import com.light.studio.games.R;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ixtenex.adapter.InterestAdapter;
import org.ixtenex.bean.NewsItem;
import org.ixtenex.util.AndroidUtils;
import org.ixtenex.util.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class InterestActivity extends BaseActivity2 {
    private com.readystatesoftware.systembartint.SystemBarTintManager tintManager;
    private RecyclerView list;
    private InterestAdapter adapter;
    Activity activity;
    private ViewGroup rootLayout;
    int refreshCount = 1;
    int loadedCount = 0;
    /**
     * Counts failed replies across all categories. Only the first three show a toast, so ten
     * failing categories cannot stack ten toasts.
     */
    int errorCount = 0;
    private List<NewsItem> items = new ArrayList<>();
    private Map<String,List<NewsItem>> itemsByCategory = new HashMap<>();
    /**
     * Type values sent to the service. Their order sets the interleaving order in mergeItems, and
     * the first entry sets the row count.
     */
    String []categories = new String[]{"top","shehui","guonei","guoji","yule","tiyu","junshi","keji","caijing","shishang"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.interest_layout);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        rootLayout.setPadding(0, DataManager.getInstance(this).getStatusBarHeight(), 0, 0);

        list = (RecyclerView)findViewById(R.id.interest_list);
        list.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        adapter = new InterestAdapter(items,this);
        list.setAdapter(adapter);
        list.setOnScrollListener( new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        loadCategories();
        tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);//状态栏是否将颜色画到状态栏。
        tintManager.setTintResource(R.color.my_color_orange1);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    private void  loadCategories(){
        // Reset before the loop so that mergeItems waits for replies to this pass.
        loadedCount = 0;
        for(int i = 0;i<categories.length;i++){
            // A category that throws while starting its request is logged and skipped so the rest
            // still start, but the merge needs a loaded reply from every category.
            try {
                loadCategory(categories[i]);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        refreshCount++;
    }
    // Interleaves the items of all categories once every category has loaded
    private void  mergeItems(){
        // Called after each category reply, but it merges only once all categories have loaded.
        if(loadedCount>=categories.length) {
            // The row count comes from the first category. A shorter list throws on get(i) and
            // that cell is skipped, and a longer list's extra items are not added. Example: with
            // top at 3 items and tiyu at 2, row 2 adds top's third item and skips tiyu.
            int rowCount = itemsByCategory.get(categories[0]).size();
            for(int i = 0;i<rowCount;i++){
                for(int j = 0;j<categories.length;j++){
                    try {
                        // Items go in row by row: item i of every category in array order, then
                        // item i+1.
                        items.add(itemsByCategory.get(categories[j]).get(i));
                    }catch (Exception e){

                    }
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }
    private void loadCategory(final String cid){
        // Each category keeps one list, emptied before a new request so that a reload does not
        // duplicate its entries.
        if(itemsByCategory.get(cid)==null){
            itemsByCategory.put(cid,new ArrayList<NewsItem>());
        }else{
            itemsByCategory.get(cid).clear();
        }

        HttpRequest request = new HttpRequest("http://v.juhe.cn/toutiao/index?type="+cid+"&key=YOUR_JUHE_API_KEY");
        // 72000 seconds is 20 hours.
        request.setRequestProperty("Cache-Control", "max-age=72000");

        DataManager.getInstance(this).getHttpCache().httpGet(request, new HttpCache.HttpCacheListener() {
            @Override
            protected void onPostGet(HttpResponse httpResponse, boolean isInCache) {
                super.onPostGet(httpResponse, isInCache);
                if(httpResponse!=null) {
                    Log.i("InterestActivity", httpResponse.getResponseBody());
                    try {
                        // A non-200 reply is dropped silently and does not count toward
                        // loadedCount.
                        if(httpResponse.getResponseCode()==HttpURLConnection.HTTP_OK) {
                            JSONObject rootObject = new JSONObject(httpResponse.getResponseBody());
                            String reason = rootObject.getString("reason");
                            // The service reports its status in the reason text, and any reason
                            // without the success word 成功 counts as a failure.
                            if(!reason.contains("成功")){
                                if(errorCount<3) {
                                    DataManager.showToast(activity, reason);
                                }
                                errorCount++;
                                return;
                            }
                            JSONObject resultObject = rootObject.getJSONObject("result");
                            String stat = resultObject.getString("stat");

                            // Only stat "1" marks the category as loaded; any other value leaves
                            // it out of the merge.
                            if("1".equals(stat)){
                                JSONArray jsonArray = resultObject.getJSONArray("data");
                                int len = jsonArray.length();
                                for(int i = 0;i<len;i++){
                                    JSONObject itemObject = jsonArray.getJSONObject(i);
                                    NewsItem newsItem = new NewsItem();
                                    String url = "";
                                    try {
                                        // The thumbnail is the first non-empty value of
                                        // thumbnail_pic_s, _s02 and _s03. A missing key throws
                                        // inside this try and leaves url at the last value read,
                                        // or the empty string if the first lookup failed.
                                        url = itemObject.getString("thumbnail_pic_s");
                                        if(AndroidUtils.strIsEmpty(url)){
                                            url = itemObject.getString("thumbnail_pic_s02");
                                        }
                                        if(AndroidUtils.strIsEmpty(url)){
                                            url = itemObject.getString("thumbnail_pic_s03");
                                        }
                                        newsItem.setUrl(url);
                                    }catch (Exception e){

                                    }
                                    newsItem.setThumbnailSmall(url);
                                    // These getString calls throw on a missing key. That jumps to
                                    // the outer catch and abandons the rest of this category, so
                                    // it never counts as loaded.
                                    newsItem.setTitle(itemObject.getString("title"));
                                    newsItem.setUrl(itemObject.getString("url"));
                                    newsItem.setUniqueKey(itemObject.getString("uniquekey"));
                                    newsItem.setCategory(itemObject.getString("category"));

                                    newsItem.setDate(itemObject.getString("date"));
                                    newsItem.setAuthor(itemObject.getString("author_name"));
                                    itemsByCategory.get(cid).add(newsItem);
                                }
                                loadedCount++;
                                mergeItems();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
