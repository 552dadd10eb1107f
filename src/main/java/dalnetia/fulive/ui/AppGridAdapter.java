/*
 * Adapts the launch fragment's pinnedItems list to its app grid, with two view types: type 0 for a
 * pinned app and type 1 for a null entry, which draws the add cell. getView picks the type,
 * inflates a square cell sized to the grid's column width, and wraps it in an AppGridViewHolder
 * stored as the view's tag. bindHolder then fills that holder from the bean at the same position.
 * Every lookup reads the fragment's list directly, so callers must call notifyDataSetChanged after
 * changing pinnedItems.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.manager.bean.ApplicationBean;

class AppGridAdapter extends BaseAdapter
{
  final LaunchFragment launchFragment;

  public AppGridAdapter(LaunchFragment paramLaunchFragment)
  {
    super();
    this.launchFragment = paramLaunchFragment;
  }

  /**
   * Looks up the title, icon and progress views once per inflated cell, so binding a recycled cell
   * needs no further findViewById calls.
   */
  private AppGridViewHolder createHolder(View paramView)
  {
    AppGridViewHolder localAppGridViewHolder = new AppGridViewHolder(this.launchFragment);
    localAppGridViewHolder.titleView = ((TextView)paramView.findViewById(R.id.app_manager_name_tv));
    localAppGridViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.app_manager_icon_iv));
    localAppGridViewHolder.progressBar = ((ProgressBar)paramView.findViewById(R.id.app_manager_progressbar));
    localAppGridViewHolder.itemView = paramView;
    return localAppGridViewHolder;
  }

  /**
   * Type 0 hides the progress bar, shows the icon, starts the icon loading through the fragment's
   * image loader, and sets the title. Type 1 falls out of the switch and only attaches the
   * add-cell click listener.
   */
  private void bindHolder(AppGridViewHolder paramAppGridViewHolder, int paramInt)
  {
    ApplicationBean localApplicationBean = (ApplicationBean)this.launchFragment.pinnedItems.get(paramInt);
    switch (getItemViewType(paramInt))
    {
    default:
      return;
    case 0:
      paramAppGridViewHolder.progressBar.setVisibility(View.GONE);
      paramAppGridViewHolder.iconView.setVisibility(View.VISIBLE);
      this.launchFragment.imageLoader.displayImage(localApplicationBean.getIconStr(true), paramAppGridViewHolder.iconView, AppConstants.iconDisplayOptions);
      paramAppGridViewHolder.titleView.setText(localApplicationBean.getTitle());
      return;
    case 1:
    }
    // a null entry is the "add app" cell
    paramAppGridViewHolder.itemView.setOnClickListener(new AddAppClickListener(this));
  }

  public ApplicationBean getBean(int paramInt)
  {
    return (ApplicationBean)this.launchFragment.pinnedItems.get(paramInt);
  }

  public int getCount()
  {
    return this.launchFragment.pinnedItems.size();
  }

  public Object getItem(int paramInt)
  {
    return getBean(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * A null bean makes type 1; for example, a list of [app, app, null] gives the types 0, 0, 1.
   */
  public int getItemViewType(int paramInt)
  {
    if (getBean(paramInt) == null)
      return 1;
    return 0;
  }

  @SuppressLint("NewApi")
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // The view type decides both which layout is inflated and which branch bindHolder takes.
    int i = getItemViewType(paramInt);
    AppGridViewHolder localAppGridViewHolder;
    // A recycled view is reused only when it carries a tag under a key offset by this view type;
    // otherwise a fresh cell is inflated.
    if ((paramView != null) && (paramView.getTag(2130837631 + i) != null))
    {
      localAppGridViewHolder = (AppGridViewHolder)paramView.getTag();
    }
    else
    {
      switch (i)
      {
      case 0:
        paramView = this.launchFragment.layoutInflater.inflate(R.layout.app_manger_grid_item_normal, paramViewGroup, false);
        break;
      case 1:
        paramView = this.launchFragment.layoutInflater.inflate(R.layout.app_manger_grid_item_add, paramViewGroup, false);
        break;
      default:
        break;
      }
      // Width and height are both set to the grid's column width, so each cell is a square one
      // column wide.
      ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
      localLayoutParams.width = this.launchFragment.appGrid.getColumnWidth();
      localLayoutParams.height = this.launchFragment.appGrid.getColumnWidth();
      paramView.setLayoutParams(localLayoutParams);
      localAppGridViewHolder = createHolder(paramView);
      paramView.setTag(localAppGridViewHolder);
    }
    bindHolder(localAppGridViewHolder, paramInt);
    return paramView;
  }

  /**
   * Must match the number of values getItemViewType can return, which is 0 and 1.
   */
  public int getViewTypeCount()
  {
    return 2;
  }

  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }
}
