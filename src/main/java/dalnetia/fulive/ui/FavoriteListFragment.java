/*
 * Shows the user's saved favorites as a list, with a manage mode for selecting and deleting
 * entries. onCreate reads favorites from the "default" FavoritesManager into favoriteItems as
 * SelectableFavorite objects. onCreateView then shows either an empty-state view or the list, with
 * the manage, select, delete and cancel buttons wired to listener classes that receive this
 * fragment. favoriteItems, manageMode and selectedCount are package-visible state shared with
 * those listeners and the adapter, and updateButtons derives the bottom-bar state from them.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.R;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.manager.bean.FavoriteBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FavoriteListFragment extends Fragment {

	View rootView;
	BrowserApp browserApp;
	private ListView listView;
	/**
	 * Raw list of SelectableFavorite objects. It is filled from onCreate and read by onCreateView
	 * to choose between the list and the empty view.
	 */
	List favoriteItems = new ArrayList();
	FavoriteAdapter adapter = null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	View manageLayout;
	boolean manageMode = false;
	/**
	 * Number of checked items; updateButtons compares it with favoriteItems.size().
	 */
	int selectedCount = 0;
	View deleteLayout;
	private Button selectButton;
	Button deleteButton;
	private Button cancelButton;
	FavoritesManager favoritesManager;

	/**
	 * 初始化数据
	 */
	private void refreshFavorites() {
		this.loadFavorites();
	}

	/**
	 * Called only when favorites exist, so for an empty list listView, adapter and all button
	 * fields stay null.
	 */
	private void initViews() {
		this.listView = (ListView) this.rootView
				.findViewById(R.id.pull_refresh_list);
		this.adapter = new FavoriteAdapter(this, this.browserApp);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new FavoriteItemClickListener(
				this));
		this.deleteLayout = this.rootView
				.findViewById(R.id.bt_layout_delete);
		this.manageLayout = this.rootView
				.findViewById(R.id.bt_layout_manage);
		this.manageLayout
				.setOnClickListener(new EditToggleClickListener(this));
		this.selectButton = (Button) this.rootView
				.findViewById(R.id.bt_select);
		this.selectButton.setOnClickListener(new SelectAllClickListener(
				this));
		this.deleteButton = (Button) this.rootView
				.findViewById(R.id.bt_delete);
		this.deleteButton.setOnClickListener(new DeleteFavoritesClickListener(
				this));
		this.cancelButton = (Button) this.rootView
				.findViewById(R.id.bt_cancel);
		this.cancelButton.setOnClickListener(new CancelEditClickListener(
				this));
	}

	private void loadFavorites() {
		// getAppsFromLocal reports whether local data was read; on false favoriteItems is left
		// unchanged. Entries are appended, and the list is not cleared first.
		boolean status = this.favoritesManager.getAppsFromLocal();
		if (status) {
			List<FavoriteBean> favoriteBeans = this.favoritesManager
					.getFavoriteList();
			for (FavoriteBean fb : favoriteBeans) {
				SelectableFavorite app = new SelectableFavorite();
				app.setId(fb.getId());
				app.setTitle(fb.getTitle());
				app.setUrl(fb.getUrl());
				app.setIconPath(fb.getIconPath());
				app.setDefaultIcon(fb.getDefaultIcon());
				this.favoriteItems.add(app);
			}
		}
	}

	/**
	 * Sets the delete button and the select-all label from selectedCount. With 3 items, 0 selected
	 * disables delete; 2 selected enables delete and keeps the select label; 3 selected enables
	 * delete and switches to the cancel-select label. Any count at or above the item count takes
	 * the last branch.
	 */
	final void updateButtons() {
		int itemCount = this.favoriteItems.size();
		if (this.selectedCount == 0) {
			this.deleteButton.setEnabled(false);
			this.selectButton.setText(R.string.collection_select);
		} else if (this.selectedCount > 0 && this.selectedCount < itemCount) {
			this.deleteButton.setEnabled(true);
			this.selectButton.setText(R.string.collection_select);
		} else {
			this.deleteButton.setEnabled(true);
			this.selectButton.setText(R.string.collection_cancel_select);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.collection_app_list, container,
				false);
		// The fragment lifecycle runs onCreate before onCreateView, so favorites are already
		// loaded and this check sees the real count.
		if (this.favoriteItems.isEmpty()) {
			rootView.findViewById(R.id.pull_refresh_list)
					.setVisibility(View.GONE);
			rootView.findViewById(R.id.bt_layout_manage).setVisibility(
					View.GONE);
			rootView.findViewById(R.id.collection_noting_relat)
					.setVisibility(View.VISIBLE);
		} else {
			// The adapter is created inside initViews, so it exists only on this branch.
			initViews();
			adapter.notifyDataSetChanged();
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		browserApp = (BrowserApp) getActivity();
		this.favoritesManager = FavoritesManager.getInstance("default");
		this.refreshFavorites();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
