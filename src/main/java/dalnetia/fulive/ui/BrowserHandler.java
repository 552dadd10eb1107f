/*
 * Runs numbered UI requests posted to BrowserApp's handler, dispatching on msg.what and reading
 * payloads from msg.obj or the message's Bundle. It writes static BrowserApp state (photo bitmap,
 * current title, network flag) and the instance's reporterInfoType. It then calls BrowserApp
 * methods to refresh views, open reporter screens or show big photos. Codes without a case do
 * nothing here, and every message is passed on to Handler.handleMessage afterwards.
 */
package dalnetia.fulive.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.nativeReporter.ui.BigPhotoFragment;
import dalnetia.fulive.ui.account.BackgroundLogin;

import java.util.ArrayList;

class BrowserHandler extends Handler
{
	final BrowserApp browser;
	
	BrowserHandler( BrowserApp browser ) { this.browser = browser; }
	
	@Override
	public void handleMessage( Message msg )
	{
		switch( msg.what )
		{
		case 103:
			// The bitmap is stored even when null, so a null payload clears the saved photo but
			// leaves the image view showing its old picture.
			BrowserApp.bmpPhoto = (Bitmap) msg.obj;
			if( BrowserApp.bmpPhoto != null )
				browser.mImageView.setImageBitmap( BrowserApp.bmpPhoto );
			break;
		case 104:
			browser.updateLoginButton();
			browser.handleEvent();
			break;
		case 107:
			browser.mainWebView.loadUrl( (String) msg.obj );
			break;
		case 109:
			browser.loadHomePage();
			break;
		case 110:
			if( browser.launchFragment != null )
				 browser.launchFragment.refreshSlider();
			break;
		case 120:
			// 网页加载完成
			if( browser.progressDialog != null )
				browser.progressDialog.dismiss();
			if( browser.launchFragment != null )
				browser.launchFragment.refreshPinned();
			break;
		case 121:
			// 显示alert message
			Toast.makeText( BrowserApp.mAppContext, (String) msg.obj, Toast.LENGTH_SHORT ).show();
			break;
		case 130:
			browser.mPullRefreshWebView.onRefreshComplete();
			break;
		case 129:
			// 设置标题
			if( browser.isWebContentShow() )
			{
				// The full title is kept in mNowtitle so case 626 can restore it later; the label
				// shows it shortened by truncateText with a limit of 11.
				BrowserApp.mNowtitle = msg.obj.toString();
				browser.txtTitle.setText( AppUtil.truncateText( BrowserApp.mNowtitle, 11 ) );
			}
			break;
			
		// 138 and 139 flip NATISENABLE and the network banner; when the network returns, a
		// background login is also started if the user is not logged in.
		case 138:
			BrowserApp.NATISENABLE = false;
			browser.netState.setVisibility( View.VISIBLE );
			break;
		case 139:
			BrowserApp.NATISENABLE = true;
			//is login
			if( !BrowserApp.isLogin() )
			    BackgroundLogin.getInstance( BrowserApp.mAppContext ).startLogin();
			browser.netState.setVisibility( View.GONE );
			break;
		case 135:
		    // prompt login
			browser.dialogLoginPrompt();
			break;
		// With no connection an error is shown, but the reporter screen is still opened. When the
		// logged-in hub user id equals the message's userId, the type becomes OWNREPORTER. That
		// own view opens only if needLoginOpenUI(124) returns true.
		case 603:
		case 605:
			if( !ConnectionChangeReceiver.isConnected() )
			{
				browser.showErrorMessage( R.string.alt_network_unavailable );
			}
			String userIdStr = msg.getData().getString("userId");
			String reporterName = msg.getData().getString("userName");
			browser.reporterInfoType = (ReporterType)msg.getData().get("reportInfoType");
			if(BrowserApp.isLogin() && browser.getHubUserID().equals( userIdStr ))
			{
				browser.reporterInfoType = ReporterType.OWNREPORTER;
			}
			if(browser.reporterInfoType == ReporterType.OWNREPORTER){
				 if(browser.needLoginOpenUI(124)){
			        browser.openReporterNativeUI(browser.reporterInfoType,userIdStr, reporterName);
				}
			}else{
				browser.openReporterNativeUI(browser.reporterInfoType,userIdStr,reporterName);
			}
			break;
		// Same own-user check as above, but the override is also written back into the Bundle, so
		// openReporterDetailUI receives OWNREPORTERDETAILS.
		case 604:
		case 606:
		case 608:
			if( !ConnectionChangeReceiver.isConnected() )
			{
				browser.showErrorMessage( R.string.alt_network_unavailable );
			}
			browser.reporterInfoType = (ReporterType)msg.getData().get("reportInfoType");
			String authorId = msg.getData().getString("userId");
			if(BrowserApp.isLogin() && browser.getHubUserID().equals( authorId )){
				browser.reporterInfoType = ReporterType.OWNREPORTERDETAILS;
				msg.getData().putSerializable("reportInfoType", ReporterType.OWNREPORTERDETAILS);
			}
			browser.openReporterDetailUI(msg.getData());
			break;
		case 609:
			browser.reporterInfoType = (ReporterType)msg.getData().get("reportInfoType");
			 BrowserApp.resetAudioPlayer();
			break;
		case 610:
			browser.showBillboard();
			break;
			// The title bar's more button stays hidden while big photos are shown; case 626 makes
			// it visible again.
			case 624:
				browser.mTitleMore.setVisibility( View.GONE );
				browser.reporterInfoType = (ReporterType)msg.getData().get("reportInfoType");
				int clickPostion = msg.getData().getInt( "hitImagePostion" );
				ArrayList<String> pics = msg.getData().getStringArrayList( "bigphotourls" );
	            browser.showBigPhoto( clickPostion, pics);			
				break;
			case 625:
				// nums[0] is a zero-based index and nums[1] the count shown after the slash, so
				// index 2 with 5 gives "(3/5)".
				int[] nums = msg.getData().getIntArray( BigPhotoFragment.PHOTO_KEY );
				int currentNum = nums[0] + 1;
				browser.txtTitle.setText( "("+currentNum+"/"+nums[1] +")" );
				break;
			case 626:
				browser.mTitleMore.setVisibility( View.VISIBLE );
				// The photo count leaves the title to the page below.
				browser.reSetTitle( BrowserApp.mNowtitle );
				break;
		default:
			break;
		}
		super.handleMessage( msg );
	}
}
