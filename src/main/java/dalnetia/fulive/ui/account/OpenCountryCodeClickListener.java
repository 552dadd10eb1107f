/*
 * Opens the country code list with request code 1, so the chosen code comes back through
 * RegisterFirstByPhone's onActivityResult.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.view.View;

class OpenCountryCodeClickListener implements View.OnClickListener {
    final RegisterFirstByPhone activity;
    
    OpenCountryCodeClickListener(RegisterFirstByPhone activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // 跳转国家号码列表页面
        Intent intent = new Intent(activity, GetCountryCodeActivity.class);
        activity.startActivityForResult(intent, 1);         
    }
}
