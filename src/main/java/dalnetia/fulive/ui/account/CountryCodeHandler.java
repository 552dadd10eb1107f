/*
 * Runs on the thread that built it and turns message 300 from CountryCodeCallback into a parsed
 * country-code list, stores it on GetCountryCodeActivity and asks the activity to show it; other
 * message codes go straight to the base handler.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.comm.support.ResponseParser;

import org.json.JSONException;

class CountryCodeHandler extends Handler {
    final GetCountryCodeActivity owner;

    CountryCodeHandler(GetCountryCodeActivity getcountrycodeactivity) {
        super();
        owner = getcountrycodeactivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 300:
                try {
                    // The list is stored before it is shown because the item click listener later
                    // reads countryCodes by position; a parse failure leaves the old list in
                    // place.
                    owner.countryCodes = ResponseParser
                            .parseCountryCodes((String) message.obj);
                    owner.showCountryCodes(owner.countryCodes);
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
        }
        super.handleMessage(message);
    }
}
