/*
 * Shows a pull-to-refresh list of country names and dial codes. onCreate wires the listeners,
 * requests the codes through RequestManager with a CountryCodeCallback, and turns on the refresh
 * indicator. showCountryCodes turns each CountryCodeBean into a map with keys "country" and
 * "code", binds the maps to two text views per row, and ends the refresh.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.manager.bean.CountryCodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetCountryCodeActivity extends Activity {
	private PullToRefreshListView listView;
	private SimpleAdapter adapter;
	private List countryList;
	ArrayList countryCodes;
	private ImageView backButton;
	Handler handler;
	private Context context = this;

	final synchronized void loadCountryCodes() {
		RequestManager.getInstance().requestCountryCodes(new CountryCodeCallback(this));
	}

	final void showCountryCodes(ArrayList countryCodes) {
		// A fresh list and adapter on every call, so reloads replace the rows instead of appending
		// to them. The "" + concatenation turns a null name or code into the text "null".
		countryList = new ArrayList();
		for (int i = 0; i < countryCodes.size(); i++) {
			CountryCodeBean countryCode = (CountryCodeBean) countryCodes.get(i);
			HashMap map = new HashMap();
			map.put("country", "" + countryCode.getName());
			map.put("code", "" + countryCode.getCode());
			countryList.add(map);
		}
		adapter = new SimpleAdapter(context, countryList,
				R.layout.country_code_item, new String[] { "country", "code" },
				new int[] { R.id.country_code_item_country,
						R.id.country_code_item_code });
		listView.setAdapter(adapter);
		listView.onRefreshComplete();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_register_get_country_code);
		listView = (PullToRefreshListView) findViewById(R.id.pr_country_code);
		backButton = (ImageView) findViewById(R.id.topbar_return);
		backButton.setOnClickListener(new CountryCodeCloseListener(this));
		handler = new CountryCodeHandler(this);

		listView.setOnItemClickListener(new CountryCodeItemClickListener(this));
		listView.setOnRefreshListener(new CountryCodeRefreshListener(this));
		loadCountryCodes();
		// The indicator stays on until showCountryCodes calls onRefreshComplete.
		listView.setRefreshing();
	}
}
