/*
 * Builds the splash banner that offers the user-experience plan. The constructor inflates a tablet
 * or phone layout and binds the title, checkbox, action button and container. It then wires the
 * checkbox to BrowserSettings and the underlined title to the preference screen. With a null
 * context nothing is inflated and every view stays null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.browser.activity.SplashActivity;
import com.qihoo.browser.activity.UserExpPreferenceActivity;
import com.qihoo.browser.R;

public class UserExpBanner 
{
	private Context context = null;
	private View rootView = null;
	public CheckBox expCheckBox = null;
	private TextView titleText = null;
	private Button actionButton = null;
	private View bannerContainer = null;
	
	public UserExpBanner(Context context) 
	{
		this.context  = context;
		if (this.context != null)
		{
			if (DeviceUtils.isTablet(context) || DeviceUtils.isLargeScreen())
				rootView = LayoutInflater.from(this.context).inflate(R.layout.activity_splash_banner_tablet, null);
			else
				rootView = LayoutInflater.from(this.context).inflate(R.layout.activity_splash_banner, null);
			
			rootView.setClickable(true);
			// Exceptions from binding are swallowed, so setListeners still runs.
			try 
			{
				bindViews();	
			} 
			catch (Exception e) 
			{
			}
			setListeners();
		}
	}

	private void bindViews() 
	{
		titleText = (TextView) rootView.findViewById(R.id.text_title);
		titleText.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		expCheckBox = (CheckBox) rootView.findViewById(R.id.exp_checkbox_button);
		// This is set before setListeners attaches the change listener, so the initial state is
		// not written back to settings.
		expCheckBox.setChecked( BrowserSettings.getInstance().isUxPlanEnabled());
		actionButton = (Button) rootView.findViewById(R.id.button_action);
		bannerContainer = rootView.findViewById(R.id.welcome_banner_container);
		
		// Only small and medium screens get a fixed container height, in pixels; other screens
		// keep the layout's height.
		if (DeviceUtils.isSmallScreen(context))
		{
			bannerContainer.getLayoutParams().height = 220;
			bannerContainer.requestLayout();
		}
		else if (DeviceUtils.isMediumScreen(context))
		{
			bannerContainer.getLayoutParams().height = 300;
			bannerContainer.requestLayout();
		}
	}
	
	public void show()
	{
		bannerContainer.setVisibility(View.VISIBLE);
	}
	
	public Button getButton()
	{
		return actionButton;
	}
	
	public View getView()
	{
		return rootView;
	}

	private void setListeners() 
	{
		expCheckBox.setOnCheckedChangeListener(new ExpCheckedChangeListener(this));
		titleText.setOnClickListener(new ExpClickListener(this));
	}

	final void openPreference() 
	{
		if (context != null)
		{
			Intent intent = new Intent(context, UserExpPreferenceActivity.class);
			// When opened from the splash screen, the preference activity receives the animate
			// extra set to false.
			if (context instanceof SplashActivity)
			{
				intent.putExtra("animate", false);
			}
			
			context.startActivity(intent);
		}
	}

	/**
	 * @return the expCheckBox
	 */
	public CheckBox getCheckBox() {
		return expCheckBox;
	}	
}
