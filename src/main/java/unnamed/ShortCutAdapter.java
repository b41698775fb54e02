/*
 * Binds a list of AddShortCutModel entries to rows showing a title, description, icon and an
 * add-shortcut state button. Each bind gives the button a ShortCutClickListener, whose
 * ShortCutResultHandler later restyles the same holder, updates the model and, when refreshEnabled
 * is set, calls refreshAsync to save the whole list on a background thread. The adapter holds the
 * list it was given directly, so changes made by those helpers show on the next bind.
 */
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

public class ShortCutAdapter
  extends BaseAdapter {
 
  /**
   * All three fields are read directly by the listener, handler and refresh task in this package;
   * refreshEnabled starts false until setRefreshEnabled is called.
   */
  Context context = null; List<AddShortCutModel> shortCuts; boolean refreshEnabled;
  
  public ShortCutAdapter(Context ctx, List<AddShortCutModel> list)
  {
    shortCuts = list;
    context = ctx;
  }
  
  @Override
  public int getCount()
  {
    return shortCuts.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return shortCuts.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // The position doubles as the id, so ids follow list order rather than the entry.
    return position;
  }
  
  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    ShortCutViewHolder holder;
    // Inflates and looks up child views only for a new row; recycled rows reuse the holder stored
    // as their tag.
    if (convertView == null)
    {
    	holder = new ShortCutViewHolder(this);
      convertView = LayoutInflater.from(context).inflate(R.layout.short_cut_param_view, null);
      holder.root = ((RelativeLayout)convertView.findViewById(R.id.root_2));
      holder.actionLayout = ((LinearLayout)convertView.findViewById(R.id.action_layout_2));
      holder.titleView = ((TextView)convertView.findViewById(R.id.title_view_2));
      holder.descView = ((TextView)convertView.findViewById(R.id.desc_view));
      holder.stateText = ((TextView)convertView.findViewById(R.id.state_text));
      holder.iconView = ((ImageView)convertView.findViewById(R.id.icon_view_2));
      holder.stateIcon = ((ImageView)convertView.findViewById(R.id.state_icon));
      convertView.setTag(holder);
    }else
    {
      holder = (ShortCutViewHolder)convertView.getTag();
    }
    if (holder != null)
    {
      holder.titleView.setText(shortCuts.get(position).getTitle());
      holder.descView.setText(shortCuts.get(position).getDescription());
      
      // A new drawable is built on every bind from whatever UrlInfo.loadLogo returns for the
      // entry's icon.
      BitmapDrawable drawable = new BitmapDrawable(
    		  context.getResources(), UrlInfo.loadLogo(context, shortCuts.get(position).getIcon()));
      
      holder.iconView.setImageDrawable(drawable);
      if (shortCuts.get(position).getState())
      {
        // A stateful entry counts as still addable only when its state string equals the
        // short_cut_state_text resource; any other text, such as the short_cut_state_text_2 text
        // the result handler stores, shows the disabled, already-added look.
        if (shortCuts.get(position).getStateString().equals(context.getResources().getText(R.string.short_cut_state_text)))
        {
          holder.stateIcon.setImageResource(R.drawable.short_cut_state_icon_icon);
          holder.stateText.setText(R.string.short_cut_state_text);
          holder.stateText.setTextColor(context.getResources().getColor(R.color.draw_text_text_color));
          holder.actionLayout.setEnabled(true);
        }
        else
        {
          holder.stateIcon.setImageResource(R.drawable.short_cut_state_icon_icon_2);
          holder.stateText.setText(R.string.short_cut_state_text_2);
          holder.stateText.setTextColor(context.getResources().getColor(R.color.state_text_text_color));
          holder.actionLayout.setEnabled(false);
        }
      }else
      {
    	  // Entries whose state is false always show the enabled add button.
    	  holder.actionLayout.setEnabled(true);
    	  holder.stateText.setText(R.string.add_favorites_confirm_button);
    	  holder.stateIcon.setImageResource(R.drawable.short_cut_state_icon_icon);
    	  holder.stateText.setTextColor(context.getResources().getColor(R.color.draw_text_text_color));
      }
      // A fresh listener per bind captures this holder and position, replacing the listener a
      // recycled row had for its earlier position.
      holder.actionLayout.setOnClickListener(new ShortCutClickListener(this, holder, position));
    }
    return convertView;
  }
  
  public void setRefreshEnabled(boolean enabled)
  {
    this.refreshEnabled = enabled;
  }
  
  public void refreshAsync()
  {
    // Does nothing when the list is null; otherwise every call starts its own thread.
    if (shortCuts != null) {
      new Thread(new ShortCutRefreshTask(this)).start();
    }
  }
}
