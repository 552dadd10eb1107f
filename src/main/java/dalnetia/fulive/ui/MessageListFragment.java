/*
 * Shows the pushed messages kept by the push manager as a list that can be browsed or edited.
 * onCreate loads the messages into the shared list and registers a broadcast receiver that reloads
 * them on update; onCreateView wires the views and their listeners. The click listeners and the
 * adapter all work on the package-visible messages, adapter and editMode fields, which this
 * fragment owns.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.manager.PushCenterManager;
import dalnetia.fulive.manager.bean.BaiduPushDataBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MessageListFragment extends Fragment
{
  BrowserApp activity;
  PushCenterManager pushManager;
  /**
   * Rebuilt from the push manager by loadMessages, and changed in place by the delete listener and
   * the checkbox listeners.
   */
  List<MessageItem> messages = new ArrayList();
  private ListView listView;
  MessageListAdapter adapter = null;
  private Button clearButton;
  private Button deleteButton;
  private View rootView;
  private LinearLayout waitingLayout;
  TextView editView;
  View buttonLayout;
  /**
   * Read by the adapter and the item listener, and switched by EditClickListener.
   */
  boolean editMode = false;

  /**
   * Created together with the fragment, so the same instance is registered in onCreate and
   * unregistered in onDestroy.
   */
  private BroadcastReceiver receiver = new MessageUpdateReceiver(this);

  final void refresh()
  {
    loadMessages();
  }

  private void initViews()
  {
    ((ImageView)this.rootView.findViewById(R.id.back_pic)).setOnClickListener(new BackClickListener(this));
    ((TextView)this.rootView.findViewById(R.id.path_name)).setText(getString(R.string.fulive_message));
    this.listView = ((ListView)this.rootView.findViewById(R.id.pull_refresh_list));
    this.adapter = new MessageListAdapter(this, this.activity);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new MessageItemClickListener(this));
    this.waitingLayout = ((LinearLayout)this.rootView.findViewById(R.id.wifi_searching));
    // This shows the waiting view only when the list is empty; onCreateView hides it again right
    // after this method returns.
    if (this.messages.isEmpty())
      this.waitingLayout.setVisibility(View.VISIBLE);
    this.editView = ((TextView)this.rootView.findViewById(R.id.tv_edit));
    this.editView.setOnClickListener(new EditClickListener(this));
    this.buttonLayout = this.rootView.findViewById(R.id.bt_layout);
    this.clearButton = ((Button)this.rootView.findViewById(R.id.bt_clear));
    this.clearButton.setOnClickListener(new ClearClickListener(this));
    this.deleteButton = ((Button)this.rootView.findViewById(R.id.bt_delete));
    this.deleteButton.setOnClickListener(new DeleteClickListener(this));
  }

  private void loadMessages()
  {
    // The list is cleared first, so when getAppsFromLocal returns false the list stays empty.
    this.messages.clear();
    if (this.pushManager.getAppsFromLocal())
    {
      for (BaiduPushDataBean localBaiduPushDataBean : (List<BaiduPushDataBean>)this.pushManager.getBaiduPushDataList())
      {
        // Each bean is copied into a MessageItem, with only its id, title and description, so that
        // it can carry a checked flag.
        MessageItem localMessageItem = new MessageItem();
        localMessageItem.setId(localBaiduPushDataBean.getId());
        localMessageItem.setTitle(localBaiduPushDataBean.getTitle());
        localMessageItem.setDescription(localBaiduPushDataBean.getDescription());
        this.messages.add(localMessageItem);
      }
    }
  }

  private void registerReceiver()
  {
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("broadcast.push.message.update");
    this.activity.registerReceiver(this.receiver, localIntentFilter);
  }

  private void unregisterReceiver()
  {
    this.activity.unregisterReceiver(this.receiver);
  }

  void openMessage(Context paramContext, String paramString1, String paramString2)
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("title", paramString1);
    localIntent.putExtra("content", paramString2);
    localIntent.setClass(paramContext.getApplicationContext(), MessageViewActivity.class);
    // The activity is started from the application context, which Android allows only with
    // FLAG_ACTIVITY_NEW_TASK.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    paramContext.getApplicationContext().startActivity(localIntent);
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = paramLayoutInflater.inflate(R.layout.message_list, paramViewGroup, false);
    initViews();
    this.waitingLayout.setVisibility(View.GONE);
    this.adapter.notifyDataSetChanged();
    return this.rootView;
  }

  /**
   * Binds the host activity and push manager, loads the messages, then starts listening for
   * updates. The receiver registered here is released in onDestroy().
   */
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.activity = ((BrowserApp)getActivity());
    this.pushManager = PushCenterManager.getInstance();
    refresh();
    registerReceiver();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver();
  }
}
