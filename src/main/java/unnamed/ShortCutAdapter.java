package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.model.AddShortCutModel;

import java.util.List;

/**
 * List adapter over shortCuts. Each row shows a title, description, icon and add-state, and its
 * action area requests creation of a shortcut.
 */
public class ShortCutAdapter
  extends BaseAdapter {
 
  /**
   * refreshEnabled decides whether a confirmed add also persists the list through refreshAsync.
   */
  Context context = null; List<AddShortCutModel> shortCuts; boolean refreshEnabled;
  
  public ShortCutAdapter(Context paramContext, List<AddShortCutModel> paramList)
  {
    shortCuts = paramList;
    context = paramContext;
  }
  
  @Override
  public int getCount()
  {
    // shortCuts must be non-null here; only refreshAsync checks for null.
    return shortCuts.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return shortCuts.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // The position doubles as the id, so ids follow list order rather than the item.
    return paramInt;
  }
  
  @Override
  public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ShortCutViewHolder localShortCutViewHolder1;
    // Inflate and look up the children only for a new row; recycled rows reuse the holder stored
    // in their tag.
    if (paramView == null)
    {
    	localShortCutViewHolder1 = new ShortCutViewHolder(this);
      paramView = LayoutInflater.from(context).inflate(R.layout.short_cut_param_view, null);
      localShortCutViewHolder1.root = ((RelativeLayout)paramView.findViewById(R.id.root_2));
      localShortCutViewHolder1.actionLayout = ((LinearLayout)paramView.findViewById(R.id.action_layout_2));
      localShortCutViewHolder1.titleView = ((TextView)paramView.findViewById(R.id.title_view_2));
      localShortCutViewHolder1.descView = ((TextView)paramView.findViewById(R.id.desc_view));
      localShortCutViewHolder1.stateText = ((TextView)paramView.findViewById(R.id.state_text));
      localShortCutViewHolder1.iconView = ((ImageView)paramView.findViewById(R.id.icon_view_2));
      localShortCutViewHolder1.stateIcon = ((ImageView)paramView.findViewById(R.id.state_icon));
      paramView.setTag(localShortCutViewHolder1);
    }else
    {
      localShortCutViewHolder1 = (ShortCutViewHolder)paramView.getTag();
    }
    if (localShortCutViewHolder1 != null)
    {
      localShortCutViewHolder1.titleView.setText(shortCuts.get(paramInt).getTitle());
      localShortCutViewHolder1.descView.setText(shortCuts.get(paramInt).getDescription());
      
      BitmapDrawable localBitmapDrawable = new BitmapDrawable(
    		  context.getResources(), UrlInfo.loadLogo(context, shortCuts.get(paramInt).getIcon()));
      
      localShortCutViewHolder1.iconView.setImageDrawable(localBitmapDrawable);
      // A state of false shows the enabled add prompt. A state of true is enabled only when its
      // string equals the text of 2131166235. Any other string gets the disabled style that
      // ShortCutResultHandler applies after an add.
      if (shortCuts.get(paramInt).getState())
      {
        // getStateString must not be null. String.equals is false for any CharSequence that is not
        // a String, so a styled resource text never matches.
        if (shortCuts.get(paramInt).getStateString().equals(context.getResources().getText(R.string.short_cut_state_text)))
        {
          localShortCutViewHolder1.stateIcon.setImageResource(R.drawable.short_cut_state_icon_icon);
          localShortCutViewHolder1.stateText.setText(R.string.short_cut_state_text);
          localShortCutViewHolder1.stateText.setTextColor(context.getResources().getColor(R.color.draw_text_text_color));
          localShortCutViewHolder1.actionLayout.setEnabled(true);
        }
        else
        {
          localShortCutViewHolder1.stateIcon.setImageResource(R.drawable.short_cut_state_icon_icon_2);
          localShortCutViewHolder1.stateText.setText(R.string.short_cut_state_text_2);
          localShortCutViewHolder1.stateText.setTextColor(context.getResources().getColor(R.color.state_text_text_color));
          localShortCutViewHolder1.actionLayout.setEnabled(false);
        }
      }else
      {
    	  localShortCutViewHolder1.actionLayout.setEnabled(true);
    	  localShortCutViewHolder1.stateText.setText(R.string.add_favorites_confirm_button);
    	  localShortCutViewHolder1.stateIcon.setImageResource(R.drawable.short_cut_state_icon_icon);
    	  localShortCutViewHolder1.stateText.setTextColor(context.getResources().getColor(R.color.draw_text_text_color));
      }
      // A new listener is made on each bind so the click targets this row's current position and
      // holder.
      localShortCutViewHolder1.actionLayout.setOnClickListener(new ShortCutClickListener(this, localShortCutViewHolder1, paramInt));
    }
    return paramView;
  }
  
  public void setRefreshEnabled(boolean paramBoolean)
  {
    this.refreshEnabled = paramBoolean;
  }
  
  /**
   * Saving runs on a plain background thread; nothing happens when the list is null.
   */
  public void refreshAsync()
  {
    if (shortCuts != null) {
      new Thread(new ShortCutRefreshTask(this)).start();
    }
  }
}
