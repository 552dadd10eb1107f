/*
 * Handles a tap on a country-code row by returning the chosen code to the calling screen as an
 * activity result and closing GetCountryCodeActivity.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.manager.bean.CountryCodeBean;

class CountryCodeItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {
    final GetCountryCodeActivity owner;

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Positions are read as one ahead of the list index, so position 1 reads entry 0 and
        // position 3 reads entry 2.
        CountryCodeBean codes = (CountryCodeBean) owner.countryCodes.get(i - 1);
        if (codes != null) {
            Intent intent = new Intent(owner, RegisterFirstByPhone.class);
            Bundle bundle = new Bundle();
            bundle.putString("code", codes.getCode());
            intent.putExtras(bundle);
            // The caller receives result code 200 with the code under "code"; a null entry leaves
            // the screen open with no result set.
            owner.setResult(200, intent);
            owner.finish();
        }
    }

    CountryCodeItemClickListener(GetCountryCodeActivity getcountrycodeactivity) {
        owner = getcountrycodeactivity;
    }
}
