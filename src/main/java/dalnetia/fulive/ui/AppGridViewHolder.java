/*
 * Caches the views of one app-grid cell, so that AppGridAdapter can rebind a recycled cell without
 * looking its views up again.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class AppGridViewHolder
{
  TextView titleView;
  ImageView iconView;
  View itemView;
  ProgressBar progressBar;
  final LaunchFragment launchFragment;

  AppGridViewHolder(LaunchFragment launchFragment)
  {
    this.launchFragment = launchFragment;
  }
}
