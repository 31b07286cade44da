/*
 * Wraps the Mob BBS forum MainView in a LinearLayout and holds back its setup until initData is
 * called. The constructor inflates the forum layout into this view and hides the MainView.
 * initData then closes the keyboard and wires the thread, forum and title-bar clicks, each of
 * which acts only when GUIManager reports a login and otherwise opens the UMS login screen.
 * Finally it shows the MainView and loads its data. The loaded flag limits this to one successful
 * run per instance.
 */
package org.ixtenex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.light.studio.games.R;
import com.mob.bbssdk.gui.BBSViewBuilder;
import com.mob.bbssdk.gui.GUIManager;
import com.mob.bbssdk.gui.pages.forum.PageForumThread;
import com.mob.bbssdk.gui.pages.forum.PageForumThreadDetail;
import com.mob.bbssdk.gui.views.ForumThreadListView;
import com.mob.bbssdk.gui.views.ForumThreadView;
import com.mob.bbssdk.gui.views.MainView;
import com.mob.bbssdk.model.ForumForum;
import com.mob.bbssdk.model.ForumThread;
import com.mob.tools.utils.ResHelper;
import com.mob.ums.gui.UMSGUI;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;

import org.ixtenex.util.DataManager;

public class ForumChatView extends LinearLayout{
    /**
     * Null until createView finds it; initData checks it before wiring anything.
     */
    private MainView mainView = null;
    /**
     * Set only after loadData returns, so later initData calls neither register listeners again
     * nor reload.
     */
    private boolean loaded = false;
    private RelativeLayout titleLayout;
    /**
     * getActivity returns this raw Context, whatever kind was passed to the constructor.
     */
    private Context context;

    public ForumChatView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as the container makes createView attach the inflated layout as its
        // child.
        createView(inflater, this, null);
    }

    public Context getActivity() {
        return context;
    }

    /**
     * With attachToRoot true, inflate returns the container itself, so chatLayout is this view and
     * findViewById searches its whole subtree.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View chatLayout = inflater.inflate(R.layout.tab6_layout, container, true);
        titleLayout = (RelativeLayout) chatLayout.findViewById(R.id.title_layout);
        mainView = (MainView) chatLayout.findViewById(R.id.chat_mainView);
        // Kept hidden until initData has set the listeners and started loadData.
        mainView.setVisibility(View.GONE);


        return chatLayout;
    }

    /**
     * The first call made while a MainView exists does all the wiring and loading; every call
     * after that skips the block.
     */
    public void initData() {
        if (mainView != null && !loaded) {

            DataManager.closeKeyboard(getActivity());

            // Handed to writePost in the title-bar handler below; its OnLoggedIn refreshes the
            // thread list.
            GUIManager.LoginListener loginListener = new GUIManager.LoginListener() {
                @Override
                public void OnLoggedIn() {
                    try {
                        // Reads MainView's private forumThreadView field by reflection. If the
                        // field is absent or of another type, the exception is caught, logged and
                        // sent to Bugly, and no refresh happens.
                        Field field = mainView.getClass().getDeclaredField("forumThreadView");
                        field.setAccessible(true);
                        ForumThreadView forumThreadView = (ForumThreadView) field.get(mainView);
                        if (forumThreadView != null) {
                            forumThreadView.refreshData();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("loadData:loginListener", e.getLocalizedMessage());
                        CrashReport.postCatchedException(e);
                    }
                }

                @Override
                public void OnCancel() {

                }
            };

            mainView.setThreadItemClickListener(new ForumThreadListView.OnItemClickListener() {
                @Override
                public void onItemClick(int i, ForumThread forumThread) {
                    // Opens the thread detail page only for a logged-in user; otherwise it shows
                    // the UMS login with DataManager's callback, and the tapped thread is not
                    // opened.
                    if (GUIManager.isLogin()) {
                        //跳转到论坛帖子详情
                        PageForumThreadDetail pageForumThreadDetail = BBSViewBuilder.getInstance().buildPageForumThreadDetail();
                        pageForumThreadDetail.setForumThread(forumThread);
                        pageForumThreadDetail.show(mainView.getContext());
                    } else {
                        UMSGUI.showLogin(DataManager.getLoginCallBack(getContext(), null));
                    }
                }
            });
            mainView.setForumItemClickListener(new MainView.ForumItemClickListener() {
                @Override
                public void onItemClick(ForumForum forumForum) {
                    if (GUIManager.isLogin()) {
                        //跳转到指定论坛的帖子
                        PageForumThread page = BBSViewBuilder.getInstance().buildPageForumThread();
                        page.initPage(forumForum);
                        page.show(mainView.getContext());
                    } else {
                        UMSGUI.showLogin(DataManager.getLoginCallBack(getContext(), null));
                    }
                }
            });
            // One listener on the title bar handles several actions, told apart by the view's tag.
            mainView.getTitleBar().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v == mainView.getTitleBar()) {
                        // The tag is cast to int with 0 as the fallback. Tags 1 and 2 open the
                        // profile, 3 and 4 start a new post, and any other value, including the
                        // fallback 0, does nothing.
                        int tag = ResHelper.forceCast(v.getTag(), 0);
                        switch (tag) {
                            case 1:
                            case 2: {
                                // 跳转到用户中心
                                if (GUIManager.isLogin()) {
                                    UMSGUI.showProfilePage();
                                } else {
                                    UMSGUI.showLogin(DataManager.getLoginCallBack(getContext(), null));
                                }
                            }
                            break;
                            case 3:
                            case 4: {
                                // 跳转到发布帖子
                                if (GUIManager.isLogin()) {
                                    GUIManager.writePost(getContext(), loginListener);
                                } else {
                                    UMSGUI.showLogin(DataManager.getLoginCallBack(getContext(), null));
                                }
                            }
                            break;
                        }
                    }
                }
            });
            // The view is shown only after every listener is set. If loadData throws, loaded stays
            // false and a later call runs the setup again.
            mainView.setVisibility(View.VISIBLE);
            mainView.loadData();
            loaded = true;
        }
    }
}
